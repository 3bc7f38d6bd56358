/*
 * The title and address default to the empty string, so the getters return non-null values until a
 * setter stores null.
 */
package com.pelmezo.myktv.entity;

/**
 * 分店：名称和域名
 */
public class Serverip {
	private String title = "";
	private String ip = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
