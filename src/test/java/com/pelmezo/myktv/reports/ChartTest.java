/*
 * Tests the chart screen LinearActivity in its two models: "1" is the business trend and "0" the
 * booker ranking. chart() starts the screen with the model extra and waits until drawn() finds a
 * single MyView in bglayout. drawn() also draws that view into a bitmap, so a drawing error fails
 * the test. settings() opens the time panel, presses buttons, closes it, and waits for a different
 * MyView instance, meaning a reload has replaced the old chart.
 */
package com.pelmezo.myktv.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmezo.myktv.activity.LinearActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.util.MyView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import venue.Venue;

@RunWith(RobolectricTestRunner.class)
public class ChartTest extends ReportBase {

	static LinearActivity chart(String model) {
		LinearActivity chart = start(LinearActivity.class, new Intent().setClassName("com.pelmezo.myktv.activity",
				LinearActivity.class.getName()).putExtra("model", model));
		await(() -> drawn(chart) != null);
		return chart;
	}

	/** The chart view once drawn into bglayout; it must draw without failing. */
	static MyView drawn(LinearActivity chart) {
		ViewGroup bg = (ViewGroup) chart.findViewById(R.id.bglayout);
		if (bg.getChildCount() == 1 && bg.getChildAt(0) instanceof MyView) {
			MyView v = (MyView) bg.getChildAt(0);
			// A bitmap needs a width and height of at least 1, so a view not yet measured still
			// gets drawn.
			v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.w), Math.max(1, v.h), Bitmap.Config.ARGB_8888)));
			return v;
		}
		return null;
	}

	static List<String> xLabels(LinearActivity chart) {
		return texts(chart.findViewById(R.id.xlayout));
	}

	static String title(LinearActivity chart) {
		return ((TextView) chart.findViewById(R.id.title)).getText().toString();
	}

	/** Opens the settings panel, presses the buttons, closes it, and waits for the new chart. */
	static void settings(LinearActivity chart, String... buttons) {
		MyView old = drawn(chart);
		chart.findViewById(R.id.btn_settime).performClick();
		for (String b : buttons) {
			click(chart.findViewById(R.id.settimelayout), b);
		}
		chart.findViewById(R.id.btn_settime).performClick();
		// Comparing against the old instance waits for the chart the reload produced, not the one
		// already shown.
		await(() -> drawn(chart) != null && drawn(chart) != old);
	}

	@Test
	public void trendByWeekThenByMonth() throws Exception {
		online();
		LinearActivity chart = chart("1");
		assertEquals("营业走势分析(本月-周报)", title(chart));
		// Rounds the month's days up to whole weeks: a 31-day month gives (31+6)/7 = 5 labels, and
		// February in a common year gives 4.
		int weeks = (LocalDate.now().lengthOfMonth() + 6) / 7;
		List<String> labels = new ArrayList<String>();
		for (int i = 1; i <= weeks; i++) {
			labels.add("第" + i + "周");
		}
		assertEquals(labels, xLabels(chart));
		// eleven even steps from the axis top down to 0
		int top = Integer.parseInt(((TextView) chart.findViewById(R.id.tv_1)).getText().toString());
		assertTrue(top > 0);
		// tv_6 sits five integer steps down from the top: a top of 20000 steps by 2000 to give
		// 10000, and a top of 25 steps by 2 to give 15.
		assertEquals(String.valueOf(top - 5 * (top / 10)), ((TextView) chart.findViewById(R.id.tv_6)).getText());
		assertEquals("0", ((TextView) chart.findViewById(R.id.tv_11)).getText());

		// 本年 turns the weekly labels into twelve monthly ones.
		settings(chart, "本年");
		assertEquals("营业走势分析(本年-月报)", title(chart));
		assertEquals(12, xLabels(chart).size());
		assertEquals("1月", xLabels(chart).get(0));

		// a failed reload says so and leaves no chart of the former choice
		server.stop();
		// Cleared so tearDownReports does not stop the server again.
		server = null;
		// Opening and closing the panel with no button pressed triggers a reload, which now fails
		// because the server is down.
		chart.findViewById(R.id.btn_settime).performClick();
		chart.findViewById(R.id.btn_settime).performClick();
		awaitToast("网络异常,加载失败");
		// After the failed reload, bglayout holds no single MyView.
		assertEquals(null, drawn(chart));
	}

	@Test
	public void rankingHighToLowAndLowToHigh() throws Exception {
		online();
		// a large bill closed today for waiter (1002)
		Venue.Bill bill = new Venue.Bill();
		bill.roomId = "11";
		bill.staffId = "1002";
		bill.opened = bill.closed = System.currentTimeMillis();
		Venue.Line line = new Venue.Line();
		line.name = "红酒";
		// Forty bottles at 280 make 11200 on one bill closed now, which the test expects to rank
		// waiter ahead of admin from high to low.
		line.price = 280;
		line.quantity = 40;
		bill.lines.add(line);
		// Added to the venue's history before the chart loads, so the first load includes it.
		server.venue.history.add(bill);

		LinearActivity chart = chart("0");
		assertEquals("代订人排行(本月-由高到低)", title(chart));
		List<String> names = xLabels(chart);
		assertTrue(names.indexOf("waiter") < names.indexOf("admin"));

		settings(chart, "由低到高");
		assertEquals("代订人排行(本月-由低到高)", title(chart));
		names = xLabels(chart);
		// Checks that admin is present and, when sorted low to high, comes before waiter.
		assertTrue(names.indexOf("admin") >= 0 && names.indexOf("admin") < names.indexOf("waiter"));
	}
}
