/*
 * Hosts a tabbed main screen inside an ActivityGroup: three configurable tabs plus a fixed "more"
 * tab, each running a child activity whose decor view is placed in the content frame. onCreate and
 * onNewIntent both rebuild the tab labels from the user_set preferences and start a background
 * thread that loads the staff permissions. Those permissions come from a bundled asset when the
 * base URL is empty, or otherwise from the GetStaffFunlist web call. The thread hands the parsed
 * list to the main-thread handler, which stores it and opens tab 0; until then, taps are ignored
 * because showTab returns while author is null.
 */
package com.pelmezo.myktv.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.myktv.entity.Authority;
import com.pelmezo.myktv.handler.AuthorityHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主界面：前三个标签为常用功能（CommonActivity中选择），最后一个为更多
 */
public class BaseActivity extends ActivityGroup {
	/** 常用功能：首选项键、名称、图标、界面 */
	static final String[] KEYS = { "FANGTAI", "DINGFANG", "BAOGAO", "DUIBI" };
	/**
	 * The four arrays are parallel: index i in KEYS, NAMES, ICONS and SCREENS describes the same
	 * feature, and slots holds these indices.
	 */
	static final String[] NAMES = { "房台", "我的订房", "营业报告", "分店对比" };
	static final int[] ICONS = { R.drawable.fangtai, R.drawable.dingfang,
			R.drawable.baogao, R.drawable.duibi_btn };
	static final Class<?>[] SCREENS = { TouchListScrollActivity.class,
			GallerytActivity.class, ReportActivity.class, SubbranchAcitivity.class };

	private LinearLayout[] tabs;
	private FrameLayout content;
	private SharedPreferences sp;
	/** 前三个标签对应的功能序号 */
	private ArrayList<Integer> slots = new ArrayList<Integer>();
	/** 员工权限，加载完成前为null */
	private ArrayList<Authority> author;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base);
		MyApplicationExit.getInstance().addActivity(this);
		sp = getSharedPreferences("user_set", MODE_PRIVATE);
		content = (FrameLayout) findViewById(R.id.base_content);
		tabs = new LinearLayout[] { (LinearLayout) findViewById(R.id.tab_room),
				(LinearLayout) findViewById(R.id.tab_subscribe),
				(LinearLayout) findViewById(R.id.tab_report),
				(LinearLayout) findViewById(R.id.tab_more) };
		// The loop index is copied to a final local so each anonymous listener captures its own
		// tab number.
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		initTabs();
		new Thread(new GetAuthority()).start();
	}

	/** 重新登录或重新选择常用功能后再次进入 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Clearing the permissions blocks taps until the fresh load finishes; removing the views
		// and child activities drops the screens started under the old intent.
		author = null;
		content.removeAllViews();
		getLocalActivityManager().removeAllActivities();
		initTabs();
		new Thread(new GetAuthority()).start();
	}

	/** 按已选的常用功能设置标签，没有选择时为房台、我的订房、营业报告 */
	private void initTabs() {
		slots.clear();
		// Picks at most three features, in KEYS order, whose preference value is non-empty; with
		// all four set, DUIBI (index 3) is left out.
		for (int i = 0; i < KEYS.length && slots.size() < 3; i++) {
			if (!sp.getString(KEYS[i], "").equals("")) {
				slots.add(i);
			}
		}
		// With no feature chosen, the tabs fall back to features 0, 1 and 2.
		if (slots.isEmpty()) {
			slots.add(0);
			slots.add(1);
			slots.add(2);
		}
		int[] images = { R.id.tab_room_image, R.id.tab_subscribe_image, R.id.tab_report_image };
		int[] texts = { R.id.tab_room_text, R.id.tab_subscribe_text, R.id.tab_report_text };
		// Tabs beyond the number of chosen features are hidden; for example, one chosen feature
		// shows tab 0 and hides tabs 1 and 2.
		for (int i = 0; i < 3; i++) {
			if (i < slots.size()) {
				tabs[i].setVisibility(View.VISIBLE);
				((ImageView) findViewById(images[i])).setImageResource(ICONS[slots.get(i)]);
				((TextView) findViewById(texts[i])).setText(NAMES[slots.get(i)]);
			} else {
				tabs[i].setVisibility(View.GONE);
			}
		}
		((ImageView) findViewById(R.id.tab_more_image)).setImageResource(R.drawable.gengduo);
		((TextView) findViewById(R.id.tab_more_text)).setText("更多");
	}

	/** 在base_content中显示标签对应的界面 */
	private void showTab(int index) {
		if (author == null) {
			return;
		}
		// Tab 3 is the more tab and maps to the value 4, which lies outside the feature arrays;
		// tabs 0 to 2 map through slots.
		int slot = index == 3 ? 4 : slots.get(index);
		Intent intent = new Intent(this, slot == 4 ? ListMoreActivity.class : SCREENS[slot]);
		intent.putExtra("author", author);
		// The child id is the feature name (or "更多"), so each feature gets its own id in the local
		// activity manager.
		View v = getLocalActivityManager().startActivity(slot == 4 ? "更多" : NAMES[slot], intent)
				.getDecorView();
		content.removeAllViews();
		content.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Only the tapped tab gets the pressed background; the other three are reset.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == index ? R.drawable.nav_bg_down : R.drawable.nav_bg);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread, so the permissions are stored and the
			// first tab is shown where views may be touched.
			author = (ArrayList<Authority>) msg.obj;
			showTab(0);
		}
	};

	/** 获取员工权限：联网时GetStaffFunlist，演示模式读取assets */
	class GetAuthority implements Runnable {
		@Override
		public void run() {
			AuthorityHandler authorityHandler = new AuthorityHandler();
			try {
				String data;
				// An empty base URL selects the bundled demo data instead of a network call.
				if (((MyApp) getApplication()).getBaseUrl().equals("")) {
					data = OfflineUtil.getAssetsContent(BaseActivity.this, "get_staff_funlist.xml");
				} else {
					data = new XmlWebData(BaseActivity.this).getXmlData("GetStaffFunlist",
							new String[] { sp.getString("staff_id", ""), "移动管理平台" });
				}
				XmlParseTool.parse(data, authorityHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Failures above are only printed; the message is still posted with whatever
			// getAuthority returns, so the UI is not left waiting.
			handler.sendMessage(handler.obtainMessage(0, authorityHandler.getAuthority()));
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
