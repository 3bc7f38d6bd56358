/*
 * Presents a menu of six buttons and opens the matching screen when one is tapped. All buttons use
 * instances of the same ClickListener class, which switches on the view id. Some cases log an
 * analytics event before starting their activity. Relogin opens LoginActivity on top of the
 * current stack and finishes nothing.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

public class MoreActivity extends Activity {

	private Button btn_setmore;
	private Button btn_fendian;
	private Button btn_app;
	private Button btn_feed;
	private Button btn_relogin;
	private Button btn_suoyue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// Must precede setContentView, since window features cannot be requested once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		btn_setmore = (Button) findViewById(R.id.button_setmore);
		btn_fendian = (Button) findViewById(R.id.button_fendian);
		btn_app = (Button) findViewById(R.id.button_thunderapp);
		btn_feed = (Button) findViewById(R.id.button_feedback);
		btn_suoyue = (Button) findViewById(R.id.button_suoyue);
		btn_relogin = (Button) findViewById(R.id.button_relogin);

		btn_setmore.setOnClickListener(new ClickListener());
		btn_fendian.setOnClickListener(new ClickListener());
		btn_app.setOnClickListener(new ClickListener());
		btn_feed.setOnClickListener(new ClickListener());
		btn_suoyue.setOnClickListener(new ClickListener());
		btn_relogin.setOnClickListener(new ClickListener());
	}

	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Intent i = null;
			// Only the parameter case uses i; the other cases build their own local Intent.
			switch (v.getId()) {

			case R.id.button_setmore:// 参数设置
				MobclickAgent.onEvent(MoreActivity.this, "parameterSet_click");
				i = new Intent(MoreActivity.this, ParameterActivity.class);
				startActivity(i);
				break;
			case R.id.button_fendian:// 各分店
				// Logs "loginSet_click", the same event name as ListMoreActivity's login row, so
				// the analytics counts for that name combine both taps.
				MobclickAgent.onEvent(MoreActivity.this, "loginSet_click");
				Intent subbranch = new Intent(MoreActivity.this, SubbranchAcitivity.class);
				startActivity(subbranch);
				break;
			case R.id.button_thunderapp:
				MobclickAgent.onEvent(MoreActivity.this, "thunderapp_click");
				Intent thunderapp = new Intent(MoreActivity.this, ThunderAppActivity.class);
				startActivity(thunderapp);
				break;
			case R.id.button_relogin:
				Intent relogin = new Intent(MoreActivity.this, LoginActivity.class);
				startActivity(relogin);
				break;

			case R.id.button_feedback:// 反馈
				// Reuses the "about_click" event name, so feedback taps here are counted together
				// with about taps elsewhere.
				MobclickAgent.onEvent(MoreActivity.this, "about_click");
				Intent feedback = new Intent(MoreActivity.this,
						feedbackActivity.class);
				startActivity(feedback);
				break;
			case R.id.button_suoyue:
				Intent suoyue = new Intent(MoreActivity.this,
						SuoYueActivity.class);
				startActivity(suoyue);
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
