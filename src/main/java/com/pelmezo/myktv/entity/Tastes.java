/*
 * Plain holder for a taste remark's id and name strings, both null until their setters run.
 */
package com.pelmezo.myktv.entity;

/**
 * 口味：备注ID和备注名称
 */
public class Tastes {
	private String remarkId;
	private String remarkName;

	public String getRemarkId() {
		return remarkId;
	}

	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
}
