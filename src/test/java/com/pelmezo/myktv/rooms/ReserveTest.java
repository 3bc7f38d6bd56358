package com.pelmezo.myktv.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.ReserveAcitivity;
import com.pelmezo.myktv.activity.TouchListScrollActivity;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Booking a room of the board on ReserveAcitivity's wheels. */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest extends RoomsBase {
	TouchListScrollActivity b;

	/** 预订 on the room; the booking screen as the menu starts it. */
	ReserveAcitivity reserve(String room) {
		if (b == null) {
			b = tab(0, "房台");
			await(() -> b.findViewById(R.id.contentLayout).getVisibility() == 0);
		}
		tap(BoardTest.grid(b), room);
		menu(1);
		return Robolectric.buildActivity(ReserveAcitivity.class, started()).setup().get();
	}

	/** The day wheel's index of a day of this year (the wheel runs December, January ... November). */
	static int index(Calendar c) {
		Calendar d = (Calendar) c.clone();
		int day = d.get(Calendar.DAY_OF_YEAR) - 1;
		return d.get(Calendar.MONTH) == Calendar.DECEMBER ? d.get(Calendar.DAY_OF_MONTH) - 1 : day + 31;
	}

	static void wheel(ReserveAcitivity r, int id, int item) {
		((WheelView) r.findViewById(id)).setCurrentItem(item);
	}

	/** Turns the wheels to a later time: tomorrow, or tonight 23:59 on the year's last day. */
	static void later(ReserveAcitivity r) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		if (c.get(Calendar.DAY_OF_YEAR) > 1) {
			wheel(r, R.id.wheelview_day, index(c));
		} else {
			wheel(r, R.id.wheelview_hour, 23);
			wheel(r, R.id.wheelview_minute, 59);
		}
	}

	static void book(ReserveAcitivity r) {
		((EditText) r.findViewById(R.id.et_clientname)).setText("李先生");
		((EditText) r.findViewById(R.id.et_clientphone)).setText("13900000000");
		r.findViewById(R.id.btn_reserve).performClick();
		idle();
	}

	@Test
	public void bookLaterRefuseTwiceTooFarAndPast() {
		ReserveAcitivity r = reserve("101");
		later(r);
		book(r);
		assertTrue(r.isFinishing());
		awaitToast("预定成功");
		String[] booking = server.venue.find("booking", 1, "11");
		assertEquals("李先生|13900000000|1001", booking[2] + "|" + booking[3] + "|" + booking[5]);
		assertTrue(rows(BoardTest.grid(b)).get(0).endsWith("[yuding]"));
		// the room is booked already
		r = reserve("202");
		later(r);
		book(r);
		awaitToast("已有预定，不能重复预定");
		// beyond the server's limit
		server.venue.records("bookinglimit").get(0)[1] = "0";
		r = reserve("102");
		later(r);
		book(r);
		awaitToast("无法预定，超过最大时间限制");
		// a time already past
		ShadowToast.reset();
		r = reserve("102");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		if (c.get(Calendar.MONTH) == Calendar.DECEMBER && Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY) {
			wheel(r, R.id.wheelview_hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - 1);
		} else {
			wheel(r, R.id.wheelview_day, index(c));
		}
		book(r);
		assertEquals("请输入正确的时间", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
	}
}
