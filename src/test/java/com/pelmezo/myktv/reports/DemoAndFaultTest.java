/*
 * Checks each report screen in demo mode against fixed bundled values: the report grid opened from
 * the BAOGAO tab, the brief report and its 详细 detail, the trend chart, and the report list with
 * rights read from the staff asset. The second test runs online: a staff without a report right
 * gets 未取得数据. With the server stopped, the grid and the report list toast a network failure and
 * the brief report toasts 未返回数据.
 */
package com.pelmezo.myktv.reports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.pelmezo.myktv.activity.BriefreportActivity;
import com.pelmezo.myktv.activity.LinearActivity;
import com.pelmezo.myktv.activity.MyApp;
import com.pelmezo.myktv.activity.OldReportActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.ReportActivity;
import com.pelmezo.myktv.activity.ReportInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Demo mode (base URL "") reads the bundled assets; failures and missing rights show their messages. */
@RunWith(RobolectricTestRunner.class)
public class DemoAndFaultTest extends ReportBase {

	@Test
	public void demoShowsTheBundledReports() throws Exception {
		((MyApp) app).setBaseUrl("");
		// The demo grid has fewer 统计 entries than the online one in ReportGridTest, and ends that
		// group with one empty cell.
		ReportActivity report = tab(ReportActivity.class, "BAOGAO");
		assertEquals(Arrays.asList(Arrays.asList("简报", "营业简报"),
				Arrays.asList("统计", "金额统计", "房型统计", "支付方式", "房态统计", ""),
				Arrays.asList("分析", "营业趋势", "代订人排行")), rows((ListView) report.findViewById(R.id.reportlistview)));

		BriefreportActivity brief = start(BriefreportActivity.class, new Intent(app, BriefreportActivity.class));
		ListView lv = (ListView) brief.findViewById(R.id.reportListView);
		// Row 1 is the 房台 block: 12 openings and 3,150.00 in room fees.
		assertEquals(Arrays.asList("房台", "详细", "开台次数", "房台费", "12", "3,150.00"), rows(lv).get(1));
		click(row(lv, 1), "详细");
		// The 详细 click started the detail screen, which shows the same 12 openings.
		ReportInfoActivity info = start(ReportInfoActivity.class, next());
		assertEquals(Arrays.asList("开台次数", "12"),
				rows((ListView) info.findViewById(R.id.reportInfo_model0_ListView)).get(1));

		LinearActivity chart = ChartTest.chart("1");
		// The demo chart always has four weeks, unlike the online chart in ChartTest, which
		// follows the current month's length.
		assertEquals(Arrays.asList("第1周", "第2周", "第3周", "第4周"), ChartTest.xLabels(chart));
		assertEquals("20000", texts(chart.findViewById(R.id.tv_1)).get(0));

		// With an empty base URL, withRights reads the rights from the get_staff_funlist.xml asset
		// instead of calling GetStaffFunlist.
		OldReportActivity old = withRights(OldReportActivity.class);
		assertEquals(Arrays.asList(Arrays.asList("金额统计", "8620.00"), Arrays.asList("支付方式", "8140.00"),
				Arrays.asList("次数统计", "12"), Arrays.asList("状态统计", "5")),
				rows((ListView) old.findViewById(R.id.reportListView)));
	}

	@Test
	public void failuresAndMissingRights() throws Exception {
		online();
		// a staff without report rights
		start(OldReportActivity.class, new Intent(app, OldReportActivity.class).putExtra("author", rights("开台")));
		// The 开台 right names no report, so the list gets no data.
		await(() -> "未取得数据".equals(ShadowToast.getTextOfLatestToast()));

		server.stop();
		// Cleared so tearDownReports skips the stopped server.
		server = null;
		start(ReportActivity.class, new Intent(app, ReportActivity.class).putExtra("author", rights("预计营业额")));
		await(() -> "网络异常,加载失败".equals(ShadowToast.getTextOfLatestToast()));
		// Clears the previous toast, so the next wait needs the report list's own failure toast
		// and not the grid's identical text.
		ShadowToast.reset();
		start(OldReportActivity.class, new Intent(app, OldReportActivity.class).putExtra("author", rights("预计营业额")));
		await(() -> "网络异常,加载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The brief report reports the same failure as 未返回数据.
		start(BriefreportActivity.class, new Intent(app, BriefreportActivity.class));
		await(() -> "未返回数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
