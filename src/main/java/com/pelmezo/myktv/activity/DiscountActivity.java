/*
 * Shows and edits the room and drink discount percentages for one room. onCreate reads the room
 * ID, room name and staff ID. A background thread then loads the current discounts, from a bundled
 * asset when the base URL is empty and otherwise from the GetRoomDiscount call, into result and
 * posts what 1 to h, which copies them into the two number fields. Edits are capped at 100 as they
 * are typed. The button checks that both values are positive and hands them to Roomdiscount, which
 * compares them with the server maximums; send then posts the Discount and refresh calls off the
 * main thread and reports back through h with what 3.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Discount;
import com.pelmezo.myktv.handler.DiscountHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends Activity {
	String serverIP;
	private EditText et_wine, et_Room;
	boolean flag;
	private Discount dis;
	String roomName, roomID;
	public MyApp myApp;
	/** 接口返回数据 */
	private List<Discount> result;
	/** 获得的折扣 */
	String discount, roomname;
	/**
	 * Copied from the last entry of result. The Max pair is the lower bound that Roomdiscount
	 * enforces, and it stays null until a fetch succeeds.
	 */
	String wineMax, wineReal, RoomMax, RoomReal;
	/**
	 * Runs on the main thread. A message with what 1 fills the fields from result, what 2
	 * fetches again in the background, and what 3 shows the outcome of a sent discount (its obj).
	 * A failed fetch arrives with what 0 and changes nothing.
	 */
	Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Each entry overwrites all four values, so with several entries only the last one
				// is shown, and an empty list keeps the previous values.
				for (Discount info : result) {
					System.out.println("获取打折xml=" + info);
					System.out.println("food=" + info.getMaxFoodDiscount());
					wineReal = info.getRealFoodDiscount();
					wineMax = info.getMaxFoodDiscount();
					RoomReal = info.getRealRoomDiscount();
					RoomMax = info.getMaxRoomDiscount();
				}
				et_wine.setText(wineReal);
				et_Room.setText(RoomReal);
				System.out.println("et=" + String.valueOf(et_wine));
				break;
			case 2:
				// Repeats the fetch from onCreate. result is replaced before the message is sent,
				// so case 1 reads the new list.
				new Thread() {
					public void run() {

						Message m = new Message();
						XmlWebData data = new XmlWebData(DiscountActivity.this);
						String datastr;

						try {

							if (myApp.getBaseUrl().equals("")) {
								datastr = OfflineUtil.getAssetsContent(DiscountActivity.this, "get_report_discount.xml");
							} else {
								datastr = data.getXmlData("GetRoomDiscount",
										new String[] { roomID, staffID });
							}
							
							
							System.out.println("打折信息:" + datastr);
							DiscountHandler handler = new DiscountHandler();
							XmlParseTool.parse(datastr, handler);
							result = handler.getInfo();
							System.out.println("xml" + String.valueOf(result));
							m.what = 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						h.sendMessage(m);
					};
				}.start();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};
	private Button btn_dis;
	String staffID;

	/**
	 * requestWindowFeature has to run before setContentView. The views are also looked up before
	 * the fetch thread starts, so case 1 always has fields to fill.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.discount);
		myApp = (MyApp) getApplication();
		et_wine = (EditText) findViewById(R.id.et_windis);
		et_Room = (EditText) findViewById(R.id.et_bookdis);
		TextView tv_num_room = (TextView) findViewById(R.id.Room_dis_num);

		et_wine.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_Room.setInputType(InputType.TYPE_CLASS_NUMBER);

		result = new ArrayList<Discount>();
		btn_dis = (Button) findViewById(R.id.button1_diswine);
		SharedPreferences sp = getSharedPreferences("user_set", MODE_PRIVATE);
		// Falls back to "6" when no staff_id has been saved; the ID goes with every server call
		// made here.
		staffID = sp.getString("staff_id", "6");
		roomID = this.getIntent().getStringExtra("roomID");
		roomname = this.getIntent().getStringExtra("roomName");

		tv_num_room.setText(roomname + "打折"); // 把包间名称显示在界面上

		// result is written on this worker thread and read on the main thread only once h handles
		// the what 1 message sent after the assignment.
		new Thread() {
			public void run() {

				Message m = new Message();
				XmlWebData data = new XmlWebData(DiscountActivity.this);
				String datastr;

				try {
					if (myApp.getBaseUrl().equals("")) {

						datastr = OfflineUtil.getAssetsContent(DiscountActivity.this, "get_report_discount.xml");
					} else {
						datastr = data.getXmlData("GetRoomDiscount",
								new String[] { roomID, staffID });
					}
					System.out.println("打折信息:" + datastr);
					DiscountHandler handler = new DiscountHandler();
					XmlParseTool.parse(datastr, handler);
					result = handler.getInfo();
					System.out.println("xml" + String.valueOf(result));
					m.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				h.sendMessage(m);
			};
		}.start();
		btn_dis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String newRealRoom = et_Room.getText().toString();
				String newRealwine = et_wine.getText().toString();

				// Both fields must be non-empty and parse above 0. The watchers below already cap
				// them at 100, so Roomdiscount receives values that parse to between 1 and 100.
				if (!newRealRoom.equals("") && !newRealwine.equals("")) {
					if (Integer.parseInt(et_Room.getText().toString()) > 0
							&& Integer.parseInt(et_wine.getText().toString()) > 0) {
						Roomdiscount(newRealRoom, newRealwine);
					} else {
						Toast.makeText(DiscountActivity.this, "折扣信息错误，请重新输入",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(DiscountActivity.this, "折扣不能为空，请重新输入",
							Toast.LENGTH_LONG).show();
				}
			}

		});
		et_Room.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString().trim();
				// A value over 100 is replaced with "100". That setText fires this watcher again
				// with "100", which passes the check, so the replacement happens only once.
				if (!str.equals("")) {
					if (Integer.parseInt(str) > 100) {
						et_Room.setText("100");
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_wine.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString().trim();
				// Applies the same cap of 100 to the drink field; setting "100" re-enters the
				// watcher once and then stops.
				if (!str.equals("")) {
					if (Integer.parseInt(str) > 100) {
						et_wine.setText("100");
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
	}

	/**
	 * 进行包间酒水打折
	 * 
	 * @param newRealRoom
	 * @param newRealwine
	 */
	protected void Roomdiscount(String newRealRoom, String newRealwine) {
		// Offline mode reports success without sending anything. Online, each entered value must
		// be no smaller than the matching maximum from the server (without them, after a failed
		// fetch, it fails). With RoomMax "80", an entry of 85 passes and 70 fails; send shows
		// whether the server took it.
		if (myApp.getBaseUrl().equals("")) {
			Toast.makeText(getApplicationContext(), "打折成功", Toast.LENGTH_LONG)
					.show();
			finish();
		} else if (RoomMax == null || wineMax == null) {
			Toast.makeText(getApplicationContext(), "打折失败",
					Toast.LENGTH_LONG).show();
		} else {
			// When called from the button both strings are non-empty, so the last branch is the
			// one taken. These branches compare only the filled field with its maximum.
			if (newRealRoom.equals("") || newRealwine.equals("")) {
				if (newRealwine.equals("")) { // 如果新酒水为空时
					if (!newRealRoom.equals("")
							&& Integer.parseInt(newRealRoom) >= Integer
									.parseInt(RoomMax)) {
						send(newRealRoom, newRealwine);
					} else {
						Toast.makeText(getApplicationContext(), "打折失败",
								Toast.LENGTH_LONG).show();
					}

				} else if (newRealRoom.equals("")) { // 如果新房台为空时
					if (!newRealwine.equals("")
							&& Integer.parseInt(newRealwine) >= Integer
									.parseInt(wineMax)) {
						send(newRealRoom, newRealwine);
					} else {
						Toast.makeText(getApplicationContext(), "打折失败",
								Toast.LENGTH_LONG).show();
					}
				}
			} else { // 如果新酒水与新房台均不为空时
				// Both values must reach their maximums. With wineMax "90", a room value of 85
				// with a drink value of 88 still fails.
				if (Integer.parseInt(newRealRoom) >= Integer.parseInt(RoomMax)
						&& Integer.parseInt(newRealwine) >= Integer
								.parseInt(wineMax)) {
					send(newRealRoom, newRealwine);
				} else {
					Toast.makeText(getApplicationContext(), "打折失败",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 发送打折数据
	 * 
	 * @param newRealRoom
	 * @param newRealwine
	 */
	private void send(final String newRealRoom, final String newRealwine) {
		new Thread() { // 发送数据

			public void run() {
				Message m = new Message();
				XmlWebData data = new XmlWebData(DiscountActivity.this);
				String datastr = "";
				String taken = "";
				try {
					// Discount is sent first and RefreshSingleRoom second. If the first call
					// throws, the refresh is skipped. Its reply (0 taken, "" when the request
					// failed) decides the toast; datastr ends up holding only the refresh reply.
					datastr = data.getXmlData("Discount", new String[] {roomID, staffID, newRealRoom, newRealwine });
					taken = datastr;
					datastr = data.getXmlData("RefreshSingleRoom", new String[]{roomID});
					System.out.println("房台折扣:" + newRealRoom);
					System.out.println("酒水折扣:" + newRealwine);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("房台打折返回值:" + datastr);
				// what 3 is posted even after an exception, so the user always gets a toast.
				m.what = 3;
				m.obj = taken.contains(">0</") ? "打折成功" : "打折失败";
				h.sendMessage(m);
			};
		}.start();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * The onResume and onPause calls to the Umeng analytics SDK bracket the time this screen is
	 * visible.
	 */
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
