/*
 * Robolectric tests of the ordering screens' failure and edge paths. Each test runs against the
 * VenueServer that OrderBase starts, with room 12 opened and staff 1001 logged in. The tests steer
 * what the app's background requests see in two ways. They edit the server's records, bills or
 * history directly, or they hold the lock on its venue object so that a pending request gets no
 * answer. Covered here are gift rights and period limits, menus per mode and room, search reset,
 * send errors, refetching after a failed or stale fetch, and races between the cart's present
 * lookup and closing or sending.
 */
package com.pelmezo.myktv.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelmezo.myktv.activity.OrderMainActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.RecipeDetailActivity;
import com.pelmezo.myktv.activity.TaoCanDetailActivity;
import com.pelmezo.myktv.activity.YiDianActivity;
import com.pelmezo.myktv.adapter.TaocanAdapter;
import com.pelmezo.myktv.entity.PresentStaffInfo;
import com.pelmezo.myktv.entity.TaoCan;
import com.pelmezo.myktv.handler.PresentStaffInfoHandler;
import com.pelmezo.myktv.util.NetworkTool;
import com.pelmezo.myktv.util.XmlParseTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import venue.Venue;
import venue.VenueServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFaultsTest extends OrderBase {

	@Test
	public void giftNeedsTheRightAndStaysWithinThePeriodLimit() {
		// Staff 1002 gets the no-gift-right toast, and the menu finishes itself instead of
		// loading.
		login("1002", "waiter");
		OrderMainActivity a = openMenu("zengsong");
		awaitToast("您没有赠送权限");
		assertTrue(a.isFinishing());

		// 250 given today in another room: the next 68 passes the single-bill limit (200), not the day's (300)
		login("1001", "admin");
		Venue.Bill other = new Venue.Bill();
		Venue.Line given = new Venue.Line();
		given.gift = true;
		given.staffId = "1001";
		// The time is now, so the 250 falls inside the current period.
		given.time = System.currentTimeMillis();
		given.value = 250;
		other.lines.add(given);
		server.venue.history.add(other);
		a = loadedMenu("zengsong");
		browse(a, "小吃", "果盘");
		tap(list(a), "水果拼盘");
		// 250 + 68 = 318 is over the period's 300, so the refused tap leaves the cart empty.
		assertEquals("超出时段赠送限额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(cart().isEmpty());
	}

	@Test
	public void menuIsKeptPerModeAndRoom() {
		// The gift menu shows only 酒水 and 小吃. Loading it first shows that the 点单 menu opened next
		// builds its own list with 套餐 rather than reusing the gift list.
		loadedMenu("zengsong").finish();
		Intent header = menuIntent("diandan");
		// Without these extras the menu is not handed a price group. Room 22 below then shows
		// 20.00 and 24.00, where room 12 shows 15.00 and 18.00.
		header.removeExtra("Room_ProduceAreaID");
		header.removeExtra("RecipePriceGroups");
		OrderMainActivity a = loaded(Robolectric.buildActivity(OrderMainActivity.class, header).setup().get());
		assertRows(list(a), "酒水", "小吃", "套餐");
		// a room of price group 2, started the same way, gets its own dishes and prices
		header.putExtra("roomID", "22");
		a = loaded(Robolectric.buildActivity(OrderMainActivity.class, header).setup().get());
		browse(a, "酒水", "啤酒");
		assertRows(list(a), "1001 20.00/瓶 青岛啤酒", "1002 24.00/瓶 百威啤酒(含赠品)");
	}

	@Test
	public void searchOpenedAgainStartsFromTheCurrentLevel() {
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		a.findViewById(R.id.btn_search).performClick();
		((EditText) a.findViewById(R.id.et_search)).setText("QD");
		// Search text is typed at the 啤酒 level and cancelled, and then the top crumb is pressed.
		// Opening search again must start from the channels, not from the earlier beer results,
		// and cancelling must stay there.
		a.findViewById(R.id.cancelBtn).performClick();
		a.findViewById(R.id.firstNav).performClick();
		assertRows(list(a), "酒水", "小吃", "套餐");
		a.findViewById(R.id.btn_search).performClick();
		assertRows(list(a), "酒水", "小吃", "套餐");
		a.findViewById(R.id.cancelBtn).performClick();
		assertRows(list(a), "酒水", "小吃", "套餐");
	}

	@Test
	public void detailOfADishWithoutTastesTakesTheTypedTaste() {
		// With no taste records the detail screen has no list to offer. The hint changing to 口味 is
		// what the await below takes as the end of loading.
		server.venue.records("taste").clear();
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		longPress(list(a), "青岛啤酒");
		RecipeDetailActivity d = Robolectric.buildActivity(RecipeDetailActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
		EditText taste = (EditText) d.findViewById(R.id.ettaste);
		await(() -> "口味".equals(String.valueOf(taste.getHint())));
		taste.setText("少冰");
		d.findViewById(R.id.submitRecipe).performClick();
		// The typed taste is stored on the line with type 0, the type plain 点单 lines show in these
		// tests.
		assertEquals(Arrays.asList("青岛啤酒×1 0 少冰"), cart());
	}

	@Test
	public void sendRefusesAnEmptyCartAndReportsFailures() {
		YiDianActivity y = cartOf("diandan");
		// The first send runs with an empty cart and is refused with its own toast.
		y.findViewById(R.id.submitRecipe).performClick();
		awaitToast("您没有选择任何酒水");

		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		tap(list(a), "青岛啤酒");
		// Clearing the server's bills makes room 12 count as not opened.
		server.venue.bills.clear();
		y = cartOf("diandan");
		y.findViewById(R.id.submitRecipe).performClick();
		awaitToast("房台未开台，落单失败");

		// Only one 青岛啤酒 is in the cart at the end, after two taps. So the not-opened reply left
		// the cart empty, while the failed connection below keeps the line for a retry.
		tap(list(a), "青岛啤酒");
		// With the server stopped, the third send fails at the connection.
		server.stop();
		y = cartOf("diandan");
		y.findViewById(R.id.submitRecipe).performClick();
		awaitToast("落单失败，请重试");
		assertEquals(Arrays.asList("青岛啤酒×1 0"), cart());
	}

	@Test
	public void recipesAreFetchedAgainAfterAFailedFetch() {
		// a dish whose small class is gone makes the stand-in fail GetRecipeInfo
		String[] broken = "dish|9999|9999|坏|瓶|999|H|0|-1|0".split("\\|");
		// Both records are added so that the broken dish belongs to the data the menu fetches.
		server.venue.records("dish").add(broken);
		server.venue.records("price").add("price|9999|1|1".split("\\|"));
		openMenu("diandan");
		awaitToast("加载出错，请重试");
		// Only the bad dish is removed. The next menu must fetch again rather than keep the failed
		// result, and its first beer row proves the fetch succeeded.
		server.venue.records("dish").remove(broken);
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		assertEquals("1001 15.00/瓶 青岛啤酒", rows(list(a)).get(0));
	}

	@Test
	public void recipesCachedLateOneDayAreFetchedAgainEarlyTheNext() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is now 23:30, then one an hour ahead, where it is 00:30 the next day
			long late = (Math.floorMod(23 * 60 + 30 - System.currentTimeMillis() / 60000 + 720, 1440) - 720) * 60000;
			TimeZone.setDefault(new SimpleTimeZone((int) late, "late"));
			loadedMenu("diandan").finish();
			// Index 3 of that price record is changed after the first load is cached. So 16.00 can
			// only appear if the menu fetches again on the new local day.
			server.venue.find("price", 1, "5001")[3] = "16";
			TimeZone.setDefault(new SimpleTimeZone((int) late + 3600000, "early"));
			OrderMainActivity a = loadedMenu("diandan");
			browse(a, "酒水", "啤酒");
			assertEquals("1001 16.00/瓶 青岛啤酒", rows(list(a)).get(0));
		} finally {
			// The default zone is shared by every test in the run, so it is put back even when an
			// assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void cartClosedBeforeItsPresentsAreLookedUpKeepsTheCount() {
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		tap(list(a), "百威啤酒");
		a.findViewById(R.id.yidianButton).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		YiDianActivity y;
		// the stand-in answers no call while the test holds its state: 百威啤酒's present lookup waits
		synchronized (server.venue) {
			y = Robolectric.buildActivity(YiDianActivity.class, i).setup().get();
			// Back is pressed while the present lookup for 百威啤酒 is still unanswered.
			y.onBackPressed();
		}
		assertTrue(y.isFinishing());
		// Handing the cart's result back must leave the count at the one tap's 1, whatever the
		// unfinished lookup does later.
		shadowOf(a).receiveResult(i, shadowOf(y).getResultCode(), shadowOf(y).getResultIntent());
		assertEquals("1", text(a, R.id.recipeNumTv));
	}

	@Test
	public void presentLookupLeavesARunningSendAlone() throws Exception {
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		tap(list(a), "百威啤酒");
		// A second server on its own port takes the send, so the send and the present lookup can
		// be held apart.
		VenueServer other = VenueServer.start(0, "stubs/venue/venue.txt");
		try {
			YiDianActivity y;
			// the lookup waits at the stand-in; the order goes to a second one, which holds it
			synchronized (other.venue) {
				synchronized (server.venue) {
					y = cartStarted("diandan");
					// until the stand-in's dispatcher waits for its state with the lookup
					await(() -> Thread.getAllStackTraces().keySet().stream()
							.anyMatch(t -> t.getName().startsWith("HTTP-Dispatcher") && t.getState() == Thread.State.BLOCKED));
					// Only the port in the base URL changes. Requests made from now on, the send
					// among them, go to the second server while the lookup stays pending at the
					// first.
					app.setBaseUrl(app.getBaseUrl().replace(":" + server.port() + "/", ":" + other.port() + "/"));
					y.findViewById(R.id.submitRecipe).performClick();
				}
				ListView yl = (ListView) y.findViewById(R.id.yidianListView);
				await(() -> yl.getAdapter() != null);
				// The first server has been released, so its lookup can finish. The send is still
				// held, and the button must stay disabled instead of being turned back on by the
				// lookup.
				assertFalse(y.findViewById(R.id.submitRecipe).isEnabled());
			}
			// Room 12 was opened only on the first server, so the second answers not-opened. After
			// the send ends the button is enabled again.
			awaitToast("房台未开台，落单失败");
			assertTrue(y.findViewById(R.id.submitRecipe).isEnabled());
		} finally {
			other.stop();
		}
	}

	@Test
	public void setMealFieldClearedGivesItsShareBack() {
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "套餐", "酒水套餐");
		tap(list(a), "啤酒套餐");
		TaoCanDetailActivity t = started(a, TaoCanDetailActivity.class);
		LinearLayout rows = (LinearLayout) t.findViewById(R.id.taocan_detail_layout);
		await(() -> rows.getChildCount() == 3);
		EditText beer = (EditText) rows.getChildAt(1).findViewById(R.id.taocanRecipeYixuan);
		beer.setText("6");
		beer.setText("");
		// Typing 6 and then clearing the field gives all six back to the group. The next row again
		// shows 6 still open and 0 chosen.
		assertEquals("百威啤酒 6 0", texts(rows.getChildAt(2)).trim());
		t.findViewById(R.id.submitTaoCan).performClick();
		assertEquals("没有点满，无法提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the list adapter of set meals: a field focused again is not taken from its group twice
		ArrayList<TaoCan> meal = new ArrayList<TaoCan>();
		for (String id : new String[] {"5001", "5002"}) {
			TaoCan c = new TaoCan();
			c.setRecipeID(id);
			c.setRecipeName(id);
			c.setRecipeGroupID("1");
			// Both dishes share group 1 with 6 to choose, so 4 on the first leaves 6 - 4 = 2 for
			// the second.
			c.setTaoCanOrderQuantity("6");
			meal.add(c);
		}
		TaocanAdapter adapter = new TaocanAdapter(app, meal, 1);
		EditText first = (EditText) adapter.getView(0, null, null).findViewById(R.id.taocanRecipeYixuan);
		first.setText("4");
		// Losing and regaining focus on the same field with 4 typed must count the 4 only once, so
		// 5002 still shows 2 open.
		first.getOnFocusChangeListener().onFocusChange(first, false);
		first.getOnFocusChangeListener().onFocusChange(first, true);
		assertEquals("5002 2 0", texts(adapter.getView(1, null, null)).trim());
	}

	@Test
	public void indentedGiftRightsKeepTheirValues() throws Exception {
		String reply = NetworkTool.getRequestByUrl(app.getBaseUrl() + "/GetStaffPresent/1001," + ROOM);
		PresentStaffInfoHandler h = new PresentStaffInfoHandler();
		// A newline and indent between tags add whitespace text nodes. The handler must still read
		// 200, 300, Y and true, the values the plain reply gives.
		XmlParseTool.parse(reply.replace("><", ">\n  <"), h);
		PresentStaffInfo p = h.getPresentStaffInfo();
		assertEquals("200 300 Y true", p.getStaffOneOrderPrice() + " " + p.getStaffPresentPrice() + " "
				+ p.getPresentLevel() + " " + p.isPresent());
	}

	YiDianActivity cartOf(String from) {
		YiDianActivity y = cartStarted(from);
		// Waits for the cart list, so the test's send runs after loading has finished.
		await(() -> ((android.widget.ListView) y.findViewById(R.id.yidianListView)).getAdapter() != null);
		return y;
	}

	/**
	 * Builds the cart screen directly and returns without waiting for its list, so callers can
	 * control when the present lookup is answered.
	 */
	YiDianActivity cartStarted(String from) {
		Intent i = new Intent(app, YiDianActivity.class);
		i.putExtra("roomID", ROOM);
		i.putExtra("roomName", "V01");
		i.putExtra("areaID", "1");
		i.putExtra("from", from);
		return Robolectric.buildActivity(YiDianActivity.class, i).setup().get();
	}
}
