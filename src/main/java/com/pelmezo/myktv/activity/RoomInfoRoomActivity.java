/*
 * Shows the room-fee breakdown for one room in a list. onCreate reads the room ID and name from
 * the launching intent, shows a progress dialog and starts GetRoomFee on a new thread. That thread
 * calls the report service, parses the XML reply into RoomFee items and posts the outcome to
 * handler. handler runs on the main thread, where it closes the dialog and binds the list. roomID
 * is assigned before the thread starts, which is what lets the worker read it.
 */
package com.pelmezo.myktv.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ListView;

import com.pelmezo.myktv.adapter.RoomFeeAdapter;
import com.pelmezo.myktv.entity.RoomFee;
import com.pelmezo.myktv.handler.RoomFeeHandler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RoomInfoRoomActivity extends RoomInfoBaseActivty {
	private RoomFeeAdapter roomFeeAdapter;
	private ListView roomFeeListView;
	private String roomID;
	private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.room_info_room);
        MyApplicationExit.getInstance().addActivity(this);
        roomFeeListView = (ListView) findViewById(R.id.roomFeeListView);
		roomID = getIntent().getStringExtra("roomID");
		roomNameTv.setText(getIntent().getStringExtra("roomName"));
        
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在请求，请稍后...");
		progressDialog.show();
		new Thread(new GetRoomFee()).start();
    }
    
	/**
	 * Status codes from GetRoomFee: 0 carries the parsed list in obj, 1 means an empty reply and 2
	 * an exception. Only 0 changes the screen; the other codes just close the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			
			if(msg.what == 0) {
    			List<RoomFee> roomFeeList = (List<RoomFee>) msg.obj;
 
    			// A null or empty list leaves the ListView without an adapter, so the screen stays
    			// blank.
    			if(roomFeeList != null && roomFeeList.size() > 0) {
    				roomFeeAdapter = new RoomFeeAdapter(RoomInfoRoomActivity.this, roomFeeList);
        			roomFeeListView.setAdapter(roomFeeAdapter);
    			}
			}
		}
	};
	
	class GetRoomFee implements Runnable {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			XmlWebData getData = new XmlWebData(RoomInfoRoomActivity.this);

			try {
				// This screen always calls the web service; it has no offline asset branch.
				String result = getData.getXmlData("GetRoomInfoReport", new String[]{roomID, "房费"});
				
				if(result != null && !result.equals("")) {
					RoomFeeHandler roomFeeHandler = new RoomFeeHandler();
					
					XmlParseTool.parse(result, roomFeeHandler);
					List<RoomFee> roomFeeList = roomFeeHandler.getList();
					
					msg.obj = roomFeeList;
					msg.what = 0;
				} else { // 0结果集,表示没有查询到记录
					msg.what = 1;
				}
			} catch(Exception e) {
				msg.what = 2;
				e.printStackTrace();
			} finally {
				// Sending from finally means the dialog is closed even when the request or the
				// parse throws.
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
