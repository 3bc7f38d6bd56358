/*
 * Shows a room's fee summary (total, drinks, room fee and an optional VIP count) and opens a
 * detail screen for each row. onCreate builds the widgets and the progress dialog in initWidget,
 * then reads the room ID, the name and a serializable map from the intent. It then runs
 * GetSummaryRun on a worker thread. The worker fetches the report from the web service, or from a
 * bundled asset when the app's base URL is empty, parses it with SummaryHandler and posts a Bundle
 * back to handler on the main thread. Listener forwards the room data and the map bundle to the
 * detail activity that matches the tapped row.
 */
package com.pelmezo.myktv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.myktv.entity.Fee;
import com.pelmezo.myktv.entity.KTVManager;
import com.pelmezo.myktv.handler.SummaryHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoomInfoSummaryActivity extends RoomInfoBaseActivty {
	private TextView totalFee, wineFee, roomFee, vipQuntity;
	private LinearLayout totalLayout, wineLayout, roomFeeLayout, vipQuntityLayout;
	
	private String roomID;
	private ProgressDialog progressDialog;
	/**
	 * Set only once the summary has loaded; until then it is null, and that null is what the total
	 * row passes on.
	 */
	private Fee fee;
	/**
	 * Holds only the incoming map, under the key map; each row tap merges it into the child intent
	 * with putExtras.
	 */
	Bundle bundle;
	private Map<String, String> newmap = new HashMap<String, String>();
	String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MobclickAgent.onError(this);
        setContentView(R.layout.room_info_summary);
        MyApplicationExit.getInstance().addActivity(this);
        initWidget();
        initListener();
        
		roomID = getIntent().getStringExtra("roomID");
		roomName = getIntent().getStringExtra("roomName");
		roomNameTv.setText(roomName);
		// Must come after initWidget, because that is where the dialog is created.
		progressDialog.show();
		bundle = new Bundle();
		
		newmap = (Map<String, String>) getIntent().getExtras().getSerializable("map");
		bundle.putSerializable("map", (Serializable) newmap);
		
		new Thread(new GetSummaryRun()).start();
    }

	private void initWidget() {
		totalFee = (TextView) findViewById(R.id.totalFee);
		wineFee = (TextView) findViewById(R.id.wineFee);
		roomFee = (TextView) findViewById(R.id.roomFee);
		vipQuntity = (TextView) findViewById(R.id.vipQuntity);
		roomNameTv = (TextView) findViewById(R.id.roomName);
		totalLayout = (LinearLayout) findViewById(R.id.totalLayout);
		wineLayout = (LinearLayout) findViewById(R.id.wineLayout);
		roomFeeLayout = (LinearLayout) findViewById(R.id.roomFeeLayout);
		vipQuntityLayout = (LinearLayout) findViewById(R.id.vipQuntityLayout);
		
		// When the flag is 否 the VIP row stays visible. Otherwise the VIP row is hidden and the
		// room-fee row gets the below background instead.
		if (KTVManager.getInstance().getIsShieldPageanti().equals("否")) {
			vipQuntityLayout.setVisibility(View.VISIBLE);
		} else {
			
			vipQuntityLayout.setVisibility(View.GONE);
    		roomFeeLayout.setBackgroundResource(R.drawable.below);
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在请求数据，请稍后...");
	}

	private void initListener() {
		totalLayout.setOnClickListener(new Listener());
		wineLayout.setOnClickListener(new Listener());
		roomFeeLayout.setOnClickListener(new Listener());
		vipQuntityLayout.setOnClickListener(new Listener());
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			
			// Only what 0 fills the four text views; what 1 from a failed request leaves them as
			// the layout set them.
			if(msg.what == 0) {
    			Bundle bundle = (Bundle) msg.obj;
    			
    			fee = (Fee) bundle.getSerializable("Fee");
    			String vipQuntityStr = bundle.getString("VipQuntity");

        		totalFee.setText(fee.getTotalFee());
        		wineFee.setText(fee.getWineFee());
        		roomFee.setText(fee.getRoomFee());
        		vipQuntity.setText(vipQuntityStr);
			}
		}
	};
	
	class GetSummaryRun implements Runnable {
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			XmlWebData request = new XmlWebData(RoomInfoSummaryActivity.this);
			String[] param = {roomID, "汇总"};
			
			try {
				String result;
				// An empty base URL selects offline mode, which reads get_info_sum.xml from the
				// app's assets instead of calling the service.
				if (((MyApp) getApplication()).getBaseUrl().equals("")) {
					result = OfflineUtil.getAssetsContent(RoomInfoSummaryActivity.this, "get_info_sum.xml");
				} else {
					result = request.getXmlData("GetRoomInfoReport", param);
				}
				
				// This local SummaryHandler shadows the handler field only inside the try block,
				// so the finally below still sends through the activity's Handler.
				SummaryHandler handler = new SummaryHandler();
				XmlParseTool.parse(result, handler);
				Bundle bundle = new Bundle();
				bundle.putString("VipQuntity", handler.getVipQuntity());
				bundle.putSerializable("Fee", handler.getFee());
				
				msg.obj = bundle;
				msg.what = 0;
			} catch(Exception e) {
				e.printStackTrace();
				msg.what = 1;
			} finally{
				handler.sendMessage(msg);
			}
		}
	}
	
	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// All four branches pass roomID, roomName, areaID and the map bundle; only the total
			// row also passes the Fee object.
			switch(v.getId()) {
			case R.id.totalLayout:
				Intent intent = new Intent(RoomInfoSummaryActivity.this, RoomInfoFeeDetailActivity.class);
				intent.putExtra("fee", fee);
				intent.putExtra("roomID", roomID);
				intent.putExtra("roomName", roomName);
				intent.putExtra("areaID", areaID);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.wineLayout:
				Intent intent1 = new Intent(RoomInfoSummaryActivity.this, RoomInfoWineActivity.class);
				intent1.putExtra("roomID", roomID);
				intent1.putExtra("roomName", roomName);
				intent1.putExtra("areaID", areaID);
				intent1.putExtras(bundle);
				System.out.println("______"+newmap.get("diandan"));
				startActivity(intent1);
				break;
			case R.id.roomFeeLayout:
				Intent intent2 = new Intent(RoomInfoSummaryActivity.this, RoomInfoRoomActivity.class);
				intent2.putExtra("roomID", roomID);
				intent2.putExtra("roomName", roomName);
				intent2.putExtra("areaID", areaID);
				intent2.putExtras(bundle);
				startActivity(intent2);
				break;
			case R.id.vipQuntityLayout:
				Intent intent3 = new Intent(RoomInfoSummaryActivity.this, RoomInfoGrilActivity.class);
				intent3.putExtra("roomID", roomID);
				intent3.putExtra("roomName", roomName);
				intent3.putExtra("areaID", areaID);
				intent3.putExtras(bundle);
				startActivity(intent3);
				break;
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
