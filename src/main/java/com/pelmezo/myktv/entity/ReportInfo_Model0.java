/*
 * Groups three package-private String fields, a type id, a name and a detail value, behind plain
 * getters and setters that store and return them unchanged.
 */
package com.pelmezo.myktv.entity;

public class ReportInfo_Model0 {
	String report_TypeId;       /*收藏夹分类*/
	String report_Info;         /*收藏夹名字*/
	String report_Detail;       /*收藏夹内容*/
	
	public String getReport_Detail() {
		return report_Detail;
	}
	public void setReport_Detail(String report_Detail) {
		this.report_Detail = report_Detail;
	}
	public String getReport_Info() {
		return report_Info;
	}
	public void setReport_Info(String report_Info) {
		this.report_Info = report_Info;
	}
	public String getReport_TypeId() {
		return report_TypeId;
	}
	public void setReport_TypeId(String report_TypeId) {
		this.report_TypeId = report_TypeId;
	}	
}
