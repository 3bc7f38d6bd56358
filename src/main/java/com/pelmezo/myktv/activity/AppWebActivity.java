/*
 * Shows a full-screen web page whose address comes from the launching intent's "http" extra. The
 * screen registers itself in the shared activity list and reports its lifecycle to the analytics
 * agent.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

/**
 * 应用介绍网页，地址为extra "http"
 */
public class AppWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// The no-title feature has to be requested before setContentView, because the platform
		// rejects feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webapp);
		MyApplicationExit.getInstance().addActivity(this);
		WebView web = (WebView) findViewById(R.id.webapp);
		// 在本界面内打开链接
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("http"));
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
