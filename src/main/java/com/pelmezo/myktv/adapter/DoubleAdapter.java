/*
 * Binds Room entries to double_item rows showing the room serial number and two corner texts,
 * marks selected rooms with a flag view and tints each row by the room's validity code. Views are
 * cached in a ViewHolder kept as the row's tag. getView1 hands out the row last bound for an
 * unselected room.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.Room;

import java.util.ArrayList;

public class DoubleAdapter extends BaseAdapter {
	
	private Room c;
	private ArrayList<Room> list;
	private Context context;
	/**
	 * Set in getView only for unselected rooms, so it holds the row last bound for such a room, or
	 * null before any has been bound.
	 */
	private View view1;

	public View getView1() {
		return view1;
	}

	public DoubleAdapter(Context context,
			ArrayList<Room> list) {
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
		// c is overwritten on every bind and only describes the current row.
		c = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.double_item, null);
			holder.tvLeftTop = (TextView) convertView.findViewById(R.id.roomName);
			holder.tvLeftBottom = (TextView) convertView.findViewById(R.id.customerName);
			holder.tvRightBottom = (TextView) convertView.findViewById(R.id.peopleNum);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
			holder.viewFlag = convertView.findViewById(R.id.view_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the flag's visibility because a recycled row may still show the flag
		// from a selected room.
		if(c.getIsSelected()){
			holder.viewFlag.setVisibility(View.VISIBLE);
		}else{
			holder.viewFlag.setVisibility(View.GONE);
			this.view1 = convertView;
		}
		holder.tvLeftTop.setText(c.getRoomSerialNo());
		holder.tvLeftBottom.setText(c.getLeftTop());
		holder.tvRightBottom.setText(c.getRightTop());
		
		// getRoomIsValid must parse as an int, or NumberFormatException is thrown. Codes 0 to 11
		// each pick a fixed opaque ARGB colour, e.g. code 1 gives 0xff7698fa; any other code
		// leaves the background unchanged, which on a recycled row is the previous room's colour.
		switch (Integer.parseInt(c.getRoomIsValid())) {
		case 0:
			holder.itemLayout.setBackgroundColor(0xfff7f4eb);
			break;
		case 1:
			holder.itemLayout.setBackgroundColor(0xff7698fa);
			break;
		case 2:
			holder.itemLayout.setBackgroundColor(0xffffa4d7);
			break;
		case 3:
			holder.itemLayout.setBackgroundColor(0xfffa8a88);
			break;
		case 4:
			holder.itemLayout.setBackgroundColor(0xff22ceb8);
			break;
		case 5:
			holder.itemLayout.setBackgroundColor(0xff749f8b);
			break;
		case 6:
			holder.itemLayout.setBackgroundColor(0xff68cbe2);
			break;
		case 7:
			holder.itemLayout.setBackgroundColor(0xffbb71e2);
			break;
		case 8:
			holder.itemLayout.setBackgroundColor(0xffffd75d);
			break;
		case 9:
			holder.itemLayout.setBackgroundColor(0xffc9e988);
			break;
		case 10:
			holder.itemLayout.setBackgroundColor(0xffaaa5e7);
			break;
		case 11:
			holder.itemLayout.setBackgroundColor(0xffa4a4a4);
			break;
		}
		
		return convertView;
	} 
	
	class ViewHolder {
		TextView tvLeftTop;
		TextView tvRightBottom;
		TextView tvLeftBottom;
		RelativeLayout itemLayout;
		View viewFlag;
	}
	
}
