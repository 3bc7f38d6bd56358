/*
 * Lists the drinks recorded for one room. onCreate reads the room ID and name from the intent,
 * shows a progress dialog and starts GetWineRun. The worker fetches the drinks report from the web
 * service, or from the get_info_wine.xml asset when the base URL is empty. It parses the reply
 * into Wine items and posts the result to handler on the main thread. handler closes the dialog
 * and binds a WineAdapter when the list is not empty.
 */
package com.pelmezo.myktv.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;

import com.pelmezo.myktv.adapter.WineAdapter;
import com.pelmezo.myktv.entity.Wine;
import com.pelmezo.myktv.handler.WineHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RoomInfoWineActivity extends RoomInfoBaseActivty {
	private String roomID;
	private WineAdapter wineAdapter;
	private ListView wineListView;
	private ProgressDialog progressDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MobclickAgent.onError(this);
        setContentView(R.layout.room_info_wine);
        wineListView = (ListView) findViewById(R.id.wineListView);
		roomID = getIntent().getStringExtra("roomID");
		roomNameTv.setText(getIntent().getStringExtra("roomName"));
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在请求，请稍后...");
		progressDialog.show();
		new Thread(new GetWineRun()).start();
    }
    
	/**
	 * what 0 carries the list in obj; 1 marks an empty reply and 2 an exception, and both of those
	 * only close the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			
			if(msg.what == 0) {
    			List<Wine> wineList = (List<Wine>) msg.obj;
    			
    			if(wineList != null && wineList.size() > 0) {
    				wineAdapter = new WineAdapter(RoomInfoWineActivity.this, wineList);
        			wineListView.setAdapter(wineAdapter);
    			}
			}
		}
	};
	
	class GetWineRun implements Runnable {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			XmlWebData getData = new XmlWebData(RoomInfoWineActivity.this);

			try {
				String result;
				if (((MyApp) getApplication()).getBaseUrl().equals("")) {
					result = OfflineUtil.getAssetsContent(RoomInfoWineActivity.this, "get_info_wine.xml");
				} else {
					result = getData.getXmlData("GetRoomInfoReport", new String[]{roomID, "酒水"});
				}
				
				// A reply or asset that is null or empty skips parsing and is reported as code 1.
				if(result != null && !result.equals("")) {
					WineHandler wineHandler = new WineHandler();
					
					XmlParseTool.parse(result, wineHandler);
					List<Wine> wineList = wineHandler.getWineList();
					
					msg.obj = wineList;
					msg.what = 0;
				} else { // 0结果集,表示没有查询到记录
					msg.what = 1;
				}
			} catch(Exception e) {
				msg.what = 2;
				e.printStackTrace();
			} finally {
				// Sent from finally so that the dialog is dismissed on every path, exceptions
				// included.
				handler.sendMessage(msg);
			}
		}
	}
	
	public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);  	
    }
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
