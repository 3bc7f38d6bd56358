/*
 * Feeds a list of TaoCan rows into an Android list, each row showing a recipe name, its kexuanMap
 * value and an editable yixuanMap value. The constructor seeds both maps per recipe ID. Rows whose
 * group ID is "0" get quantity times taocanNum in yixuanMap and "0" in kexuanMap, and other rows
 * get the reverse. getView binds each row from the maps and attaches a focus listener that writes
 * the entered number into yixuanMap and recomputes kexuanMap for every row sharing the group ID.
 * Both maps are static, so every adapter instance reads and writes the same entries.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.TaoCan;

import java.util.ArrayList;
import java.util.HashMap;

public class TaocanAdapter extends BaseAdapter{
	Context context; 
	ArrayList<TaoCan> taocanList ;
	/**
	 * Keyed by recipe ID with decimal strings as values; being static, a new adapter overwrites
	 * entries for its own IDs and leaves entries for other IDs in place.
	 */
	static HashMap<String,String> kexuanMap = new HashMap<String,String>();
	static HashMap<String,String> yixuanMap = new HashMap<String,String>();
	int taocanNum ;
	ViewHolder viewHolder;
	
	public TaocanAdapter(Context context,ArrayList<TaoCan> taocanList,int taocanNum){
		this.context = context;
		this.taocanList = taocanList;
		this.taocanNum = taocanNum;
		for(int i=0;i<taocanList.size();i++){
			TaoCan taocan = taocanList.get(i);
			if(taocan.getRecipeGroupID().equals("0")){
				kexuanMap.put(taocan.getRecipeID(), "0");
				// Example: order quantity "2" with taocanNum 3 stores "6"; a quantity that is not
				// an integer makes Integer.valueOf throw NumberFormatException.
				yixuanMap.put(taocan.getRecipeID(),""+ Integer.valueOf(taocan.getTaoCanOrderQuantity())*taocanNum);
			}else{
				kexuanMap.put(taocan.getRecipeID(),""+ Integer.valueOf(taocan.getTaoCanOrderQuantity())*taocanNum);
				yixuanMap.put(taocan.getRecipeID(),"0");
			}
		}
	}

	public int getCount() {
		return taocanList.size();
	}

	/**
	 * Returns the position itself, not the TaoCan at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but for a recycled view it is replaced by the one in
		// the view's tag, so it is kept only for newly inflated rows.
		viewHolder = new ViewHolder();
		TaoCan taocan = taocanList.get(position);
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.taocan_detail_item, null);
			viewHolder.recipeName=(TextView) convertView.findViewById(R.id.taocanRecipeName);
			viewHolder.recipeKexuan=(TextView) convertView.findViewById(R.id.taocanRecipeKexuan);
			viewHolder.recipeYixuan=(EditText) convertView.findViewById(R.id.taocanRecipeYixuan);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.recipeName.setText(taocan.getRecipeName());
		viewHolder.recipeKexuan.setText(kexuanMap.get(taocan.getRecipeID()));
		viewHolder.recipeYixuan.setText(yixuanMap.get(taocan.getRecipeID()));
		// Group "0" rows keep their seeded value and cannot be edited; other rows can, and
		// recycled views need the flag reset either way.
		if(taocan.getRecipeGroupID().equals("0")){
			viewHolder.recipeYixuan.setEnabled(false);
		}else{
			viewHolder.recipeYixuan.setEnabled(true);
		}
		// Runs when focus is gained and when it is lost. An empty field leaves both maps
		// unchanged. The amount chosen before in this field is available again, so focusing it
		// again changes nothing. Entering 3 against an available 5 sets every row in the group
		// to "2". Entering 7 caps the chosen value at 5 and sets the group to "0".
		viewHolder.recipeYixuan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String text = ((EditText)v).getText().toString();
					if(!text.equals("")){
						// Text that is not an integer makes Integer.valueOf throw
						// NumberFormatException here.
						int num = Integer.valueOf(text);
						int before = Integer.valueOf(yixuanMap.get(taocanList.get(position).getRecipeID()));
						yixuanMap.put(taocanList.get(position).getRecipeID(),num+"");
						int kexuan = Integer.valueOf(kexuanMap.get(taocanList.get(position).getRecipeID())) + before;
						if(kexuan-num<0){
							// more chosen than available: cap at the available amount and clear the group
							yixuanMap.put(taocanList.get(position).getRecipeID(),kexuan+"");
							for(int i=0;i<taocanList.size();i++){
								// Group ID of the edited row, compared with each row so the edited
								// row is updated too.
								String recipeGroupID = taocanList.get(position).getRecipeGroupID();
								if(recipeGroupID.equals(taocanList.get(i).getRecipeGroupID())){
									kexuanMap.put(taocanList.get(i).getRecipeID(), "0");
								}
							}
						}else{
							kexuanMap.put(taocanList.get(position).getRecipeID(),kexuan-num+"");
							for(int i=0;i<taocanList.size();i++){
								String recipeGroupID = taocanList.get(position).getRecipeGroupID();
								if(recipeGroupID.equals(taocanList.get(i).getRecipeGroupID())){
									kexuanMap.put(taocanList.get(i).getRecipeID(), kexuan-num+"");
								}
							}
						}
					}
				}
			});
		
		return convertView;
	}
	
	/**
	 * Holds the three child views found once per inflated row and stored in its tag.
	 */
	class ViewHolder{
		TextView recipeName;
		TextView recipeKexuan;
		EditText recipeYixuan;
	}

}
