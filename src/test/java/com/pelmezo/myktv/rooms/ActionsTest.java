/*
 * Robolectric tests of the quick menu that a tap on a board room opens. Each test taps a room in
 * the grid, picks a menu item by index and then checks the toast, the stub server's venue data,
 * the grid rows or the intent that was started. The first test covers the actions that succeed on
 * idle, open and booked rooms. The second logs in as 1002 and covers a disabled item, a refused
 * room, missing rights, a conflicting bill and a stopped server, which it stops last because the
 * earlier steps need it.
 */
package com.pelmezo.myktv.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelmezo.myktv.activity.DiscountActivity;
import com.pelmezo.myktv.activity.OrderMainActivity;
import com.pelmezo.myktv.activity.ReserveAcitivity;
import com.pelmezo.myktv.activity.RoomInfoSummaryActivity;
import com.pelmezo.myktv.activity.TouchListScrollActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The quick menu on a room of the board, by state and right. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest extends RoomsBase {

	TouchListScrollActivity board() {
		TouchListScrollActivity b = tab(0, "房台");
		// Visibility 0 is View.VISIBLE; waiting for it keeps taps from landing on a board whose
		// rooms have not loaded.
		await(() -> b.findViewById(com.pelmezo.myktv.activity.R.id.contentLayout).getVisibility() == 0);
		return b;
	}

	@Test
	public void openIdleAndTheMenusTargets() {
		TouchListScrollActivity b = board();
		tap(BoardTest.grid(b), "101");
		menu(0);
		awaitToast("开台成功");
		// Room 101's bill is keyed by its room id "11", the same id its menu passes as roomID
		// further down.
		assertEquals("1001", server.venue.bills.get("11").staffId);
		assertTrue(rows(BoardTest.grid(b)).get(0).endsWith("[shiyong]"));
		tap(BoardTest.grid(b), "103");
		menu(2);
		awaitToast("置闲成功");
		// The room record with "13" in field 1 (room 103) has field 5 reset to "0".
		assertEquals("0", server.venue.find("room", 1, "13")[5]);
		// Row 2 is room 103, which now has no state tag.
		assertEquals("103 中包", rows(BoardTest.grid(b)).get(2));
		// the in-use room's menu: 点单, 赠送, 信息, 打折
		String[] from = { "diandan", "zengsong" };
		// The menu is opened again on each pass, and index i picks both the item and the expected
		// screen, e.g. i = 2 gives RoomInfoSummaryActivity.
		for (int i = 0; i < 4; i++) {
			tap(BoardTest.grid(b), "101");
			menu(i);
			Intent s = started();
			assertEquals("11", s.getStringExtra("roomID"));
			assertEquals(new Class<?>[] { OrderMainActivity.class, OrderMainActivity.class, RoomInfoSummaryActivity.class,
					DiscountActivity.class }[i].getName(), s.getComponent().getClassName());
			// The first two items both start OrderMainActivity, so only the "from" extra tells
			// them apart.
			if (i < 2) {
				assertEquals(from[i], s.getStringExtra("from"));
			}
		}
		// 预订 on the booked room
		tap(BoardTest.grid(b), "202");
		// On a booked room, item 1 starts the booking screen with the room name "202", not a room
		// id.
		menu(1);
		Intent s = started();
		assertEquals(ReserveAcitivity.class.getName(), s.getComponent().getClassName());
		assertEquals("202", s.getStringExtra("room"));
	}

	@Test
	public void disabledItemsRightsAndFailures() {
		login("1002");
		TouchListScrollActivity b = board();
		// an idle room's 置闲 is shown disabled and does nothing
		tap(BoardTest.grid(b), "101");
		menu(2);
		// A null latest toast shows that no tap so far, the disabled item included, raised any
		// toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		// a disabled room is refused
		tap(BoardTest.grid(b), "203");
		assertEquals("该房台未开台，请选择其他房台", ShadowToast.getTextOfLatestToast());
		// 1002 lacks 赠送 and 打折
		tap(BoardTest.grid(b), "201");
		menu(1);
		assertEquals("抱歉，您暂时没有赠送的权限", ShadowToast.getTextOfLatestToast());
		tap(BoardTest.grid(b), "201");
		menu(3);
		assertEquals("抱歉，您暂时没有打折的权限", ShadowToast.getTextOfLatestToast());
		// the room was opened elsewhere since the board loaded
		venue.Venue.Bill bill = new venue.Venue.Bill();
		bill.roomId = "11";
		bill.staffId = "1001";
		// The bill is put straight into the server's map, so room 101 is open on the server while
		// the board still shows it idle.
		server.venue.bills.put("11", bill);
		tap(BoardTest.grid(b), "101");
		menu(0);
		awaitToast("开台失败");
		assertEquals("1001", server.venue.bills.get("11").staffId);
		// the server is gone
		server.stop();
		tap(BoardTest.grid(b), "103");
		menu(2);
		awaitToast("置闲失败");
		// After the failure the dialog must be closed, not left waiting.
		assertFalse(b.dlg.isShowing());
	}
}
