/*
 * Tests the online report screens with data from the venue server. The brief report switches
 * between periods, and its 详细 buttons pass the shown period. The detail screen works as a plain
 * list (ShowModel 0) or as a table weighted by column (ShowModel 1). A slower, older load must not
 * overwrite the period chosen later. The report list is filtered by staff rights, and the report
 * type list opens its details. extras() reduces each started intent to the four strings the detail
 * screen takes.
 */
package com.pelmezo.myktv.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.myktv.activity.BriefreportActivity;
import com.pelmezo.myktv.activity.MyApp;
import com.pelmezo.myktv.activity.NewReportActivity;
import com.pelmezo.myktv.activity.OldReportActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.ReportInfoActivity;
import com.pelmezo.myktv.activity.ReportTypeActivity;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import venue.VenueServer;

/** Brief report, report detail, report list, report types, NewReportActivity (online). */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends ReportBase {

	/**
	 * Gives TypeId, Name, ShowModel and date in that order; a missing extra appears as null.
	 */
	static List<String> extras(Intent i) {
		return Arrays.asList(i.getStringExtra("TypeId"), i.getStringExtra("Name"), i.getStringExtra("ShowModel"),
				i.getStringExtra("date"));
	}

	@Test
	public void briefReportByPeriodOpensTheShownPeriod() throws Exception {
		online();
		// the categories' IDs are the catalogue's: here 酒水统计 is type 7
		server.venue.find("report", 4, "酒水统计")[5] = "7";
		BriefreportActivity brief = start(BriefreportActivity.class, new Intent(app, BriefreportActivity.class));
		ListView lv = (ListView) brief.findViewById(R.id.reportListView);
		// Kept to detect the reload after 昨天, whose rows must differ.
		List<List<String>> today = rows(lv);
		assertEquals(Arrays.asList("营业额", "详细", "预计营业额", "已收金额", "未收金额"), today.get(0).subList(0, 5));
		// the first load is today's, and so is the period its buttons open
		click(row(lv, 0), "详细");
		// Today's period passes date "2"; the 营业额 block opens type 1 with ShowModel 0.
		assertEquals(Arrays.asList("1", "金额统计", "0", "2"), extras(next()));

		click(brief.getWindow().getDecorView(), "昨天");
		await(() -> !rows(lv).equals(today));
		// Yesterday's figures: 963.00 expected minus 883.00 received leaves 80.00 unpaid. The
		// drinks total 120 + 38 + 280 = 438.00 over 12 + 1 + 1 = 14 items, matching the detail
		// table below.
		assertEquals(Arrays.asList(
				Arrays.asList("营业额", "详细", "预计营业额", "已收金额", "未收金额", "963.00", "883.00", "80.00"),
				Arrays.asList("酒水", "详细", "酒水金额", "酒水数量", "赠送数量", "438.00", "14", "0"),
				Arrays.asList("房台", "详细", "开台次数", "房台费", "2", "500.00")), rows(lv));
		click(row(lv, 1), "详细");
		// After 昨天, the button passes date "1" and the catalogue's type 7 set above.
		assertEquals(Arrays.asList("7", "酒水统计", "1", "1"), extras(next()));
	}

	@Test
	public void detailShowsListOrWeightedTableByPeriod() throws Exception {
		online();
		// Date "1" loads yesterday, so the amounts match the brief report's 963.00 and 883.00.
		Intent list = new Intent(app, ReportInfoActivity.class).putExtra("TypeId", "1").putExtra("Name", "金额统计")
				.putExtra("ShowModel", "0").putExtra("date", "1");
		ReportInfoActivity info = start(ReportInfoActivity.class, list);
		assertEquals("金额统计", ((TextView) info.findViewById(R.id.tvtitle)).getText().toString());
		ListView model0 = (ListView) info.findViewById(R.id.reportInfo_model0_ListView);
		assertEquals(Arrays.asList(Arrays.asList("预计营业额", "963.00"), Arrays.asList("已收金额", "883.00")),
				rows(model0).subList(0, 2));

		Intent table = new Intent(app, ReportInfoActivity.class).putExtra("TypeId", "2").putExtra("Name", "酒水统计")
				.putExtra("ShowModel", "1").putExtra("date", "2");
		info = start(ReportInfoActivity.class, table);
		ListView lv = (ListView) info.findViewById(R.id.reportInfoListView);
		List<List<String>> today = rows(lv);
		// ShowModel 1 uses reportInfoListView and hides the plain list.
		assertEquals(View.GONE, info.findViewById(R.id.reportInfo_model0_ListView).getVisibility());
		click(info.getWindow().getDecorView(), "昨天");
		await(() -> !rows(lv).equals(today));
		// header, then the data rows (the weights row is not shown)
		assertEquals(Arrays.asList(Arrays.asList("酒水", "单价", "数量", "赠送", "金额"),
				Arrays.asList("啤酒", "10.00", "12", "0", "120.00"), Arrays.asList("果盘", "38.00", "1", "0", "38.00"),
				Arrays.asList("红酒", "280.00", "1", "0", "280.00")), rows(lv));
		// widths by the weights 2,1,1,1,1
		View row = lv.getChildAt(0);
		// With weights 2 and 1, the first column should be twice the second's width, within 0.05.
		assertEquals(2.0, ((TextView) row.findViewById(R.id.info1)).getWidth()
				/ (double) ((TextView) row.findViewById(R.id.info2)).getWidth(), 0.05);
	}

	@Test
	public void detailKeepsTheChosenDateWhenAnOlderLoadEndsLast() throws Exception {
		online();
		// The first server becomes the slow one; a second server takes `server`, so
		// tearDownReports stops it and the finally block stops the slow one.
		VenueServer slow = server;
		server = VenueServer.start(0, data());
		try {
			// Starts against the slow server's base URL with today's date "2".
			ReportInfoActivity info = start(ReportInfoActivity.class, new Intent(app, ReportInfoActivity.class)
					.putExtra("TypeId", "1").putExtra("Name", "金额统计").putExtra("ShowModel", "0").putExtra("date", "2"));
			ListView model0 = (ListView) info.findViewById(R.id.reportInfo_model0_ListView);
			rows(model0);
			// the dialog shows until the next reply is handled
			Dialog wait = ShadowDialog.getLatestDialog();
			List<List<String>> month;
			// Holding slow.venue's lock stalls the 昨天 request on the slow server.
			synchronized (slow.venue) {
				// The wait below polls the thread dump until some thread is blocked on a lock
				// owned by this thread. Only then does the base URL move to the fast server.
				click(info.getWindow().getDecorView(), "昨天");
				// until 昨天's request waits on the slow stand-in; 本月's goes to the other one
				await(() -> Arrays.stream(ManagementFactory.getThreadMXBean().dumpAllThreads(true, false))
						.anyMatch(t -> t.getLockOwnerId() == Thread.currentThread().getId()));
				((MyApp) app).setBaseUrl("http://127.0.0.1:" + server.port() + "/HttpCalculatorService/HttpCalculatorService");
				// Reshown so its closing marks that the next reply has been handled.
				wait.show();
				click(info.getWindow().getDecorView(), "本月");
				await(() -> !wait.isShowing());
				// 本月's reply from the fast server has been handled; its rows are what the screen
				// must keep.
				month = rows(model0);
				// Reshown again, so the stalled 昨天 reply's handling can be seen once the lock is
				// released at the end of the block.
				wait.show();
			}
			await(() -> !wait.isShowing());
			// The older 昨天 reply ended last, yet the list still shows 本月's rows.
			assertEquals(month, rows(model0));
		} finally {
			slow.stop();
		}
	}

	@Test
	public void reportListShowsTheStaffsReports() throws Exception {
		online();
		// Staff 1001's rights come from GetStaffFunlist on the server.
		OldReportActivity old = withRights(OldReportActivity.class);
		ListView lv = (ListView) old.findViewById(R.id.reportListView);
		rows(lv);
		click(old.getWindow().getDecorView(), "昨天");
		// The first row is 金额统计 at yesterday's 963.00, the same amount the brief report shows.
		await(() -> rows(lv).get(0).equals(Arrays.asList("金额统计", "963.00")));
		List<List<String>> rows = rows(lv);
		assertEquals(Arrays.asList("金额统计", "支付方式", "酒水统计", "次数统计", "状态统计", "代订人统计"),
				Arrays.asList(rows.get(0).get(0), rows.get(1).get(0), rows.get(2).get(0), rows.get(3).get(0),
						rows.get(4).get(0), rows.get(5).get(0)));
		assertEquals(Arrays.asList("酒水统计", "438.00"), rows.get(2));
		// Row 3 is 次数统计, which opens type 3 with ShowModel 0 and yesterday's date "1".
		tapRow(lv, 3);
		assertEquals(Arrays.asList("3", "次数统计", "0", "1"), extras(next()));

		// a staff with one report right sees that report only
		old = start(OldReportActivity.class, new Intent(app, OldReportActivity.class).putExtra("author", rights("开台", "预计营业额")));
		ListView one = (ListView) old.findViewById(R.id.reportListView);
		// Of the two rights, only 预计营业额 matches a report, so one row shows.
		assertEquals(1, rows(one).size());
		// a reload with nothing for that right keeps the list shown, and its row still opens
		server.venue.find("report", 4, "金额统计")[8] = "营业额";
		// After the record edit, the reload finds nothing for 预计营业额 and toasts 未取得数据, but the row
		// shown before stays.
		click(old.getWindow().getDecorView(), "昨天");
		awaitToast("未取得数据");
		tapRow(one, 0);
		// The row passes yesterday's date "1", taken from the button just pressed, even though
		// that reload failed.
		assertEquals(Arrays.asList("1", "金额统计", "0", "1"), extras(next()));
	}

	@Test
	public void reportTypesOpenTheirDetail() throws Exception {
		online();
		ReportTypeActivity types = start(ReportTypeActivity.class,
				new Intent(app, ReportTypeActivity.class).putExtra("typeName", "统计"));
		ListView lv = (ListView) types.findViewById(R.id.reporTypeListView);
		assertEquals(Arrays.asList(Arrays.asList("金额统计"), Arrays.asList("支付方式"), Arrays.asList("酒水统计"),
				Arrays.asList("次数统计"), Arrays.asList("状态统计"), Arrays.asList("代订人统计")), rows(lv));
		tapRow(lv, 1);
		Intent detail = next();
		// Without a period chosen, the detail opens with date "2".
		assertEquals(Arrays.asList("1", "支付方式", "0", "2"), extras(detail));
		ReportInfoActivity info = start(ReportInfoActivity.class, detail);
		// The intent from the tap opens the payment detail, whose first row is 现金.
		assertEquals("现金", rows((ListView) info.findViewById(R.id.reportInfo_model0_ListView)).get(0).get(0));
	}

	@Test
	public void newReportShowsItsPage() {
		// No server is started; the test checks only that the list and the progress bar layout are
		// shown.
		NewReportActivity page = start(NewReportActivity.class, new Intent(app, NewReportActivity.class));
		assertTrue(page.findViewById(R.id.reportlistview).isShown());
		assertTrue(page.findViewById(R.id.progressBarLayout).isShown());
	}
}
