/*
 * One test runs in demo mode and checks the board, the my-rooms pages, the money and staff-info
 * screens, the room summary and the discount screen against the data in the bundled assets. Every
 * screen opens after the base URL has been cleared, so none of them contacts the stub server.
 * Values are compared exactly, because asset times and totals are fixed and do not follow the
 * clock.
 */
package com.pelmezo.myktv.rooms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.pelmezo.myktv.activity.DiscountActivity;
import com.pelmezo.myktv.activity.GallerytActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.RoomInfoSummaryActivity;
import com.pelmezo.myktv.activity.TouchListScrollActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Demo mode (no server address) shows the bundled assets' data. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest extends RoomsBase {

	@Test
	public void boardMyRoomsInfoAndDiscountFromAssets() {
		// This must happen before any screen opens, because the screens choose their data source
		// as they load.
		app.setBaseUrl("");
		TouchListScrollActivity b = tab(0, "房台");
		await(() -> b.findViewById(R.id.contentLayout).getVisibility() == 0);
		assertEquals("[101 小包, 102 小包 王先生 20:00 [yuding], 103 中包 [qingsao], 201 中包 admin 19:30 368.00 [shiyong], 202 大包, 203 大包 [jinyong]]",
				rows(BoardTest.grid(b)).toString());
		GallerytActivity g = tab(1, "我的订房");
		await(() -> g.findViewById(R.id.contentLayout_room).getVisibility() == 0);
		// Page 0 lists the rooms and page 2 lists the bookings.
		assertEquals("[[shiyong] 201 中包 368.00 admin 19:30, [yuding] 102 小包 王先生 20:00] [2024-3-5 20:00 小包 王先生 已预订 13800000000]",
				rows(MyRoomsTest.page(g, 0)) + " " + rows(MyRoomsTest.page(g, 2)));
		// The money and staff-info screens are embedded activities, found by their names in the
		// local activity manager.
		Activity money = g.getLocalActivityManager().getActivity("GallerytActivity");
		Activity info = g.getLocalActivityManager().getActivity("StaffInfoActivity");
		// The two screens load separately, so the test waits until both show text.
		await(() -> !text(info, R.id.textView1_sta_name).isEmpty() && !text(money, R.id.tv_total).isEmpty());
		assertEquals("3 1268.00 4600.00", text(money, R.id.tv_bookingnum) + " " + text(money, R.id.tv_total) + " " + text(info, R.id.textView5_performance));
		// The summary is built directly from roomIntent rather than reached through a menu.
		RoomInfoSummaryActivity s = Robolectric.buildActivity(RoomInfoSummaryActivity.class,
				InfoDiscountTest.roomIntent(RoomInfoSummaryActivity.class)).setup().get();
		await(() -> !text(s, R.id.totalFee).isEmpty());
		// The total of 368.00 is the 200.00 drinks fee plus the 168.00 room fee.
		assertEquals("368.00 200.00 168.00", text(s, R.id.totalFee) + " " + text(s, R.id.wineFee) + " " + text(s, R.id.roomFee));
		DiscountActivity d = Robolectric.buildActivity(DiscountActivity.class, InfoDiscountTest.roomIntent(DiscountActivity.class)).setup().get();
		EditText room = (EditText) d.findViewById(R.id.et_bookdis);
		await(() -> !room.getText().toString().isEmpty());
		// A value of 100 in both fields means no discount.
		assertEquals("100 100", room.getText() + " " + ((EditText) d.findViewById(R.id.et_windis)).getText());
	}
}
