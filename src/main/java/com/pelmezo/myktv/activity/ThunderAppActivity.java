/*
 * Lists four apps, each with an icon, name, description and size, from fixed data built in
 * initData and bound through a SimpleAdapter. Tapping one of the first four positions opens
 * AppWebActivity with an "http" extra that holds the page chosen for that position.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThunderAppActivity extends Activity {

	private ListView lv;
	/**
	 * Each row map uses the keys "image", "appname", "Description" and "size", which must match
	 * the adapter's from array exactly or the field stays empty.
	 */
	public ArrayList<Map<String, Object>> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.thunderapp);
		MyApplicationExit.getInstance().addActivity(this);

		lv = (ListView) findViewById(R.id.lv_app);
		initData();
		// SimpleAdapter pairs keys with view IDs by position in the two arrays. The "image" value
		// is a drawable resource ID, which it binds to the ImageView.
		SimpleAdapter adapter = new SimpleAdapter(ThunderAppActivity.this,
				mData, R.layout.appitem, new String[] { "image", "appname",
						"Description", "size" }, new int[] { R.id.appimage,
						R.id.tv_appname, R.id.tv_Description, R.id.tv_size });
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// One Intent is reused for every tap; putExtra overwrites "http" each time, so the last
		// chosen address is the one sent.
		final Intent intent = new Intent(ThunderAppActivity.this,
				AppWebActivity.class);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Positions 0 to 3 follow the order of mData.add in initData; any other
						// position opens nothing.
						if(position==0){
							intent.putExtra("http", "http://www.appchina.com/app/com.pelmezo.mobilektv.activity/");
							ThunderAppActivity.this.startActivity(intent);
						}else if(position==1){
							intent.putExtra("http", "http://www.appchina.com/app/com.pelmezo.ktv.activity/");
							ThunderAppActivity.this.startActivity(intent);
						}else if(position==2){
							intent.putExtra("http", "http://www.appchina.com/app/com.pelmezo.kkphone/");
							ThunderAppActivity.this.startActivity(intent);
						}else if(position==3){
							intent.putExtra("http", "http://www.appchina.com/app/com.pelmezo.androidyhome/");
							ThunderAppActivity.this.startActivity(intent);
						}
					}

				});
	}

	/**
	 * The order of the add calls fixes the list positions that the click listener checks.
	 */
	private void initData() {
		mData = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("image", R.drawable.kkphoneicon);
		map.put("appname", "KKPhone");
		map.put("Description", "用您的iPhone或iPod Touch遥控KTV包房中的一切。");
		map.put("size", "9.2M");
		mData.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("image", R.drawable.quchangge);
		map1.put("appname", "去唱歌");
		map1.put("Description", "最全、最准、最专业的ktv店铺搜索、打折、优惠、点评、签到等信息www.ktv-search.example");
		map1.put("size", "2.1M");
		mData.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("image", R.drawable.airktv);
		map2.put("appname", "AirKtv");
		map2.put("Description",
				"将你的iPhone变成KTV的遥控器。无论是歌名歌星歌词专辑点歌、呼叫服务,还是查看正在播放歌曲的歌词……麦霸们再也不用排队苦等点歌台,轻轻松松就可以掌控了KTV包房的一切。 注:您需要在采用示例公司解决方案的KTV中使用本软件。");
		map2.put("size", "3.3M");
		mData.add(map2);
		

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("image", R.drawable.airktv);
		map3.put("appname", "AirKtv(Home)");
		map3.put("Description",
				"雷客点歌机，将你的iPhone变成点唱机的点歌台。无论是歌名歌星搜索，麦霸们再也不用排队苦等点歌台,轻轻松松就可以掌控了点唱机的一切。 k歌更方便点歌更轻松。家庭点歌机的王朝。");
		map3.put("size", "3.1M");
		mData.add(map3);

	}

	/**
	 * onResume and onPause forward the lifecycle to the analytics agent.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
