/*
 * Shows the logged-in staff member's name, present-money totals and monthly introducer amount.
 * onCreate reads the staff ID from the user_set preferences and starts a thread that loads the
 * personal report. The report comes from the get_my_info.xml asset when the base URL is empty and
 * from the web service otherwise. The thread parses it with StaffInfoHandler and stores the parsed
 * list in result before messaging h. h then fills the text views on the main thread or shows a
 * failure toast.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.StaffInfo;
import com.pelmezo.myktv.handler.StaffInfoHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StaffInfoActivity extends Activity{
	
	public MyApp myApp;
	private List<StaffInfo> result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		this.setContentView(R.layout.staffinfo);
		
		result = new ArrayList<StaffInfo>(); 
		setTitle("我的订房");
		
		myApp=(MyApp) this.getApplication();
		MyApplicationExit.getInstance().addActivity(this);
		
		SharedPreferences settings = getSharedPreferences("user_set", Context.MODE_PRIVATE);  //第1个参数是保存的xml文件名，第2个参数是创建模式，私有MODE
	    // When no staff_id has been saved, the given default is used as the ID.
	    final String id = settings.getString("staff_id", "9"); 
	    
		
		new Thread()
		{
			public void run() {
				StaffInfoHandler handler = new StaffInfoHandler();
				// A new Message has what 0, which the handler shows as a failure. Only a completed
				// parse sets it to 1.
				Message m = new Message();
				
				XmlWebData data = new XmlWebData(StaffInfoActivity.this);
				String datastr;
				try {
					if(myApp.getBaseUrl().equals("")){//=========离线版===========
						datastr = OfflineUtil.getAssetsContent(StaffInfoActivity.this, "get_my_info.xml");
					}else{//=========在线版===========
						datastr =data.getXmlData("GetStaffIntroducerReport", new String[]{id, "个人"});
					}
					// Prints the raw reply before parsing, so it shows up in the log even when the
					// parse then throws.
					System.out.println(datastr);
					XmlParseTool.parse(datastr, handler);
					m.what=1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on both the success and the failure path, but h reads result only when what
				// is 1.
				result = handler.getInfo();
				h.sendMessage(m);
			}
		}.start();
	}

	Handler h=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Every entry writes the same four text views, so the last one wins: with two
				// entries, the second one's name and amounts are shown.
				for(StaffInfo info:result)
				{
					System.out.println("获取信息xml="+info);
					TextView name = (TextView) findViewById(R.id.textView1_sta_name);
					TextView remaining = (TextView) findViewById(R.id.textView5_remaining_money);
					TextView give = (TextView) findViewById(R.id.textView5_give_money);
					TextView performance = (TextView) findViewById(R.id.textView5_performance);
					String dgive=info.getStaff_TotalPresentMoney();
					String dremaining=info.getStaff_LeftPresentMoney();
					String dperformance=info.getStaff_MonthIntroducerMoney();
					give.setText(dgive);
					remaining.setText(dremaining);
					name.setText(info.getStaff_Name());
					performance.setText(dperformance);
					}
				break;
			case 0:
				// Reached for any failure in the thread, since only a completed parse changes what
				// from 0.
				Toast.makeText(StaffInfoActivity.this, "网络异常,加载失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		
	};
	
	public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);  	
    }
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
