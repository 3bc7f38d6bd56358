package com.pelmezo.myktv.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.myktv.activity.MyApp;
import com.pelmezo.myktv.activity.OrderMainActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.Account;
import com.pelmezo.myktv.util.AccountTool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pelmezo.myktv.AppTest;

import venue.VenueServer;

/** Shared steps of the ordering tests: the stand-in with room 12 open, a logged-in staff, the screens' lists. */
abstract class OrderBase extends AppTest {
	static final String ROOM = "12";
	VenueServer server;
	MyApp app;

	@Before
	public void setUpOrder() throws Exception {
		app = (MyApp) RuntimeEnvironment.getApplication();
		AccountTool.getInstance().removeAllAccount();
		server = VenueServer.start(0, "stubs/venue/venue.txt");
		app.setBaseUrl("http://127.0.0.1:" + server.port() + "/HttpCalculatorService/HttpCalculatorService");
		login("1001", "admin");
		// 开台: the room's bill is opened on the stand-in
		assertEquals("0", com.pelmezo.myktv.util.NetworkTool.getRequestByUrl(app.getBaseUrl() + "/StbOpenRoom/" + ROOM + ",1001")
				.replaceAll("<[^>]*>", ""));
	}

	@After
	public void tearDownOrder() {
		server.stop();
	}

	/** The prefs as LoginActivity saves them. */
	void login(String staffId, String name) {
		app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("staff_id", staffId).putString("login_name", name).commit();
	}

	/** OrderMainActivity as the room quick menu starts it (点单 "diandan" / 赠送 "zengsong"). */
	OrderMainActivity openMenu(String from) {
		return Robolectric.buildActivity(OrderMainActivity.class, menuIntent(from)).setup().get();
	}

	Intent menuIntent(String from) {
		Intent i = new Intent(app, OrderMainActivity.class);
		i.putExtra("roomID", ROOM);
		i.putExtra("areaID", "1");
		i.putExtra("roomName", "V01");
		i.putExtra("from", from);
		if (from.equals("diandan")) {
			i.putExtra("Room_ProduceAreaID", "1");
			i.putExtra("RecipePriceGroups", "1");
		}
		return i;
	}

	/** The screen the menu started for a result, set up. */
	static <T extends Activity> T started(OrderMainActivity a, Class<T> screen) {
		return Robolectric.buildActivity(screen, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
	}

	/** Opens the menu and waits for its channels. */
	OrderMainActivity loadedMenu(String from) {
		return loaded(openMenu(from));
	}

	static OrderMainActivity loaded(OrderMainActivity a) {
		ListView lv = list(a);
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return a;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.orderListView);
	}

	/** The texts of each row the list shows, its TextViews joined by spaces. */
	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(texts(lv.getAdapter().getView(i, null, lv)).trim());
		}
		return out;
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	static int indexOf(ListView lv, String start) {
		List<String> r = rows(lv);
		for (int i = 0; i < r.size(); i++) {
			if (r.get(i).startsWith(start) || r.get(i).contains(" " + start)) {
				return i;
			}
		}
		throw new AssertionError(start + " not in " + r);
	}

	/** Taps the row that shows this text (laid out first, as on the screen). */
	static void tap(ListView lv, String row) {
		idle();
		int p = indexOf(lv, row);
		lv.performItemClick(lv.getChildAt(p - lv.getFirstVisiblePosition()), p, lv.getItemIdAtPosition(p));
		idle();
	}

	/** Presses the row with a finger for longer than the long-press timeout, then lifts it. */
	static void longPress(ListView lv, String row) {
		idle();
		View c = lv.getChildAt(indexOf(lv, row) - lv.getFirstVisiblePosition());
		float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** The room's cart lines as "recipe×qty type taste". */
	static List<String> cart() {
		List<String> out = new ArrayList<String>();
		for (Account a : AccountTool.getInstance().getOrderAccount(ROOM)) {
			out.add(a.getRecipe().getRecipeName() + "×" + a.getRecipeNum() + " " + a.getRecipeType()
					+ (a.getRecipeTaste().isEmpty() ? "" : " " + a.getRecipeTaste()));
		}
		return out;
	}

	/** Browses channel → small class from the top level. */
	static void browse(OrderMainActivity a, String channel, String small) {
		tap(list(a), channel);
		tap(list(a), small);
	}

	static void assertRows(ListView lv, String... expected) {
		assertEquals(java.util.Arrays.asList(expected), rows(lv));
	}
}
