/*
 * Shows the logged-in staff member's introducer totals: a booking count plus wine, room,
 * receivable and present amounts with two decimals. onCreate starts a thread that reads the report
 * XML, either from a bundled asset when MyApp's base URL is empty or from the
 * "GetStaffIntroducerReport" web method. The thread parses the XML with RoomInfoMoneyHandler,
 * stores the list in result and posts to h. h runs on the main thread and fills the TextViews from
 * that shared list.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Money;
import com.pelmezo.myktv.handler.RoomInfoMoneyHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MoneyActivity extends Activity {
	public MyApp myApp;
	private SharedPreferences sp;
	TextView bookingnum;
	TextView wine;
	TextView room;
	TextView total;
	TextView give;
	private List<Money> result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money);
		MobclickAgent.onError(this);
	
		myApp = (MyApp) getApplication();
		sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);
		// Falls back to staff id "4" when no login has stored one.
		final String id = sp.getString("staff_id", "4");
		MyApplicationExit.getInstance().addActivity(this);
		result = new ArrayList<Money>();

		new Thread() {
			@Override
			public void run() {
				XmlWebData data = new XmlWebData(MoneyActivity.this);
				// A new Message has what 0, so when the try block throws, h receives 0 and shows
				// the network error toast.
				Message m = new Message();
				RoomInfoMoneyHandler handler = new RoomInfoMoneyHandler();

				try {
					String datastr = "";
					// getBaseUrl must already be set, or this call fails on null and the failure
					// path runs.
					if (myApp.getBaseUrl().equals("")) {
						datastr = OfflineUtil.getAssetsContent(
								MoneyActivity.this, "get_my_money.xml");
					} else {
						datastr = data.getXmlData("GetStaffIntroducerReport",
								new String[] { id, "金额" });
					}

					System.out.println(datastr);
					XmlParseTool.parse(datastr, handler
							);
					m.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Assigned before sendMessage, so the main thread reads the new list when it
				// handles the message.
				result = handler.getInfo();
				h.sendMessage(m);
			}

		}.start();
	}

	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				// With several entries, each one overwrites the same views, so the last one is
				// shown; an empty list leaves the views unchanged.
				for (Money info : result) {
					System.out.println("获取金额xml=" + info);
					System.out.println("name="
							+ info.getIntroducer_Room_Count());

					bookingnum = (TextView) findViewById(R.id.tv_bookingnum);
					wine = (TextView) findViewById(R.id.tv_Wine);
					room = (TextView) findViewById(R.id.tv_Room);
					total = (TextView) findViewById(R.id.tv_total);
					give = (TextView) findViewById(R.id.tv_give);
					String wines = info.getIntroducer_RecipeFee();

					// "#0.00" always prints two decimals with at least one integer digit, so 12.5
					// shows as "12.50" and 0 shows as "0.00".
					DecimalFormat df = new DecimalFormat("#0.00");
					double dwine = Double.parseDouble(wines);
					double droom = Double.parseDouble(info
							.getIntroducer_RoomFee());
					double dereceivable = Double.parseDouble(info
							.getIntroducer_Receivable());
					double dpresent = Double.parseDouble(info
							.getIntroducer_Present());

					bookingnum.setText(info.getIntroducer_Room_Count());
					wine.setText(df.format(dwine));
					room.setText(df.format(droom));
					total.setText(df.format(dereceivable));
					give.setText(df.format(dpresent));
				}
				break;
			case 0:
				Toast.makeText(MoneyActivity.this, "网络异常,加载失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
