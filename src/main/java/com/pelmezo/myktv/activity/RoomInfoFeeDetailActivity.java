/*
 * Shows a room's total, drinks, room and paid fees from the Serializable "fee" extra, under the
 * shared header of RoomInfoBaseActivty.
 */
package com.pelmezo.myktv.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pelmezo.myktv.entity.Fee;
import com.umeng.analytics.MobclickAgent;

public class RoomInfoFeeDetailActivity extends RoomInfoBaseActivty {
    /**
     * Shadows the base class's roomID; both are read from the same "roomID" extra.
     */
    String roomID;
    private TextView totalFee,wineFee,roomFee,paidFee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set after super.onCreate, which only inflated the header; the base attaches that header
		// to this layout's baseView in onStart.
		setContentView(R.layout.room_info_fee);
		
		MyApplicationExit.getInstance().addActivity(this);
			
		initWidget();
		Fee fee=(Fee) getIntent().getSerializableExtra("fee");
		roomNameTv.setText(getIntent().getStringExtra("roomName"));
		roomID=getIntent().getStringExtra("roomID");
		// Without a fee extra, the four fields keep their layout text.
		if (fee!=null) {
			totalFee.setText(fee.getTotalFee());
			wineFee.setText(fee.getWineFee());
			roomFee.setText(fee.getRoomFee());
			paidFee.setText(fee.getPaidFee());
		}
	}
	
	private void initWidget(){
		
		totalFee=(TextView) findViewById(R.id.allFee);
		wineFee=(TextView) findViewById(R.id.wineFee);
		roomFee=(TextView) findViewById(R.id.roomFee);
		paidFee=(TextView) findViewById(R.id.paidFee);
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
