/*
 * Lazily created singleton that keeps a list of activities, each added at most once; getInstance
 * is synchronized so concurrent first calls create only one instance.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity
 */
public class MyApplicationExit {
	private static MyApplicationExit instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized MyApplicationExit getInstance() {
		if (instance == null) {
			instance = new MyApplicationExit();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}
}
