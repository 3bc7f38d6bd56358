/*
 * Shows a settings menu of seven tappable rows and routes each tap to another screen or to a
 * version check done in place. onCreate inflates the layout, binds the rows through initWidgets
 * and gives each row its own ClickListener, which switches on the tapped view's id. The update row
 * compares the installed versionName from getVersionName with the "version" string stored in the
 * "user_set" preferences, then shows either a toast or a confirmation dialog. Analytics session
 * hooks run in onResume and onPause.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class ListMoreActivity extends Activity {

	private LinearLayout parmeterLayout;
	private LinearLayout loginLayout;
	String version;
	private LinearLayout updateLayout;
	private LinearLayout aboutLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout commonLayout;
	private LinearLayout suoyueLayout;
	/**
	 * Read in onCreate from the "version" preference, defaulting to "0.1" when nothing is stored.
	 */
	String oldversion;
	SharedPreferences sp;
	ProgressBar pb;
	/**
	 * Server address read from the "server_ip" preference, with a fixed default when the key is
	 * absent.
	 */
	String ip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listmore);

		// Has to run before the listeners are attached, since the layout fields stay null until
		// initWidgets fills them.
		initWidgets();
		parmeterLayout.setOnClickListener(new ClickListener());
		loginLayout.setOnClickListener(new ClickListener());
		updateLayout.setOnClickListener(new ClickListener());
		aboutLayout.setOnClickListener(new ClickListener());
		feedbackLayout.setOnClickListener(new ClickListener());
		commonLayout.setOnClickListener(new ClickListener());
		suoyueLayout.setOnClickListener(new ClickListener());

		sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);
		oldversion = sp.getString("version", "0.1");
		ip = sp
				.getString("server_ip",
						"http://192.168.3.214:8887/HttpCalculatorService/HttpCalculatorService/GetRoomInfoReport/");
	}

	/**
	 * Returns an empty string when the package lookup fails, so the update check then counts as a
	 * mismatch unless the stored version is also empty.
	 */
	public String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void initWidgets() {
		parmeterLayout = (LinearLayout) findViewById(R.id.parmeterLayout);
		loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
		updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutLayout);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedbackLayout);
		commonLayout = (LinearLayout) findViewById(R.id.commonLayout);
		suoyueLayout = (LinearLayout) findViewById(R.id.suoyueLayout);
	}

	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent i = null;
			// Cases are keyed on layout ids, so one listener class serves all rows; an id with no
			// case does nothing.
			switch (v.getId()) {

			case R.id.parmeterLayout:
				MobclickAgent.onEvent(ListMoreActivity.this,
						"parameterSet_click");
				i = new Intent(ListMoreActivity.this, ParameterActivity.class);
				startActivity(i);
				break;
			case R.id.loginLayout:
				MobclickAgent.onEvent(ListMoreActivity.this, "loginSet_click");
				Intent login = new Intent(ListMoreActivity.this,
						LoginActivity.class);
				startActivity(login);
				break;
			case R.id.commonLayout:
				Intent common = new Intent(ListMoreActivity.this,
						CommonActivity.class);
				startActivity(common);
				break;
			case R.id.suoyueLayout:
				Intent suoyue = new Intent(ListMoreActivity.this,
						SuoYueActivity.class);
				startActivity(suoyue);
				break;
			case R.id.updateLayout:
				MobclickAgent.onEvent(ListMoreActivity.this, "update_click");
				final ProgressDialog dlg = new ProgressDialog(
						ListMoreActivity.this);
				dlg.setMessage("正在检查更新,请稍后...");
				SharedPreferences prefs = getSharedPreferences("user_set",
						Context.MODE_PRIVATE);
				// The default here is "1.0", while onCreate uses "0.1" for the same key; with no
				// stored value and an installed "1.0", this check reports up to date.
				String versionStr = prefs.getString("version", "1.0");
				dlg.show();
				String version = getVersionName(getApplication());

				Timer timer = new Timer();
				timer.cancel();
				// Exact string match: stored "1.0" against installed "1.2" shows the update
				// dialog, and "1.0" against "1.0.0" also counts as different.
				if (version.equals(versionStr)) {
					dlg.dismiss();
					Toast.makeText(getApplicationContext(), "已经是最新版本了", Toast.LENGTH_LONG)
							.show();
				} else {
					dlg.dismiss();
					AlertDialog.Builder update = new AlertDialog.Builder(
							ListMoreActivity.this);
					update.setTitle("版本更新");
					update.setMessage("发现新版本,是否现在更新!");
					update.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					update.setNegativeButton("返回",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
				}
				break;

			case R.id.feedbackLayout:
				Intent feedback = new Intent(ListMoreActivity.this,
						feedbackActivity.class);
				startActivity(feedback);
				break;
			case R.id.aboutLayout:
				MobclickAgent.onEvent(ListMoreActivity.this, "about_click");
				Intent about = new Intent(ListMoreActivity.this,
						about_us_Activity.class);
				startActivity(about);
				break;
			}
		}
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
