/*
 * Feeds a list of Room objects to a list widget, showing only each room's serial number and a
 * status icon picked from its numeric validity code, using the underscore-suffixed drawable
 * variants. Rows are recycled through a ViewHolder stored in the view's tag. Each getView call
 * rewrites the name, the icon visibility and the image.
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

public class QuarterAdapter extends BaseAdapter {
	/**
	 * Overwritten with the current item on every getView call, so it only reflects the row most
	 * recently bound.
	 */
	private Room room;
	private Context context;
	public TouchListScrollActivity touchActivity;
	public ArrayList<Room> list;
	public int index=10000;
	public boolean aflag;
	public QuarterAdapter(Context context, ArrayList<Room> list) {
		this.context = context;
		this.list = list;
		// Read once from the static field on TouchListScrollActivity, so the adapter keeps
		// whatever that field referenced at construction time.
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
	/**
	 * Caches the views looked up in a freshly inflated row so recycled rows skip findViewById.
	 */
	class   ViewHolder{
		TextView tvRoomName;
		View viewFlag;
		ImageView itemLayout;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		room = list.get(position);
		ViewHolder vo;
			if(convertView==null){
				vo=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.quarter_item, null);
				vo.tvRoomName=(TextView)convertView.findViewById(R.id.roomName);
				vo.itemLayout=(ImageView)convertView.findViewById(R.id.itemLayout);
				convertView.setTag(vo);
			}else{
				vo=(ViewHolder)convertView.getTag();
			}
			 
		vo.tvRoomName.setText(room.getRoomSerialNo());
		
		// Reset before the switch because a recycled row may still be hidden from a code-0 room.
		vo.itemLayout.setVisibility(View.VISIBLE);
		
		// Integer.parseInt throws on a non-numeric code; codes below 0 or above 11 match no case
		// and leave the previous image in place.
		switch(Integer.parseInt(room.getRoomIsValid())){
		case 0:vo.itemLayout.setVisibility(View.GONE);break;
		case 1:vo.itemLayout.setImageResource(R.drawable.yuding_);break;//已预定
		case 2:vo.itemLayout.setImageResource(R.drawable.daike_);break;//已带客
		case 3:vo.itemLayout.setImageResource(R.drawable.shiyong_);break;
		case 4:vo.itemLayout.setImageResource(R.drawable.shiyong_);break;
		case 5:vo.itemLayout.setImageResource(R.drawable.shiyong_);break;
		case 6:vo.itemLayout.setImageResource(R.drawable.shiyong_);break;
		case 7:vo.itemLayout.setImageResource(R.drawable.shiyong_);break;
		case 8:vo.itemLayout.setImageResource(R.drawable.shiyong_);break;
		case 9:vo.itemLayout.setImageResource(R.drawable.shiyong_);break;
		case 10:vo.itemLayout.setImageResource(R.drawable.qingsao_);break;//正在打扫
		case 11:vo.itemLayout.setImageResource(R.drawable.jinyong_);break;//禁用
		}
		
		return convertView;
	}
		
}
