package com.pelmezo.myktv.reports;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.pelmezo.myktv.activity.BriefreportActivity;
import com.pelmezo.myktv.activity.LinearActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.ReportActivity;
import com.pelmezo.myktv.activity.ReportInfoActivity;

import java.util.Arrays;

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

		click(row(lv, 0), "营业简报");
		assertEquals(BriefreportActivity.class.getName(), next().getComponent().getClassName());
		click(row(lv, 2), "营业趋势");
		Intent chart = next();
		assertEquals(LinearActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals("1", chart.getStringExtra("model"));
		click(row(lv, 2), "代订人排行");
		assertEquals("0", next().getStringExtra("model"));
		click(row(lv, 1), "酒水统计");
		Intent detail = next();
		assertEquals(ReportInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(Arrays.asList("2", "酒水统计", "1", "2"), Arrays.asList(detail.getStringExtra("TypeId"),
				detail.getStringExtra("Name"), detail.getStringExtra("ShowModel"), detail.getStringExtra("date")));
	}
}
