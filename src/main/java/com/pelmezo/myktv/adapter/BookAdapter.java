/*
 * Shows a list of BookingInfo records as mybook rows, setting booking time, room class name,
 * customer name, state and telephone on each. A row passed back by the list view is reused, but
 * its five TextViews are looked up again on every bind because no holder is kept.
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
import com.pelmezo.myktv.entity.BookingInfo;

import java.util.List;

public class BookAdapter extends BaseAdapter{
	private Context context;
	private List<BookingInfo> result;
	BookingInfo info;
	RelativeLayout relative;
	public BookAdapter(List<BookingInfo> result,Context context){
		this.context = context;
		this.result = result;
	}
	
	@Override
	public int getCount() {
		for(int i=0;i<result.size();i++){
		}
		// The list must be non-null; an empty list yields no rows.
		return result.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return 0 for every position, so callers must read records from the
		// list they passed in, not through these methods.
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
			v = LayoutInflater.from(context).inflate(R.layout.mybook, null);
		}else{
			v = convertView;
		}
		TextView tv_ctime = (TextView)v.findViewById(R.id.tv_ctime);
		TextView tv_pack = (TextView)v.findViewById(R.id.tv_package);
		TextView tv_username = (TextView)v.findViewById(R.id.tv_userName);
		TextView tv_state = (TextView)v.findViewById(R.id.tv_state);
		TextView tv_phone = (TextView)v.findViewById(R.id.tv_phone);
		relative = (RelativeLayout) v.findViewById(R.id.Relativecolor);
		// info holds the record of the row bound last and is replaced on the next bind.
		info = result.get(position);
		info.getBooking_State1();
		tv_ctime.setText(info.getBooking_Time());
		tv_pack.setText(info.getRoomClass_Name());
		tv_username.setText(info.getBooking_CustomerName());
		tv_state.setText(info.getBooking_State());
		tv_phone.setText(info.getBooking_Telephone());
		System.out.println("name"+tv_ctime);
		System.out.println("ok");
		return v;
	}

}
