/*
 * Plain holder of strings for one brief-report item. Every field starts null and is filled only
 * through its setter, with no parsing or validation.
 */
package com.pelmezo.myktv.entity;

/**
 * 简报中的一项：所属类别、显示名称、数值，以及类别的详细报表（LinkName 为 "Null" 时只是明细行）。
 */
public class Briefreport {
	private String id;
	private String categoryID;     /*详细报表的类型ID*/
	private String categoryName;   /*类别名称*/
	private String showName;       /*显示名称*/
	private String linkName;       /*链接的报表名*/
	/**
	 * Stored as text, so any numeric formatting or arithmetic is left to the caller.
	 */
	private String value;          /*数值*/
	private String showModel;      /*详细报表的显示模式*/

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getShowModel() {
		return showModel;
	}
	public void setShowModel(String showModel) {
		this.showModel = showModel;
	}
}
