package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics library's MobclickAgent (not available here): the app's calls
 * are accepted and nothing is recorded or sent.
 */
public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
