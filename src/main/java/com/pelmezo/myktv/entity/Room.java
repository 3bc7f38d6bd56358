/*
 * Describes one room as a bean of private fields with getters and setters that store values
 * unchanged. All fields are Strings except isSelected, and every field starts as null. RoomInfo
 * holds many of the same values under capitalized underscore names, and nothing in these two
 * classes converts one into the other.
 */
package com.pelmezo.myktv.entity;

public class Room {
	private String roomId;
	private String roomName;
	private String headerSoundSequence;
	private String roomAreaId;
	private String roomClassId;
	private String roomSerialNo;                  /*房间号*/
	private String InCondition;
	private String BusinessLog_BeginTime;
	private String roomIp;
	/**
	 * The four corner values are plain text; no code here parses them or relates one corner to
	 * another.
	 */
	private String rightBottom;
	private String rightTop;
	private String leftBottom;
	private String leftTop;
	/**
	 * Validity is a String flag, so callers compare its text rather than test a boolean.
	 */
	private String roomIsValid;
	private String roomAreaName;
	private String roomClassName;
	/**
	 * A Boolean wrapper rather than a boolean, so it is null until set. Unboxing it into a boolean
	 * while it is null throws NullPointerException.
	 */
	private Boolean isSelected;
	/**
	 * Capitalized field names such as this one let their setters assign without this, since each
	 * parameter differs only in the case of its first letter.
	 */
	private String RecipePriceGroups;
	private String Room_ProduceAreaID;
	public String getRoom_ProduceAreaID() {
		return Room_ProduceAreaID;
	}
	public void setRoom_ProduceAreaID(String room_ProduceAreaID) {
		Room_ProduceAreaID = room_ProduceAreaID;
	}
	public String getRecipePriceGroups() {
		return RecipePriceGroups;
	}
	public void setRecipePriceGroups(String recipePriceGroups) {
		RecipePriceGroups = recipePriceGroups;
	}
	/**
	 * Named getIsSelected rather than isIsSelected because the is-prefix applies only to primitive
	 * boolean. JavaBeans introspection therefore sees a readable property called isSelected.
	 */
	public Boolean getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getRoomAreaName() {
		return roomAreaName;
	}
	public void setRoomAreaName(String roomAreaName) {
		this.roomAreaName = roomAreaName;
	}
	public String getRoomClassName() {
		return roomClassName;
	}
	public void setRoomClassName(String roomClassName) {
		this.roomClassName = roomClassName;
	}
	public String getRoomIsValid() {
		return roomIsValid;
	}
	public void setRoomIsValid(String roomIsValid) {
		this.roomIsValid = roomIsValid;
	}
	public String getLeftTop() {
		return leftTop;
	}
	public void setLeftTop(String leftTop) {
		this.leftTop = leftTop;
	}
	public String getLeftBottom() {
		return leftBottom;
	}
	public void setLeftBottom(String leftBottom) {
		this.leftBottom = leftBottom;
	}
	public String getRightTop() {
		return rightTop;
	}
	public void setRightTop(String rightTop) {
		this.rightTop = rightTop;
	}
	public String getRightBottom() {
		return rightBottom;
	}
	public void setRightBottom(String rightBottom) {
		this.rightBottom = rightBottom;
	}
	public String getRoomIp() {
		return roomIp;
	}
	public void setRoomIp(String roomIp) {
		this.roomIp = roomIp;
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
	public String getRoomSerialNo() {
		return roomSerialNo;
	}
	public void setRoomSerialNo(String roomSerialNo) {
		this.roomSerialNo = roomSerialNo;
	}
	public String getRoomClassId() {
		return roomClassId;
	}
	public void setRoomClassId(String roomClassId) {
		this.roomClassId = roomClassId;
	}
	public String getRoomAreaId() {
		return roomAreaId;
	}
	public void setRoomAreaId(String roomAreaId) {
		this.roomAreaId = roomAreaId;
	}
	public String getHeaderSoundSequence() {
		return headerSoundSequence;
	}
	public void setHeaderSoundSequence(String headerSoundSequence) {
		this.headerSoundSequence = headerSoundSequence;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
}
