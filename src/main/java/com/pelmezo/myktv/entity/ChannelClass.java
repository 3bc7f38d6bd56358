/*
 * Holds a recipe channel's ID and display name as strings, with plain accessors and no checks;
 * both are null until set.
 */
package com.pelmezo.myktv.entity;

public class ChannelClass {
	private String recipeChannelID;
	private String recipeChannelName;
	
	public String getRecipeChannelID() {
		return recipeChannelID;
	}
	public void setRecipeChannelID(String recipeChannelID) {
		this.recipeChannelID = recipeChannelID;
	}
	public String getRecipeChannelName() {
		return recipeChannelName;
	}
	public void setRecipeChannelName(String recipeChannelName) {
		this.recipeChannelName = recipeChannelName;
	}
}
