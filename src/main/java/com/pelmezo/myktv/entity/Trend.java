/*
 * Holds one row of staff sales figures as private Strings, each stored and returned unchanged by
 * its accessors. No field is derived from another.
 */
package com.pelmezo.myktv.entity;

public class Trend {
    /**
     * staff_ID and staff_Name are set separately, and nothing here ties the name to the id.
     */
    private String staff_ID;            /*服务人员ID*/
    private String staff_Name;          /*服务人员名字*/
	/**
	 * total is stored as given, not summed from wine, room and supermarket. A caller that changes
	 * one of those parts must also update total if the values are to agree.
	 */
	private String total;               /*消费总计*/
	private String wine;                /*酒水*/
	private String room;                /*包房*/
	private String supermarket;         /*超市*/
	private String mamValue;            /*贵宾卡*/
	private String smallValue;          /*小额卡*/
	/**
	 * shishou and total are independent Strings, and the class never compares or reconciles them.
	 */
	private String shishou;             /*实收金额*/
	private String money;               /*营销款*/
	/**
	 * time is plain text, with no date parsing here.
	 */
	private String time;                /*开单时间*/
	private String textname;            /*编号*/
	
	public String getTextname() {
		return textname;
	}
	public void setTextname(String textname) {
		this.textname = textname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getWine() {
		return wine;
	}
	public void setWine(String wine) {
		this.wine = wine;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	public String getSupermarket() {
		return supermarket;
	}
	public void setSupermarket(String supermarket) {
		this.supermarket = supermarket;
	}
	public String getMamValue() {
		return mamValue;
	}
	public void setMamValue(String mamValue) {
		this.mamValue = mamValue;
	}
	public String getSmallValue() {
		return smallValue;
	}
	public void setSmallValue(String smallValue) {
		this.smallValue = smallValue;
	}
	public String getStaff_ID() {
		return staff_ID;
	}
	public void setStaff_ID(String staff_ID) {
		this.staff_ID = staff_ID;
	}
	public String getStaff_Name() {
		return staff_Name;
	}
	public void setStaff_Name(String staff_Name) {
		this.staff_Name = staff_Name;
	}
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getShishou() {
		return shishou;
	}
	public void setShishou(String shishou) {
		this.shishou = shishou;
	}

	
}
