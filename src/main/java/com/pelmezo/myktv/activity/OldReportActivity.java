/*
 * Shows a filtered list of report summaries for one period: yesterday, today, week or month, sent
 * as codes "1" to "4". init turns the "author" rights passed in the launching intent into newmap.
 * GetReportChannelRun then fetches and parses GetReportCollect for the current date on a worker
 * thread, or reads a bundled asset when the base URL is empty. It posts the result to handler,
 * which keeps only entries whose Info matches a granted right and shows them. Reloads happen on
 * create, on restart, on unlock and on each period button. Tapping an entry that has detail opens
 * ReportInfoActivity with the same period.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.ReportCollectAdapter;
import com.pelmezo.myktv.entity.Authority;
import com.pelmezo.myktv.entity.KTVManager;
import com.pelmezo.myktv.entity.ReportCollect;
import com.pelmezo.myktv.handler.OldReportCollectHandler;
import com.pelmezo.myktv.util.NetworkTool;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldReportActivity extends Activity {
	static final int DIALOG_CLOSE_ID = 1;
	static final int DIALOG_OPEN_ID = 0;
	private ListView reportListView;
	private RelativeLayout progressBarLay;
	private SharedPreferences sp;
	private ReportCollectAdapter reportCollectAdapter;
	private List<ReportCollect> reportCollectList;
	private List<ReportCollect> newReportCollectList;
	private ArrayList<Authority> authorlist;
	/**
	 * Holds seven fixed keys. handler compares against each of them, so every key must be present
	 * before the first reply arrives.
	 */
	private Map<String, String> newmap = new HashMap<String, String>();
	private Button btn_yesterday;
	private Button btn_today;
	private Button btn_week;
	private Button btn_month;
	int num = 0;
	/**
	 * Period code sent to the server and passed on to the detail screen. The default "2" is the
	 * same code the today button sets.
	 */
	String date = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MobclickAgent.onError(this);
		setContentView(R.layout.oldreport);
		// 把activity添加到Applications里
		MyApplicationExit.getInstance().addActivity(this);
		registerScreenActionReceiver();
		init();
		// The first load starts only after init, because handler reads newmap and the views that
		// init sets up.
		new Thread(new GetReportChannelRun()).start();
		// 点击事件
		reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The entry is the shown adapter's, which a reload with nothing to show keeps. Only
				// entries with HaveDetail "1" open the detail screen.
				ReportCollect reportCollect = (ReportCollect) parent.getItemAtPosition(position);
				if (reportCollect.getReportCollect_HaveDetail().equals("1")) {
					Intent intent = new Intent(OldReportActivity.this,
							ReportInfoActivity.class);
					intent.putExtra("TypeId",
							reportCollect.getReportCollect_TypeId());
					intent.putExtra("date", date);
					intent.putExtra("Name", reportCollect
							.getReportCollect_Name());
					intent.putExtra("ShowModel", reportCollect
							.getReportCollect_ShowModel());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Fills newmap and wires the views. Every key is put first so that newmap.get in handler never
	 * returns null. A key is then overwritten only when the matching right is granted.
	 */
	private void init() {
		newmap.put("yuji", "");
		newmap.put("zhifu", "");
		newmap.put("jiushui", "");
		newmap.put("shiyong", "");
		newmap.put("tongji", "");
		newmap.put("daiding", "");
		newmap.put("jiali", "");
		Bundle extras = new Bundle();
		// Precondition: the launching intent must carry an "author" extra holding an ArrayList of
		// Authority.
		authorlist = (ArrayList<Authority>) getIntent().getExtras()
				.getSerializable("author");
		// Example: a right named "酒水费" sets newmap's "jiushui" to "酒水费". A right whose name
		// matches none of the seven is ignored.
		for (int i = 0; i < authorlist.size(); i++) {
			Authority author = authorlist.get(i);
			if (author.getStaffRight_Name().equals("预计营业额")) {
				newmap.put("yuji", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("支付方式")) {
				newmap.put("zhifu", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("酒水费")) {
				newmap.put("jiushui", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("房台使用")) {
				newmap.put("shiyong", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("使用统计")) {
				newmap.put("tongji", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("代订台数")) {
				newmap.put("daiding", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("佳丽上岗")) {
				newmap.put("jiali", author.getStaffRight_Name());
			}
			System.out.println("营业报表————" + author.getFunctionList_Name());
		}

		sp = getSharedPreferences("user_set", MODE_PRIVATE);

		reportListView = ((ListView) findViewById(R.id.reportListView));
		progressBarLay = (RelativeLayout) findViewById(R.id.progressBarLayout);
		reportListView = ((ListView) findViewById(R.id.reportListView));
		btn_yesterday = (Button) findViewById(R.id.btn_yesterday);
		btn_today = (Button) findViewById(R.id.btn_today);
		btn_week = (Button) findViewById(R.id.btn_week);
		btn_month = (Button) findViewById(R.id.btn_month);
		btn_yesterday.setOnClickListener(new BtnListent());
		btn_today.setOnClickListener(new BtnListent());
		btn_week.setOnClickListener(new BtnListent());
		btn_month.setOnClickListener(new BtnListent());
	}

	/**
	 * Reloads only when the base URL is non-empty, so offline mode is not reloaded here. Without
	 * Wi-Fi it first shows a warning toast, but it still hides the list, shows the progress layout
	 * and refetches, the same as the Wi-Fi branch.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		boolean isWifi = NetworkTool.isConnectWifi(this);
		if (!((MyApp) OldReportActivity.this.getApplication()).getBaseUrl()
				.equals("")) {
			if (!isWifi) {
				Toast.makeText(getApplicationContext(),
						"当前WIFI不可用,请尝试重新连接", Toast.LENGTH_LONG).show();
				if (!((MyApp) OldReportActivity.this.getApplication())
						.getBaseUrl().equals("")) {
					reportListView.setVisibility(View.GONE);
					progressBarLay.setVisibility(View.VISIBLE);
					new Thread(new GetReportChannelRun()).start();
				}
			} else {
				reportListView.setVisibility(View.GONE);
				progressBarLay.setVisibility(View.VISIBLE);
				new Thread(new GetReportChannelRun()).start();
			}
		}
	}

	/**
	 * 屏幕锁屏解锁重新加载数据
	 */
	private void registerScreenActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, filter);
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			String action = intent.getAction();
			// Of the three registered actions, only USER_PRESENT passes this test, because neither
			// screen action string is a suffix of it. So screen on and off alone trigger no
			// reload.
			if (Intent.ACTION_USER_PRESENT.endsWith(action)) {
				reportListView.setVisibility(View.GONE);
				progressBarLay.setVisibility(View.VISIBLE);
				new Thread(new GetReportChannelRun()).start();
			}
		}
	};

	/**
	 * Created as a field while the activity is constructed, so handleMessage runs on the main
	 * thread. Every reply, success or failure, first hides the progress layout and shows the list
	 * again.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			reportListView.setVisibility(View.VISIBLE);
			progressBarLay.setVisibility(View.GONE);

			// what 0 carries the parsed list in obj. what 1 means the reply was empty or the load
			// failed.
			if (msg.what == 0) {
				newReportCollectList = new ArrayList<ReportCollect>();
				reportCollectList = (List<ReportCollect>) msg.obj;
				for (int i = 0; i < reportCollectList.size(); i++) {
					ReportCollect reportCollect = reportCollectList.get(i);
					System.out.println("营业报告"
							+ reportCollect.getReportCollect_Info());

					// An entry is kept when its Info equals the right name stored under any key.
					// For example, Info "支付方式" is kept only if init found that right. The "jiali"
					// case also requires KTVManager's getIsShieldPageanti() to be "否".
					if (newmap.get("yuji").equals(
							reportCollect.getReportCollect_Info())) {
						newReportCollectList.add(reportCollect);
					} else if (newmap.get("zhifu").equals(
							reportCollect.getReportCollect_Info())) {
						newReportCollectList.add(reportCollect);
					} else if (newmap.get("jiushui").equals(
							reportCollect.getReportCollect_Info())) {
						newReportCollectList.add(reportCollect);
					} else if (newmap.get("shiyong").equals(
							reportCollect.getReportCollect_Info())) {
						newReportCollectList.add(reportCollect);
					} else if (newmap.get("tongji").equals(
							reportCollect.getReportCollect_Info())) {
						newReportCollectList.add(reportCollect);
					} else if (newmap.get("daiding").equals(
							reportCollect.getReportCollect_Info())) {
						newReportCollectList.add(reportCollect);
					} else if (newmap.get("jiali").equals(
							reportCollect.getReportCollect_Info())
							&& KTVManager.getInstance().getIsShieldPageanti()
									.equals("否")) {
						newReportCollectList.add(reportCollect);
					}
				}
				// When no entry passes the filter, only a toast is shown and setAdapter is not
				// called, so the list keeps its previous contents.
				if (newReportCollectList == null
						|| newReportCollectList.size() <= 0) {
					Toast.makeText(OldReportActivity.this, "未取得数据",
							Toast.LENGTH_LONG).show();

				} else {
					reportCollectAdapter = new ReportCollectAdapter(
							OldReportActivity.this, newReportCollectList);
					reportListView.setAdapter(reportCollectAdapter);
				}
			} else if (msg.what == 1) {
				Toast.makeText(OldReportActivity.this, "网络异常,加载失败",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Shared by all four period buttons. It sets date before starting the load, because the
	 * Runnable reads the field when it runs. The chosen button gets the reportbtn_down background
	 * and the other three get reportbtn_up.
	 */
	class BtnListent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Unlike the other reload paths, this one does not switch to the progress layout while
			// loading.
			reportListView.setVisibility(View.VISIBLE);
			progressBarLay.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.btn_yesterday:
				date = "1";
				new Thread(new GetReportChannelRun()).start();
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_down);
				btn_today.setBackgroundResource(R.drawable.reportbtn_up);
				btn_week.setBackgroundResource(R.drawable.reportbtn_up);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
			case R.id.btn_today:
				date = "2";
				new Thread(new GetReportChannelRun()).start();
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_up);
				btn_today.setBackgroundResource(R.drawable.reportbtn_down);
				btn_week.setBackgroundResource(R.drawable.reportbtn_up);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
			case R.id.btn_week:
				date = "3";
				new Thread(new GetReportChannelRun()).start();
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_up);
				btn_today.setBackgroundResource(R.drawable.reportbtn_up);
				btn_week.setBackgroundResource(R.drawable.reportbtn_down);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
			case R.id.btn_month:
				date = "4";
				new Thread(new GetReportChannelRun()).start();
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

	class GetReportChannelRun implements Runnable {

		@Override
		public void run() {
			XmlWebData getData = new XmlWebData(OldReportActivity.this);
			Message msg = handler.obtainMessage();
			String result;
			try {
				// An empty base URL selects offline mode, where the bundled asset file is parsed
				// instead of a server reply.
				if (((MyApp) OldReportActivity.this.getApplication())
						.getBaseUrl().equals("")) {
					result = OfflineUtil.getAssetsContent(
							OldReportActivity.this,
							"new_get_room_info_reportn.xml");
				} else {
					result = getData.getXmlData("GetReportCollect",
							new String[] { date });
				}

				// A null or empty reply yields what 1 without parsing. A thrown exception also
				// yields what 1. finally always sends the message, so the progress layout is
				// always hidden again.
				if (result != null && !result.equalsIgnoreCase("")) {
					OldReportCollectHandler reportCollectHandler = new OldReportCollectHandler();
					XmlParseTool.parse(result, reportCollectHandler);
					msg.obj = reportCollectHandler.getReportCollectList();
					msg.what = 0;
				} else {
					msg.what = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 1;
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerScreenActionReceiver in onCreate, so the receiver lives exactly as
		// long as the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
}
