/*
 * Fetches and lists the BarGird records of one room. onCreate shows a progress dialog and starts
 * GetBarGirdRun on a new thread, which requests the GetRoomInfoReport XML for the room, parses it
 * with BarGirdHandler and posts the outcome to handler. handler dismisses the dialog in every case
 * and fills the list only for a successful, non-empty result.
 */
package com.pelmezo.myktv.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;

import com.pelmezo.myktv.adapter.BarGirdAdapter;
import com.pelmezo.myktv.entity.BarGird;
import com.pelmezo.myktv.handler.BarGirdHandler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RoomInfoGrilActivity extends RoomInfoBaseActivty {
	private ListView barGirdListView;
	private BarGirdAdapter barGirdAdapter;
	private String roomID;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_info_girl);
		MyApplicationExit.getInstance().addActivity(this);
		barGirdListView = (ListView) findViewById(R.id.girdListView);

		roomID = getIntent().getStringExtra("roomID");
		roomNameTv.setText(getIntent().getStringExtra("roomName"));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在请求,请稍后...");
		progressDialog.show();

		new Thread(new GetBarGirdRun()).start();
	}

	/**
	 * Created during activity construction on the main thread, so its messages are handled there
	 * and can touch the views. what is 0 for a parsed list, 1 for an empty reply and 2 for an
	 * exception, and only 0 fills the list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == 0) {
				List<BarGird> barGirdList = (List<BarGird>) msg.obj;
				if (barGirdList != null && barGirdList.size() > 0) {
					barGirdAdapter = new BarGirdAdapter(
							RoomInfoGrilActivity.this, barGirdList);
					barGirdListView.setAdapter(barGirdAdapter);

				}

			}

		}
	};

	class GetBarGirdRun implements Runnable {

		@Override
		public void run() {
			// Because the message is sent in finally, the dialog is dismissed even when the
			// request or the parsing throws.
			Message msg = handler.obtainMessage();
			XmlWebData getData = new XmlWebData(RoomInfoGrilActivity.this);
			String result;
			try {
				result = getData.getXmlData("GetRoomInfoReport", new String[] {
						roomID, "佳丽" });
				if (result != null && !result.equals("")) {
					BarGirdHandler barGirdHandler = new BarGirdHandler();
					XmlParseTool.parse(result, barGirdHandler);
					List<BarGird> barGirdList = barGirdHandler.getBarGirdList();
					msg.obj = barGirdList;
					msg.what = 0;
				} else {
					msg.what = 1;// 返回的数据为空
				}
			} catch (Exception e) {
				msg.what = 2;// 出现异常
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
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
