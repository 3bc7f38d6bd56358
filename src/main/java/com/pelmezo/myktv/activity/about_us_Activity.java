/*
 * Shows the app name followed by the installed version name, plus a line saying whether
 * NetworkTool.isConnectWifi reports a connection.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pelmezo.myktv.util.NetworkTool;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于：版本号和网络状态
 */
public class about_us_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		MyApplicationExit.getInstance().addActivity(this);
		// Stays empty if the package lookup fails, so the title then reads as the app name and a
		// trailing space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv)).setText(getString(R.string.app_name) + " " + version);
		((TextView) findViewById(R.id.networtTv)).setText(NetworkTool.isConnectWifi(this)
				? "网络已连接" : "网络未连接");
	}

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
