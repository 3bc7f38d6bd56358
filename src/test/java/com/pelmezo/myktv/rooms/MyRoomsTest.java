/*
 * Tests of the my-rooms screen and of MyBookingActivity against the stub server. The screen is a
 * ViewFlipper of list pages chosen by a gallery, and it embeds the money and staff-info
 * activities. myRooms sets a preference so that the main screen opens on my rooms and then waits
 * for the content. The tests cover every page and the call a booking row starts, an unlock reload
 * that keeps the current page, the room menu and its booking dialog, reloads after a restart or
 * unlock that stop once the screen is destroyed, failed loads reported by toast, and the
 * MyBookingActivity list.
 */
package com.pelmezo.myktv.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.pelmezo.myktv.activity.GallerytActivity;
import com.pelmezo.myktv.activity.MyBookingActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.RoomInfoSummaryActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的订房 (my rooms, money, bookings, info) and MyBookingActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomsTest extends RoomsBase {

	static ViewFlipper pages(GallerytActivity g) {
		return (ViewFlipper) g.findViewById(R.id.book_content);
	}

	static ListView page(GallerytActivity g, int i) {
		// Page i is child i of the flipper: 0 rooms, 2 bookings, 3 staff info.
		return (ListView) pages(g).getChildAt(i);
	}

	/** A finger down on the list first, as a tap has. */
	static void tapRow(ListView lv, String text) {
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The down and cancel reach the list's touch handling without completing a click; tap then
		// clicks the row that shows the text.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		tap(lv, text);
	}

	GallerytActivity myRooms() {
		// 我的订房 chosen as the only common function: the main screen opens on it
		app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("DINGFANG", "1").commit();
		GallerytActivity g = tab(0, "我的订房");
		// Visibility 0 means the rooms have loaded.
		await(() -> g.findViewById(R.id.contentLayout_room).getVisibility() == 0);
		return g;
	}

	@Test
	public void myRoomsMoneyBookingsInfo() {
		GallerytActivity g = myRooms();
		String rooms = rows(page(g, 0)).toString();
		// A pattern is used because the open room's time follows the clock; 225.00 is 135 for the
		// room plus 90 for drinks.
		assertTrue(rooms, rooms.matches("\\[102 小包, \\[qingsao\\] 103 中包, \\[shiyong\\] 201 中包 225\\.00 admin \\d\\d:\\d\\d, \\[yuding\\] 202 大包 王先生 20:00\\]"));
		Activity money = g.getLocalActivityManager().getActivity("GallerytActivity");
		// One booking.
		await(() -> text(money, R.id.tv_bookingnum).equals("1"));
		// Drinks come to 90.00 and gifts to 68.00.
		assertEquals("90.00 68.00", text(money, R.id.tv_Wine) + " " + text(money, R.id.tv_give));
		Activity info = g.getLocalActivityManager().getActivity("StaffInfoActivity");
		await(() -> text(info, R.id.textView1_sta_name).equals("admin"));
		assertEquals("300.00", text(info, R.id.textView5_give_money));
		// tab 预订, fling to 个人信息 and back
		tapTab((Gallery) g.findViewById(R.id.book_gallery), 2);
		assertEquals(2, pages(g).getDisplayedChild());
		long t = SystemClock.uptimeMillis();
		// A leftward fling (x goes from 300 to 100, velocity -900) moves on to page 3, and the
		// rightward fling below comes back.
		g.onFling(MotionEvent.obtain(t, t, 0, 300, 100, 0), MotionEvent.obtain(t, t + 50, 1, 100, 110, 0), -900, 0);
		assertEquals(3, pages(g).getDisplayedChild());
		g.onFling(MotionEvent.obtain(t, t, 0, 100, 100, 0), MotionEvent.obtain(t, t + 50, 1, 300, 110, 0), 900, 0);
		assertEquals(2, pages(g).getDisplayedChild());
		assertTrue(rows(page(g, 2)).get(0).endsWith("202 大包 王先生 已预订 13800000000"));
		tapRow(page(g, 2), "13800000000");
		Intent call = started();
		// A booking row with a phone number starts an ACTION_CALL to that number.
		assertEquals("tel:13800000000", call.getDataString());
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// a booking without phone, after the unlock reload
		server.venue.records("booking").add(new String[] { "booking", "13", "赵先生", "", "2030-1-1 20:0", "1001" });
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// After the reload there are still four pages, and the bookings page holds the new row as
		// well.
		await(() -> pages(g).getChildCount() == 4 && page(g, 2).getAdapter().getCount() == 2);
		// the reload keeps the tab the user was on
		assertEquals(2, pages(g).getDisplayedChild());
		tapRow(page(g, 2), "赵先生");
		// With the phone empty, a toast appears instead of a call.
		awaitToast("此预订信息号码为空，无法拨打电话！");
	}

	@Test
	public void roomActionsAndBookingDialog() {
		GallerytActivity g = myRooms();
		tapRow(page(g, 0), "102");
		menu(1);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// Tomorrow keeps the chosen time in the future.
		c.add(Calendar.DATE, 1);
		((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		((EditText) d.findViewById(R.id.set_kehuname)).setText("钱女士");
		((EditText) d.findViewById(R.id.set_kehuphone)).setText("13700000000");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("预定成功");
		// The booking is stored under 102's room id "12".
		assertEquals("钱女士", server.venue.find("booking", 1, "12")[2]);
		tapRow(page(g, 0), "102");
		menu(0);
		awaitToast("开台成功");
		assertEquals("1001", server.venue.bills.get("12").staffId);
		// The rooms page reloads, and 102's row, now first, carries the in-use tag.
		assertTrue(rows(page(g, 0)).get(0).startsWith("[shiyong] 102"));
		tapRow(page(g, 0), "201");
		menu(2);
		Intent s = started();
		assertEquals(RoomInfoSummaryActivity.class.getName(), s.getComponent().getClassName());
		// Item 2 on an open room starts the summary with the room's id.
		assertEquals("21", s.getStringExtra("roomID"));
	}

	/** Back from a locked screen: the restart and the unlock both reload; once gone, no more reloads. */
	@Test
	public void restartAndUnlockThenDestroy() throws Exception {
		GallerytActivity g = myRooms();
		host.pause().stop();
		host.restart().resume();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Forty 50 ms rounds give the background loads time to finish.
		for (int i = 0; i < 40; i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(4, pages(g).getChildCount());
		// The counts are still 4, so the reloads replaced the rows rather than adding to them.
		assertEquals(4, page(g, 0).getAdapter().getCount());
		host.pause().stop().destroy();
		host = null;
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		// After destroy, the unlock broadcast leaves the pages unchanged.
		assertEquals(4, pages(g).getChildCount());
	}

	/** The server unreachable: each load says so instead of loading forever or showing nothing. */
	@Test
	public void failedLoadsAreShown() {
		GallerytActivity g = myRooms();
		server.stop();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// A failed reload on a screen that had loaded reports itself with a toast.
		awaitToast("网络异常,加载失败");
		ShadowToast.reset();
		GallerytActivity fresh = Robolectric.buildActivity(GallerytActivity.class,
				g.getIntent()).setup().get();
		awaitToast("网络异常,加载失败");
		// A first load that fails must also hide the progress layout.
		assertEquals(View.GONE, fresh.findViewById(R.id.progressBarLayout_room).getVisibility());
		ShadowToast.reset();
		// MyBookingActivity takes its server from the server_ip preference, which here points at
		// the stopped stub server.
		app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("server_ip", app.getBaseUrl()).commit();
		Activity a = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
		awaitToast("网络异常,加载失败");
		// No adapter is set after the failure.
		assertEquals(null, ((ListView) a.findViewById(R.id.lv_myBooking)).getAdapter());
	}

	@Test
	public void myBookingListsTheStaffsRooms() {
		app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("server_ip", app.getBaseUrl()).commit();
		Activity a = Robolectric.buildActivity(MyBookingActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_myBooking);
		await(() -> lv.getAdapter() != null);
		// Four rooms, the same count as the rooms page of my rooms.
		assertEquals(4, lv.getAdapter().getCount());
		assertTrue(rows(lv).get(2).startsWith("[shiyong] 201 中包"));
	}
}
