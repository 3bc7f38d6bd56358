/*
 * Tests the grouped report grid of ReportActivity and its GReportAdapter against the venue server.
 * The first test reads each group's row as the group title followed by its entries padded with
 * empty cells. It then checks that each kind of entry starts the right screen with the right
 * extras. The second test edits the server's report records and sets the shield flag, then parses
 * OverviewReport itself. It binds the 统计 group twice through the adapter, once on a recycled row
 * and once on a new row, and expects identical texts.
 */
package com.pelmezo.myktv.reports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmezo.myktv.activity.BriefreportActivity;
import com.pelmezo.myktv.activity.LinearActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.ReportActivity;
import com.pelmezo.myktv.activity.ReportInfoActivity;
import com.pelmezo.myktv.adapter.GReportAdapter;
import com.pelmezo.myktv.entity.KTVManager;
import com.pelmezo.myktv.handler.ReportCollectHandler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportGridTest extends ReportBase {

	@Test
	public void gridShowsGroupsAndOpensEachKind() throws Exception {
		online();
		ReportActivity report = tab(ReportActivity.class, "BAOGAO");
		ListView lv = (ListView) report.findViewById(R.id.reportlistview);
		// columns left, centre, right; 代订人统计 (rowNo 3) starts the third line of the 统计 group
		assertEquals(Arrays.asList(Arrays.asList("简报", "营业简报"),
				Arrays.asList("统计", "金额统计", "房型统计", "代订人统计", "支付方式", "房态统计", "酒水统计", ""),
				Arrays.asList("分析", "营业趋势", "代订人排行")), rows(lv));

		// The 营业简报 click must start BriefreportActivity.
		click(row(lv, 0), "营业简报");
		assertEquals(BriefreportActivity.class.getName(), next().getComponent().getClassName());
		click(row(lv, 2), "营业趋势");
		Intent chart = next();
		assertEquals(LinearActivity.class.getName(), chart.getComponent().getClassName());
		// The trend opens the chart with model "1" and the ranking with model "0", the same two
		// models ChartTest drives.
		assertEquals("1", chart.getStringExtra("model"));
		click(row(lv, 2), "代订人排行");
		assertEquals("0", next().getStringExtra("model"));
		click(row(lv, 1), "酒水统计");
		Intent detail = next();
		assertEquals(ReportInfoActivity.class.getName(), detail.getComponent().getClassName());
		// A detail entry passes its type, name, show model and date. Date "2" is the value
		// ReportJobsTest sees for today's period.
		assertEquals(Arrays.asList("2", "酒水统计", "1", "2"), Arrays.asList(detail.getStringExtra("TypeId"),
				detail.getStringExtra("Name"), detail.getStringExtra("ShowModel"), detail.getStringExtra("date")));
	}

	@Test
	public void eachGroupIsPaddedOnceOnAnyRowWithoutTheShieldedEntry() throws Exception {
		online();
		// 金额统计 alone on its line; 佳丽统计, shielded, between 房态统计 and 代订人统计
		server.venue.find("report", 3, "金额统计")[7] = "0";
		// Inserted at index 6 of the report records, which places 佳丽统计 between 房态统计 and 代订人统计 in
		// the reply.
		server.venue.records("report").add(6, new String[] {"report", "2", "统计", "佳丽统计", "佳丽统计", "4", "1", "2", "佳丽上岗", "staff"});
		// Set on the KTVManager singleton, which setUpReports resets before each test so the flag
		// does not leak into other tests.
		KTVManager.getInstance().setIsShieldPageanti("是");
		ReportCollectHandler groups = new ReportCollectHandler();
		// The reply comes from the server set by online(), so it includes both edits above.
		XmlParseTool.parse(new XmlWebData(app).getXmlData("OverviewReport"), groups);
		GReportAdapter adapter = new GReportAdapter(app, groups.getReportMap(), null);
		ListView parent = new ListView(app);
		// 统计 bound first on the row recycled from 简报, then on a new row
		View recycled = adapter.getView(0, null, parent);
		// The title comes first, then ten cells, four of them empty; 佳丽统计 is left out because of
		// the shield flag.
		List<String> padded = Arrays.asList("统计", "金额统计", "支付方式", "房型统计", "代订人统计", "", "酒水统计", "房态统计", "", "", "");
		assertEquals(padded, texts(adapter.getView(1, recycled, parent)));
		// A new row must match the recycled one, so no cell left over from 简报 may stay visible.
		assertEquals(padded, texts(adapter.getView(1, null, parent)));
	}
}
