/*
 * Lays out report groups as rows, each with a category title and its entries spread over left,
 * centre and right column layouts by index modulo 3. The constructor's map gives the rows under
 * the key "list" and each group's entries under its report id. The first bind of a group whose
 * first entry is named "统计" pads that group's entry list in place with placeholder entries, so
 * every change of row number starts in the left column. Placeholders, whose show name is "null",
 * show no text and take no clicks; real entries pass their index and report id to the listener set
 * through setOnTouchreport.
 */
package com.pelmezo.myktv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.KTVManager;
import com.pelmezo.myktv.entity.ReportCollect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GReportAdapter extends BaseAdapter {
	private Context context;
	ReportOnTouchItem reportOnTouchItem;
	List<ViewHolder> holderList = new ArrayList<ViewHolder>();
	List<ReportCollect> reportlist = new ArrayList<ReportCollect>();
	private ReportCollect c;
	public class ViewHolder {
    View viewFlag;
    TextView reportName;
    LinearLayout leftlayout;
	RelativeLayout relareport;
	View v;
	LinearLayout rightlayout;
	LinearLayout centrelayout;
	TextView textname;
	ImageView imagereport ;
	}
	
	public interface ReportOnTouchItem {
		void onItem(int position,String reportId);
	}
	
	/**
	 * Maps each report id to its group's entry list; padding edits these lists in place.
	 */
	Map<String, List<ReportCollect>> map = new HashMap<String, List<ReportCollect>>();
	private Map<String, String> newmap = new HashMap<String, String>();
	List<ReportCollect> newlist;
	List<ReportCollect> list;
	// The ids of the groups padded so far: each group's list is padded once.
	List<String> padded = new ArrayList<String>();
	/**
	 * reportmap must hold a "list" entry; without one reportlist is null and getCount throws.
	 */
	public GReportAdapter(Context context,Map<String, List<ReportCollect>> reportmap,Map<String, String> newmap) {
		this.context = context;
		this.map = reportmap;
		reportlist = reportmap.get("list");
		this.newmap = newmap;
	}
	
	@Override
	public int getCount() {
		return reportlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return reportlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		c = reportlist.get(position);
		final String reportId = c.getReport_id();
		// newlist is the same list object stored in map, so insertions and removals below change
		// the map's group directly.
		newlist = map.get(c.getReport_id());
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.reportgrid, null);
		    holder.leftlayout = (LinearLayout) convertView.findViewById(R.id.leftrelayout);
			holder.rightlayout = (LinearLayout) convertView.findViewById(R.id.rightrelayout);
			holder.centrelayout = (LinearLayout) convertView.findViewById(R.id.centrelayout);
			holder.reportName = (TextView) convertView.findViewById(R.id.report_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
			// Padding runs the first time a group is bound, on a new or a recycled row, when the
			// group's first entry is named "统计".
			if(!padded.contains(reportId) && map.get(c.getReport_id()).get(0).getCategoryName().equals("统计")){
			// Trace for row numbers 1,1,2,2,2: at j=2 (right column) row 2 follows row 1, so one
			// placeholder goes in at 2 and the columns read [1,1,P],[2,2,2]. For row numbers 1,2:
			// at j=1 (centre) two placeholders go in, giving [1,P,P],[2]. Row numbers of real
			// entries must parse as ints.
			for (int j = 0; j < newlist.size(); j++) {
				Log.i("out","rowno-"+newlist.get(j).getRowNo());
				
				if(((j+2)%3==0)&&(Integer.parseInt(newlist.get(j).getRowNo())!=Integer.parseInt(newlist.get(j-1).getRowNo()))){
					System.out.println("------");
					 ReportCollect report = new ReportCollect();	
					 report.setShowName("null");
		             newlist.add(j, report);
		             ReportCollect report2 = new ReportCollect();	
		             report2.setShowName("null");
		             newlist.add(j, report2);
				}else if(((j+1)%3==0)&&(newlist.get(j).getRowNo()!=null)&&(Integer.parseInt(newlist.get(j).getRowNo())!=Integer.parseInt(newlist.get(j-1).getRowNo()))){
					System.out.println("------");
					 ReportCollect report = new ReportCollect();	
					 report.setShowName("null");
		             newlist.add(j, report);
				}
				
				// When getIsShieldPageanti() is "是", the entry whose info is "佳丽上岗" is removed
				// from the group, and the entry moved into its place is checked next.
				if((newlist.get(j).getReportCollect_Info() != null)&&KTVManager.getInstance().getIsShieldPageanti().equals("是")&&newlist.get(j).getReportCollect_Info().equals("佳丽上岗")){
					newlist.remove(j--);
				}
		           
			  
		         }}
		
		  // Putting newlist back keeps the same mapping. The id is added to padded on every bind,
		  // padded or not, so each group is considered for padding at most once.
		  map.put(c.getReport_id(), newlist);
		  padded.add(reportId);
		  
		  // The group must hold at least one entry, since the padding test reads its first entry.
		  holder.reportName.setText(c.getCategoryName());
		  list = map.get(c.getReport_id());
		 
		  
			   // The three columns are emptied first because a recycled row still holds the item
			   // views of the group it showed before.
			   holder.leftlayout.removeAllViews();
				holder.rightlayout.removeAllViews();
				holder.centrelayout.removeAllViews();
				//可以在这里操作gridview的每一个控件
				for(int j=0; j<list.size();j++)
				{
					final int pos = j;
					View v = LayoutInflater.from(context).inflate(R.layout.reportitem, null);
					// (j+3)%3 equals j%3, so index 0, 3, 6 go left, 1, 4, 7 centre and 2, 5, 8
					// right; index 4 lands in the centre.
					if ((j+3)%3==0) {
				    // The holder's image and text fields are repointed to the item just inflated
				    // so setimagebg and setText act on it.
				    holder.imagereport = (ImageView) v.findViewById(R.id.image_report);
					holder.textname = (TextView) v.findViewById(R.id.reportName);
					holder.leftlayout.addView(v);
					}else if ((j+2)%3==0) {
					holder.imagereport = (ImageView) v.findViewById(R.id.image_report);
					holder.textname = (TextView) v.findViewById(R.id.reportName);
					holder.centrelayout.addView(v);
					}
					else{
					holder.imagereport = (ImageView) v.findViewById(R.id.image_report);
					holder.textname = (TextView) v.findViewById(R.id.reportName);
					holder.rightlayout.addView(v);
					}
					
					setimagebg(list.get(j),holder);
					// getShowName must be non-null here; entries named "null" get neither text nor
					// a listener.
					if(!list.get(j).getShowName().equals("null")){
					holder.textname.setText(list.get(j).getShowName());
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A listener must be registered before a real entry is tapped. pos is
							// the index in the padded list, so placeholders before the entry are
							// counted.
							reportOnTouchItem.onItem(pos,reportId);
						}
					});
					}
					Log.i("out","report"+ list.get(j).getReport_id());
				}
	
		return convertView;
	}
	
	  /**
	   * Picks the icon by exact show name; several names share one drawable, and a name not listed
	   * leaves the image as the reportitem layout defines it.
	   */
	  private void setimagebg(ReportCollect c,ViewHolder holder) {
		
		 if(c.getShowName().equals("金额统计")){
			 holder.imagereport.setImageResource(R.drawable.sum);
		 }else if(c.getShowName().equals("支付方式")){
			 holder.imagereport.setImageResource(R.drawable.sum);
		 }
		 else if(c.getShowName().equals("酒水统计")){
			 holder.imagereport.setImageResource(R.drawable.drinks);
		 }
		 else if(c.getShowName().equals("房型统计")){
			 holder.imagereport.setImageResource(R.drawable.sofa);
		 }else if(c.getShowName().equals("房态统计")){
			 holder.imagereport.setImageResource(R.drawable.sofa);
		 }
		 else if(c.getShowName().equals("代订人统计")){
			 holder.imagereport.setImageResource(R.drawable.staff);
		 }else if(c.getShowName().equals("佳丽统计")){
			 holder.imagereport.setImageResource(R.drawable.staff);
		 }
		 else if(c.getShowName().equals("营业简报")){
			 holder.imagereport.setImageResource(R.drawable.briefing);
		 }
		 else if(c.getShowName().equals("营业趋势")){
			 holder.imagereport.setImageResource(R.drawable.analysis);
		 }else if(c.getShowName().equals("代订人排行")){
			 holder.imagereport.setImageResource(R.drawable.analysis);
		 }
	}

	/**
	   * 注册监听事件方法
	   * @param reportOnTouchItem
	   */
	  public void setOnTouchreport(ReportOnTouchItem reportOnTouchItem) {
		  this.reportOnTouchItem = reportOnTouchItem;
	  }
}
