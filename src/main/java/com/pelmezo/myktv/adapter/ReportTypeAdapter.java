/*
 * Lists report names in reportdetail rows, one row per ReportType showing its type name.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.ReportType;

import java.util.List;

/**
 * 报表分类列表：每行一个报表名。list 可为 null（没有数据）。
 */
public class ReportTypeAdapter extends BaseAdapter {
	private Context context;
	private List<ReportType> list;

	public ReportTypeAdapter(Context context, List<ReportType> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no rows and no items.
		return list == null ? 0 : list.size();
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
			// A recycled row is reused as is; only its text is replaced below.
			convertView = LayoutInflater.from(context).inflate(R.layout.reportdetail, null);
		}
		((TextView) convertView.findViewById(R.id.report_text)).setText(list.get(position).getTypeName());
		return convertView;
	}
}
