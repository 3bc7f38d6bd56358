/*
 * Binds each ReportInfo_Model0 to a report_item_model0 row, putting the info text in one view and
 * the detail text in the other.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.ReportInfo_Model0;

import java.util.List;

/**
 * 报表（model = 0）：每行一个名称和它的值。
 */
public class ReportInfo_Model0Adapter extends BaseAdapter {
	private Context context;
	private List<ReportInfo_Model0> list;

	/**
	 * The arguments come in the order list then context, the reverse of the other adapters in this
	 * package.
	 */
	public ReportInfo_Model0Adapter(List<ReportInfo_Model0> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Convert views are reused without a holder, so both text views are looked up again on
		// each bind and always overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.report_item_model0, null);
		}
		ReportInfo_Model0 info = list.get(position);
		((TextView) convertView.findViewById(R.id.report_content)).setText(info.getReport_Info());
		((TextView) convertView.findViewById(R.id.report_content_detail)).setText(info.getReport_Detail());
		return convertView;
	}
}
