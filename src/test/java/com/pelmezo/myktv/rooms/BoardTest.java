package com.pelmezo.myktv.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.TouchListScrollActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import venue.VenueServer;

/** The room board (房台 tab). */
@RunWith(RobolectricTestRunner.class)
public class BoardTest extends RoomsBase {

	TouchListScrollActivity board() {
		TouchListScrollActivity b = tab(0, "房台");
		await(() -> b.findViewById(R.id.contentLayout).getVisibility() == 0);
		return b;
	}

	static GridView grid(TouchListScrollActivity b) {
		return (GridView) ((ViewFlipper) b.findViewById(R.id.base_content)).getCurrentView();
	}

	static String tabName(TouchListScrollActivity b) {
		Gallery g = (Gallery) b.findViewById(R.id.tab_gallery);
		assertEquals(g.getSelectedItemId(), ((ViewFlipper) b.findViewById(R.id.base_content)).getDisplayedChild());
		return texts(g.getSelectedView()).trim();
	}

	@Test
	public void boardByAreaWithSearchAndColumns() {
		TouchListScrollActivity b = board();
		assertEquals("全部", tabName(b));
		assertEquals("[101 小包, 102 小包, 103 中包 [qingsao], 201 中包 admin HH:mm 0.00 [shiyong], "
				+ "202 大包 王先生 20:00 [yuding], 203 大包 [jinyong]]", board(grid(b)));
		// a tap on the next tab and a fling back
		tapTab((Gallery) b.findViewById(R.id.tab_gallery), 1);
		assertEquals("大厅", tabName(b));
		assertEquals("[101 小包, 102 小包, 103 中包 [qingsao]]", board(grid(b)));
		long t = SystemClock.uptimeMillis();
		b.onFling(MotionEvent.obtain(t, t, 0, 100, 100, 0), MotionEvent.obtain(t, t + 50, 1, 300, 110, 0), 900, 0);
		idle();
		assertEquals("全部", tabName(b));
		// four columns
		b.findViewById(R.id.xianshi).performClick();
		idle();
		assertEquals(4, grid(b).getNumColumns());
		assertEquals("203 [jinyong_]", rows(grid(b)).get(5));
		b.findViewById(R.id.xianshi).performClick();
		idle();
		assertEquals(1, grid(b).getNumColumns());
		// the search shows the rooms' current states
		server.venue.records("booking").clear();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		await(() -> rows(grid(b)).get(4).equals("202 大包"));
		b.findViewById(R.id.btn_search).performClick();
		((EditText) b.findViewById(R.id.et_search)).setText("20");
		assertEquals("[201 中包 admin HH:mm 0.00 [shiyong], 202 大包, 203 大包 [jinyong]]", board(grid(b)));
		b.findViewById(R.id.cancelBtn).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		assertEquals(6, grid(b).getAdapter().getCount());
		assertEquals(8, b.findViewById(R.id.searchLayout).getVisibility());
	}

	/** Online, the board reloads the rooms by itself every 30 s. */
	@Test
	public void refreshesEveryThirtySeconds() throws Exception {
		TouchListScrollActivity b = board();
		server.venue.records("booking").clear();
		long end = System.currentTimeMillis() + 40000;
		while (!rows(grid(b)).get(4).equals("202 大包")) {
			assertTrue("not refreshed", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(100);
		}
	}

	/** The server gone while the board shows: a failed refresh neither repeats at once nor adds timers, and keeps the areas. */
	@Test
	public void serverGoneNoRefreshStorm() throws Exception {
		TouchListScrollActivity b = board();
		long timers = timers();
		server.stop();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(timers() <= timers + 1);
		assertEquals(6, grid(b).getAdapter().getCount());
		((EditText) b.findViewById(R.id.et_search)).setText("20");
		assertEquals(3, grid(b).getAdapter().getCount());
	}

	/** The server gone as the board opens: an unlock loads it once it is back; the board's receiver ends with it. */
	@Test
	public void failedFirstLoadThenUnlock() throws Exception {
		server.stop();
		TouchListScrollActivity b = tab(0, "房台");
		await(() -> b.isArea);
		server = VenueServer.start(0, "stubs/venue/venue.txt");
		online();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		await(() -> b.findViewById(R.id.contentLayout).getVisibility() == 0);
		assertEquals(6, grid(b).getAdapter().getCount());
		host.pause().stop().destroy();
		host = null;
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
	}

	static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer")).count();
	}

	/** The grid's rows, an open bill's time and total (which follow the clock) as HH:mm 0.00. */
	static String board(GridView g) {
		return rows(g).toString().replaceAll("\\d\\d:\\d\\d \\d+\\.\\d\\d", "HH:mm 0.00");
	}
}
