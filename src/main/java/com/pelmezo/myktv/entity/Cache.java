/*
 * Pairs a cached string with an integer hour; hour is 0 until set.
 */
package com.pelmezo.myktv.entity;

public class Cache {
	private String cache;
	private int hour;
	public String getCache() {
		return cache;
	}
	public void setCache(String cache) {
		this.cache = cache;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
}
