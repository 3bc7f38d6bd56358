/*
 * Holds maximum and actual discount values for rooms and for food, each kept as the given string,
 * with a toString that prints all four.
 */
package com.pelmezo.myktv.entity;

public class Discount {

	/**
	 * Stored as given, with no parsing or range check against the real values.
	 */
	private String MaxRoomDiscount;
	private String MaxFoodDiscount;
	private String RealRoomDiscount;
	private String RealFoodDiscount;

	public String getMaxRoomDiscount() {
		return MaxRoomDiscount;
	}
	public void setMaxRoomDiscount(String maxRoomDiscount) {
		MaxRoomDiscount = maxRoomDiscount;
	}
	public String getMaxFoodDiscount() {
		return MaxFoodDiscount;
	}
	public void setMaxFoodDiscount(String maxFoodDiscount) {
		MaxFoodDiscount = maxFoodDiscount;
	}
	public String getRealRoomDiscount() {
		return RealRoomDiscount;
	}
	public void setRealRoomDiscount(String realRoomDiscount) {
		RealRoomDiscount = realRoomDiscount;
	}
	public String getRealFoodDiscount() {
		return RealFoodDiscount;
	}
	public void setRealFoodDiscount(String realFoodDiscount) {
		RealFoodDiscount = realFoodDiscount;
	}
	@Override
	public String toString() {
		// Lists the food values before the room values, unlike the declaration order.
		return "Discount [MaxFoodDiscount=" + MaxFoodDiscount
				+ ", MaxRoomDiscount=" + MaxRoomDiscount + ", RealFoodDiscount="
				+ RealFoodDiscount + ", RealRoomDiscount=" + RealRoomDiscount
				+ "]";
	}
	
}
