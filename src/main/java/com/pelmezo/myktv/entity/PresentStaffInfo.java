/*
 * Bundles price limits and flags for one check: three price strings, three boolean flags, the
 * amount already taken and a level, with accessors. It is Serializable without a declared
 * serialVersionUID, so the runtime derives one from the class shape and any field change alters
 * it.
 */
package com.pelmezo.myktv.entity;

import java.io.Serializable;

public class PresentStaffInfo implements Serializable {

	/**
	 * Prices are kept as unparsed strings; callers must parse them to compare.
	 */
	String staffOneOrderPrice;
	String staffPresentPrice;
	String staffPresentSaving;

	/** 是否能挂失 */
	boolean isPresent;
	/** 挂失商品单价是否大于会员卡一次允许预定价格 */
	boolean isThanStaffOneOrderPrice;
	/** 挂失商品单价是否大于每天允许的预定时间 */
	boolean isThanStaffTimeOrderPrice;

	/** 当前已预定价格总额 */
	String havePresentPrice;

	/** 会员卡级别 */
	String presentLevel;

	public String getHavePresentPrice() {
		return havePresentPrice;
	}

	public void setHavePresentPrice(String havePresentPrice) {
		this.havePresentPrice = havePresentPrice;
	}

	public String getStaffOneOrderPrice() {
		return staffOneOrderPrice;
	}

	public void setStaffOneOrderPrice(String staffOneOrderPrice) {
		this.staffOneOrderPrice = staffOneOrderPrice;
	}

	public String getStaffPresentPrice() {
		return staffPresentPrice;
	}

	public void setStaffPresentPrice(String staffPresentPrice) {
		this.staffPresentPrice = staffPresentPrice;
	}

	public String getStaffPresentSaving() {
		return staffPresentSaving;
	}

	public void setStaffPresentSaving(String staffPresentSaving) {
		this.staffPresentSaving = staffPresentSaving;
	}

	/**
	 * The getter shares the field's name; the setter is named setPresent, following the usual
	 * boolean accessor pattern.
	 */
	public boolean isPresent() {
		return isPresent;
	}

	public void setPresent(boolean isPresent) {
		this.isPresent = isPresent;
	}

	/**
	 * Each flag is false until set.
	 */
	public boolean isThanStaffOneOrderPrice() {
		return isThanStaffOneOrderPrice;
	}

	public void setThanStaffOneOrderPrice(boolean isThanStaffOneOrderPrice) {
		this.isThanStaffOneOrderPrice = isThanStaffOneOrderPrice;
	}

	public boolean isThanStaffTimeOrderPrice() {
		return isThanStaffTimeOrderPrice;
	}

	public void setThanStaffTimeOrderPrice(boolean isThanStaffTimeOrderPrice) {
		this.isThanStaffTimeOrderPrice = isThanStaffTimeOrderPrice;
	}

	public String getPresentLevel() {
		return presentLevel;
	}

	public void setPresentLevel(String presentLevel) {
		this.presentLevel = presentLevel;
	}

}
