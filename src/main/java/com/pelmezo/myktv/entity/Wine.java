/*
 * One ordered drink as five strings: id, name, quantity, unit and price; WineAdapter shows every
 * field except the id.
 */
package com.pelmezo.myktv.entity;

/**
 * 房台已点酒水
 */
public class Wine {
	private String recipeID;
	private String recipeName;
	/**
	 * Quantity and price stay as text, so they are displayed as received and are not summed here.
	 */
	private String quantity;
	private String recipeUnit;
	private String recipePrice;

	public String getRecipeID() {
		return recipeID;
	}
	public void setRecipeID(String recipeID) {
		this.recipeID = recipeID;
	}
	public String getRecipeName() {
		return recipeName;
	}
	public void setRecipeName(String recipeName) {
		this.recipeName = recipeName;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getRecipeUnit() {
		return recipeUnit;
	}
	public void setRecipeUnit(String recipeUnit) {
		this.recipeUnit = recipeUnit;
	}
	public String getRecipePrice() {
		return recipePrice;
	}
	public void setRecipePrice(String recipePrice) {
		this.recipePrice = recipePrice;
	}
}
