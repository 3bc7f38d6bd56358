/*
 * Binds each ReportCollect to a report_item row, filling the name and summary text and showing an
 * arrow only for rows that have a detailed report.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.ReportCollect;

import java.util.List;

/**
 * 报表汇总列表：每行报表名和汇总值，有详细报表的行显示箭头。
 */
public class ReportCollectAdapter extends BaseAdapter {
	private Context context;
	private List<ReportCollect> list;

	public ReportCollectAdapter(Context context, List<ReportCollect> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is offered for reuse; every field below is set on
			// each call, so recycled rows are fully overwritten.
			convertView = LayoutInflater.from(context).inflate(R.layout.report_item, null);
		}
		ReportCollect report = list.get(position);
		((TextView) convertView.findViewById(R.id.report_content)).setText(report.getReportCollect_Name());
		((TextView) convertView.findViewById(R.id.report_content_detail)).setText(report.getReportCollect_InfoDetail());
		ImageView more = (ImageView) convertView.findViewById(R.id.report_more_image);
		// Only the exact string "1" shows the arrow; any other value, including null, hides it
		// with INVISIBLE so the row keeps its layout width. The flag is set on every bind, so a
		// recycled row never keeps a previous row's arrow.
		more.setVisibility("1".equals(report.getReportCollect_HaveDetail()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
