/*
 * Tests the server setup screen's list of saved branch addresses: entries are added through the
 * branch form, edited or removed from a long press, shown again when the screen is rebuilt, and
 * connected to by a tap. Each form is built from the intent the setup screen started, and its
 * result is handed back with receiveResult, so the list changes as after a real return. rows reads
 * the screen's mData, so the checks look at the list's data rather than drawn views. Each fresh
 * outsideScreen proves that a change was saved.
 */
package com.pelmezo.myktv.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmezo.myktv.activity.FendianActivity;
import com.pelmezo.myktv.activity.LoginActivity;
import com.pelmezo.myktv.activity.MyKTVActivity;
import com.pelmezo.myktv.activity.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import venue.VenueServer;

/** Saved branch addresses on the server setup screen. */
@RunWith(RobolectricTestRunner.class)
public class BranchTest extends StartBase {

	/**
	 * Each entry becomes title=ip, with entries split by spaces; an empty title or address leaves
	 * that side of the = blank, as in =localhost:9.
	 */
	static String rows(MyKTVActivity a) {
		String s = "";
		for (Map<String, Object> m : a.mData) {
			s += m.get("title") + "=" + m.get("ip") + " ";
		}
		return s.trim();
	}

	/** The form's button pressed after the fields are set; its result handed back to the setup screen. */
	static void form(MyKTVActivity a, Intent request, String name, String ip, int button) {
		// Built from the request intent so the form gets the same extras the setup screen put in
		// it.
		FendianActivity f = Robolectric.buildActivity(FendianActivity.class, request).setup().get();
		// A null name leaves both fields untouched, for the cancel path.
		if (name != null) {
			type(f, R.id.editText_name, name);
			type(f, R.id.editText_com, ip);
		}
		f.findViewById(button).performClick();
		// Without this hand-back the setup screen's list would not change.
		shadowOf(a).receiveResult(request, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
	}

	Intent longPress(MyKTVActivity a, int row) {
		ListView lv = a.findViewById(R.id.serverlv);
		AdapterView.OnItemLongClickListener l = lv.getOnItemLongClickListener();
		// The listener is called directly with a null view; row 1 is the first added entry, after
		// the built-in one at row 0.
		l.onItemLongClick(lv, null, row, row);
		return started();
	}

	@Test
	public void branchesAreAddedEditedDeletedAndConnected() throws Exception {
		// Port 0 lets the server take a free port; addr points the saved entry at it.
		server = VenueServer.start(0, DATA);
		String addr = "localhost:" + server.port();
		MyKTVActivity a = outsideScreen();
		// An ACTION_UP on the tab starts the add form, read back by started().
		a.findViewById(R.id.tvTab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		form(a, started(), "一号店", addr, R.id.button_confirm);
		assertEquals("示例公司总部演示=erp-demo.example 一号店=" + addr, rows(a));
		a = outsideScreen();
		assertEquals("示例公司总部演示=erp-demo.example 一号店=" + addr, rows(a));
		// Editing row 1 replaces it in place instead of appending a third entry.
		form(a, longPress(a, 1), "二号店", addr, R.id.button_confirm);
		assertEquals("示例公司总部演示=erp-demo.example 二号店=" + addr, rows(a));
		a = outsideScreen();
		assertEquals("示例公司总部演示=erp-demo.example 二号店=" + addr, rows(a));
		// a tap on the saved address connects to that branch
		shadowOf((ListView) a.findViewById(R.id.serverlv)).performItemClick(1);
		awaitToast("连接成功");
		assertEquals("http://" + addr + "/HttpCalculatorService/HttpCalculatorService",
				prefs().getString("server_outside_ip", null));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		a = outsideScreen();
		// The cancel button on row 1's edit form removes that entry, as the list afterwards shows.
		form(a, longPress(a, 1), null, null, R.id.button_cancel);
		a = outsideScreen();
		assertEquals("示例公司总部演示=erp-demo.example", rows(a));
	}

	@Test
	public void aBranchWithoutNameOrAddressStaysListed() {
		MyKTVActivity a = outsideScreen();
		a.findViewById(R.id.tvTab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// An empty name with an address is still saved and listed, and so is a name with an empty
		// address below.
		form(a, started(), "", "localhost:9", R.id.button_confirm);
		a = outsideScreen();
		assertEquals("示例公司总部演示=erp-demo.example =localhost:9", rows(a));
		form(a, longPress(a, 1), "三号店", "", R.id.button_confirm);
		a = outsideScreen();
		assertEquals("示例公司总部演示=erp-demo.example 三号店=", rows(a));
	}
}
