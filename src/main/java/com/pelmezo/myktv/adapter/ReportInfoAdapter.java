/*
 * Renders a five-column report table in which each column's pixel width is a share of a given
 * total width. The constructor takes the second list row as the column proportions and removes it
 * from the list. All remaining rows are displayed, with row 0 in a larger text size than the rest.
 * getView sets widths, text and size on every call, so recycled rows carry nothing over.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.ReportInfo;

import java.util.List;

public class ReportInfoAdapter extends BaseAdapter {
	ViewHolder holder;
	Context context;
	List<ReportInfo> infoList;
	ReportInfo reportInfo;
	/**
	 * Relative column weights taken from the removed row; only their ratios matter because each
	 * width divides by their sum.
	 */
	double proportions[] = new double[5];
	int widthPixels;

	public ReportInfoAdapter(Context context, List<ReportInfo> infoList,
			int widthPixels) {
		this.context = context;
		this.infoList = infoList;
		this.widthPixels = widthPixels;
		// the second row holds the column width proportions, not data
		ReportInfo report = this.infoList.get(1);

		proportions[0] = Double.valueOf(report.getInfo_1());
		proportions[1] = Double.valueOf(report.getInfo_2());
		proportions[2] = Double.valueOf(report.getInfo_3());
		proportions[3] = Double.valueOf(report.getInfo_4());
		proportions[4] = Double.valueOf(report.getInfo_5());

		// This removes the row from the caller's own list object, since the field holds the same
		// reference, and shifts every later row down by one.
		this.infoList.remove(1);

	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.reportInfo = infoList.get(position);
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.report_info_item, null);
			holder.info1 = (TextView) convertView.findViewById(R.id.info1);
			holder.info2 = (TextView) convertView.findViewById(R.id.info2);
			holder.info3 = (TextView) convertView.findViewById(R.id.info3);
			holder.info4 = (TextView) convertView.findViewById(R.id.info4);
			holder.info5 = (TextView) convertView.findViewById(R.id.info5);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Width = widthPixels / sum * weight, truncated to int. For example, widthPixels 1000 with
		// weights 1, 2, 1, 1, 0 sums to 5, giving 200, 400, 200, 200 and 0 pixels.
		holder.info1
				.setWidth((int) (widthPixels
						/ (proportions[0] + proportions[1] + proportions[2]
								+ proportions[3] + proportions[4]) * proportions[0]));
		holder.info2
				.setWidth((int) (widthPixels
						/ (proportions[0] + proportions[1] + proportions[2]
								+ proportions[3] + proportions[4]) * proportions[1]));
		holder.info3
				.setWidth((int) (widthPixels
						/ (proportions[0] + proportions[1] + proportions[2]
								+ proportions[3] + proportions[4]) * proportions[2]));
		holder.info4
				.setWidth((int) (widthPixels
						/ (proportions[0] + proportions[1] + proportions[2]
								+ proportions[3] + proportions[4]) * proportions[3]));
		holder.info5
				.setWidth((int) (widthPixels
						/ (proportions[0] + proportions[1] + proportions[2]
								+ proportions[3] + proportions[4]) * proportions[4]));

		holder.info1.setText(this.reportInfo.getInfo_1());
		holder.info2.setText(this.reportInfo.getInfo_2());
		holder.info3.setText(this.reportInfo.getInfo_3());
		holder.info4.setText(this.reportInfo.getInfo_4());
		holder.info5.setText(this.reportInfo.getInfo_5());
		// Row 0 is treated as the header and uses size 20. All other rows use 18, set explicitly
		// so a recycled header row does not keep its larger size.
		if (position == 0) {
			holder.info1.setTextSize(20);
			holder.info2.setTextSize(20);
			holder.info3.setTextSize(20);
			holder.info4.setTextSize(20);
			holder.info5.setTextSize(20);
		} else {
			holder.info1.setTextSize(18);
			holder.info2.setTextSize(18);
			holder.info3.setTextSize(18);
			holder.info4.setTextSize(18);
			holder.info5.setTextSize(18);
		}

		return convertView;

	}

	class ViewHolder {
		TextView info1;
		TextView info2;
		TextView info3;
		TextView info4;
		TextView info5;
	}
}
