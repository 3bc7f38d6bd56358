/*
 * Lists room fee entries, each row showing fee, duration, time and a per-minute unit price. A
 * static ViewHolder kept in each row's tag lets recycled rows reuse their looked-up views.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.RoomFee;

import java.util.List;

public class RoomFeeAdapter extends BaseAdapter {
	Context context;
	List<RoomFee> list;
	/**
	 * This field and viewHolder are overwritten on every getView call and hold only the latest
	 * row's data.
	 */
	RoomFee roomFee;
ViewHolder viewHolder;
	public RoomFeeAdapter(Context context, List<RoomFee> list) {
		this.context = context;
		this.list = list;
	}

	static class ViewHolder{
		TextView roomFeeTv;
		TextView timeLenghtTv;
		TextView timeTv;
		TextView unitPriceTv;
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
		roomFee = list.get(position);
			// This fresh holder is discarded when a recycled row supplies its tagged one.
			viewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.room_fee_item, null);
			 
			viewHolder.roomFeeTv = (TextView) convertView.findViewById(R.id.roomFee);
			viewHolder.timeLenghtTv = (TextView) convertView.findViewById(R.id.timeLenght);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.time);
			viewHolder.unitPriceTv = (TextView) convertView.findViewById(R.id.unitPrice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
 
			viewHolder.roomFeeTv.setText(roomFee.getRoomFee());
			viewHolder.timeLenghtTv.setText(roomFee.getTimeLenght());
			viewHolder.timeTv.setText(roomFee.getTime());
			// The unit price is shown with a fixed yuan-per-minute suffix appended by string
			// concatenation.
			viewHolder.unitPriceTv.setText(roomFee.getUnitPrice()+"元/分钟");
 
		return convertView;
	}

}
