/*
 * Holds one recipe type as three Strings, its channel id, type id and name, each stored and
 * returned unchanged by plain accessors. Recipe also carries recipeTypeID and recipeChannelID
 * fields, but nothing here links the two classes.
 */
package com.pelmezo.myktv.entity;

public class SmallClass {
	private String recipeTypeChannelID;
	private String recipeTypeID;
	private String recipeTypeName;
	public String getRecipeTypeName() {
		return recipeTypeName;
	}
	public void setRecipeTypeName(String recipeTypeName) {
		this.recipeTypeName = recipeTypeName;
	}
	public String getRecipeTypeID() {
		return recipeTypeID;
	}
	public void setRecipeTypeID(String recipeTypeID) {
		this.recipeTypeID = recipeTypeID;
	}
	public String getRecipeTypeChannelID() {
		return recipeTypeChannelID;
	}
	public void setRecipeTypeChannelID(String recipeTypeChannelID) {
		this.recipeTypeChannelID = recipeTypeChannelID;
	}
	

}
