/*
 * Holds the title and icon of one quick-menu entry; QuickAction.addActionItem copies both into the
 * entry's view.
 */
package com.pelmezo.myktv.quickaction;

import android.graphics.drawable.Drawable;

/**
 * 快捷菜单项：标题和图标
 */
public class ActionItem {
	private String title;
	private Drawable icon;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
