/*
 * Loads a brief report for one of four periods, coded "1" to "4", on a background thread and shows
 * it in a list. The worker reads either a bundled XML asset or a web call, parses it with
 * BriefreportHandler, and posts the list to the UI handler tagged with the period it asked for.
 * The date field holds the period currently chosen. The button listener sets it before starting
 * each fetch, and the handler drops any result whose tag no longer matches. Today, code "2", is
 * loaded at startup.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.BriefreportAdapter;
import com.pelmezo.myktv.entity.Briefreport;
import com.pelmezo.myktv.handler.BriefreportHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;

import java.util.ArrayList;

public class BriefreportActivity extends Activity {

	private Button btn_yesterday, btn_today, btn_week, btn_month;
	private Boolean flag;
	/**
	 * Starts at "2" to match the load started in onCreate, so that first result passes the
	 * handler's period check.
	 */
	private String date = "2";
	private ListView reportListView;
	/**
	 * brielist is the full parsed list and lvlist is the subset shown as rows; the adapter
	 * receives both.
	 */
	private ArrayList<Briefreport> brielist, lvlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report);
		init();
		BriefreportThread("2");
	}

	private void init() {
		reportListView = (ListView) findViewById(R.id.reportListView);
		btn_yesterday = (Button) findViewById(R.id.btn_yesterday);
		btn_today = (Button) findViewById(R.id.btn_today);
		btn_week = (Button) findViewById(R.id.btn_week);
		btn_month = (Button) findViewById(R.id.btn_month);

		btn_yesterday.setOnClickListener(new BtnListent());
		btn_today.setOnClickListener(new BtnListent());
		btn_week.setOnClickListener(new BtnListent());
		btn_month.setOnClickListener(new BtnListent());
	}

	// 展示简报
	private void BriefreportThread(final String day) {
		// Created on the UI thread and captured by the worker, which uses it only when the base
		// URL is set.
		XmlWebData getData = new XmlWebData(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The requested period goes into the message's data bundle so the handler can
				// compare it with the current choice when the message arrives.
				Message msg = handler.obtainMessage();
				msg.getData().putString("date", day);
				try {
					String result = "";
					// 离线模式
					if (((MyApp) getApplication()).getBaseUrl().equals("")) {
						result = OfflineUtil.getAssetsContent(BriefreportActivity.this,"briefreport.xml");
					}else{
						result = getData.getXmlData("SampleReport",new String[] { day });
					}
					// An empty result, or an exception below, leaves obj null and what at its
					// default 0, so the handler shows its no-data toast.
					if (!result.equals("")) {
						BriefreportHandler briehandler = new BriefreportHandler();
						XmlParseTool.parse(result, briehandler);
						msg.obj = briehandler.getBriefreportList();
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Sending from finally means each fetch posts exactly one message, whether it
					// succeeded or failed.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A load for a period no longer chosen is dropped; the chosen period's own load follows.
			if (!date.equals(msg.getData().getString("date"))) {
				return;
			}
			brielist = (ArrayList<Briefreport>) msg.obj;
			if (msg.what == 0) {
				lvlist = new ArrayList<Briefreport>();

				// On no data the adapter is not replaced, so the list keeps showing the last
				// period that did load.
				if (brielist == null || brielist.size() == 0) {
					Toast.makeText(getApplicationContext(), "未返回数据",
							Toast.LENGTH_LONG).show();
				} else {
					for (int i = 0; i < brielist.size(); i++) {
						Briefreport brie = brielist.get(i);
						//链接名为Null时,不添加到listView内
						if (!brie.getLinkName().equals("Null")) {
							lvlist.add(brie);
						}
					}
					BriefreportAdapter adapter = new BriefreportAdapter(
							BriefreportActivity.this, lvlist,brielist, date);
					reportListView.setAdapter(adapter);
				}
			}
		}
	};

	class BtnListent implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			flag = true;
			switch (v.getId()) {
			case R.id.btn_yesterday:
				// Each case sets date before starting the fetch so the handler accepts its result.
				// The pressed button gets the down background and the other three get the up
				// background.
				date = "1";
				BriefreportThread(date);
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_down);
				btn_today.setBackgroundResource(R.drawable.reportbtn_up);
				btn_week.setBackgroundResource(R.drawable.reportbtn_up);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
			case R.id.btn_today:
				date = "2";
				BriefreportThread(date);
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_up);
				btn_today.setBackgroundResource(R.drawable.reportbtn_down);
				btn_week.setBackgroundResource(R.drawable.reportbtn_up);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
			case R.id.btn_week:
				date = "3";
				BriefreportThread(date);
				btn_yesterday.setBackgroundResource(R.drawable.reportbtn_up);
				btn_today.setBackgroundResource(R.drawable.reportbtn_up);
				btn_week.setBackgroundResource(R.drawable.reportbtn_down);
				btn_month.setBackgroundResource(R.drawable.reportbtn_up);
				break;
			case R.id.btn_month:
				date = "4";
				BriefreportThread(date);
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
}
