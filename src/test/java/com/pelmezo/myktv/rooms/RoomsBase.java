package com.pelmezo.myktv.rooms;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelmezo.myktv.activity.BaseActivity;
import com.pelmezo.myktv.activity.MyApp;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.KTVManager;
import com.pelmezo.myktv.quickaction.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pelmezo.myktv.AppTest;

import venue.VenueServer;

/** Shared steps of the rooms tests: the stand-in, a logged-in staff, the main screen's tabs. */
abstract class RoomsBase extends AppTest {
	VenueServer server;
	MyApp app;
	org.robolectric.android.controller.ActivityController<BaseActivity> host;

	@Before
	public void setUpRooms() throws Exception {
		app = (MyApp) RuntimeEnvironment.getApplication();
		KTVManager.instance = null;
		QuickAction.quickAction = null;
		server = VenueServer.start(0, "stubs/venue/venue.txt");
		online();
		login("1001");
	}

	@After
	public void tearDownRooms() {
		if (host != null) {
			// the main screen and its tabs end with the test (the board's refresh timer with them)
			host.pause().stop().destroy();
		}
		server.stop();
	}

	void online() {
		app.setBaseUrl("http://127.0.0.1:" + server.port() + "/HttpCalculatorService/HttpCalculatorService");
	}

	void login(String staffId) {
		app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("staff_id", staffId).commit();
	}

	/** The main screen after login; returns the child of the tab (0 房台, 1 我的订房) once shown. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T tab(int index, String id) {
		if (host == null) {
			host = Robolectric.buildActivity(BaseActivity.class).setup();
		}
		BaseActivity base = host.get();
		int[] tabs = { R.id.tab_room, R.id.tab_subscribe };
		await(() -> {
			base.findViewById(tabs[index]).performClick();
			return base.getLocalActivityManager().getActivity(id) != null;
		});
		return (T) base.getLocalActivityManager().getActivity(id);
	}

	/** The intent the last action started (from any screen). */
	Intent started() {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}




	/** Taps the row (room / booking) that shows this text. */
	static void tap(AbsListView lv, String text) {
		idle();
		List<String> r = rows(lv);
		for (int p = 0; p < r.size(); p++) {
			if ((" " + r.get(p) + " ").contains(" " + text + " ")) {
				View v = lv.getChildAt(p - lv.getFirstVisiblePosition());
				lv.performItemClick(v != null ? v : lv.getAdapter().getView(p, null, lv), p, p);
				idle();
				return;
			}
		}
		throw new AssertionError(text + " not in " + r);
	}

	/** Taps (down, up) the tab that many places right of the selected one. */
	static void tapTab(android.widget.Gallery g, int right) {
		idle();
		View c = g.getChildAt(g.getSelectedItemPosition() + right - g.getFirstVisiblePosition());
		float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		g.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		g.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		// the strip's scroll to the tapped tab reposts itself until its time is over
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		idle();
	}

	/** Clicks the quick menu's item at pos (in add order). */
	static void menu(int pos) {
		ViewGroup tracks = (ViewGroup) QuickAction.quickAction.getContentView().findViewById(R.id.tracks);
		tracks.getChildAt(pos).performClick();
		idle();
	}

	/** The visible texts of each row, joined by spaces, with the row's badge state when shown. */
	static List<String> rows(AbsListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(texts(lv.getAdapter().getView(i, null, lv)).trim().replaceAll(" +", " "));
		}
		return out;
	}

	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		String s = "";
		if (v.getId() == R.id.itemLayout) {
			int res = shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
			s = "[" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res) + "] ";
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}
}
