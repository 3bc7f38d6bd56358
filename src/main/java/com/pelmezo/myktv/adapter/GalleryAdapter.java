/*
 * Presents the room areas as an endless strip: the count is Integer.MAX_VALUE, and every position
 * wraps onto an area by taking the position modulo the list size.
 */
package com.pelmezo.myktv.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.RoomArea;

/**
 * 房台区域页签：位置无限循环，getItemId为区域下标
 */
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RoomArea> areas;

	public GalleryAdapter(Context context, ArrayList<RoomArea> areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position % areas.size());
	}

	@Override
	public long getItemId(int position) {
		// With three areas, position 7 gives id 1, so callers can read the area index directly
		// from the item id.
		return position % areas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textItem);
		text.setText(areas.get(position % areas.size()).getAreaName());
		return convertView;
	}
}
