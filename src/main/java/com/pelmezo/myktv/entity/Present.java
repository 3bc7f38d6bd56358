/*
 * Extends Recipe with its own unit name, unit price, count and taste strings.
 */
package com.pelmezo.myktv.entity;

public class Present extends Recipe{
	
	private String UnitName;//单位
	private String recipeUnitPrice;//单价
	private String recipe_Count;//菜品数量
	private String taste;//（选）际点
	
	public String getTaste() {
		return taste;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	/**
	 * Overrides Recipe's getRecipeUnitPrice, so for a Present the price comes from this field, not
	 * from what Recipe stores.
	 */
	public String getRecipeUnitPrice() {
		return recipeUnitPrice;
	}
	public void setRecipeUnitPrice(String recipeUnitPrice) {
		this.recipeUnitPrice = recipeUnitPrice;
	}
	public String getRecipe_Count() {
		return recipe_Count;
	}
	public void setRecipe_Count(String recipeCount) {
		recipe_Count = recipeCount;
	}
	
}
