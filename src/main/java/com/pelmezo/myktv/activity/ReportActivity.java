/*
 * Lists the report categories and opens the matching report screen when one is tapped. onCreate
 * builds newmap from the "author" permission list. GetReportChannelRun then fetches the
 * OverviewReport XML on a background thread, or reads the bundled jianbao.xml when the base URL is
 * empty, and parses it into a map from section key to ReportCollect list. handler hides the
 * progress layout, binds GReportAdapter with that map and newmap, and routes item taps by category
 * name. onRestart fetches the list again, but only when a base URL is set.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.GReportAdapter;
import com.pelmezo.myktv.adapter.ReportCollectAdapter;
import com.pelmezo.myktv.entity.Authority;
import com.pelmezo.myktv.entity.ReportCollect;
import com.pelmezo.myktv.handler.ReportCollectHandler;
import com.pelmezo.myktv.util.NetworkTool;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends Activity {
	private ListView reportListView;
	private SharedPreferences sp;
	private ReportCollectAdapter reportCollectAdapter;
	private List<ReportCollect> reportCollectList;
	private List<ReportCollect> newReportCollectList;
	private View v;
	private RelativeLayout progressBarLay;
	private ArrayList<Authority> authorlist ;


	/**
	 * Holds seven fixed keys. Each stays empty unless the staff member holds the permission with
	 * that name, in which case the name is stored; GReportAdapter receives it with the report
	 * data.
	 */
	private Map<String, String> newmap = new HashMap<String, String>(); 
	/**
	 * Replaced by handler with the parsed map; the tap callback looks up the tapped entry in it.
	 */
	private Map<String, List<ReportCollect>> reportMap = new HashMap<String, List<ReportCollect>>();
	static final int DIALOG_OPEN_ID = 0;
	static final int DIALOG_CLOSE_ID = 1;
	private Boolean flag = true;
	int num = 0;
	/**
	 * Passed unchanged as the "date" extra to ReportInfoActivity.
	 */
	String date = "2";//日期

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		MobclickAgent.onError(this);
		this.setContentView(R.layout.newreport);
		MyApplicationExit.getInstance().addActivity(this);
		init();
		// Started only after init, so the views handler touches already exist.
		new Thread(new GetReportChannelRun()).start();
	}
	private void init() {

		// Every key gets an empty default, so keys without a matching permission are still
		// present.
		newmap.put("yuji", "");//预计营业额  
		newmap.put("zhifu", "");//支付方式
		newmap.put("jiushui", "");//酒水费
		newmap.put("shiyong", "");//房台使用
		newmap.put("tongji", "");//使用统计
		newmap.put("daiding", "");//代订台数
		newmap.put("jiali", "");//佳丽上岗
		Bundle bundle = new Bundle();
		
		 // Requires an "author" list extra; missing extras make this line or the loop throw.
		 authorlist = (ArrayList<Authority>) getIntent().getExtras().getSerializable("author");
		for (int i = 0; i < authorlist.size(); i++) {
			Authority authority = authorlist.get(i);
			// Only exact matches of the seven names set a key; other permissions are just logged.
			if (authority.getStaffRight_Name().equals("预计营业额")) {
				newmap.put("yuji", authority.getStaffRight_Name());//预计营业额
			} else if (authority.getStaffRight_Name().equals("支付方式")) {
				newmap.put("zhifu", authority.getStaffRight_Name());// 支付
			} else if (authority.getStaffRight_Name().equals("酒水费")) {
				newmap.put("jiushui", authority.getStaffRight_Name());// 酒水费
			} else if (authority.getStaffRight_Name().equals("房台使用")) {
				newmap.put("shiyong", authority.getStaffRight_Name());// 房台使用
			} else if (authority.getStaffRight_Name().equals("使用统计")) {
				newmap.put("tongji", authority.getStaffRight_Name());// 使用统计
			} else if (authority.getStaffRight_Name().equals("代订台数")) {
				newmap.put("daiding", authority.getStaffRight_Name());// 代订台数
			} else if (authority.getStaffRight_Name().equals("佳丽上岗")) {
				newmap.put("jiali", authority.getStaffRight_Name());// 佳丽上岗
			} 
			System.out.println("营业报表——————"+authority.getFunctionList_Name());
		}
		
		sp = getSharedPreferences("user_set", MODE_PRIVATE);

		reportListView = (ListView) findViewById(R.id.reportlistview);
		progressBarLay = (RelativeLayout) findViewById(R.id.progressBarLayout);

	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// Hidden on success and on failure alike, so the spinner never stays after a reply.
			progressBarLay.setVisibility(View.GONE);
			if (msg.what == 0) {
			
				reportMap = (Map<String, List<ReportCollect>>) msg.obj;
			
					GReportAdapter reportAdapter = new GReportAdapter(
							ReportActivity.this, reportMap, newmap);
					reportListView.setAdapter(reportAdapter);
	
				reportAdapter
						.setOnTouchreport(new GReportAdapter.ReportOnTouchItem() {

							@Override
							public void onItem(int pos ,String reportId) {
								// reportId is the map key for the section and pos is the index within
								// that section.
								ReportCollect reportCollect = reportMap.get(reportId).get(pos);//按点击项跳转
								// "简报" opens BriefreportActivity. "分析" opens LinearActivity with
								// model "1" for "营业趋势" and "0" otherwise. Any other category opens
								// ReportInfoActivity with the item's type ID, the date, its link
								// name and its show model.
								if (reportCollect.getCategoryName()
										.equals("简报")) {
									Intent intent = new Intent(
											ReportActivity.this,
											BriefreportActivity.class);
									startActivity(intent);
								} else if (reportCollect.getCategoryName()
										.equals("分析")) {
									Intent intent = null;
									if (reportCollect.getShowName().equals("营业趋势")) {
										  intent = new Intent(ReportActivity.this,LinearActivity.class);	
										  intent.putExtra("model", "1");
										  startActivity(intent);
									}else {
										  intent = new Intent(ReportActivity.this,LinearActivity.class);	
										  intent.putExtra("model", "0");
										  startActivity(intent);
									}
				
								} else {
									Intent intent = new Intent(
											ReportActivity.this,
											ReportInfoActivity.class);
									intent.putExtra("TypeId",
											reportCollect
													.getReportCollect_TypeId());
									intent.putExtra("date",date );
									intent.putExtra("Name",
											reportCollect.getLinkName());
									
									intent.putExtra("ShowModel",
											reportCollect.getReportCollect_ShowModel());//渲染模式
									startActivity(intent);
								}
							}
						});
				} else if (msg.what == 1) {
					Toast.makeText(ReportActivity.this, "网络异常,加载失败",
							Toast.LENGTH_LONG).show();
				}
			}
		};

		@Override
		protected void onRestart() {
			super.onRestart();
			boolean isConnect = NetworkTool.isConnectWifi(ReportActivity.this);
			// Offline mode keeps the list loaded in onCreate. Online, both branches start the same
			// fetch; the only difference is the toast when Wi-Fi is down.
			if (!((MyApp) getApplication()).getBaseUrl().equals("")) {//判断是否连接
				if (!isConnect) {
					// 当前WIFI不可用
					Toast.makeText(getApplicationContext(), "当前WIFI不可用,请尝试重新连接",Toast.LENGTH_LONG).show();

					if (!((MyApp) getApplication()).getBaseUrl().equals("")) {//判断是否连接
						new Thread(new GetReportChannelRun()).start();
					}
				} else {
					new Thread(new GetReportChannelRun()).start();
				}
			}

		}

	class GetReportChannelRun implements Runnable {
	
		@Override
		public void run() {
			 
			XmlWebData getData = new XmlWebData(ReportActivity.this);
			Message msg = handler.obtainMessage();
			try {
				String result;
				// An empty base URL reads the bundled asset instead of calling the service.
				if (((MyApp) getApplication()).getBaseUrl().equals("")) {
				
					result = OfflineUtil.getAssetsContent(ReportActivity.this,
							"jianbao.xml");// 获取本地信息
					
				} else {
					result = getData
							.getXmlData("OverviewReport");			
				}
				// A null or empty reply sends what = 1, which shows the network-error toast.
				if (result != null && !result.equalsIgnoreCase("")) {
					ReportCollectHandler reportCollectHandler = new ReportCollectHandler();
					XmlParseTool.parse(result, reportCollectHandler);
					
					
					msg.obj = reportCollectHandler.getReportMap();
			
					msg.what = 0;
				} else {
					msg.what = 1;
				}
			} catch (Exception e) {
				msg.what = 1;
				e.printStackTrace();
			} finally {
				// Sent in finally, so each run delivers exactly one message and the progress
				// layout is always hidden.
				handler.sendMessage(msg);// 传回值,开始解析
			}
		}
	}

	@Override
		public void onResume() {
			super.onResume();
			// Pairs with onPause for the analytics session tracking.
			MobclickAgent.onResume(this);
			
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
