/*
 * Tests the branch overview (SubbranchAcitivity) and the branch comparison (DuibiAcitivity), with
 * one VenueServer per branch on ports 9001 and 9002. branches() stores the branch titles and
 * addresses in the user_set preferences and opens the screen through the DUIBI function tab.
 * query() then presses 查询 and waits for the 对比 button to appear. ticks() reads each row's
 * checkbox, and compare() presses 对比 and starts the screen that click launched. The tests cover
 * both branches up, both or one down, a branch whose reply has no report entries, and a branch
 * that fails or answers only in part when the comparison runs.
 */
package com.pelmezo.myktv.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelmezo.myktv.activity.DuibiAcitivity;
import com.pelmezo.myktv.activity.MyApp;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.SubbranchAcitivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import venue.VenueServer;

/** Branch overview and comparison: each saved branch is served by its own stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BranchTest extends ReportBase {
	/**
	 * Second branch's server on port 9002. The base class stops only `server`, so this one is
	 * stopped in stopBranch.
	 */
	VenueServer branchB;

	@After
	public void stopBranch() {
		// Null when a test never starts branch B, or stops it and clears the field itself, as
		// comparisonWithAFailedOrShortReply does.
		if (branchB != null) {
			branchB.stop();
		}
	}

	/** The 分店对比 screen over the saved branches (entry 0 is the built-in demo row). */
	SubbranchAcitivity branches() {
		((MyApp) app).setBaseUrl("");
		// The two lists pair by position and end with a trailing comma: 分店A goes with
		// localhost:9001 and 分店B with localhost:9002, after the first entry.
		app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("MAPTITLE", "示例公司总部演示,分店A,分店B,")
				.putString("MAPIP", "erp-demo.example,localhost:9001,localhost:9002,").commit();
		// tab() also stores DUIBI in the preferences and waits until the main screen's current
		// activity is a SubbranchAcitivity.
		return tab(SubbranchAcitivity.class, "DUIBI");
	}

	/** The 分店对比 screen after 查询. */
	SubbranchAcitivity query() throws Exception {
		SubbranchAcitivity sub = branches();
		// Each call builds a fresh main screen through branches(), so a second query in one test
		// starts from a new screen.
		click(sub.getWindow().getDecorView(), "查询");
		// The comparison button shows once the query has ended, whether or not it succeeded, since
		// unreachableBranches also returns from here. The toast is therefore checked only after
		// this wait.
		await(() -> sub.findViewById(R.id.sub_btnduibi).getVisibility() == View.VISIBLE);
		return sub;
	}

	/**
	 * rows() first waits for the adapter and its children. Only the rows attached as children are
	 * then read, which covers both rows of these two-branch lists.
	 */
	static List<Boolean> ticks(ListView lv) {
		rows(lv);
		List<Boolean> out = new ArrayList<Boolean>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			out.add(((CheckBox) lv.getChildAt(i).findViewById(R.id.checkBox_sub)).isChecked());
		}
		return out;
	}

	DuibiAcitivity compare(SubbranchAcitivity sub) {
		click(sub.getWindow().getDecorView(), "对比");
		// next() fails the test if the 对比 click started no screen.
		return start(DuibiAcitivity.class, next());
	}

	@Test
	public void overviewThenComparisonByReceivedAmount() throws Exception {
		// Branch A serves the venue data without open bills, and branch B serves its own data
		// file.
		server = VenueServer.start(9001, data());
		branchB = VenueServer.start(9002, "src/test/resources/venue-branch2.txt");
		SubbranchAcitivity sub = query();
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		ListView lv = (ListView) sub.findViewById(R.id.sublv);
		assertEquals(Arrays.asList(true, true), ticks(lv));
		// The sub_btn button is hidden after a fully successful query.
		assertEquals(View.GONE, sub.findViewById(R.id.sub_btn).getVisibility());

		DuibiAcitivity duibi = compare(sub);
		// yesterday's open count, expected and received; the larger received amount first
		assertEquals(Arrays.asList(Arrays.asList("分店B", "3", "2186.00", "2126.00"),
				Arrays.asList("分店A", "2", "963.00", "883.00")), rows((ListView) duibi.findViewById(R.id.duibi_lv)));
	}

	@Test
	public void unreachableBranches() throws Exception {
		// No server is listening on either port, so both connections fail and neither row is
		// ticked.
		SubbranchAcitivity sub = query();
		assertEquals("连接服务器失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(false, false), ticks((ListView) sub.findViewById(R.id.sublv)));

		// one branch down: the other is ticked and compared alone
		server = VenueServer.start(9001, data());
		// Only branch A is up now, so only the first row gets its tick.
		sub = query();
		assertEquals(Arrays.asList(true, false), ticks((ListView) sub.findViewById(R.id.sublv)));
		DuibiAcitivity duibi = compare(sub);
		assertEquals(Arrays.asList(Arrays.asList("分店A", "2", "963.00", "883.00")),
				rows((ListView) duibi.findViewById(R.id.duibi_lv)));
	}

	@Test
	public void aBranchWithoutEntriesIsDropped() throws Exception {
		server = VenueServer.start(9001, data());
		// Empties branch A's report records, so its reply has no entries.
		server.venue.records("report").clear();
		branchB = VenueServer.start(9002, "src/test/resources/venue-branch2.txt");
		SubbranchAcitivity sub = branches();
		ListView lv = (ListView) sub.findViewById(R.id.sublv);
		// 分店A's empty reply comes first and drops its row; 分店B's reply fills the row left
		synchronized (branchB.venue) {
			// While this thread holds branchB.venue's lock, B's reply is held back. This lets A's
			// empty reply be handled first, shrinking the list to one row before B answers.
			click(sub.getWindow().getDecorView(), "查询");
			await(() -> lv.getAdapter().getCount() == 1);
		}
		// Once the lock is released, B's reply arrives and fills the remaining row.
		await(() -> sub.findViewById(R.id.sub_btnduibi).getVisibility() == View.VISIBLE);
		assertEquals("分店B", rows(lv).get(0).get(0));
		assertEquals(Arrays.asList(true), ticks(lv));
	}

	@Test
	public void comparisonWithAFailedOrShortReply() throws Exception {
		// Both branches answer the query; B is stopped only before the comparison.
		server = VenueServer.start(9001, data());
		branchB = VenueServer.start(9002, "src/test/resources/venue-branch2.txt");
		SubbranchAcitivity sub = query();
		// B keeps its count of 3 from the query, but both of its amounts show as 0.00 when its
		// comparison reply fails.
		List<List<String>> listed = Arrays.asList(Arrays.asList("分店A", "2", "963.00", "883.00"),
				Arrays.asList("分店B", "3", "0.00", "0.00"));
		// 分店B is down by the time of the comparison
		branchB.stop();
		// Cleared so stopBranch does not stop the server a second time.
		branchB = null;
		DuibiAcitivity duibi = compare(sub);
		assertEquals(listed, rows((ListView) duibi.findViewById(R.id.duibi_lv)));
		assertEquals("未返回数据", ShadowToast.getTextOfLatestToast());

		// 分店B answers with its expected amount alone
		HttpServer one = HttpServer.create(new InetSocketAddress("127.0.0.1", 9002), 0);
		// Answers every path on port 9002 with a single entry, the expected amount 2186.00. The
		// test then expects the same rows as for the failed reply, so B's amounts stay 0.00.
		one.createContext("/", ex -> {
			byte[] reply = "<NewDataSet><InfoTable><Report_Info>预计营业额</Report_Info><Report_InfoDetail>2186.00</Report_InfoDetail></InfoTable></NewDataSet>"
					.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count: each Chinese character takes three bytes in UTF-8.
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		one.start();
		try {
			duibi = compare(sub);
			assertEquals(listed, rows((ListView) duibi.findViewById(R.id.duibi_lv)));
		} finally {
			// Frees port 9002 even when the assertion fails.
			one.stop(0);
		}
	}
}
