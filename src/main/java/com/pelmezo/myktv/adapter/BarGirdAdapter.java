/*
 * Binds a list of BarGird entries to gril_item rows, one row per entry, showing its group name,
 * serial number, kind name and name. Each new row keeps its four TextViews in a ViewHolder stored
 * as the row's tag, so a recycled row skips the view lookups.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.BarGird;

import java.util.List;

public class BarGirdAdapter extends BaseAdapter {
	/**
	 * holder and barGirl are overwritten on every getView call, so they only describe the row
	 * bound last.
	 */
	ViewHolder holder;
	Context context;
	BarGird barGirl;
	List<BarGird> barGirlList;

	public BarGirdAdapter(Context context, List<BarGird> barGirlList) {
		this.context = context;
		this.barGirlList = barGirlList;
	}

	@Override
	public int getCount() {
		return barGirlList.size();
	}

	@Override
	public Object getItem(int position) {
		return barGirlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		barGirl = barGirlList.get(position);
		// A fresh holder is made on each call but only kept for a newly inflated row; for a
		// recycled row it is replaced by the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			// Inflating with a null parent means the inflater applies none of the layout root's
			// own layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.gril_item,
					null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.girlName);
			holder.serialNoTv = (TextView) convertView.findViewById(R.id.girlNo);
			holder.kind_nameTv = (TextView)convertView.findViewById(R.id.gridKindName);
			holder.group_NameTv = (TextView) convertView.findViewById(R.id.gridGroupName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.group_NameTv.setText(barGirl.getGroup_Name());
		//小姐编号
		holder.serialNoTv.setText(barGirl.getSerialNo());
		holder.kind_nameTv.setText(barGirl.getKind_name());
		//姓名
		holder.nameTv.setText(barGirl.getName());

		return convertView;
	}

	static class ViewHolder {
		//小姐编号
		TextView serialNoTv;
		TextView nameTv;
		TextView group_NameTv;
		TextView kind_nameTv;
	}
}
