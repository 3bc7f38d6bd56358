/*
 * Shows one report's figures for a period picked from four buttons. onCreate reads the report
 * name, type id, display model and starting date from the intent, highlights the matching button
 * and starts a background GetReportInfo load. Each button click sets the shared date field, starts
 * a new load and re-highlights the buttons. The worker fetches XML from bundled assets when the
 * app's base URL is empty, or from the web service otherwise, parses it with a parser picked by
 * the display model, and posts the result to the UI-thread handler. The handler fills one of two
 * list views by message code, or shows a toast after a failure.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.ReportInfoAdapter;
import com.pelmezo.myktv.adapter.ReportInfo_Model0Adapter;
import com.pelmezo.myktv.entity.ReportInfo;
import com.pelmezo.myktv.entity.ReportInfo_Model0;
import com.pelmezo.myktv.handler.ReportinfoBy0Handler;
import com.pelmezo.myktv.handler.ReportinfoBy1Handler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReportInfoActivity extends Activity
{
	private Button btn_yesterday;
	private Button btn_today;
	private Button btn_week;
	private Button btn_month;
	ListView infoListView;
	ListView model0ListView;
	
	ReportInfoAdapter reportInfoAdapter;
	ReportInfo_Model0Adapter reportInfoModel0Adapter;
	
	ProgressDialog progressDialog;
	
	List<ReportInfo> reportList;
	
	String date;
	String name;
	String typeId;
	String showModel;
	
	Boolean flag;
	
	TextView tv;//标题
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_info);
		
		MyApplicationExit.getInstance().addActivity(this);//将所有打开的页面添加到集合中
		
		btn_yesterday = (Button) findViewById(R.id.btn_yesterday);
		btn_today = (Button) findViewById(R.id.btn_today);
		btn_week = (Button) findViewById(R.id.btn_week);
		btn_month = (Button) findViewById(R.id.btn_month);
		
		btn_yesterday.setOnClickListener(new BtnListent());
		btn_today.setOnClickListener(new BtnListent());
		btn_week.setOnClickListener(new BtnListent());
		btn_month.setOnClickListener(new BtnListent());
		
		model0ListView = (ListView) this.findViewById(R.id.reportInfo_model0_ListView);
		
		infoListView = (ListView) this.findViewById(R.id.reportInfoListView);
		tv = (TextView) this.findViewById(R.id.tvtitle);
		progressDialog = new ProgressDialog(ReportInfoActivity.this);
		progressDialog.setMessage("正在请求，请稍后...");
		progressDialog.show();
		date = this.getIntent().getStringExtra("date");
		name = this.getIntent().getStringExtra("Name");
		typeId = this.getIntent().getStringExtra("TypeId");
		showModel = this.getIntent().getStringExtra("ShowModel");
		tv.setText(name);
		Log.i("out", "type--"+typeId+"--showmode--"+showModel);
		new Thread(new GetReportInfo()).start();//异步列表数据
		
		// Codes "1", "2" and "3" highlight yesterday, today and week; any other value, "4"
		// included, highlights month.
		if (date.equals("1"))
		{
			btn_yesterday.setBackgroundResource(R.drawable.reportbtn_down);
		}
		else if (date.equals("2"))
		{
			btn_today.setBackgroundResource(R.drawable.reportbtn_down);
		}
		else if (date.equals("3"))
		{
			btn_week.setBackgroundResource(R.drawable.reportbtn_down);
		}
		else
		{
			btn_month.setBackgroundResource(R.drawable.reportbtn_down);
		}
	}
	
	/**
	 * Created during field setup, so messages run on the UI thread. Message codes are 0 for a
	 * model-0 list, 1 for a failed load and 3 for the model-1 table.
	 */
	Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			// Dismissed on every message, stale ones too, so the dialog closes after the first
			// reply.
			progressDialog.dismiss();
			// A load for a date no longer chosen is dropped; the chosen date's own load follows.
			if (!date.equals(msg.getData().getString("date")))
			{
				return;
			}
			if (msg.what == 0)
			{
				ArrayList<ReportInfo_Model0> list = (ArrayList<ReportInfo_Model0>) msg.obj;
				// A null or empty list leaves whatever adapter was set before.
				if (list != null && list.size() > 0)
				{
					reportInfoModel0Adapter = new ReportInfo_Model0Adapter(list, ReportInfoActivity.this);
					model0ListView.setAdapter(reportInfoModel0Adapter);
				}
			}
			else if (msg.what == 1)
			{
				Toast.makeText(ReportInfoActivity.this, "未返回数据",
						Toast.LENGTH_LONG).show();
			}else if (msg.what == 3){
				// The worker thread sends the table's list in obj; the field is written here only.
				reportList = (List<ReportInfo>) msg.obj;
				if (reportList != null)
				{
					// The model-0 list is hidden so that only the table shows; the screen width is
					// passed on for sizing its columns.
					model0ListView.setVisibility(View.GONE);
			        DisplayMetrics dm = new DisplayMetrics();
			        
			        ReportInfoActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			        int widthPixels = dm.widthPixels;
					
			        Log.i("out", "size--"+reportList.size());
				reportInfoAdapter = new ReportInfoAdapter(ReportInfoActivity.this,reportList,widthPixels);
					infoListView.setAdapter(reportInfoAdapter);
				}
			}
			
		}
		
	};
	
	class BtnListent implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v)
		{
			flag = true;
			// Each case sets date before starting the thread, because the worker reads the field
			// once at its start. The other three buttons are reset to the raised drawable so
			// exactly one looks pressed.
			switch (v.getId())
			{
				case R.id.btn_yesterday:
				date = "1";
				new Thread(new GetReportInfo()).start();
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_down);
				btn_today.setBackgroundResource(R.drawable.reportbtn_up);
				btn_week.setBackgroundResource(R.drawable.reportbtn_up);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
				case R.id.btn_today:
				date = "2";
				new Thread(new GetReportInfo()).start();
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_up);
				btn_today.setBackgroundResource(R.drawable.reportbtn_down);
				btn_week.setBackgroundResource(R.drawable.reportbtn_up);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
				case R.id.btn_week:
				date = "3";
				new Thread(new GetReportInfo()).start();
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_up);
				btn_today.setBackgroundResource(R.drawable.reportbtn_up);
				btn_week.setBackgroundResource(R.drawable.reportbtn_down);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				
				break;
				case R.id.btn_month:
				date = "4";
				new Thread(new GetReportInfo()).start();
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_up);
				btn_today.setBackgroundResource(R.drawable.reportbtn_up);
				btn_week.setBackgroundResource(R.drawable.reportbtn_up);
				btn_month.setBackgroundResource(R.drawable.reportbtn_down);
				break;
				
				default:
				break;
			}
		}
		
	}
	
	/**
	 * Runs off the UI thread and always ends by sending one message to handler.
	 */
	class GetReportInfo implements Runnable
	{
		
		@Override
		public void run()
		{
			Message msg = handler.obtainMessage();
			XmlWebData webData = new XmlWebData(ReportInfoActivity.this);
			
			// These extras come from the intent on every run. Only date is read from the field, once,
			// so button clicks change nothing but the date; the message carries the date it loaded.
			String date = ReportInfoActivity.this.date;
			msg.getData().putString("date", date);
			String name = ReportInfoActivity.this.getIntent().getStringExtra("Name");
            System.out.println("name--"+name);
			String typeId = ReportInfoActivity.this.getIntent().getStringExtra("TypeId");
			String showModel = ReportInfoActivity.this.getIntent().getStringExtra("ShowModel");
			
			try
			{
				String result ="";
				// Offline mode: type "1" loads the all-report asset, and type "3" picks an asset
				// by report name. Any other combination leaves result empty, so the message goes
				// out with code 0 and no list, and nothing is shown.
				if (((MyApp)getApplication()).getBaseUrl().equals("")) {
					if (typeId.equals("1")) {
						result = OfflineUtil.getAssetsContent(ReportInfoActivity.this, "new_get_report_all.xml");
					}else if (typeId.equals("3")&&name.equals("状态统计")){
						result = OfflineUtil.getAssetsContent(ReportInfoActivity.this, "newget_report_room.xml");
					}else if (typeId.equals("3")&&name.equals("次数统计")){
						result = OfflineUtil.getAssetsContent(ReportInfoActivity.this, "newget_report_room_detail.xml");
					}
				}else {
					result = webData.getXmlData("GetReportInfo", new String[]
						{ typeId, name, date });
				}
				
				if (!result.equals("") && result != null)
				{
					// Model "0" is sent as code 0 and model "1" as code 3. Any other model sends
					// the message unchanged, code 0 with no list.
					if (showModel.equals("0"))
					{
						ReportinfoBy0Handler reportinfoHandler = new ReportinfoBy0Handler();
						XmlParseTool.parse(result, reportinfoHandler);
						msg.obj = reportinfoHandler.getInfoList();
						msg.what = 0;
					}
					else if (showModel.equals("1"))
					{
						ReportinfoBy1Handler reportinfoBy1Handler = new ReportinfoBy1Handler();
						XmlParseTool.parse(result, reportinfoBy1Handler);
						msg.obj = reportinfoBy1Handler.getInfoList();
						msg.what = 3;
					}
					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				msg.what = 1;
			}
			finally
			{
				
				// Sent from finally, so every run reaches the handler and the progress dialog is
				// dismissed even after an error.
				handler.sendMessage(msg);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// Only the first key-down of a back press finishes the activity; auto-repeat events have a
		// repeat count above 0.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with the onPause call so the analytics library can time each visit.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
