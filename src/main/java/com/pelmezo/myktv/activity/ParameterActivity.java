/*
 * Settings screen backed by the "user_set" preferences. It shows the LAN and outside server hosts,
 * the app version and an auto-update switch, and lets the user choose between Wi-Fi and outside
 * connections. Checking or unchecking the Wi-Fi button writes auto_type and swaps which host
 * layout is visible. Dragging across the update image writes UPDATE. Tapping the setip area opens
 * MyKTVActivity with the shown hosts and the Wi-Fi choice.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class ParameterActivity extends Activity {

	boolean flag;
	/** 获取WIFI的ip地址 */
	private RelativeLayout setIpLayout;
	/** 获取外部IP地址 */
	private RelativeLayout setOutsideIpLayout;
	private TextView wifiTv;
	private TextView outsideTV;
	private TextView versionTv;
	private LinearLayout setIP;
	private RadioButton wifi;

	private RadioButton outside;

	private SharedPreferences sp;
	private ImageView updateImage;
	private TextView ipOutsideTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parameter);
		// 把activity添加到Applications里
		MyApplicationExit.getInstance().addActivity(this);
		sp = getSharedPreferences("user_set", MODE_PRIVATE);
		wifiTv = (TextView) findViewById(R.id.ipTv);
		outsideTV = (TextView) findViewById(R.id.ipOutsideTv);
		setIpLayout = (RelativeLayout) findViewById(R.id.setIpLayout);
		setOutsideIpLayout = (RelativeLayout) findViewById(R.id.setOutsideIpLayout);
		setIP = (LinearLayout) findViewById(R.id.setip);
		updateImage = (ImageView) findViewById(R.id.setUpdateIV);
		versionTv = (TextView) findViewById(R.id.versionTv);
		ipOutsideTv = (TextView) findViewById(R.id.ipOutsideTv);
		wifi = (RadioButton) findViewById(R.id.wifiRB);
		outside = (RadioButton) findViewById(R.id.outsideRB);
		String ipStr = getSharedPreferences("user_set", MODE_PRIVATE).getString(
				"server_ip",
				"http://192.168.0.201:8887/HttpCalculatorService/"
						+ "HttpCalculatorService/GetRoomInfoReport/");

		String ipOutStr = getSharedPreferences("user_set", MODE_PRIVATE)
				.getString(
						"server_outside_ip",
						"http://ktvserver.example/HttpCalculatorService/"
								+ "HttpCalculatorService//");
		String ipHost = ipStr.substring(7, ipStr.indexOf(":8887/Http"));
		String ipOutHost = ipOutStr.substring(7, ipOutStr
				.indexOf("/HttpCalculatorService"));

		System.out.println("ipOutHost:" + ipOutHost);
		outsideTV.setText(ipOutHost);
		wifiTv.setText(ipHost);

		versionTv.setText(getVersionName(getApplicationContext()));

		// With nothing stored, the Wi-Fi mode is assumed. Any other stored value selects the
		// outside layout.
		String autoType = sp.getString("auto_type", "wifi");

		if (sp.getString("UPDATE", "true").equals("true")) {
			updateImage.setImageResource(R.drawable.open);
		} else {
			updateImage.setImageResource(R.drawable.close);
		}

		// 默认选择WIFI
		if (autoType.equals("wifi")) {
			wifi.setChecked(true);
			setIpLayout.setVisibility(View.VISIBLE);
			setOutsideIpLayout.setVisibility(View.GONE);
		} else {
			outside.setChecked(true);
			setIpLayout.setVisibility(View.GONE);
			setOutsideIpLayout.setVisibility(View.VISIBLE);
		}

		// Only the Wi-Fi button has a listener. Unchecking it is what writes "outside", so the
		// outside choice is stored through this callback.
		wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					sp.edit().putString("auto_type", "wifi").commit();
					setIpLayout.setVisibility(View.VISIBLE);
					setOutsideIpLayout.setVisibility(View.GONE);
				} else {
					sp.edit().putString("auto_type", "outside").commit();
					setIpLayout.setVisibility(View.GONE);
					setOutsideIpLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		setIP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ParameterActivity.this,
						MyKTVActivity.class);
				intent.putExtra("ipStr", wifiTv.getText().toString());
				intent.putExtra("ipOutStr",
						"http://" + ipOutsideTv.getText().toString());
				intent.putExtra("flag", wifi.isChecked());
				startActivity(intent);

			}
		});

		updateImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only move events change the setting: the right half turns updates on and the
				// left half turns them off. For example, with a width of 200, x = 150 > 100 stores
				// "true". Returning true consumes every touch event.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getX() > (v.getWidth() / 2)) {
						updateImage.setImageResource(R.drawable.open);
						sp.edit().putString("UPDATE", "true").commit();
					} else {
						updateImage.setImageResource(R.drawable.close);
						sp.edit().putString("UPDATE", "false").commit();
					}
				}
				return true;
			}

		});

	}

	/** * 获取版本号 */
	public String getVersionName(Context context) {
		// Stays "" if the package manager cannot find this app's package.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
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
