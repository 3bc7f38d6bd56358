/*
 * Shows one money row per Money record with the introducer's room count, recipe fee, room fee,
 * receivable and present values as text. A row passed back by the list view is reused, and its
 * five TextViews are looked up again on every bind.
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
import com.pelmezo.myktv.entity.Money;

import java.util.List;

public class MoneyAdapter extends BaseAdapter{
	private Context context;
	private List<Money> result;
	Money info;
	RelativeLayout relative;
	public MoneyAdapter(List<Money> result,Context context){
		this.context = context;
		this.result = result;
	}
	
	@Override
	public int getCount() {
		
		// The list must be non-null; an empty list yields no rows.
		return result.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return 0 for every position, so records are reachable only through
		// the list handed to the constructor.
		return 0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if(convertView == null){
			v = LayoutInflater.from(context).inflate(R.layout.money, null);
		}else{
			v = convertView;
		}
		// info holds the record of the row bound last and is replaced on the next bind.
		info = result.get(position);
		TextView tv_bookingnum = (TextView)v.findViewById(R.id.tv_bookingnum);
		TextView tv_Wine = (TextView)v.findViewById(R.id.tv_Wine);
		TextView tv_Room = (TextView)v.findViewById(R.id.tv_Room);
		TextView tv_total = (TextView)v.findViewById(R.id.tv_total);
		TextView tv_give = (TextView)v.findViewById(R.id.tv_give);
		tv_bookingnum.setText(info.getIntroducer_Room_Count());
		tv_Wine.setText(info.getIntroducer_RecipeFee());
		tv_Room.setText(info.getIntroducer_RoomFee());
		tv_total.setText(info.getIntroducer_Receivable());
		tv_give.setText(info.getIntroducer_Present());
		System.out.println("ok");
		return v;
	}

}
