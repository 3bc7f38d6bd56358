/*
 * Provides a form for one branch's name and address, used both to add a branch and to edit one. In
 * edit mode, chosen when the launching intent's flag extra is false, the buttons change images and
 * the fields are prefilled. Confirm takes its add-or-edit choice from MyKTVActivity.instance.flag
 * and puts name and ip into the result intent. It then rebuilds every saved branch title and
 * address from that activity's mData, with this edit applied, and saves them to preferences before
 * finishing.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Serverip;

public class FendianActivity extends Activity {
	private Button btn_confirm, btn_cancel;
	public EditText edit_name;
	private EditText edit_com;
	SharedPreferences sp;
	MyKTVActivity instance;
	Intent resultIntent;
	Serverip server;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1){
				edit_name.requestFocus();
			}
		
		}
	};
	static FendianActivity fendianActivity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fendian);
		sp = getSharedPreferences("user_set", MODE_PRIVATE);
		edit_name = (EditText) findViewById(R.id.editText_name);
		edit_com = (EditText) findViewById(R.id.editText_com);
		btn_cancel = (Button) findViewById(R.id.button_cancel);
		btn_confirm = (Button) findViewById(R.id.button_confirm);

		btn_confirm.setOnClickListener(new FendianButton());
		btn_cancel.setOnClickListener(new FendianButton());
		server = new Serverip();
		// Confirm reads this static field's flag, mData and index, so MyKTVActivity must have set
		// instance before this screen opens.
		instance = MyKTVActivity.instance;
		resultIntent = this.getIntent();
		// The flag extra defaults to true, which means add mode; false switches to edit mode,
		// filled from the name and ip extras.
		if (!this.getIntent().getBooleanExtra("flag", true)) {
			setBtnBg();
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Static reference to the latest instance, replaced each time one is created and
		// cleared when it is destroyed.
		fendianActivity = this;
	}

	protected void onDestroy() {
		super.onDestroy();
		fendianActivity = null;
	}

	class FendianButton implements View.OnClickListener {

		public void onClick(View v) {
			edit_name.clearFocus();
			edit_com.clearFocus();

			switch (v.getId()) {
			case R.id.button_confirm:
				server.setTitle(edit_name.getText().toString());
				server.setIp(edit_com.getText().toString());

				// Add mode rejects an empty address, while edit mode accepts both fields as typed,
				// even when they are empty.
				if (!instance.flag) {
					resultIntent.putExtra("name", edit_name.getText().toString());
					resultIntent.putExtra("ip", edit_com.getText().toString());

				} else {
					if (server.getIp().equals("")) { // 当分店域名为空时
						Toast
								.makeText(getApplicationContext(), "分店域名不能为空",
										Toast.LENGTH_LONG).show();
						return;
					}
					resultIntent.putExtra("name", server.getTitle());
					resultIntent.putExtra("ip", server.getIp());
				}
				String strtitle = "";
				String strip = "";
				// Saves titles and addresses as comma-terminated lists, e.g. branches "A" and "B"
				// give "A,B,". The lists are built from instance.mData with this result applied:
				// the edited row replaced, or the new row appended.
				for (int i = 0; i < instance.mData.size(); i++) {
					String newtitle = (String) instance.mData.get(i).get(
							"title");
					String newip = (String) instance.mData.get(i).get("ip");
					if (!instance.flag && i == instance.index) {
						newtitle = resultIntent.getStringExtra("name");
						newip = resultIntent.getStringExtra("ip");
					}
					strtitle += newtitle + ",";
					strip += newip + ",";
				}
				if (instance.flag) {
					strtitle += server.getTitle() + ",";
					strip += server.getIp() + ",";
				}
				sp.edit().putString("MAPTITLE", strtitle).commit();
				sp.edit().putString("MAPIP", strip).commit();
				 edit_name.setText("");
                 edit_com.setText("");
				System.out.println("stff:" + strtitle);
				// The result codes are 0 for confirm, 1 for cancel and -1 for back, and each one
				// returns resultIntent, which only confirm fills with name and ip.
				setResult(0, resultIntent);
				finish();
				break;
			case R.id.button_cancel:
				edit_name.setText("");
				edit_com.setText("");
				setResult(1, resultIntent);
				finish();
				break;
			}
		}
	}

	public void onBackPressed() {
		setResult(
		-1, resultIntent);
		super.onBackPressed();

	}

	/**
	 * Runs from onCreate after the buttons and fields have been found, so it can restyle them and
	 * prefill the fields from the launching intent.
	 */
	public void setBtnBg() {
		btn_confirm.setBackgroundResource(R.drawable.fendianupdate_btn);
		btn_cancel.setBackgroundResource(R.drawable.fendiandelel_btn);
		String name = this.getIntent().getStringExtra("name");
		String ip = this.getIntent().getStringExtra("ip");
		edit_name.setText(name);
		edit_com.setText(ip);
	}
}
