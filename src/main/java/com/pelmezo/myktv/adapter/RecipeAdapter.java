/*
 * Shows a list of Recipe items, each row with a serial number, a price/unit line and the name. At
 * most one category suffix is appended to the name. A ViewHolder in each row's tag avoids repeated
 * view lookups.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.Recipe;

import java.util.ArrayList;

public class RecipeAdapter extends BaseAdapter {
	HolderView holder;
	ArrayList<Recipe> recipesList;
	Context context;

	public RecipeAdapter(Context context, ArrayList<Recipe> recipesList) {
		this.context = context;
		this.recipesList = recipesList;
	}

	@Override
	public int getCount() {

		return recipesList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call but is replaced by the tagged one when the row is
		// recycled.
		holder = new HolderView();
		Recipe recipe = recipesList.get(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.recipe_item, null);
			holder.recipeName = (TextView) convertView
					.findViewById(R.id.recipeName);
			holder.recipeSerialNo = (TextView) convertView
					.findViewById(R.id.recipeSerialNo);
			holder.recipeInfo = (TextView) convertView
					.findViewById(R.id.recipeinfo);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Price and unit name are joined by a slash, e.g. price 25 and unit box give "25/box".
		holder.recipeInfo.setText(recipe.getRecipeUnitPrice() + "/"
				+ recipe.getRecipeUnitName());
		holder.recipeSerialNo.setText(recipe.getRecipeSerialNo());
		String recipeName = recipe.getRecipeName();
		// The checks run in order and the first match wins, so an item flagged both as delivery
		// and as a set meal gets only the first suffix. getRecipeIsPeiSong and getRecipeIsTaoCan
		// are dereferenced directly and must not return null. A null auto-present type counts as
		// not "-1" and gets the third suffix.
		if(recipe.getRecipeIsPeiSong().equals("1")){//如果商品是配送类
			recipeName =recipeName+"(\u914d\u9001)"; 
		}else if(recipe.getRecipeIsTaoCan().equals("1")){//如果商品是套餐类
			recipeName =recipeName+"(\u5957\u9910)";
		}else if(!"-1".equals(recipe.getRecipeAutoPresentType())){//如果商品是含赠品的商品
			recipeName = recipeName+"(\u542b\u8d60\u54c1)";
		}
		holder.recipeName.setText(recipeName);
		return convertView;
	}

	class HolderView {
		TextView recipeName;
		TextView recipeSerialNo;
		TextView recipeInfo;
	}

}
