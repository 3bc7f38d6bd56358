/*
 * Pairs a recipe ID with a revErrorNum count, both strings with no parsing, so a negative count is
 * stored as written.
 */
package com.pelmezo.myktv.entity;

public class PresentErrorRecipesCount {
	
	String recipesId;//挂失失败菜品id
	String revErrorNum;//挂失失败数量（如果用户点一份少一份就有可能出现商品减少后为负数）
	
	
	public String getRecipesId() {
		return recipesId;
	}
	public void setRecipesId(String recipesId) {
		this.recipesId = recipesId;
	}
	public String getRevErrorNum() {
		return revErrorNum;
	}
	public void setRevErrorNum(String revErrorNum) {
		this.revErrorNum = revErrorNum;
	}

	
}
