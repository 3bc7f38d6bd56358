/*
 * Holds one staff member's name and three money figures as Strings, set and read through plain
 * accessors with no parsing. Any sums or comparisons of the amounts are left to the caller.
 */
package com.pelmezo.myktv.entity;

public class StaffInfo {
	private String Staff_Name;
	private String Staff_TotalPresentMoney;
	private String Staff_LeftPresentMoney;
	private String Staff_MonthIntroducerMoney;
	
	/**
	 * Concatenates all four fields, so an unset one prints as null, for example Staff_Name=null.
	 * The order is by name, not by declaration.
	 */
	@Override
	public String toString() {
		return "StaffInfo [Staff_LeftPresentMoney=" + Staff_LeftPresentMoney
				+ ", Staff_MonthIntroducerMoney=" + Staff_MonthIntroducerMoney
				+ ", Staff_Name=" + Staff_Name + ", Staff_TotalPresentMoney="
				+ Staff_TotalPresentMoney + "]";
	}
	public String getStaff_Name() {
		return Staff_Name;
	}
	public void setStaff_Name(String staff_Name) {
		Staff_Name = staff_Name;
	}
	public String getStaff_TotalPresentMoney() {
		return Staff_TotalPresentMoney;
	}
	public void setStaff_TotalPresentMoney(String staff_TotalPresentMoney) {
		Staff_TotalPresentMoney = staff_TotalPresentMoney;
	}
	public String getStaff_LeftPresentMoney() {
		return Staff_LeftPresentMoney;
	}
	public void setStaff_LeftPresentMoney(String staff_LeftPresentMoney) {
		Staff_LeftPresentMoney = staff_LeftPresentMoney;
	}
	public String getStaff_MonthIntroducerMoney() {
		return Staff_MonthIntroducerMoney;
	}
	public void setStaff_MonthIntroducerMoney(String staff_MonthIntroducerMoney) {
		Staff_MonthIntroducerMoney = staff_MonthIntroducerMoney;
	}
	

}
