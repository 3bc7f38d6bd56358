/*
 * Mutable holder for one chart element: four int coordinates, a data string and an optional
 * TextView label, all set by callers.
 */
package com.pelmezo.myktv.entity;

import android.widget.TextView;

/**
 * 图表中的一个元素：网格线（x,y 到 w,h）、数据点或柱（x,y，柱右边 w，数值 data），可带对应的坐标文字。
 */
public class Drawline {
	private int x;
	private int y;
	private int w;
	private int h;
	private String data;
	/**
	 * Holds a reference to a live view, so an instance should not be kept beyond the screen that
	 * owns that view.
	 */
	private TextView view;

	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getW() {
		return w;
	}
	public void setW(int w) {
		this.w = w;
	}
	public int getH() {
		return h;
	}
	public void setH(int h) {
		this.h = h;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public TextView getView() {
		return view;
	}
	public void setView(TextView view) {
		this.view = view;
	}
}
