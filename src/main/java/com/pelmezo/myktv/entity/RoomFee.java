/*
 * Holds one room fee line as four Strings: a time, a length, a unit price and a fee. roomFee is
 * stored as given and is never computed from the other values here.
 */
package com.pelmezo.myktv.entity;

public class RoomFee {
	private String time;
	private String timeLenght;
	private String unitPrice;
	private String roomFee;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTimeLenght() {
		return timeLenght;
	}
	public void setTimeLenght(String timeLenght) {
		this.timeLenght = timeLenght;
	}
	public String getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getRoomFee() {
		return roomFee;
	}
	public void setRoomFee(String roomFee) {
		this.roomFee = roomFee;
	}
	
}
