/*
 * Binds a list of RoomInfo records to rows of the booking layout for an Android list widget. The
 * list supplies the count and the items. getView fills each row with the room's serial number,
 * four corner texts and a status icon chosen from the room's numeric validity code.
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
import com.pelmezo.myktv.entity.RoomInfo;

import java.util.List;

//房态适配器
public class MyBookingAdapter  extends BaseAdapter {
	private Context context;// 运行上下文
	/**
	 * Held by reference, not copied; getCount and getView read it directly, so it must not be
	 * null.
	 */
	private List<RoomInfo> result;
	
	public MyBookingAdapter(List<RoomInfo> result,Context context) {
		this.context = context;
		this.result = result;
	}

    @Override
	public int getCount() {
		return result.size();
	}
	@Override
	public Object getItem(int position) {
		return result.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView inflates a new row; a recycled row is reused as is, so every
		// view below must be reset on each call.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.booking, null);
		}
		
		ImageView itemLayout   = (ImageView) convertView.findViewById(R.id.itemLayout);
		
		TextView tv_Hname   	    = (TextView) convertView.findViewById(R.id.tv_HName);
		TextView tv_name   	 = (TextView) convertView.findViewById(R.id.tv_Name);
		// tv_money shows the left-bottom text.
		TextView tv_money  = (TextView) convertView.findViewById(R.id.tv_money);
		TextView tv_waiter      = (TextView) convertView.findViewById(R.id.tv_waiter);
		TextView tv_num       = (TextView) convertView.findViewById(R.id.tv_num);
		RoomInfo info=result.get(position);
		
		// Visibility is restored first because a recycled row may have been hidden by code 0 for
		// an earlier room.
		itemLayout.setVisibility(View.VISIBLE);
		// The code is parsed from a string, so a non-numeric value throws NumberFormatException. A
		// number outside 0 to 11 matches no case and leaves the icon visible with whatever image
		// it last held. Codes 3 to 9 all share one image.
		switch(Integer.parseInt(info.getRoom_Isvalid())){
		case 0:itemLayout.setVisibility(View.GONE);break;
		case 1:itemLayout.setImageResource(R.drawable.yuding);break;//已预定
		case 2:itemLayout.setImageResource(R.drawable.daike);break;//已带客
		case 3:itemLayout.setImageResource(R.drawable.shiyong);break;
		case 4:itemLayout.setImageResource(R.drawable.shiyong);break;
		case 5:itemLayout.setImageResource(R.drawable.shiyong);break;
		case 6:itemLayout.setImageResource(R.drawable.shiyong);break;
		case 7:itemLayout.setImageResource(R.drawable.shiyong);break;
		case 8:itemLayout.setImageResource(R.drawable.shiyong);break;
		case 9:itemLayout.setImageResource(R.drawable.shiyong);break;
		case 10:itemLayout.setImageResource(R.drawable.qingsao);break;//正在打扫
		case 11:itemLayout.setImageResource(R.drawable.jinyong);break;//禁用
		}
		
		tv_Hname.setText(info.getRoom_SerialNo());
		tv_name.setText(info.getLeftTop());
		tv_money.setText(info.getLeftBottom());
		tv_waiter.setText(info.getRightTop());
		tv_num.setText(info.getRightBottom());
		
		return convertView;
	}

}
