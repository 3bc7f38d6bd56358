/*
 * Plain holder for a name, serial number, kind name and group name, all strings; each field stays
 * null until its setter runs.
 */
package com.pelmezo.myktv.entity;

/**
 * 房台佳丽
 */
public class BarGird {
	private String name;
	private String serialNo;
	private String kind_name;
	private String group_Name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getKind_name() {
		return kind_name;
	}
	public void setKind_name(String kind_name) {
		this.kind_name = kind_name;
	}
	public String getGroup_Name() {
		return group_Name;
	}
	public void setGroup_Name(String group_Name) {
		this.group_Name = group_Name;
	}
}
