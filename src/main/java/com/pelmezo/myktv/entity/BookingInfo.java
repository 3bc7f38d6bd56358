/*
 * Carries one booking's time, room class name, two state strings, customer name and telephone as
 * strings, with a toString that prints every field.
 */
package com.pelmezo.myktv.entity;

public class BookingInfo {

	/**
	 * Fields start in upper case; setters assign without this because their camel-case parameter
	 * names differ from the fields.
	 */
	private String Booking_Time ;
	private String RoomClass_Name ;
	private String Booking_State ;
	private String Booking_CustomerName ;
	/**
	 * A second state value kept apart from Booking_State; both are printed by toString.
	 */
	private String Booking_State1;
	private String Booking_Telephone;
	
	public String getBooking_Time() {
		return Booking_Time;
	}
	public void setBooking_Time(String bookingTime) {
		Booking_Time = bookingTime;
	}
	public String getRoomClass_Name() {
		return RoomClass_Name;
	}
	public void setRoomClass_Name(String roomClassName) {
		RoomClass_Name = roomClassName;
	}
	public String getBooking_State() {
		return Booking_State;
	}
	public void setBooking_State(String bookingState) {
		Booking_State = bookingState;
	}
	public String getBooking_CustomerName() {
		return Booking_CustomerName;
	}
	public void setBooking_CustomerName(String bookingCustomerName) {
		Booking_CustomerName = bookingCustomerName;
	}
	public String getBooking_Telephone() {
		return Booking_Telephone;
	}
	public void setBooking_Telephone(String bookingTelephone) {
		Booking_Telephone = bookingTelephone;
	}
	public String getBooking_State1() {
		return Booking_State1;
	}
	public void setBooking_State1(String bookingState1) {
		Booking_State1 = bookingState1;
	}
	@Override
	public String toString() {
		// Lists fields in alphabetical order, not declaration order.
		return "BookingInfo [Booking_CustomerName=" + Booking_CustomerName
				+ ", Booking_State=" + Booking_State + ", Booking_State1="
				+ Booking_State1 + ", Booking_Telephone=" + Booking_Telephone
				+ ", Booking_Time=" + Booking_Time + ", RoomClass_Name="
				+ RoomClass_Name + "]";
	}
}
