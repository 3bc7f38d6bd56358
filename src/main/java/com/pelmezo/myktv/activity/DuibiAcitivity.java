/*
 * Compares the money takings of several branches. The rows passed in the intent are filtered to
 * those with a non-empty "kaitai", and one worker thread per row requests a fixed GetReportInfo
 * report from that row's address. Each reply reaches the handler with its row index; the handler
 * stores the expected and collected amounts in that row's map and counts the reply. When the count
 * reaches the number of rows, the rows are sorted by collected amount, largest first, and shown in
 * the list.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.ReportInfo_Model0Adapter;
import com.pelmezo.myktv.entity.ReportInfo_Model0;
import com.pelmezo.myktv.handler.ReportinfoBy0Handler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuibiAcitivity extends Activity {
	/**
	 * Counts the replies handled so far, and is compared with newData.size() to tell when every
	 * branch has answered.
	 */
	int count = 0;
	// 数据列表
	private ArrayList<Map<String, Object>> mData;
	/**
	 * Each position here is the index a fetch thread reports back with, and the handler writes
	 * that branch's amounts into the map at that position.
	 */
	private ArrayList<Map<String, Object>> newData;
	private ArrayList<Map<String, Object>> Data;
	private ListView lv;

	ReportInfo_Model0Adapter reportInfoModel0Adapter;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The reply carries the row index in its data bundle and the parsed list in obj. Entry
			// 0 is taken as "yuji" and entry 1 as "yishou"; a row whose list has fewer than two
			// entries keeps its amounts, but its reply still counts.
			case 0:
				int index = msg.getData().getInt("index");
				List<ReportInfo_Model0> list = (ArrayList<ReportInfo_Model0>) msg.obj;
				if (list != null) {
					if (list.size() > 1) {
						String yuji = list.get(0).getReport_Detail();
						String yishou = list.get(1).getReport_Detail();
						Map<String, Object> m = newData.get(index);
						m.put("duibi", yishou);
						m.put("yuji", yuji);
						m.put("yishou", yishou);
						// The sort parses duibi as a number, so thousands separators are removed:
						// "1,234.50" becomes "1234.50". The yishou value shown on screen keeps its
						// commas.
						if (yishou.contains(",")) {
							String[] newyishou = yishou.split(",");
							String newmoney = "";
							for (int x = 0; x < newyishou.length; x++) {
								newmoney += newyishou[x];
							}
							m.put("duibi", newmoney);
						}
					}
					int b = 0, ac = 0;
					Map<String, Object> jmap = new HashMap<String, Object>();
					Map<String, Object> imap = new HashMap<String, Object>();
					Map<String, Object> ymap = new HashMap<String, Object>();
					// Sorting and display run once every branch has replied.
					if (++count == newData.size()) {
						// Selection sort on duibi, largest first: each pass finds the biggest
						// remaining amount and swaps it into position i. For 300, 1200, 500 the
						// passes give 1200, 300, 500 and then 1200, 500, 300, with b counting 2
						// swaps.
						for (int i = 0; i < newData.size(); i++) {
							int k = i;
							String money = (String) newData.get(i).get(
									"duibi");
							System.out.println("i金额" + money);
							for (int j = i + 1; j < newData.size(); j++) {
								String cmoney = (String) newData.get(j)
										.get("duibi");
								System.out.println("j金额" + cmoney);
								if (Double.parseDouble(money) < Double
										.parseDouble(cmoney)) {
									k = j;
									// 记录当前最大金额，按金额从大到小排序
									money = cmoney;
								}

							}
							if (k != i) {
								b++;
								jmap = newData.get(k);
								imap = newData.get(i);
								ymap = jmap;
								jmap = imap;
								newData.set(k, jmap);
								newData.set(i, ymap);
							}
						}
						System.out.println("交换次数为：" + b);
						System.out.println("总共循环次数：" + ac);
						// Fills the four text views of each duibiitem with the row's title,
						// kaitai, yuji and yishou; duibi is not displayed.
						SimpleAdapter adapter = new SimpleAdapter(
								DuibiAcitivity.this, newData,
								R.layout.duibiitem, new String[] {
										"title", "kaitai", "yuji",
										"yishou" },
								new int[] { R.id.tv_name, R.id.tvopen,
										R.id.tv_money,
										R.id.tv_yishou });

						lv.setAdapter(adapter);

					}

				}
				break;
			case 1:
				Toast.makeText(DuibiAcitivity.this, "未返回数据",
						Toast.LENGTH_LONG).show();
				// The failed branch counts as a reply without entries.
				obtainMessage(0, new ArrayList<ReportInfo_Model0>()).sendToTarget();
				break;
			}
		};

	};
	private SharedPreferences sp;
	private String type;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.duibi);
		sp = getSharedPreferences("user_set", MODE_PRIVATE);
		initWidgets();

	}

	private void initWidgets() {
		// 实例化数据列表
		mData = new ArrayList<Map<String, Object>>();
		newData = new ArrayList<Map<String, Object>>();
		// 获取传送过来的数据
		mData = (ArrayList<Map<String, Object>>) getIntent()
				.getSerializableExtra("data");
		// 实例化界面控件
		lv = (ListView) findViewById(R.id.duibi_lv);

		// Only rows with a non-empty kaitai are kept, and each of them gets exactly one fetch
		// below.
		for (int i = 0; i < mData.size(); i++) {
			String kaitai = (String) mData.get(i).get("kaitai");
			Map<String, Object> map = mData.get(i);
			if (!kaitai.equals("")) {
				newData.add(map);
			}
		}
		String num = "1";
		type = sp.getString("TYPEID", "");// 获取设置好的类型
		name = sp.getString("Collect_Name", "");
		for (int i = 0; i < newData.size(); i++) {
			String ip = (String) newData.get(i).get("ip");
			showThread(num, i, ip);
		}
	}

	private void showThread(final String num, final int index, final String ip) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				XmlWebData webData = new XmlWebData(DuibiAcitivity.this);
				try {
					String serviceUrl = null;
					// 纯IP地址时加上端口号
					if (ip.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")) {
						serviceUrl = "http://" + ip + ":8887/HttpCalculatorService/HttpCalculatorService";
					} else {
						serviceUrl = "http://" + ip
								+ "/HttpCalculatorService/HttpCalculatorService";
					}
					// The arguments are fixed, so every branch is asked for the same report.
					String result = webData.getXmlData(serviceUrl, 
							"GetReportInfo", new String[] { "1", "金额统计", "1" });
					ReportinfoBy0Handler reportinfoHandler = new ReportinfoBy0Handler();
					XmlParseTool.parse(result, reportinfoHandler);
					List<ReportInfo_Model0> infoList = reportinfoHandler
							.getInfoList();
					b.putInt("index", index);
					msg.setData(b);
					msg.obj = infoList;
					msg.what = 0;

				} catch (Exception e) {
					// A failure shows the "no data" toast and counts as a reply; what 1 does not read
					// the index.
					b.putInt("index", index);

					msg.what = 1;
				} finally {
					// Sends exactly one message per thread on success or failure, which lets count
					// reach newData.size().
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
