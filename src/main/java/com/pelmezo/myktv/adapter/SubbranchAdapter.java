/*
 * Lists branch entries held as maps, showing each one's title and IP text and a checkbox set from
 * its flag value. getView inflates a new row on each call and fills it directly, without a
 * ViewHolder.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubbranchAdapter extends BaseAdapter{
	
	Context  context;
	String title="";
	String ip="";
	String cb="";
	/**
	 * The initial empty list is replaced by the constructor's argument; the title, ip and cb
	 * fields only hold the values of the row bound last.
	 */
	List<Map<String,Object>> sublist=new ArrayList<Map<String,Object>>();
	
	public SubbranchAdapter(Context context,List<Map<String, Object>>  newsublist) {
		this.context=context;
		this.sublist=newsublist;
	}

	@Override
	public int getCount() {
		return sublist.size();
	}

	@Override
	public Object getItem(int position) {
		return sublist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        // Each map is read by the keys title, ip and flag, and the values are cast to String, so a
        // non-String value throws ClassCastException; a missing key yields null.
        title=(String) sublist.get(position).get("title");
        ip=(String) sublist.get(position).get("ip");
        cb=(String) sublist.get(position).get("flag");		
        
		View v=null;
		if (v==null) {
			v= LayoutInflater.from(context).inflate(R.layout.sub, null);
			TextView nameTv=(TextView) v.findViewById(R.id.tv_subName);
			TextView ipTv=(TextView) v.findViewById(R.id.tv_sup_ip);
			CheckBox checkbox=(CheckBox) v.findViewById(R.id.checkBox_sub);
			
			// Only the exact string "true" checks the box; null, a missing flag or any other text
			// leaves it unchecked.
			if (cb!=null && cb.equals("true")) {
				checkbox.setChecked(true);
			}else {
				checkbox.setChecked(false);
			}
			
			nameTv.setText(title);
			ipTv.setText(ip);
		}
		
		return v;
	}

}
