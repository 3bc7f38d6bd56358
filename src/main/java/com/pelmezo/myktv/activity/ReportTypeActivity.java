/*
 * Lists the report categories for the type name passed in the intent and opens ReportInfoActivity
 * for the tapped row. onCreate shows a progress dialog, registers the row listener, then starts a
 * thread that calls the "GetReportType" web method, parses the XML into ReportType items and posts
 * them to the handler. The handler closes the dialog and sets the adapter only when the list is
 * non-empty. After a failure the screen stays empty with no message.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmezo.myktv.adapter.ReportTypeAdapter;
import com.pelmezo.myktv.entity.ReportType;
import com.pelmezo.myktv.handler.ReportTypeHandler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 报表分类信息
 */
public class ReportTypeActivity extends Activity
{
	private ListView reportTypeListView;
	private ReportTypeAdapter reportTypeAdapter;
	private ArrayList<ReportType> reportTypeList;
	private String reportTypeName;
	
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reportype);
		MyApplicationExit.getInstance().addActivity(this);//将所有打开的页面添加到集合中
		
		reportTypeName = this.getIntent().getStringExtra("typeName");
		
		reportTypeListView = (ListView) this
				.findViewById(R.id.reporTypeListView);
		
		progressDialog = new ProgressDialog(ReportTypeActivity.this);
		progressDialog.setMessage("正在加载，请稍后...");
		progressDialog.show();
		
		reportTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(ReportTypeActivity.this,
						ReportInfoActivity.class);
				// position indexes reportTypeList. Rows exist only after a non-empty list was
				// loaded and the adapter set.
				ReportType reportType = reportTypeList.get(position);
				intent.putExtra("Name", reportType.getTypeName());
				// The channel name travels under the key "TypeId", which ReportInfoActivity sends
				// to the service and checks against "1" and "3".
				intent.putExtra("TypeId", reportType.getTypeChannelName());
				intent.putExtra("ShowModel", reportType.getShowModel());
				// Every report opens on date "2", which ReportInfoActivity highlights as today.
				intent.putExtra("date", "2");
				
				startActivity(intent);
			}
			
		});
		
		new Thread(new Runnable() {
			
			@Override
			public void run()
			{
				XmlWebData getData = new XmlWebData(ReportTypeActivity.this);
				Message msg = handler.obtainMessage();
				try
				{
					String result = getData.getXmlData("GetReportType", new String[]{reportTypeName});
					// A null or empty reply counts as a failure, the same as an exception.
					if (result == null || result.equals(""))
					{
						msg.what = 1;
					}
					else
					{
						//解析返回的xml
						ReportTypeHandler reportTypeHandler = new ReportTypeHandler();
						XmlParseTool.parse(result, reportTypeHandler);
						msg.obj = reportTypeHandler.getList();
						msg.what = 0;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					msg.what = 1;
				}
				finally
				{
					// Sent from finally so the dialog is always dismissed, whatever the outcome.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Code 0 carries the parsed list. Code 1 only closes the dialog.
	 */
	Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			progressDialog.dismiss();
			if (msg.what == 0)
			{
				// Stored in the field so the row listener can map a tapped position back to its
				// ReportType.
				reportTypeList = (ArrayList<ReportType>) msg.obj;
				reportTypeAdapter = new ReportTypeAdapter(ReportTypeActivity.this,
						reportTypeList);
				if (reportTypeList != null && reportTypeList.size() > 0)
				{
					reportTypeListView.setAdapter(reportTypeAdapter);
				}
			}
			
		}
		
	};
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with the onPause call for analytics session timing.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
