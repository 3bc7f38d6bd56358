/*
 * Renders Account entries as rows showing recipe name, quantity with unit, unit price per unit and
 * line total. getView reuses a recycled row's ViewHolder from its tag, parses the quantity as an
 * integer and the unit price as a float, and formats both prices to two decimals.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.Account;

import java.util.ArrayList;

public class YidianAdapter extends BaseAdapter{
	Context context; 
	ArrayList<Account> accountList ;
	ViewHolder holder;
	
	public YidianAdapter(Context context,ArrayList<Account> accountList){
		this.context = context;
		this.accountList = accountList;
	}
	
	@Override
	public int getCount() {
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Account.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder=new ViewHolder();
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.yidian_item, null);
			//找到每一个子view
			holder.recipeName=(TextView) convertView.findViewById(R.id.recipeName);
			holder.recipeNum=(TextView) convertView.findViewById(R.id.recipeNum);
			holder.recipePrice=(TextView) convertView.findViewById(R.id.recipePrice);
			holder.recipeAllPrice=(TextView) convertView.findViewById(R.id.recipeAllPrice);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		Account account = accountList.get(position);
		// recipeNum must hold an integer string, or NumberFormatException is thrown.
		int num = Integer.valueOf(account.getRecipeNum());
		float price = Float.valueOf(account.getRecipe().getRecipeUnitPrice());
		// Example: price 12.5 and num 3 give 37.5, shown as "37.50".
		float allPrice = price*num;
		
		//为所有子view赋值
		holder.recipeName.setText(account.getRecipe().getRecipeName());
		// The number is joined to the unit name with no space, e.g. "3" and a unit gives "3"
		// followed directly by the unit.
		holder.recipeNum.setText(num+account.getRecipe().getRecipeUnitName());
		holder.recipePrice.setText(String.format("%.2f", price)+"/"+account.getRecipe().getRecipeUnitName());
		holder.recipeAllPrice.setText(String.format("%.2f", allPrice));
		
		convertView.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	class ViewHolder{//自定义viewHolder显示每一条有多少个子view
		TextView recipeName;//菜品名称
		TextView recipeNum;//份数
		TextView recipePrice;//单价
		TextView recipeAllPrice;//预点项总价
	}
	
}
