/*
 * Plain holder for one report: its name, channel name and display mode, all kept as strings.
 */
package com.pelmezo.myktv.entity;

/**
 * 报表分类中的一张报表：报表名、所属频道（即报表类型ID）和显示模式。
 */
public class ReportType {
	private String typeName;
	private String typeChannelName;
	/**
	 * Kept as text, so callers compare strings rather than numbers.
	 */
	private String showModel;

	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getTypeChannelName() {
		return typeChannelName;
	}
	public void setTypeChannelName(String typeChannelName) {
		this.typeChannelName = typeChannelName;
	}
	public String getShowModel() {
		return showModel;
	}
	public void setShowModel(String showModel) {
		this.showModel = showModel;
	}
}
