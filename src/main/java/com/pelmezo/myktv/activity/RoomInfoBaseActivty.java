/*
 * Base for room info screens: it inflates a detached header holding the room name and three action
 * buttons, then attaches it to the subclass layout's baseView in onStart. Subclasses call
 * super.onCreate before their own setContentView, so the header can only be attached once that
 * content view exists. Each button opens its screen only when the permission map from the intent's
 * "map" extra holds the button's own label under its key; otherwise it shows a refusal toast.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Authority;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RoomInfoBaseActivty extends Activity {
	TextView roomNameTv;
	Button diandanBtn, zengsongBtn, dazheBtn;
	
	String roomName;
	String roomID;
	String areaID;
	private ArrayList<Authority> authorlist;
	private Map<String,String> newmap=new HashMap<String, String>();

	View base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);

		initWidgets();
		diandanBtn.setOnClickListener(new initListener());
		zengsongBtn.setOnClickListener(new initListener());
		dazheBtn.setOnClickListener(new initListener());

		roomName = getIntent().getStringExtra("roomName");
		roomNameTv.setText(roomName);

		Intent intent = getIntent();
		roomID = intent.getStringExtra("roomID");
		areaID = intent.getStringExtra("areaID");
		// Replaces the empty map with the one from the intent. The intent must carry extras, and
		// the map must hold "diandan", "zengsong" and "dazhe", since each click calls equals on
		// the value.
		newmap=(Map<String, String>) getIntent().getExtras().getSerializable("map");
	}

	void initWidgets() {
		// Inflated without a parent so that onStart can attach it to whichever layout the subclass
		// set.
		base = LayoutInflater.from(this).inflate(R.layout.info_base, null);
		roomNameTv = (TextView) base.findViewById(R.id.roomNameTv);
		diandanBtn = (Button) base.findViewById(R.id.diandanBtn);
		zengsongBtn = (Button) base.findViewById(R.id.zengsongBtn);
		dazheBtn = (Button) base.findViewById(R.id.dazheBtn);
	}

	@Override
	protected void onStart() {
		super.onStart();
		RelativeLayout baseView = (RelativeLayout) findViewById(R.id.baseView);
		// onStart runs again on every return to the screen. Removing the old children first
		// detaches base, which addView would otherwise reject because it already has a parent.
		baseView.removeAllViews();
		baseView.addView(base, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	class initListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.diandanBtn:
				if (newmap.get("diandan").equals("点单")) {
					Intent diandanIntent = new Intent(RoomInfoBaseActivty.this,
							OrderMainActivity.class);
					diandanIntent.putExtra("roomID", roomID);
					diandanIntent.putExtra("areaID", areaID);
					diandanIntent.putExtra("roomName", roomName);
					// Both order buttons open OrderMainActivity and differ only in the "from"
					// extra.
					diandanIntent.putExtra("from", "diandan");
					startActivity(diandanIntent);
				}else {
					Toast.makeText(getApplicationContext(), "抱歉，您没有点单的权限", Toast.LENGTH_LONG).show();	
				}
				break;
			case R.id.zengsongBtn:
				if (newmap.get("zengsong").equals("赠送")) {
					Intent zengsongIntent = new Intent(
							RoomInfoBaseActivty.this, OrderMainActivity.class);
					zengsongIntent.putExtra("roomID", roomID);
					zengsongIntent.putExtra("areaID", areaID);
					zengsongIntent.putExtra("roomName", roomName);
					zengsongIntent.putExtra("from", "zengsong");
					startActivity(zengsongIntent);
				}else 
				Toast.makeText(getApplicationContext(), "抱歉，您没有赠送的权限", Toast.LENGTH_LONG).show();
				break;
			case R.id.dazheBtn:
				if (newmap.get("dazhe").equals("打折")) {
					// With FLAG_ACTIVITY_CLEAR_TOP, if a DiscountActivity is already in the task,
					// the activities above it are closed rather than a new one being stacked on
					// top.
					Intent dazheIntent = new Intent(RoomInfoBaseActivty.this, DiscountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dazheIntent.putExtra("roomID", roomID);
					dazheIntent.putExtra("roomName",roomName);
					startActivity(dazheIntent);
				}else 
				Toast.makeText(getApplicationContext(), "抱歉，您没有打折的权限", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

}
