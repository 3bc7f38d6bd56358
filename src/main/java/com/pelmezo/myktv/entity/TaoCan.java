/*
 * Extends Recipe with two group ids and an order quantity, all Strings, so it inherits every
 * Recipe field, including the "-1" default of recipeAutoPresentType. It declares no
 * serialVersionUID of its own, so Java serialization computes one from the class shape.
 */
package com.pelmezo.myktv.entity;

public class TaoCan extends Recipe {
	private String recipeTypeRemarkGroupID;
	private String recipeGroupID;
	
	private String taoCanOrderQuantity;   //餐点下单数量

	public String getTaoCanOrderQuantity() {
		return taoCanOrderQuantity;
	}
	public void setTaoCanOrderQuantity(String taoCanOrderQuantity) {
		this.taoCanOrderQuantity = taoCanOrderQuantity;
	}
	public String getRecipeGroupID() {
		return recipeGroupID;
	}
	public void setRecipeGroupID(String recipeGroupID) {
		this.recipeGroupID = recipeGroupID;
	}
	public String getRecipeTypeRemarkGroupID() {
		return recipeTypeRemarkGroupID;
	}
	public void setRecipeTypeRemarkGroupID(String recipeTypeRemarkGroupID) {
		this.recipeTypeRemarkGroupID = recipeTypeRemarkGroupID;
	}		

}
