/*
 * Holds one ordered line: the Recipe it refers to plus room, staff, quantity, taste, group, flag
 * and type values, all as strings with plain accessors.
 */
package com.pelmezo.myktv.entity;

public class Account {
	
	/**
	 * YidianAdapter dereferences this without a null check to read name, unit and price.
	 */
	private Recipe recipe;
	private String roomID;
	private String staffIDPresented;
	/**
	 * Kept as a string; YidianAdapter parses it with Integer.valueOf, so it must hold an integer
	 * where that adapter shows it.
	 */
	private String recipeNum;
	private String recipeTaste;
	private String recipeGroupID;
	private String groupFlag;
	private String recipeType;
	private String staffID;
	
	public Recipe getRecipe() {
		return recipe;
	}
	public void setRecipe(Recipe recipe) {
		this.recipe = recipe;
	}
	public String getRoomID() {
		return roomID;
	}
	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}
	public String getStaffIDPresented() {
		return staffIDPresented;
	}
	public void setStaffIDPresented(String staffIDPresented) {
		this.staffIDPresented = staffIDPresented;
	}
	public String getRecipeNum() {
		return recipeNum;
	}
	public void setRecipeNum(String recipeNum) {
		this.recipeNum = recipeNum;
	}
	public String getRecipeTaste() {
		return recipeTaste;
	}
	public void setRecipeTaste(String recipeTaste) {
		this.recipeTaste = recipeTaste;
	}
	public String getRecipeGroupID() {
		return recipeGroupID;
	}
	public void setRecipeGroupID(String recipeGroupID) {
		this.recipeGroupID = recipeGroupID;
	}
	public String getGroupFlag() {
		return groupFlag;
	}
	public void setGroupFlag(String groupFlag) {
		this.groupFlag = groupFlag;
	}
	public String getRecipeType() {
		return recipeType;
	}
	public void setRecipeType(String recipeType) {
		this.recipeType = recipeType;
	}
	public String getStaffID() {
		return staffID;
	}
	public void setStaffID(String staffID) {
		this.staffID = staffID;
	}

	
}
