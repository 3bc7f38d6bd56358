/*
 * Feeds a gallery-style view an endless, repeating run of strings: the count is Integer.MAX_VALUE
 * and each position shows items[position % items.length], so scrolling cycles through the array.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;

public class BookGalleryAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	
	public BookGalleryAdapter(Context context,String[] list){
		this.context = context;
		this.items = list;
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int arg0) {
		return 0;
	}

	@Override
	public long getItemId(int arg0) {
		// Ids repeat every items.length positions; with 3 items, positions 1, 4 and 7 all get id 1
		// and show items[1]. An empty array makes the modulo throw ArithmeticException.
		return arg0 % items.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.book_item, null);
		}
		TextView text = (TextView)convertView.findViewById(R.id.textItemA);
		text.setTag(items);
		text.setText(items[position%items.length]);
		return convertView;
	}
}
