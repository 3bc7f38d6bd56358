/*
 * Shows one row per SmallClass, reusing the channel_class_item layout and its channelName view to
 * display the type name rather than a channel name.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.SmallClass;

import java.util.ArrayList;

/**
 * 菜品小类列表
 */
public class SmallClasslAdapter extends BaseAdapter {
	Context context;
	ArrayList<SmallClass> list;

	public SmallClasslAdapter(Context context, ArrayList<SmallClass> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_class_item, null);
		}
		// The view is looked up on each call because no holder is kept; the text is always
		// replaced, so recycled rows show the right name.
		TextView name = (TextView) convertView.findViewById(R.id.channelName);
		name.setText(list.get(position).getRecipeTypeName());
		return convertView;
	}
}
