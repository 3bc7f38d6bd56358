/*
 * Holds a bill's total, wine, room and paid amounts as strings; being Serializable, it can travel
 * as an Intent extra or Bundle value.
 */
package com.pelmezo.myktv.entity;

import java.io.Serializable;

public class Fee implements Serializable{
	/**
	 * A fixed ID keeps serialized forms readable across builds as long as this value stays the
	 * same.
	 */
	private static final long serialVersionUID = 982354999792612641L;
	private String totalFee;//总费用
	private String wineFee;//酒费
	private String roomFee;//房费
	private String paidFee;//已付
	
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getWineFee() {
		return wineFee;
	}
	public void setWineFee(String wineFee) {
		this.wineFee = wineFee;
	}
	public String getRoomFee() {
		return roomFee;
	}
	public void setRoomFee(String roomFee) {
		this.roomFee = roomFee;
	}
	public String getPaidFee() {
		return paidFee;
	}
	public void setPaidFee(String paidFee) {
		this.paidFee = paidFee;
	}
}
