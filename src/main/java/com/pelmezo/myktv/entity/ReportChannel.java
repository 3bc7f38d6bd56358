/*
 * Plain holder for a report channel's name and description strings, both null until their setters
 * are called.
 */
package com.pelmezo.myktv.entity;

/**
 * 报表频道：名称和说明。
 */
public class ReportChannel {
	private String channelName;
	private String channelInfo;

	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelInfo() {
		return channelInfo;
	}
	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}
}
