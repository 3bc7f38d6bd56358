/*
 * Lets the user pick up to three of four feature shortcuts, stores each choice in the "user_set"
 * preferences, then opens BaseActivity. Each checkbox has its own key, which holds the feature's
 * label when the box is checked and an empty string when it is not. The counter num is shared by
 * all four listeners. onCreate restores the saved states through setChecked, which runs those
 * listeners and rebuilds num. If nothing is checked when Done is pressed, three default features
 * are checked and saved first.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能选择界面
 */

public class CommonActivity extends Activity {
	// 声明组件
	private CheckBox cb_fangtai, cb_dingfang, cb_baogao,cb_duibi;
	/**
	 * Their text is what the Done default path saves, and tv_baogao's text is also saved when the
	 * report box is checked.
	 */
	private TextView tv_fangtai, tv_dingfang, tv_baogao,tv_duibi;
	private Button btn_done;
	/**
	 * Assigned in onCreate before the saved states are restored, because the check listeners write
	 * to it as soon as any box changes.
	 */
	private SharedPreferences sp;
	// 功能存储的参数
	private String fangtai, dingfang, baogao,duibi;
	private List<String> list;
	/**
	 * Counts checked features, capped at three. Restoring the stored choices below counts them.
	 */
	int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 友盟统计错误信息，包括java crash和分sdk崩溃.
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载ui
		setContentView(R.layout.common);
		// 初始化组件
		initWidgets();

		list = new ArrayList<String>();
		// 获得首选项
		sp = this.getSharedPreferences("user_set", MODE_PRIVATE);
		// 读取已选择的功能
		fangtai = sp.getString("FANGTAI", "");
		dingfang = sp.getString("DINGFANG", "");
		baogao = sp.getString("BAOGAO", "");
		duibi = sp.getString("DUIBI", "");
		// 房台
		if (fangtai != null && !fangtai.equals("")) {
			// The check listeners are already attached, so restoring these states runs
			// onCheckedChanged, which counts num and stores the same values again.
			cb_fangtai.setChecked(true);
		} else {
			// setChecked(false) on a box that is already unchecked fires no change event, so num
			// is not decremented here.
			cb_fangtai.setChecked(false);
		}
		// 订房
		if (dingfang != null && !dingfang.equals("")) {
			cb_dingfang.setChecked(true);
		} else {
			cb_dingfang.setChecked(false);
		}
		// 营业报告
		if (baogao != null && !baogao.equals("")) {
			cb_baogao.setChecked(true);
		} else {
			cb_baogao.setChecked(false);
		}
		// 分店对比
		if (duibi != null && !duibi.equals("")) {
			cb_duibi.setChecked(true);
		} else {
			cb_duibi.setChecked(false);
		}

		// Done always leads to BaseActivity; the two branches differ only in whether defaults are
		// written first.
		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟
				MobclickAgent.onEvent(CommonActivity.this, "commentFunction_click");
				// 如果没有选择的话，用户点击完成就默认选择房台、订房和营业报告
				if (num == 0) {
					
					// These calls also run the listeners, taking num from 0 to 3. The writes below
					// then store the label texts for the three boxes and clear DUIBI.
					cb_fangtai.setChecked(true);
					cb_dingfang.setChecked(true);
					cb_baogao.setChecked(true);
					sp.edit().putString("FANGTAI", tv_fangtai.getText().toString()).commit();
					sp.edit().putString("DINGFANG", tv_dingfang.getText().toString()).commit();
					sp.edit().putString("BAOGAO", tv_baogao.getText().toString()).commit();
					sp.edit().putString("DUIBI", "").commit();
					// 然后跳到主界面
					Intent intent = new Intent(CommonActivity.this,
							BaseActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so pressing back from BaseActivity does not
					// return here.
					finish();
				} else {
					Intent intent = new Intent(CommonActivity.this,
							BaseActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	// 进行组件初始化
	void initWidgets() {
		cb_fangtai = (CheckBox) findViewById(R.id.cb_fangtai);
		cb_dingfang = (CheckBox) findViewById(R.id.cb_dingfang);
		cb_baogao = (CheckBox) findViewById(R.id.cb_baogao);
		cb_duibi = (CheckBox) findViewById(R.id.cb_duibi);
		btn_done = (Button) findViewById(R.id.button_done);

		tv_fangtai = (TextView) findViewById(R.id.tv_fangtai);
		tv_dingfang = (TextView) findViewById(R.id.tv_dingfang);
		tv_baogao = (TextView) findViewById(R.id.tv_baogao);
		tv_duibi = (TextView) findViewById(R.id.tv_duibi);

		cb_fangtai.setOnCheckedChangeListener(new CBBOX());
		cb_dingfang.setOnCheckedChangeListener(new CBBOX());
		cb_baogao.setOnCheckedChangeListener(new CBBOX());
		cb_duibi.setOnCheckedChangeListener(new CBBOX());
	}

	// 实现选择框的点击事件
	class CBBOX implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
			// Every case follows one pattern: a check increments num, an uncheck decrements it,
			// and the key is written with the label or an empty string.
			switch (buttonView.getId()) {
			case R.id.cb_fangtai:
				// isChecked为是否选中，若为true则选中，否则为false
				if (isChecked) {
					num++;
					// num reaching 4 means a fourth box was checked. num returns to 3, the key is
					// cleared, the box is unchecked again, and a toast explains the limit of
					// three.
					if (num == 4) {
						num = 3;
						fangtai = "";
						sp.edit().putString("FANGTAI", fangtai).commit();
						cb_fangtai.setChecked(false);
						Toast.makeText(getApplicationContext(), "对不起，最多只能同时选择三个功能",
								Toast.LENGTH_LONG).show();
					} else {
						fangtai = "房台";
						sp.edit().putString("FANGTAI", fangtai).commit();
					}
				} else {
					// 取消选中房台
					fangtai = "";
					num--;
					sp.edit().putString("FANGTAI", fangtai).commit();
				}
				break;
			case R.id.cb_dingfang:
				if (isChecked) {
					num++;
					if (num == 4) {
						num = 3;
						dingfang = "";
						sp.edit().putString("DINGFANG", dingfang).commit();
						cb_dingfang.setChecked(false);
						Toast.makeText(getApplicationContext(), "对不起，最多只能同时选择三个功能",
								Toast.LENGTH_LONG).show();
					} else {
						dingfang = "我的订房";
						sp.edit().putString("DINGFANG", dingfang).commit();
					}
				} else {
					num--;
					dingfang = "";
					sp.edit().putString("DINGFANG", dingfang).commit();
				}
				break;
			case R.id.cb_baogao:
				if (isChecked) {
					num++;
					if (num == 4) {
						num = 3;
						baogao = "营业报告";
						sp.edit().putString("BAOGAO", "").commit();
						cb_baogao.setChecked(false);
						Toast.makeText(getApplicationContext(), "对不起，最多只能同时选择三个功能",
								Toast.LENGTH_LONG).show();
					} else {
						// Unlike the other three boxes, which store fixed strings, this one stores
						// the text of tv_baogao.
						baogao = tv_baogao.getText().toString();
						sp.edit().putString("BAOGAO", baogao).commit();
					}
				} else {
					num--;
					baogao = "";
					sp.edit().putString("BAOGAO", "").commit();
				}
				break;
			case R.id.cb_duibi:
				if (isChecked) {
					num++;
					if (num == 4) {
						num = 3;
						duibi = "";
						sp.edit().putString("DUIBI", duibi).commit();
						cb_duibi.setChecked(false);
						Toast.makeText(getApplicationContext(), "对不起，最多只能同时选择三个功能",
								Toast.LENGTH_LONG).show();
					} else {
						duibi = "分店对比";
						sp.edit().putString("DUIBI", duibi).commit();
					}
				} else {
					num--;
					duibi = "";
					sp.edit().putString("DUIBI", "").commit();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call below so the analytics SDK can record the time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
