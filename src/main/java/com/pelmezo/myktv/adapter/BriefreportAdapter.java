/*
 * Builds one row per Briefreport category, listing under it every detail entry with the same
 * category name as a name text in a left column and a value text in a right column. Each row's
 * button opens ReportInfoActivity, passing the day given to the constructor and the link name,
 * category id and show model of that row's category. A new row is inflated on every call, so the
 * views added for details never pile up on a reused row.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.ReportInfoActivity;
import com.pelmezo.myktv.entity.Briefreport;

import java.util.List;

public class BriefreportAdapter extends BaseAdapter {
	Context context;
	ViewHolder holder;
	Briefreport briefreport;
	List<Briefreport> BriefreportList;
	List<Briefreport>detailList;
	String day;
	/**
	 * Made anew on each bind; only showname, leftlayout and rightlayout are filled in.
	 */
	class ViewHolder{
		TextView showname;
		RelativeLayout relayout;
		LinearLayout leftlayout;
		LinearLayout rightlayout;
		Button briefbtn;
	}
	public BriefreportAdapter(Context c,List<Briefreport> BriefreportList,List<Briefreport> Detail,String day) {
		this.context = c;
		this.BriefreportList =BriefreportList;
		this.detailList = Detail;
		this.day=day;
	}

	@Override
	public int getCount() {
		return BriefreportList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return BriefreportList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		briefreport = BriefreportList.get(position);
		holder = new ViewHolder();
		Log.i("out","name-"+briefreport.getCategoryName());
	  
			// convertView is ignored and a fresh briefreport layout inflated each time, which
			// keeps detail views from being appended to an old row, at the cost of one inflation
			// per bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.briefreport, null);
			 		
			 holder.showname = (TextView) convertView.findViewById(R.id.brieftext);
			 holder.leftlayout = (LinearLayout) convertView.findViewById(R.id.leftlayout);
			 holder.rightlayout = (LinearLayout) convertView.findViewById(R.id.rightlayout);
			 final Button briefbtn = (Button) convertView.findViewById(R.id.briefbtn);
			 // The position goes into the button's tag and is read back in onClick, because by the
			 // time of the click the shared briefreport field holds whichever row was bound last.
			 briefbtn.setTag(position);
			 briefbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ReportInfoActivity.class);
					// The shared briefreport field is reassigned to the clicked category before
					// its values are read.
					briefreport = BriefreportList.get(Integer.parseInt(briefbtn.getTag().toString()));
					intent.putExtra("date", day);
					intent.putExtra("Name",briefreport.getLinkName());
					intent.putExtra("TypeId", briefreport.getCategoryID());
					intent.putExtra("ShowModel", briefreport.getShowModel());
					
					context.startActivity(intent);
				}
			});
		
		holder.showname.setText(briefreport.getCategoryName());
		// The whole detail list is scanned for each row, so binding costs one string comparison
		// per detail; a category with no matching detail shows only its title. A null category
		// name on the row throws when equals is called on it.
		for (int i = 0; i<detailList.size();i++){
			Briefreport detail =  detailList.get(i);
			// add the detail rows that belong to this category
			if (briefreport.getCategoryName().equals(detail.getCategoryName())){
			 TextView tvname = new TextView(context);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 tvname.setLayoutParams(params);
			 tvname.setTextColor(Color.BLACK);  
			 tvname.setText(detail.getShowName());
			 // setTextSize with a single argument uses scaled pixels.
			 tvname.setTextSize(20);
			 holder.leftlayout.addView(tvname);
			    
			 TextView tvmoney = new TextView(context);
			 LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 tvmoney.setLayoutParams(params1);
			 tvmoney.setTextColor(Color.BLACK);  
			 tvmoney.setText(detail.getValue());
			 tvmoney.setTextSize(20);
			 holder.rightlayout.addView(tvmoney);
			
				}}
		return convertView;
	}

}
