/*
 * Gathers a room's identity, layout, business totals and assigned staff into one bean of private
 * String fields. Each field is read and written through a getter and setter that pass the value
 * through unchanged, and every field starts as null. toString prints every field in name order. A
 * field added later appears there only if it is also added to that string.
 */
package com.pelmezo.myktv.entity;

public class RoomInfo {
	/**
	 * Field names keep a capitalized, underscore-separated form, so each setter assigns without
	 * this because its parameter starts with a lowercase letter.
	 */
	private String Room_Id;
	private String Room_AreaID;
	private String Room_HeaderSoundSequence;
	
	/**
	 * The BusinessLog amounts are text, so totals such as paid versus receivable have to be parsed
	 * by the caller. This class does no arithmetic and does not check that they agree.
	 */
	private String BusinessLog_Paid;
	private String BusinessLog_GiftSum;
	private String BusinessLog_RoomFee;
	private String BusinessLog_VipQuntity;
	private String BusinessLog_FoodFee;
	private String BusinessLog_AccountReceivable;
	
	/**
	 * InCondition is a String, so the room's state is whatever text the caller stores. Room
	 * carries a field of the same name.
	 */
	private String InCondition;
	
	private String BusinessLog_Id;
	/**
	 * The begin time is a String, so no date parsing or time-zone handling happens in this class.
	 */
	private String BusinessLog_BeginTime;
	/**
	 * Room_Ip here and Room_IP further down are two separate fields with their own accessors,
	 * getRoom_Ip and getRoom_IP. Setting one leaves the other unchanged, and toString prints both.
	 */
	private String Room_Ip;
	
	private String RightBottom;
	private String RightTop;
	private String LeftBottom;
	private String LeftTop;
	/**
	 * Validity is held as text like the other fields, so its meaning depends on the values callers
	 * store.
	 */
	private String Room_Isvalid;
	
	private String RoomArea_Name;
	private String RoomClass_Name;
	private String Room_SerialNo;
	private String Room_Name;
	
	/**
	 * Staff_Id and Staff_Name are set independently; nothing here ensures that the name belongs to
	 * the id.
	 */
	private String Staff_Id;
	private String Staff_Name;
	
	private String Room_IP;
	
	public String getRoomArea_Name() {
		return RoomArea_Name;
	}
	public void setRoomArea_Name(String roomArea_Name) {
		RoomArea_Name = roomArea_Name;
	}
	public String getRoomClass_Name() {
		return RoomClass_Name;
	}
	public void setRoomClass_Name(String roomClass_Name) {
		RoomClass_Name = roomClass_Name;
	}
	public String getStaff_Name() {
		return Staff_Name;
	}
	public void setStaff_Name(String staff_Name) {
		Staff_Name = staff_Name;
	}
	public String getRoom_Isvalid() {
		return Room_Isvalid;
	}
	public void setRoom_Isvalid(String room_Isvalid) {
		Room_Isvalid = room_Isvalid;
	}
	public String getRoom_Name() {
		return Room_Name;
	}
	public void setRoom_Name(String room_Name) {
		Room_Name = room_Name;
	}
	public String getRoom_SerialNo() {
		return Room_SerialNo;
	}
	public void setRoom_SerialNo(String room_SerialNo) {
		Room_SerialNo = room_SerialNo;
	}
	public String getRoom_IP() {
		return Room_IP;
	}
	public void setRoom_IP(String room_IP) {
		Room_IP = room_IP;
	}
	public String getBusinessLog_BeginTime() {
		return BusinessLog_BeginTime;
	}
	public void setBusinessLog_BeginTime(String businessLog_BeginTime) {
		BusinessLog_BeginTime = businessLog_BeginTime;
	}
	public String getInCondition() {
		return InCondition;
	}
	public void setInCondition(String inCondition) {
		InCondition = inCondition;
	}
	public String getRoom_Id() {
		return Room_Id;
	}
	public void setRoom_Id(String room_Id) {
		Room_Id = room_Id;
	}
	public String getRoom_AreaID() {
		return Room_AreaID;
	}
	public void setRoom_AreaID(String room_AreaID) {
		Room_AreaID = room_AreaID;
	}
	public String getStaff_Id() {
		return Staff_Id;
	}
	public void setStaff_Id(String staff_Id) {
		Staff_Id = staff_Id;
	}
	public String getRoom_HeaderSoundSequence() {
		return Room_HeaderSoundSequence;
	}
	public void setRoom_HeaderSoundSequence(String room_HeaderSoundSequence) {
		Room_HeaderSoundSequence = room_HeaderSoundSequence;
	}
	public String getBusinessLog_VipQuntity() {
		return BusinessLog_VipQuntity;
	}
	public void setBusinessLog_VipQuntity(String businessLog_VipQuntity) {
		BusinessLog_VipQuntity = businessLog_VipQuntity;
	}
	public String getBusinessLog_AccountReceivable() {
		return BusinessLog_AccountReceivable;
	}
	public void setBusinessLog_AccountReceivable(
			String businessLog_AccountReceivable) {
		BusinessLog_AccountReceivable = businessLog_AccountReceivable;
	}
	public String getBusinessLog_FoodFee() {
		return BusinessLog_FoodFee;
	}
	public void setBusinessLog_FoodFee(String businessLog_FoodFee) {
		BusinessLog_FoodFee = businessLog_FoodFee;
	}
	public String getBusinessLog_RoomFee() {
		return BusinessLog_RoomFee;
	}
	public void setBusinessLog_RoomFee(String businessLog_RoomFee) {
		BusinessLog_RoomFee = businessLog_RoomFee;
	}
	public String getBusinessLog_Paid() {
		return BusinessLog_Paid;
	}
	public void setBusinessLog_Paid(String businessLog_Paid) {
		BusinessLog_Paid = businessLog_Paid;
	}
	public String getBusinessLog_GiftSum() {
		return BusinessLog_GiftSum;
	}
	public void setBusinessLog_GiftSum(String businessLog_GiftSum) {
		BusinessLog_GiftSum = businessLog_GiftSum;
	}
	public String getBusinessLog_Id() {
		return BusinessLog_Id;
	}
	public void setBusinessLog_Id(String businessLog_Id) {
		BusinessLog_Id = businessLog_Id;
	}
	public String getRoom_Ip() {
		return Room_Ip;
	}
	public void setRoom_Ip(String room_Ip) {
		Room_Ip = room_Ip;
	}
	public String getLeftTop() {
		return LeftTop;
	}
	public void setLeftTop(String leftTop) {
		LeftTop = leftTop;
	}
	public String getLeftBottom() {
		return LeftBottom;
	}
	public void setLeftBottom(String leftBottom) {
		LeftBottom = leftBottom;
	}
	public String getRightTop() {
		return RightTop;
	}
	public void setRightTop(String rightTop) {
		RightTop = rightTop;
	}
	public String getRightBottom() {
		return RightBottom;
	}
	public void setRightBottom(String rightBottom) {
		RightBottom = rightBottom;
	}
	
	/**
	 * Builds the text by plain concatenation, so a null field appears as the word null, for
	 * example BusinessLog_Paid=null before that field is set. Fields are listed in name order
	 * rather than declaration order, with the BusinessLog entries first and the Staff entries
	 * last.
	 */
	@Override
	public String toString() {
		return "RoomInfo [BusinessLog_AccountReceivable="
				+ BusinessLog_AccountReceivable + ", BusinessLog_BeginTime="
				+ BusinessLog_BeginTime + ", BusinessLog_FoodFee="
				+ BusinessLog_FoodFee + ", BusinessLog_GiftSum="
				+ BusinessLog_GiftSum + ", BusinessLog_Id=" + BusinessLog_Id
				+ ", BusinessLog_Paid=" + BusinessLog_Paid
				+ ", BusinessLog_RoomFee=" + BusinessLog_RoomFee
				+ ", BusinessLog_VipQuntity=" + BusinessLog_VipQuntity
				+ ", InCondition=" + InCondition + ", LeftBottom="
				+ LeftBottom + ", LeftTop=" + LeftTop + ", RightBottom="
				+ RightBottom + ", RightTop=" + RightTop + ", RoomArea_Name="
				+ RoomArea_Name + ", RoomClass_Name=" + RoomClass_Name
				+ ", Room_AreaID=" + Room_AreaID
				+ ", Room_HeaderSoundSequence=" + Room_HeaderSoundSequence
				+ ", Room_IP=" + Room_IP + ", Room_Id=" + Room_Id + ", Room_Ip="
				+ Room_Ip + ", Room_Isvalid=" + Room_Isvalid + ", Room_Name="
				+ Room_Name + ", Room_SerialNo=" + Room_SerialNo + ", Staff_Id="
				+ Staff_Id + ", Staff_Name=" + Staff_Name + "]";
	}
	
}
