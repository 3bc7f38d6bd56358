/*
 * Tests of the room summary and discount screens for room id 21 against the stub server; each
 * screen is built directly from roomIntent. The summary test checks the header totals, the detail
 * screen each layout click opens, the header buttons under the rights map and the hiding of
 * hostesses by the KTVManager setting. The discount tests cover a value that is refused, an
 * accepted one, an empty field, the summary picking up the stored discount, and a stopped server.
 * open and list are chained: open builds the started screen, and list waits for the list's
 * adapter.
 */
package com.pelmezo.myktv.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmezo.myktv.activity.DiscountActivity;
import com.pelmezo.myktv.activity.OrderMainActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.RoomInfoSummaryActivity;
import com.pelmezo.myktv.entity.KTVManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Room info of room 201 (open since 90 min, 6 beers, a gift, a hostess) and its discount. */
@RunWith(RobolectricTestRunner.class)
public class InfoDiscountTest extends RoomsBase {

	/** The screen as the room menu's 信息 starts it, with the rights map (here without 赠送). */
	static Intent roomIntent(Class<?> screen) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("diandan", "点单");
		// An empty value marks the right as missing; the 赠送 button is then refused with a toast.
		map.put("zengsong", "");
		map.put("dazhe", "打折");
		return new Intent().setClassName("com.pelmezo.myktv", screen.getName()).putExtra("roomID", "21")
				.putExtra("roomName", "201").putExtra("areaID", "2").putExtra("map", map);
	}

	/** Starts what the click started, and waits until its list shows rows. */
	Activity open(int clickId, Activity from) {
		from.findViewById(clickId).performClick();
		Intent i = started();
		// The started intent names only a class, so the screen is rebuilt from that name with the
		// intent's extras.
		Activity a = Robolectric.buildActivity(activityClass(i), i).setup().get();
		return a;
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A missing class becomes an assertion failure, so callers do not have to handle a
			// checked exception.
			throw new AssertionError(e);
		}
	}

	static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// The adapter is set only after the rows arrive, so a null adapter means the load is still
		// running.
		await(() -> lv.getAdapter() != null);
		return lv;
	}

	@Test
	public void summaryRowsAndHeader() {
		// "否" leaves the hostess row shown; "是" hides it further down.
		KTVManager.getInstance().setIsShieldPageanti("否");
		RoomInfoSummaryActivity s = Robolectric.buildActivity(RoomInfoSummaryActivity.class, roomIntent(RoomInfoSummaryActivity.class)).setup().get();
		await(() -> !text(s, R.id.totalFee).isEmpty());
		// The room fee follows the clock, so it is read back instead of fixed: 90 minutes at 1.5
		// per minute gives at least 135.
		double room = Double.parseDouble(text(s, R.id.roomFee));
		assertTrue(room >= 135);
		// The total is the room fee plus 90.00 of drinks, e.g. a 135 room fee gives "225.00 90.00
		// 1".
		assertEquals(String.format("%.2f 90.00 1", room + 90), text(s, R.id.totalFee) + " " + text(s, R.id.wineFee) + " " + text(s, R.id.vipQuntity));
		assertEquals("201", text(s, R.id.roomNameTv));
		// The bill line is changed after the summary has loaded, so the detail screen must fetch
		// it anew, and the '&' has to come back as it was sent.
		server.venue.bills.get("21").lines.get(1).name = "水果&小吃";
		// 6 bottles at 15.00 give the 90.00 drinks fee in the header.
		assertEquals("[青岛啤酒 6 瓶 15.00, 水果&小吃 1 份 0.00]", rows(list(open(R.id.wineLayout, s), R.id.wineListView)).toString());
		String fee = rows(list(open(R.id.roomFeeLayout, s), R.id.roomFeeListView)).get(0);
		// The pattern is fee, minutes, a start-to-end time and the 1.5 per minute rate.
		assertTrue(fee, fee.matches("\\d+\\.\\d0 \\d+ \\d\\d:\\d\\d-\\d\\d:\\d\\d 1\\.5元/分钟"));
		server.venue.records("hostess").get(0)[4] = "A&B类";
		assertEquals("[小红 008 A&B类 一组]", rows(list(open(R.id.vipQuntityLayout, s), R.id.girdListView)).toString());
		// The total screen must agree with the header's total.
		assertEquals(text(s, R.id.totalFee), text(open(R.id.totalLayout, s), R.id.allFee));
		// the header's buttons by right
		s.findViewById(R.id.diandanBtn).performClick();
		Intent order = started();
		assertEquals(OrderMainActivity.class.getName(), order.getComponent().getClassName());
		// The 点单 right is present, so its button starts ordering with "from" set to diandan.
		assertEquals("diandan 21", order.getStringExtra("from") + " " + order.getStringExtra("roomID"));
		s.findViewById(R.id.zengsongBtn).performClick();
		awaitToast("抱歉，您没有赠送的权限");
		s.findViewById(R.id.dazheBtn).performClick();
		assertEquals(DiscountActivity.class.getName(), started().getComponent().getClassName());
		// hostesses hidden by the venue's setting
		KTVManager.getInstance().setIsShieldPageanti("是");
		RoomInfoSummaryActivity hidden = Robolectric.buildActivity(RoomInfoSummaryActivity.class, roomIntent(RoomInfoSummaryActivity.class)).setup().get();
		// Visibility 8 is View.GONE.
		assertEquals(8, hidden.findViewById(R.id.vipQuntityLayout).getVisibility());
	}

	@Test
	public void discountWithinLimitsBelowAndEmpty() {
		DiscountActivity d = Robolectric.buildActivity(DiscountActivity.class, roomIntent(DiscountActivity.class)).setup().get();
		EditText room = (EditText) d.findViewById(R.id.et_bookdis), drinks = (EditText) d.findViewById(R.id.et_windis);
		// Both fields start at 100 once the fetch completes.
		await(() -> room.getText().toString().equals("100") && drinks.getText().toString().equals("100"));
		assertEquals("201打折", text(d, R.id.Room_dis_num));
		// A room discount of 70 is refused with the failure toast.
		room.setText("70");
		d.findViewById(R.id.button1_diswine).performClick();
		awaitToast("打折失败");
		room.setText("85");
		drinks.setText("95");
		d.findViewById(R.id.button1_diswine).performClick();
		awaitToast("打折成功");
		venue.Venue.Bill bill = server.venue.bills.get("21");
		// The percentages are stored as fractions, 85 as 0.85; the update is asynchronous, hence
		// the wait.
		await(() -> bill.roomDiscount == 0.85 && bill.drinkDiscount == 0.95);
		drinks.setText("");
		d.findViewById(R.id.button1_diswine).performClick();
		// An empty field is refused by its own toast.
		awaitToast("折扣不能为空，请重新输入");
		// the bill's drinks follow: 90 × 95%
		RoomInfoSummaryActivity s = Robolectric.buildActivity(RoomInfoSummaryActivity.class, roomIntent(RoomInfoSummaryActivity.class)).setup().get();
		await(() -> text(s, R.id.wineFee).equals("85.50"));
	}

	/** The server gone after the fetch, or before it: the discount fails, and says so. */
	@Test
	public void discountServerGone() {
		DiscountActivity d = Robolectric.buildActivity(DiscountActivity.class, roomIntent(DiscountActivity.class)).setup().get();
		EditText room = (EditText) d.findViewById(R.id.et_bookdis);
		await(() -> room.getText().toString().equals("100"));
		// The screen has already fetched its values, so only the submit meets the stopped server.
		server.stop();
		d.findViewById(R.id.button1_diswine).performClick();
		awaitToast("打折失败");
		// The reset keeps the next wait from matching the first toast.
		ShadowToast.reset();
		d = Robolectric.buildActivity(DiscountActivity.class, roomIntent(DiscountActivity.class)).setup().get();
		((EditText) d.findViewById(R.id.et_bookdis)).setText("85");
		((EditText) d.findViewById(R.id.et_windis)).setText("95");
		// This screen was built after the server stopped, so nothing filled its fields; they were
		// typed by hand before the submit.
		d.findViewById(R.id.button1_diswine).performClick();
		awaitToast("打折失败");
	}
}
