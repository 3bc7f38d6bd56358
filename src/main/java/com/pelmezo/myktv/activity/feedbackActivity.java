/*
 * Collects feedback text. A non-empty message is URL-encoded as UTF-8 into a query string and sent
 * with NetworkTool on a worker thread. Handler h then shows the outcome in a dialog that closes
 * itself after two seconds. A reply containing "成功" counts as success and clears the text box; any
 * other reply, an empty one or an exception shows the failure message. The other button starts a
 * phone call intent.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.util.NetworkTool;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class feedbackActivity extends Activity {

	private TextView btn_call;
	private Button btn_commit;
	private EditText et;
	ProgressDialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		MyApplicationExit.getInstance().addActivity(this);
		dlg = new ProgressDialog(this);
		MyApplicationExit.getInstance().addActivity(this);

		et = (EditText) findViewById(R.id.et_feed);
		btn_call = (TextView) findViewById(R.id.btn_call);
		btn_commit = (Button) findViewById(R.id.btn_feedback_com);
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				call();
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!et.getText().toString().equals("")) {
					MobclickAgent.onEvent(feedbackActivity.this, "feedback_click");
					commit();
				} else
					Toast.makeText(getApplicationContext(), "信息不能为空",
							Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Codes sent by commit: 1 for success, 0 for a reply without "成功", 2 for an empty reply or an
	 * exception; every code but 1 shows the failure text.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen was left shows nothing: its window is gone.
			if (isFinishing()) {
				return;
			}
			dlg.dismiss();
			final Timer t = new Timer();
			final AlertDialog dialog;
			dialog = new AlertDialog.Builder(feedbackActivity.this).create();
			switch (msg.what) {
			case 1:
				dialog.setMessage("提交成功,感谢您的反馈!");
				dialog.show();
				// After 2000 ms the dialog is cancelled and the timer is stopped, ending its
				// one-shot thread.
				t.schedule(new TimerTask() {
					@Override
					public void run() {

						dialog.cancel();
						t.cancel();
					}
				}, 2000);
				et.setText("");
				break;
			default:
				dialog.setMessage("提交失败，请重试");
				dialog.show();
				t.schedule(new TimerTask() {
					@Override
					public void run() {

						dialog.cancel();
						t.cancel();
					}
				}, 2000);
				break;
			}
		}
	};

	/**
	 * Shows the progress dialog before starting the worker; the worker always sends its message
	 * from the finally block, so h receives a message on every path and dismisses the dialog
	 * unless the screen is finishing.
	 */
	protected void commit() {
		dlg.setMessage("正在提交,请稍后...");
		dlg.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = h.obtainMessage();
				String urlStr = "";
				try {
					urlStr = "http://service.feedback.example/WcfService.svc/xml/ktvFeedBack?feedBack="
							+ URLEncoder.encode(et.getText().toString(),
									"UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String result;
				try {

					result = NetworkTool.getRequestByUrl(urlStr);
					if (result != null && !result.equals("")) {
						if (result.contains("成功"))
							msg.what = 1;
						else
							msg.what = 0;

					} else {
						msg.what = 2;
					}
				} catch (Exception e) {
					msg.what = 2;
					e.printStackTrace();
				} finally {
					h.sendMessage(msg);
				}
			}

		}).start();

	}

	protected void call() {
		Uri tel = Uri.parse("tel:010-55501234");
		Intent intent = new Intent(Intent.ACTION_CALL, tel);
		startActivity(intent);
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
