/*
 * Holds one row pairing a staff right group with a function list entry: group ID, name and module
 * on one side, function ID, serial number and name on the other, all as strings. The setters take
 * camel-case parameters and assign to the underscored fields without this, which works because the
 * names differ.
 */
package com.pelmezo.myktv.entity;

public class Authority {
	
	private String staffRight_GroupID;
	private String functionList_ID;
	private String staffRight_Name;
	private String staffRight_Module;
	private String functionList_SerialNo;
	private String functionList_Name;
	
	public String getStaffRight_GroupID() {
		return staffRight_GroupID;
	}
	public void setStaffRight_GroupID(String staffRightGroupID) {
		staffRight_GroupID = staffRightGroupID;
	}
	public String getFunctionList_ID() {
		return functionList_ID;
	}
	public void setFunctionList_ID(String functionListID) {
		functionList_ID = functionListID;
	}
	public String getStaffRight_Name() {
		return staffRight_Name;
	}
	public void setStaffRight_Name(String staffRightName) {
		staffRight_Name = staffRightName;
	}
	public String getStaffRight_Module() {
		return staffRight_Module;
	}
	public void setStaffRight_Module(String staffRightModule) {
		staffRight_Module = staffRightModule;
	}
	public String getFunctionList_SerialNo() {
		return functionList_SerialNo;
	}
	public void setFunctionList_SerialNo(String functionListSerialNo) {
		functionList_SerialNo = functionListSerialNo;
	}
	public String getFunctionList_Name() {
		return functionList_Name;
	}
	public void setFunctionList_Name(String functionListName) {
		functionList_Name = functionListName;
	}
	
	

}
