/*
 * Holds one report entry, with its display, link, image and category strings, as a plain bean with
 * matching getters and setters. The fields have no access modifier, so classes in the same package
 * can read and write them directly without going through the accessors. Unlike Recipe, this class
 * is not Serializable.
 */
package com.pelmezo.myktv.entity;

public class ReportCollect {
	String reportCollect_TypeId;       /*收藏夹分类*/
	String report_id;
	String showName;                  /*显示名称*/
	/**
	 * The field starts with a capital letter while its accessors are getLinkName and setLinkName.
	 * The setter can assign without this because its parameter name differs in case.
	 */
	String LinkName;                   /*链接的名称*/
	/**
	 * The row number is kept as text, and nothing here checks that it is numeric.
	 */
	String rowNo;
	String imageName;                  /*传过来的图片名*/
	String reportCollect_InfoDetail;   /*其他的数据选项*/
	/**
	 * Held as a String rather than a boolean, so callers decide which values mean yes or no. It
	 * starts as null.
	 */
	String reportCollect_HaveDetail;
	String reportCollect_Info;         /*收藏夹名字*/
	String reportCollect_Name;         /*分类显示名称*/
	String reportCollect_ShowModel;    /*报表显示模式*/
	
	/**
	 * categoryName and categoryID form a separate pair from reportCollect_TypeId and
	 * reportCollect_Name, and no code here keeps them in step.
	 */
	String categoryName;
	String categoryID;
	
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public String getReport_id() {
		return report_id;
	}
	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getLinkName() {
		return LinkName;
	}
	public void setLinkName(String linkName) {
		LinkName = linkName;
	}
	public String getRowNo() {
		return rowNo;
	}
	public void setRowNo(String rowNo) {
		this.rowNo = rowNo;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public String getReportCollect_InfoDetail() {
		return reportCollect_InfoDetail;
	}
	public void setReportCollect_InfoDetail(String reportCollect_InfoDetail) {
		this.reportCollect_InfoDetail = reportCollect_InfoDetail;
	}
	public String getReportCollect_Name() {
		return reportCollect_Name;
	}
	public void setReportCollect_Name(String reportCollect_Name) {
		this.reportCollect_Name = reportCollect_Name;
	}
	public String getReportCollect_Info() {
		return reportCollect_Info;
	}
	public void setReportCollect_Info(String reportCollect_Info) {
		this.reportCollect_Info = reportCollect_Info;
	}
	public String getReportCollect_TypeId() {
		return reportCollect_TypeId;
	}
	public void setReportCollect_TypeId(String reportCollect_TypeId) {
		this.reportCollect_TypeId = reportCollect_TypeId;
	}
	public String getReportCollect_HaveDetail() {
		return reportCollect_HaveDetail;
	}
	public void setReportCollect_HaveDetail(String reportCollect_HaveDetail) {
		this.reportCollect_HaveDetail = reportCollect_HaveDetail;
	}
	public String getReportCollect_ShowModel() {
		return reportCollect_ShowModel;
	}
	public void setReportCollect_ShowModel(String reportCollect_ShowModel) {
		this.reportCollect_ShowModel = reportCollect_ShowModel;
	}	
}
