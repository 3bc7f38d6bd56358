/*
 * Holds an introducer's figures as strings: room count, receivable, recipe fee, room fee and
 * present amount, with accessors and a toString.
 */
package com.pelmezo.myktv.entity;

public class Money {
	private String Introducer_Room_Count;
	private String Introducer_Receivable;
	private String Introducer_RecipeFee;
	private String Introducer_RoomFee;
	private String Introducer_Present;
	
	public String getIntroducer_Room_Count() {
		return Introducer_Room_Count;
	}
	/**
	 * Setters assign without this because their camel-case parameter names differ from the
	 * underscored fields.
	 */
	public void setIntroducer_Room_Count(String introducerRoomCount) {
		Introducer_Room_Count = introducerRoomCount;
	}
	public String getIntroducer_Receivable() {
		return Introducer_Receivable;
	}
	public void setIntroducer_Receivable(String introducerReceivable) {
		Introducer_Receivable = introducerReceivable;
	}
	public String getIntroducer_RecipeFee() {
		return Introducer_RecipeFee;
	}
	public void setIntroducer_RecipeFee(String introducerRecipeFee) {
		Introducer_RecipeFee = introducerRecipeFee;
	}
	public String getIntroducer_RoomFee() {
		return Introducer_RoomFee;
	}
	public void setIntroducer_RoomFee(String introducerRoomFee) {
		Introducer_RoomFee = introducerRoomFee;
	}
	public String getIntroducer_Present() {
		return Introducer_Present;
	}
	public void setIntroducer_Present(String introducerPresent) {
		Introducer_Present = introducerPresent;
	}
	@Override
	public String toString() {
		// Lists fields in alphabetical order, so the room count comes last although it is declared
		// first.
		return "Money [Introducer_Present=" + Introducer_Present
				+ ", Introducer_Receivable=" + Introducer_Receivable
				+ ", Introducer_RecipeFee=" + Introducer_RecipeFee
				+ ", Introducer_RoomFee=" + Introducer_RoomFee
				+ ", Introducer_Room_Count=" + Introducer_Room_Count + "]";
	}
	
	

}
