/*
 * Binds Room objects to the single_item layout, showing the serial number, four corner texts and a
 * status icon selected from the room's numeric validity code. A ViewHolder cached in each row's
 * tag lets recycled rows skip view lookups. getView rewrites every displayed value on each call,
 * including the icon's visibility.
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
import com.pelmezo.myktv.activity.TouchListScrollActivity;
import com.pelmezo.myktv.entity.Room;

import java.util.ArrayList;

public class SingleAdapter extends BaseAdapter {
	private Room room;
	private Context context;
	public TouchListScrollActivity touchActivity;
	public ArrayList<Room> list;
	public int index=10000;
	public boolean aflag;
	public boolean bflag;
	public SingleAdapter(Context context, ArrayList<Room> list) {
		this.context = context;
		this.list = list;
		// Captured once from the static TouchListScrollActivity field, when the adapter is built.
		touchActivity=TouchListScrollActivity.touchActivity;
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
	class ViewHolder{
		TextView tvRoomName;
		TextView tvCustomerName;
		TextView tvWorkerName;
		TextView tvPeopleNum;
		TextView tvConsumption;
		View viewFlag;
		ImageView itemLayout;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stored in a field, so it holds whichever room was bound last.
		room = list.get(position);
		ViewHolder vo;
			if(convertView==null){
				vo=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.single_item, null);
				vo.tvRoomName=(TextView)convertView.findViewById(R.id.roomName);
				vo.tvCustomerName=(TextView)convertView.findViewById(R.id.customerName);
				vo.tvWorkerName=(TextView)convertView.findViewById(R.id.workerName);
				vo.tvPeopleNum=(TextView)convertView.findViewById(R.id.peopleNum);
				vo.tvConsumption=(TextView)convertView.findViewById(R.id.consumption);
				vo.viewFlag=convertView.findViewById(R.id.view_flag);
				vo.itemLayout   = (ImageView) convertView.findViewById(R.id.itemLayout);
				convertView.setTag(vo);
			}else{
				 vo=(ViewHolder)convertView.getTag();
			}
			 
		// The Room corner fields map onto labelled views: left-top to customer name, right-top to
		// worker name, right-bottom to people count and left-bottom to consumption.
		vo.tvRoomName.setText(room.getRoomSerialNo());
		vo.tvCustomerName.setText(room.getLeftTop());
		vo.tvWorkerName.setText(room.getRightTop());
		vo.tvPeopleNum.setText(room.getRightBottom());
		vo.tvConsumption.setText(room.getLeftBottom());
		
		// Visibility is reset because code 0 hides the icon, and a recycled row might carry that
		// state to a different room.
		vo.itemLayout.setVisibility(View.VISIBLE);
		// A non-numeric code throws NumberFormatException. Values 3 through 9 share the same
		// image, and numbers outside 0 to 11 keep the previous image.
		switch(Integer.parseInt(room.getRoomIsValid())){
		case 0:vo.itemLayout.setVisibility(View.GONE);break;
		case 1:vo.itemLayout.setImageResource(R.drawable.yuding);break;//已预定
		case 2:vo.itemLayout.setImageResource(R.drawable.daike);break;//已带客
		case 3:vo.itemLayout.setImageResource(R.drawable.shiyong);break;
		case 4:vo.itemLayout.setImageResource(R.drawable.shiyong);break;
		case 5:vo.itemLayout.setImageResource(R.drawable.shiyong);break;
		case 6:vo.itemLayout.setImageResource(R.drawable.shiyong);break;
		case 7:vo.itemLayout.setImageResource(R.drawable.shiyong);break;
		case 8:vo.itemLayout.setImageResource(R.drawable.shiyong);break;
		case 9:vo.itemLayout.setImageResource(R.drawable.shiyong);break;
		case 10:vo.itemLayout.setImageResource(R.drawable.qingsao);break;//正在打扫
		case 11:vo.itemLayout.setImageResource(R.drawable.jinyong);break;//禁用
		}
		 
	
		return convertView;
	}
}
