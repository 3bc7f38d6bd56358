/*
 * Holds one menu item as a serializable bean of String fields that callers fill through setters
 * and read through getters, with no validation or conversion in between. Every field starts as
 * null except recipeAutoPresentType, which starts as "-1" until a setter overwrites it. TaoCan
 * extends this class, so these fields and the Serializable contract carry over to it.
 */
package com.pelmezo.myktv.entity;

import java.io.Serializable;

public class Recipe implements Serializable {
	/**
	 * Fixed version number for Java serialization. Keeping it unchanged lets streams written
	 * before a compatible field change still deserialize. Changing it makes older streams fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1414424225157280644L;
	private String recipeID;
	private String recipeName;
	private String recipeSerialNo;
	/**
	 * The price is kept as text, so any arithmetic needs the caller to parse it. A non-numeric
	 * value is stored without complaint.
	 */
	private String recipeUnitPrice;
	private String recipeUnitName;
	private String recipeChannelID;
	private String recipeTypeID;
	private String recipeIsTaoCan;
	private String recipeIsPeiSong;
	private String remarkGroupID;
	private String recipeHeaderSoundSequence;
	/**
	 * This is the only field with a non-null default: a new Recipe reports "-1" here until
	 * setRecipeAutoPresentType replaces it. Passing null to that setter replaces it with null.
	 */
	private String  recipeAutoPresentType="-1";
	private String recipePriceGroupGroupID;
	private String staffPresentGroupID;
	
	public String getStaffPresentGroupID() {
		return staffPresentGroupID;
	}
	public void setStaffPresentGroupID(String staffPresentGroupID) {
		this.staffPresentGroupID = staffPresentGroupID;
	}
	public String getRecipePriceGroupGroupID() {
		return recipePriceGroupGroupID;
	}
	public void setRecipePriceGroupGroupID(String recipePriceGroupGroupID) {
		this.recipePriceGroupGroupID = recipePriceGroupGroupID;
	}
	public String getRecipeAutoPresentType() {
		return recipeAutoPresentType;
	}
	public void setRecipeAutoPresentType(String recipeAutoPresentType) {
		this.recipeAutoPresentType = recipeAutoPresentType;
	}
	public String getRecipeHeaderSoundSequence() {
		return recipeHeaderSoundSequence;
	}
	public void setRecipeHeaderSoundSequence(String recipeHeaderSoundSequence) {
		this.recipeHeaderSoundSequence = recipeHeaderSoundSequence;
	}
	public String getRemarkGroupID() {
		return remarkGroupID;
	}
	public void setRemarkGroupID(String remarkGroupID) {
		this.remarkGroupID = remarkGroupID;
	}
	public String getRecipeUnitPrice() {
		return recipeUnitPrice;
	}
	public void setRecipeUnitPrice(String recipeUnitPrice) {
		this.recipeUnitPrice = recipeUnitPrice;
	}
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
	public String getRecipeSerialNo() {
		return recipeSerialNo;
	}
	public void setRecipeSerialNo(String recipeSerialNo) {
		this.recipeSerialNo = recipeSerialNo;
	}
	public String getRecipeUnitName() {
		return recipeUnitName;
	}
	public void setRecipeUnitName(String recipeUnitName) {
		this.recipeUnitName = recipeUnitName;
	}
	public String getRecipeChannelID() {
		return recipeChannelID;
	}
	public void setRecipeChannelID(String recipeChannelID) {
		this.recipeChannelID = recipeChannelID;
	}
	public String getRecipeTypeID() {
		return recipeTypeID;
	}
	public void setRecipeTypeID(String recipeTypeID) {
		this.recipeTypeID = recipeTypeID;
	}
	public String getRecipeIsTaoCan() {
		return recipeIsTaoCan;
	}
	public void setRecipeIsTaoCan(String recipeIsTaoCan) {
		this.recipeIsTaoCan = recipeIsTaoCan;
	}
	public String getRecipeIsPeiSong() {
		return recipeIsPeiSong;
	}
	public void setRecipeIsPeiSong(String recipeIsPeiSong) {
		this.recipeIsPeiSong = recipeIsPeiSong;
	}

	
}
