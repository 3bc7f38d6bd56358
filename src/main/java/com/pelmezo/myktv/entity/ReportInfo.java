/*
 * One row of a tabular report as five independent string columns, each null until set; a row with
 * fewer columns simply leaves the later ones null.
 */
package com.pelmezo.myktv.entity;

/**
 * 表格报表（model = 1）的一行，最多五列。
 */
public class ReportInfo {
	/**
	 * The columns are numbered from 1, matching getInfo_1 to getInfo_5.
	 */
	private String info_1;
	private String info_2;
	private String info_3;
	private String info_4;
	private String info_5;

	public String getInfo_1() {
		return info_1;
	}
	public void setInfo_1(String info_1) {
		this.info_1 = info_1;
	}
	public String getInfo_2() {
		return info_2;
	}
	public void setInfo_2(String info_2) {
		this.info_2 = info_2;
	}
	public String getInfo_3() {
		return info_3;
	}
	public void setInfo_3(String info_3) {
		this.info_3 = info_3;
	}
	public String getInfo_4() {
		return info_4;
	}
	public void setInfo_4(String info_4) {
		this.info_4 = info_4;
	}
	public String getInfo_5() {
		return info_5;
	}
	public void setInfo_5(String info_5) {
		this.info_5 = info_5;
	}
}
