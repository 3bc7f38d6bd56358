/*
 * One day of the booking date wheel, held as four strings: display text, month, day and date.
 * Nothing here derives one from another, so callers must keep them consistent.
 */
package com.pelmezo.myktv.entity;

/**
 * 预订日期轮中的一天：显示文字、月、日和"年-月-日 "
 */
public class Reserve {
	private String time;
	private String month;
	private String day;
	private String data;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
