/*
 * Binds each Wine to a wine_item row with four text views. A ViewHolder stored as the row's tag
 * keeps the view lookups, so recycled rows are filled without searching the layout again.
 */
package com.pelmezo.myktv.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.Wine;

/**
 * 房台酒水列表：名称、数量、单位、单价
 */
public class WineAdapter extends BaseAdapter {
	Context context;
	List<Wine> list;

	public WineAdapter(Context context, List<Wine> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Caches the four text views of one inflated row.
	 */
	static class ViewHolder {
		TextView nameTv;
		TextView quantityTv;
		TextView unitTv;
		TextView priceTv;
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
		Wine wine = list.get(position);
		ViewHolder holder;
		// A new row gets its holder created and attached with setTag; a recycled row must carry a
		// holder set here, since its tag is cast back to ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wine_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.recipeName);
			holder.quantityTv = (TextView) convertView.findViewById(R.id.quantity);
			holder.unitTv = (TextView) convertView.findViewById(R.id.recipeUnit);
			holder.priceTv = (TextView) convertView.findViewById(R.id.recipePrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(wine.getRecipeName());
		// Quantity and price are Strings, so setText(CharSequence) is used; an int passed here
		// would instead be taken as a resource id.
		holder.quantityTv.setText(wine.getQuantity());
		holder.unitTv.setText(wine.getRecipeUnit());
		holder.priceTv.setText(wine.getRecipePrice());
		return convertView;
	}
}
