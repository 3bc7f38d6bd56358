/*
 * Fetches one staff member's room report from the server and lists the rooms. onCreate reads
 * staff_id and server_ip from the "user_set" preferences, then starts a worker thread. The thread
 * requests GetStaffIntroducerReport with the id and a fixed category string, and parses the XML
 * with RoomInfoBookingHandler into the shared field result. It then posts a message to the
 * main-thread handler h, which binds result to the list through MyBookingAdapter. Tapping a row
 * stores that room's id and name in fields.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.MyBookingAdapter;
import com.pelmezo.myktv.entity.RoomInfo;
import com.pelmezo.myktv.handler.RoomInfoBookingHandler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBookingActivity extends Activity {
	private ListView lv;
	private List<RoomInfo> result;
	private MyBookingAdapter adapter;
	private String roomID;
	private String roomname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setTitle("我的订房");
		setContentView(R.layout.mybooking);
		// 把activity添加到Applications里
		MyApplicationExit.getInstance().addActivity(this);
		lv = (ListView) findViewById(R.id.lv_myBooking);
		result = new ArrayList<RoomInfo>();

		// 获取服务器地址
		final SharedPreferences sp = getSharedPreferences("user_set",
				MODE_PRIVATE);
		// 获取staff_id
		final String id = sp.getString("staff_id", "9");

		Log.i("test", id);
		// The stored server address is copied into the application object before the request
		// thread below is started.
		String ip = sp.getString("server_ip", "5");
		((MyApp) (MyBookingActivity.this.getApplication())).setBaseUrl(ip);

		// The request and the parsing run off the main thread, and their outcome reaches the UI
		// only through messages to h.
		new Thread() {
			public void run() {
				XmlWebData data = new XmlWebData(MyBookingActivity.this);
				String datastr = "";
				// If the request throws, datastr stays "" and is still parsed. A parse error (of
				// "" or of a truncated reply) sends message 2 instead of message 1.
				try {
					datastr = data.getXmlData("GetStaffIntroducerReport",
							new String[] { id, "房台" });
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				System.out.println(datastr);
				RoomInfoBookingHandler handler = new RoomInfoBookingHandler();
				try {
					XmlParseTool.parse(datastr, handler);
				} catch (Exception e) {
					e.printStackTrace();
					h.sendEmptyMessage(2);
					return;
				}
				// result is replaced before message 1 is sent, so handleMessage iterates the
				// freshly parsed list rather than the empty one made in onCreate.
				result = handler.getInfoRoom();
				Message m = new Message();
				m.what = 1;
				h.sendMessage(m);
			}

		}.start();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Both values come from the item at the tapped position in the list's current
				// adapter. They are only kept in fields.
				roomID = ((RoomInfo) parent.getAdapter()
						.getItem(position)).getRoom_Id();

				roomname = ((RoomInfo) parent.getAdapter()
						.getItem(position)).getRoom_Name();
				System.out.println("roomid:" + roomname);

			}
		});

	}

	/**
	 * Created by the field initializer while the activity is being constructed, so handleMessage
	 * runs on the main thread. 1 shows the rooms, 2 the failure.
	 */
	Handler h = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:// 获取房间
				for (RoomInfo roomInfo : result) {
					System.out.println("获取xml=" + roomInfo);
					System.out.println("name=" + roomInfo.getStaff_Name());
				}

				// A new adapter is built on every message 1, so a repeated load replaces the
				// list's contents instead of appending to them.
				adapter = new MyBookingAdapter(result, MyBookingActivity.this);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(MyBookingActivity.this, "网络异常,加载失败", Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

}
