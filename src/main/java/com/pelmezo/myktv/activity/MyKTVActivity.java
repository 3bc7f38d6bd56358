/*
 * Lets the user pick the server the app talks to: a LAN server typed as four address octets, or a
 * remote branch picked from a saved list. A choice is checked by fetching the server's version on
 * a worker thread. The result goes back through `handler` on the main thread, which saves the base
 * URL in the "user_set" preferences, sets it on the application and opens the login screen. Branch
 * entries live in `mData`, which backs the list adapter, and are saved as two comma-joined
 * strings, "MAPTITLE" and "MAPIP", which must keep the same order. Branches are added or edited
 * through `FendianActivity`, whose result lands in `onActivityResult`, and the shared `flag` tells
 * that method which of the two it was.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Serverip;
import com.pelmezo.myktv.handler.KTVManagerHandler;
import com.pelmezo.myktv.handler.LoginHandler;
import com.pelmezo.myktv.handler.VersionHandler;
import com.pelmezo.myktv.util.NetworkTool;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：设置KTV网络的Activity
 */
public class MyKTVActivity extends ActivityGroup {
	/**
	 * Static, so other classes can reach it without a reference to this activity.
	 */
	public static View frontView;
	private RelativeLayout rootView;
	public LinearLayout customfendian;
	private RelativeLayout tvtab;
	private Button next;
	int heightsetserver;
	int heighttvtab;
	int heightyanshi;
	int heighttitle;
	private RelativeLayout relayanshi;

	private EditText ip_a;
	private EditText ip_b;
	private EditText ip_c;
	private EditText ip_d;
	private EditText outsideServerIp;
	private String ipStr;
	private String serverip;
	private Button testBtn;
	private ImageView connectState;
	private ProgressDialog progressDialog;
	private SharedPreferences sp;
	private RadioGroup radio;
	private LinearLayout localTab;
	private LinearLayout outsideTab;
	private RadioButton localRB;
	private RadioButton outsideRB;
	private ImageView orImage;
	InputMethodManager imm;
	private Button btnTest, nextBtn;
	private LinearLayout linetab, nexttab;
	/**
	 * Kept apart from the `resultCode` parameter of `onActivityResult`, which hides it there.
	 */
	private int resultCode = 0;
	private TextView netStateTv;
	ListView lv;
	SimpleAdapter adapter;
	/**
	 * Row of the branch last long-pressed; `onActivityResult` and the edit dialog replace or
	 * remove this position in `mData`.
	 */
	public int index;
	/**
	 * One map per branch with keys "title" and "ip"; the adapter is built over this same list, so
	 * changes here show after `notifyDataSetChanged`.
	 */
	public ArrayList<Map<String, Object>> mData;
	/**
	 * Set in `onCreate`; `onActivityResult` reads `index` through it, which is this same object.
	 */
	static MyKTVActivity instance;
	private String newIP = "";
	/**
	 * Cleared by a long press, so the item click that follows it is swallowed once instead of
	 * starting a connection.
	 */
	Boolean newflag = true;
	/**
	 * Cleared once an entry has been stored; the dialog's confirm handler closes the dialog only
	 * after that.
	 */
	Boolean isflag = true;
	/**
	 * False while a branch is being edited (long press), true while one is being added (touch on
	 * `tvtab`); `onActivityResult` picks replace or append from it.
	 */
	Boolean flag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come before `initWidgets`, whose `findViewById` calls need this layout.
		setContentView(R.layout.scan_type);
		MyApplicationExit.getInstance().addActivity(this);
		mData = new ArrayList<Map<String, Object>>();
		// Runs before `initData` because that method reads `sp` and the widgets set up here.
		initWidgets();
		initData();
		SetServer();
		instance = this;

	}

	private void SetServer() {

		// Asks for the keyboard on the last octet field right away.
		imm = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		imm.showSoftInput(ip_d, InputMethodManager.SHOW_FORCED);

		localRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Local mode shows the octet fields and the next button; remote mode shows the
				// branch list and the add row instead.
				if (isChecked) {
					localTab.setVisibility(View.VISIBLE);
					outsideTab.setVisibility(View.GONE);
					tvtab.setVisibility(View.GONE);
					nexttab.setVisibility(View.VISIBLE);
					nextBtn.setVisibility(View.VISIBLE);
					orImage.setVisibility(View.VISIBLE);
				} else {
					localTab.setVisibility(View.GONE);
					outsideTab.setVisibility(View.VISIBLE);
					tvtab.setVisibility(View.VISIBLE);
					orImage.setVisibility(View.GONE);
					btnTest.setVisibility(View.VISIBLE);
					nextBtn.setVisibility(View.GONE);

				}
			}
		});
	}

	/** 初始化数据 */
	private void initData() {
		// The saved value is a full service URL; removing the scheme and the port-and-path suffix
		// leaves only the host in `ipStr`.
		ipStr = sp.getString("server_ip",
				"http://192.168.0.201:8887/HttpCalculatorService/HttpCalculatorService");

		ipStr = ipStr.replace("http://", "");
		ipStr = ipStr.replace(":8887/HttpCalculatorService/HttpCalculatorService",
				"");

		// A missing extra counts as true, so the screen opens in local mode by default.
		boolean flag = getIntent().getBooleanExtra("flag", true);

		if (ipStr == null || "".equals(ipStr)) {
		} else {
			localTab.setVisibility(View.VISIBLE);
			outsideTab.setVisibility(View.GONE);
			localRB.setChecked(true);
			int[] indexs = new int[3];
			for (int i = 0, k = 0; i < ipStr.length(); i++) {
				if (ipStr.charAt(i) == '.') {
					indexs[k] = i;
					k++;
				}
			}
			ip_a.setText(ipStr.substring(0, indexs[0]));
			ip_b.setText(ipStr.substring(indexs[0] + 1, indexs[1]));
			ip_c.setText(ipStr.substring(indexs[1] + 1, indexs[2]));
			ip_d.setText(ipStr.substring(indexs[2] + 1, ipStr.length()));
		}
		// Runs after the block above, so the intent's choice of mode wins over the one set from
		// the saved host.
		if (flag) {
			localRB.setChecked(true);
			localTab.setVisibility(View.VISIBLE);
			outsideTab.setVisibility(View.GONE);
		} else {
			outsideRB.setChecked(true);
			localTab.setVisibility(View.GONE);
			tvtab.setVisibility(View.VISIBLE);
			outsideTab.setVisibility(View.VISIBLE);
			nexttab.setVisibility(View.GONE);
		}
	}

	/** 初始化控件 */
	private void initWidgets() {
		sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);
		boolean isWifi = NetworkTool.isConnectWifi(this);
		// Connection state from the caller, 0 if absent; with Wi-Fi on, the indicator is shown
		// only for 0 or 1, and without Wi-Fi it is always shown.
		int state = getIntent().getIntExtra("state", 0);
		tvtab = (RelativeLayout) findViewById(R.id.tvTab);
		tvtab.setOnTouchListener(new TouchListener());
		lv = (ListView) findViewById(R.id.serverlv);
		lv.setDividerHeight(0);// 取消listView的分割线
		ip_a = (EditText) findViewById(R.id.ip_a);
		ip_b = (EditText) findViewById(R.id.ip_b);
		ip_c = (EditText) findViewById(R.id.ip_c);
		ip_d = (EditText) findViewById(R.id.ip_d);

		btnTest = (Button) findViewById(R.id.test);

		connectState = (ImageView) findViewById(R.id.connectState);
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		customfendian = (LinearLayout) findViewById(R.id.Layout_customfendian);
		relayanshi = (RelativeLayout) findViewById(R.id.relativeLayout1_yanshi);
		radio = (RadioGroup) findViewById(R.id.radio);
		localTab = (LinearLayout) findViewById(R.id.localTab);
		nexttab = (LinearLayout) findViewById(R.id.nexttab);
		outsideTab = (LinearLayout) findViewById(R.id.outsideTab);
		localRB = (RadioButton) findViewById(R.id.localRB);
		outsideRB = (RadioButton) findViewById(R.id.outsideRB);
		nextBtn = (Button) findViewById(R.id.next);
		orImage = (ImageView) findViewById(R.id.orImage);

		// Same view as `nextBtn`; both fields point to one button.
		next = (Button) findViewById(R.id.next);
		progressDialog = new ProgressDialog(this);
		// 没有连wifi网络
		if (!isWifi) {
			connectState.setVisibility(View.VISIBLE);
		}
		// 连了wifi网络
		else {
			if (state == 0 || state == 1) {
				connectState.setVisibility(View.VISIBLE);
			}
		}

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyKTVActivity.this, "localNetwork_click");
				checkSetting();
			}
		});

		btnTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MyKTVActivity.this, "showDemo_click");
				((MyApp) getApplication()).setBaseUrl("");
				startActivity(new Intent(MyKTVActivity.this, BaseActivity.class));
			}
		});

		String title = sp.getString("MAPTITLE", "");
		String yuming = sp.getString("MAPIP", "");

		// With nothing saved, the list gets one demo entry, which is not written back to
		// preferences.
		if (title.equals("") && yuming.equals("")) {

			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", "示例公司总部演示");
			item.put("ip", "erp-demo.example");
			mData.add(item);
			adapter = new SimpleAdapter(this, mData, R.layout.server,
					new String[] { "title", "ip" }, new int[] { R.id.tv_serName,
							R.id.tv_ser_ip });
			lv.setAdapter(adapter);

		} else {
			
			// Both lists end in a comma, and an empty name or address stays a field of its own.
			String[] str = title.split(",", -1);
			String[] ip = yuming.split(",", -1);
			// Stops one short to skip the empty field after the trailing comma: "A,B," splits into
			// "A", "B", "" and makes two rows.
			for (int i = 0; i < str.length - 1; i++) {
				Map<String, Object> newitem = new HashMap<String, Object>();
				newitem.put("title", str[i]);
				newitem.put("ip", ip[i]);
				mData.add(newitem);
			}
			adapter = new SimpleAdapter(this, mData, R.layout.server,
					new String[] { "title", "ip" }, new int[] { R.id.tv_serName,
							R.id.tv_ser_ip });
			lv.setAdapter(adapter);
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 设置分点域名的点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// This click fired right after a long press; reset the guard and do nothing.
				if (!newflag) {
					newflag = true;
				} else {
					progressDialog.setMessage("正在连接服务器，请稍后...");
					progressDialog.show();
					// Only read by `GetVersion` when the remote button is checked; in local mode
					// the octet fields are used instead.
					serverip = (String) mData.get(position).get("ip");
					new Thread(new GetVersion()).start();
				}
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// 设置分点域名的长按事件
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				newflag = false;
				// The first row cannot be edited from here; rows from 1 on open the edit screen
				// with their name and address.
				if (position == 0) {
				} else if (position > 0) {

					index = position;

					flag = false;

					Intent intent = new Intent(MyKTVActivity.this,
							FendianActivity.class);
					intent.putExtra("flag", flag);
					intent.putExtra("name", (String) mData
							.get(MyKTVActivity.this.index).get("title"));
					intent.putExtra("ip", (String) mData
							.get(MyKTVActivity.this.index).get("ip"));
					startActivityForResult(intent, 0);
				}
				// Returning false lets the item click run too, which is why `newflag` is cleared
				// above.
				return false;

			}

		});

	}

	// 设置按钮的单击事件
	private void checkSetting() {
		if (localRB.isChecked()) {

			String a = ip_a.getText().toString();
			String b = ip_b.getText().toString();
			String c = ip_c.getText().toString();
			String d = ip_d.getText().toString();

			// Any empty field, or an octet outside 0 to 255, brings up an alert and no request is
			// made.
			if ("".equals(a) || "".equals(b) || "".equals(c) || "".equals(d)
					|| !checkIP(new String[] { a, b, c, d })) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("请填写正确的IP地址");
				builder.setPositiveButton("确定 ", null);
				builder.create().show();
			} else {
				progressDialog.setMessage("正在连接服务器，请稍后...");
				progressDialog.show();
				new Thread(new GetVersion()).start();
			}
		} else {
			if (outsideServerIp.getText().toString().equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("请填写正确的IP地址");
				builder.setPositiveButton("确定 ", null);
				builder.create().show();
			} else {
				progressDialog.setMessage("正在连接服务器，请稍后...");
				progressDialog.show();
				new Thread(new GetVersion()).start();
			}
		}
	}

	// 检测ip格式是否正确
	private boolean checkIP(String[] ip) {
		// Each part must parse to a value from 0 to 255 inclusive; "256" fails.
		for (String _ip : ip) {
			if (Integer.valueOf(_ip) > 255 || Integer.valueOf(_ip) < 0) {
				return false;
			}
		}

		return true;
	}

	// 显示自定义对话框
	private void showDialog(final Boolean flag, final int index) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		View filter = View.inflate(getApplicationContext(),
				R.layout.setserverip, null);
		// 设置自定义的布局文件作为弹出框的Content
		builder.setView(filter);
		// Name and address fields of the dialog; when editing (`flag` false) they start filled
		// from row `index`.
		final EditText et_name = (EditText) filter
				.findViewById(R.id.et_servername);
		LinearLayout layout = (LinearLayout) filter
				.findViewById(R.id.layoutSize);
		final EditText et_ip = (EditText) filter.findViewById(R.id.et_serverip);
		final Serverip server = new Serverip();
		if (!flag) {
			builder.setTitle("修改远程域名");
			String name = (String) mData.get(index).get("title");
			String ip = (String) mData.get(index).get("ip");
			et_name.setText(name);
			et_ip.setText(ip);
		} else {
			builder.setTitle("设置远程域名");
		}
		et_name.requestFocus();
		et_name.setFocusable(true);
		builder.setPositiveButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Reflects on the `mShowing` field of the dialog's superclass; setting
							// it true lets the `dismiss` call below close the dialog.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();

					}
				});
		if (!flag) {
			builder.setNegativeButton("删除",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							String strtitle = "";
							String strip = "";

							// Removes the row, then rewrites both saved strings from the whole
							// list, so every remaining entry is followed by a comma, the form
							// `initWidgets` splits.
							mData.remove(index);
							adapter.notifyDataSetChanged();

							for (int i = 0; i < mData.size(); i++) {
								String newtitle = (String) mData.get(i).get(
										"title");
								String newip = (String) mData.get(i).get("ip");
								strtitle = strtitle + newtitle + ",";
								strip = strip + newip + ",";
							}
							sp.edit().putString("MAPTITLE", strtitle).commit();
							sp.edit().putString("MAPIP", strip).commit();

							try {
								Field field = dialog.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();

						}
					});
		} else {

			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							server.setTitle(et_name.getText().toString());
							server.setIp(et_ip.getText().toString());

							switch (which) {
							case android.content.DialogInterface.BUTTON_POSITIVE:
								// 正常选择
								try {
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									// Setting `mShowing` false keeps the dialog on screen when
									// nothing is stored; it is set back to true below once
									// `isflag` shows an entry was saved.
									field.set(dialog, false);
									if (!flag) {
										if (!server.getIp().equals("")) {

											Map<String, Object> item = new HashMap<String, Object>();
											item.put("title", et_name.getText()
													.toString());
											item.put("ip", et_ip.getText()
													.toString());
											mData.set(index, item);
											isflag = false;

										}

									} else

									if (!server.getIp().equals("")) {
										Map<String, Object> item = new HashMap<String, Object>();
										item.put("title", server.getTitle());
										item.put("ip", server.getIp());
										mData.add(item);
										mData.size();
										isflag = false;
									} else {
										Toast.makeText(
												getApplicationContext() ,"分店域名不能为空", Toast.LENGTH_LONG)
												.show();
									}
									String strtitle = "";
									String strip = "";
									// Same comma-terminated format as the delete handler, with
									// names and addresses in matching positions.
									for (int i = 0; i < mData.size(); i++) {
										String newtitle = (String) mData.get(i)
												.get("title");
										String newip = (String) mData.get(i)
												.get("ip");
										strtitle = strtitle + newtitle + ",";
										strip = strip + newip + ",";
									}
									sp.edit().putString("MAPTITLE", strtitle)
											.commit();
									sp.edit().putString("MAPIP", strip)
											.commit();
									System.out.println("stff:" + strtitle);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!isflag) {
									// 利用反射将mShowing变量设为true，使对话框可以关闭
									try {
										Field field = dialog.getClass()
												.getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								}

								break;
							case android.content.DialogInterface.BUTTON_NEGATIVE:
								break;
							default:
								break;
							}
						}
					});
		}

		builder.create().show();

	}

	/**
	 * Runs on a worker thread and reports through `handler`: `what` 0 with "ip" and "version" in
	 * the bundle, or 1 on any exception. The `finally` block makes sure a message is always sent,
	 * so the progress dialog is always dismissed.
	 */
	class GetVersion implements Runnable {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				String result = "";
				String ip;
				String version = "";
				// Local mode reads the octet fields and always targets port 8887.
				if (localRB.isChecked()) {
					ip = "http://" + ip_a.getText().toString() + "."
							+ ip_b.getText().toString() + "."
							+ ip_c.getText().toString() + "."
							+ ip_d.getText().toString();

					result = NetworkTool
							.getRequestByUrl(ip
									+ ":8887/HttpCalculatorService/HttpCalculatorService/GetMobilSystemVersion");

				} else {

					System.out.println("serverip" + serverip);
					if (serverip.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")) {
						newIP = "http://" + serverip + ":8887";
					} else {
						newIP = "http://" + serverip;
					}

					
					String versionUrl = newIP
							+ "/HttpCalculatorService/HttpCalculatorService/GetMobilSystemVersion";
					result = NetworkTool.getRequestByUrl(versionUrl);
					System.out.println("ip" + versionUrl);
				}
				VersionHandler versionHandler = new VersionHandler();
				XmlParseTool.parse(result, versionHandler);
				// An empty or missing version still yields `what` 0; `handler` treats that as a
				// failed connection.
				version = versionHandler.getVersion();
				msg.what = 0;
				Bundle b = new Bundle();
				// Only the remote branch sets `newIP`; in local mode `handler` builds the URL from
				// the octet fields and ignores this value.
				b.putString("ip", newIP);
				b.putString("version", version);
				msg.setData(b);
			} catch (Exception e) {
				msg.what = 1;
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Logs in with the saved credentials against the saved server URL and reports `what` 2 with
	 * the server's result string, or 3 on any exception.
	 */
	class AutoLoginRun implements Runnable {
		@Override
		public void run() {
			String result = "";
			String loginName = sp.getString("login_name", "");
			String loginPassword = sp.getString("login_password", "");
			String ip = sp
					.getString("server_ip",
							"http://192.168.0.201:8887/HttpCalculatorService/HttpCalculatorService");

			((MyApp) getApplication()).setBaseUrl(ip);
			String[] param = { loginName, loginPassword };
			Message msg = handler.obtainMessage();
			try {
				result = new XmlWebData(MyKTVActivity.this).getXmlData(
						"StaffLogin", param);
				LoginHandler loginHandler = new LoginHandler();
				XmlParseTool.parse(result, loginHandler);
				result = loginHandler.getResult();
				msg.obj = result;
				msg.what = 2; // 登录成功
			} catch (Exception e) {
				msg.what = 3; // 登录失败
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

	/** 管家接口更源 */
	private void requestKtvManager() {
		// Runs in the background without a message to the UI; errors are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				XmlWebData request = new XmlWebData(MyKTVActivity.this);
				KTVManagerHandler ktvhandler = new KTVManagerHandler();
				try {
					String data = request.getXmlData("GetMoblieManage",
							new String[] { "KTV管家" });
					XmlParseTool.parse(data, ktvhandler);

					System.out.println("KTVmanger==" + data);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Created on the main thread, so messages from the worker threads are handled there. The
	 * progress dialog is dismissed first for every message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == 0) {
				String ip = msg.getData().getString("ip");
				String version = msg.getData().getString("version");

				if (version == null || version.equals("")) {
					Toast.makeText(MyKTVActivity.this, "连接失败，请重试", Toast.LENGTH_LONG).show();
				} else {
					String baseUrl;
					// Local servers are saved under "server_ip" and remote ones under
					// "server_outside_ip"; the same URL then becomes the application's base URL.
					if (localRB.isChecked()) {
						baseUrl = "http://" + ip_a.getText().toString() + "."
								+ ip_b.getText().toString() + "."
								+ ip_c.getText().toString() + "."
								+ ip_d.getText().toString()
								+ ":8887/HttpCalculatorService/HttpCalculatorService";
						sp.edit().putString("server_ip", baseUrl).commit();

					} else {
						baseUrl = ip
								+ "/HttpCalculatorService/HttpCalculatorService";
						sp.edit().putString("server_outside_ip", baseUrl)
								.commit();

					}

					((MyApp) getApplication()).setBaseUrl(baseUrl);
					requestKtvManager();

					System.out.println("====" + baseUrl);
					Toast.makeText(MyKTVActivity.this, "连接成功", Toast.LENGTH_LONG).show();
					sp.edit().putString("version", version).commit();
					Intent intent = new Intent(MyKTVActivity.this,
							LoginActivity.class);
					// If a local host was saved, the login screen gets `flag` false.
					if (ipStr == null || "".equals(ipStr)) {
						startActivity(intent);

					}

					else {
						Boolean flag = false;
						intent.putExtra("flag", flag);
						startActivity(intent);

					}
					// Closes this screen only on success; failures leave it open for another try.
					finish();
				}
			} else if (msg.what == 1) {

				Toast.makeText(MyKTVActivity.this, "连接失败，请重试", Toast.LENGTH_LONG).show();
			}
			if (msg.what == 2) {

				Toast.makeText(MyKTVActivity.this, "登录成功", Toast.LENGTH_LONG).show();
				startActivity(new Intent(MyKTVActivity.this, BaseActivity.class));
				finish();
			} else if (msg.what == 3) {

				Toast.makeText(MyKTVActivity.this, "登录失败,请重新设置", Toast.LENGTH_LONG).show();
			}
		}
	};

	// 得到新activity的返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Name and address sent back by `FendianActivity`; they are read before `resultCode` is
		// checked.
		String name = data.getStringExtra("name");
		String com = data.getStringExtra("ip");

		Log.i("out", "onActivityResult");

		// Result 1 deletes the edited row and rewrites the saved strings; result 0 replaces the
		// row at `index` when editing, or appends a new row when adding.
		if (resultCode == 1) {

			if (!flag) {
				String strtitle = "";
				String strip = "";

				// Goes through `instance`, which is this activity, so this is the same `index` set
				// by the long press.
				mData.remove(instance.index);
				adapter.notifyDataSetChanged();
				for (int i = 0; i < mData.size(); i++) {

					String newtitle = (String) mData.get(i).get("title");
					String newip = (String) mData.get(i).get("ip");

					strtitle = strtitle + newtitle + ",";

					strip = strip + newip + ",";

				}
				sp.edit().putString("MAPTITLE", strtitle).commit();
				sp.edit().putString("MAPIP", strip).commit();

			}

		} else if (resultCode == 0) {
			if (!flag) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("title", name);
				item.put("ip", com);
				mData.set(index, item);
				isflag = false;

				// The adapter wraps `mData` directly, so this refresh is all that is needed to
				// show the change.
				adapter.notifyDataSetChanged();

			} else {

				Map<String, Object> item = new HashMap<String, Object>();
				item.put("title", name);
				item.put("ip", com);
				mData.add(item);
				isflag = false;

				adapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Handles touches on the "add branch" row: it darkens on press, and on release gets its
	 * drawable back and opens `FendianActivity` in add mode.
	 */
	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.tvTab:
				// Logged for every touch event on the row, not only for the release.
				MobclickAgent.onEvent(MyKTVActivity.this,
						"addOtherStore_click");
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tvtab.setBackgroundResource(R.drawable.shape_set);
					// Tells `onActivityResult` to append the returned branch rather than replace
					// row `index`.
					flag = true;
					Intent intent = new Intent(MyKTVActivity.this,
							FendianActivity.class);
					startActivityForResult(intent, 0);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下时改变背景色
					tvtab.setBackgroundColor(Color.parseColor("#E1DCC8"));
				}

				break;

			default:
				break;
			}
			// Consuming every event is what lets the row receive the up event after a down.
			return true;

		}
	}
}
