/*
 * Shows a welcome screen with the app's version name, then after one second opens MyKTVActivity
 * and finishes itself. A main-thread Handler acts on message codes: 10 and 11 open LoginActivity
 * or MyKTVActivity, 2 checks a list of pushed message ids against the last id kept in preferences,
 * and 4 shows a status-bar notification. The runnables GetMessage and GetVersion probe the stored
 * server address and post 10 or 11. Before posting, they put a "state" extra on the shared intent
 * field. getMessageThread fetches one message by id on a worker thread and posts code 4 back,
 * which ends in setMood.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.MessagePush;
import com.pelmezo.myktv.handler.MessageHandler;
import com.pelmezo.myktv.handler.VersionHandler;
import com.pelmezo.myktv.util.NetworkTool;
import com.pelmezo.myktv.util.XmlParseTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WelActivity extends Activity{

	 private TextView versionTv;
	 private SharedPreferences  sp;
	 /**
	  * Assigned in onCreate; setMood relies on it, so a notification can only be posted after
	  * onCreate has run.
	  */
	 public static NotificationManager mNotificationManager;
	 /**
	  * Reuses the icon's resource id as the notification id, so each notify replaces the previous
	  * notification instead of adding another.
	  */
	 private static final int MOOD_NOTIFICATIONS = R.drawable.ktv_assistant;
	/**
	 * These serve as values of the "state" extra; NOSERVICE is also handler code 1.
	 */
	public static final int NOSERVICE = 1;
	public static final int SERVICE = 2;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        MobclickAgent.onError(WelActivity.this);
        setContentView(R.layout.welcome);  
        MyApplicationExit.getInstance().addActivity(this);
       
        versionTv = (TextView)findViewById(R.id.version);
        // Shows an empty string when the package lookup fails.
        versionTv.setText(getVersionName(getApplicationContext()));
        sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);
        // An empty value means no server address has been saved yet; code 2 treats that as a first
        // launch.
        isfirst=sp.getString("server_ip", "");
        
         mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);     
         // Shared by the runnables, which add the "state" extra, and by handler codes 3, 10 and
         // 11, which set its target before starting it.
         intent=new Intent();
	 	    NetworkTool.isConnectWifi(WelActivity.this);	    	
	    	sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);	
	    	Boolean employeeInfo = sp.getBoolean("login_success",false);
				// Runs on the main thread after 1000 ms; finish() keeps the welcome screen off the
				// back stack.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						intent.setClass(WelActivity.this, MyKTVActivity.class);
				    	startActivity(intent);
				    	finish();
					}
				}, 1000);
    }  
    
    public String getVersionName(Context context) {
  		String versionName = "";
  		try {
  			PackageManager pm = context.getPackageManager();
  			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
  			versionName = pi.versionName;
  		} catch (PackageManager.NameNotFoundException e) {
  			e.printStackTrace();
  		}
  		return versionName;
  	}
    
    private String isfirst="";
  	private ArrayList<MessagePush> MessageArray = new ArrayList<MessagePush>();

	Intent intent;
	/**
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch views.
	 */
	Handler handler =  new Handler(){
        public void handleMessage(Message msg) {
        	if(msg.what == 0) {
        		Toast.makeText(WelActivity.this, "登录成功", Toast.LENGTH_LONG).show();
        		Intent intent = new Intent(WelActivity.this,BaseActivity.class);
    			startActivity(intent);
    			finish();
        	}else if(msg.what == NOSERVICE){
        		Toast.makeText(WelActivity.this, "登录失败,请重新设置", Toast.LENGTH_LONG).show();
        		Intent intent = new Intent(WelActivity.this,MyKTVActivity.class);
    			startActivity(intent);
			}else if(msg.what == 3){
				// Starts the intent with whatever target an earlier case or the delayed runnable
				// set on it.
				startActivity(intent);
			}else if(msg.what ==10){
				intent.setClass(WelActivity.this, LoginActivity.class);
				startActivity(intent);
			}else if(msg.what ==11){
		    	intent.setClass(WelActivity.this, MyKTVActivity.class);
				startActivity(intent);
			}
			else if(msg.what == 2){
				// The ids must parse as integers, or parseInt throws on this thread.
				ArrayList<MessagePush> messageArray = (ArrayList<MessagePush>) msg.obj;
				int msgid = 0;
				// The last seen message id is stored under the key "0", defaulting to 0.
				int spmsgid = sp.getInt(String.valueOf(0), 0);
				if(!isfirst.equals("")){//不是第一打开
					// Every id above the stored one starts a fetch: stored 5 with ids 4, 6, 7
					// fetches 6 and 7.
					for(int i=0; i<messageArray.size(); i++){
						msgid = Integer.parseInt(messageArray.get(i).getMessageId());
						if(msgid > spmsgid){
							getMessageThread(String.valueOf(msgid));
							System.out.println("msgid=="+msgid);
						}
					}
				}else{//第一打开 只取最后一条
					// On a first launch only the last element is considered, so older messages are
					// not all shown at once.
					if(messageArray.size()>0){
						msgid = Integer.parseInt(messageArray.get(
								messageArray.size() - 1).getMessageId());
						if (msgid > spmsgid) {
							try {
								// Pauses the handler's thread for 5 seconds before the fetch
								// starts.
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							getMessageThread(String.valueOf(msgid));
							System.out.println("isfirst--msgid=" + msgid);
						}
					}
				}
				// Saves the id of the last element checked, not the largest: ids 4, 6, 7 save 7,
				// ids 7, 6 save 6, and an empty list saves 0.
				sp.edit().putInt(String.valueOf(0), msgid).commit();
				System.out.println("spmsgid" + sp.getInt(String.valueOf(0), 0));
			}else if(msg.what == 4){
				String msgpush = msg.obj.toString();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Also waits 5 seconds on the handler's thread before posting the notification.
				setMood(R.drawable.ktv_assistant, msgpush, true);
			}
        }
	};
	/**
	 * Requests "/CountMobilService" under the stored server address and reads a version from the
	 * XML. A non-empty version sets the app's base URL and gives code 10 with state SERVICE. An
	 * empty version or any exception gives code 11 with state NOSERVICE. The finally block sends
	 * the message in every case.
	 */
	class GetMessage implements Runnable{

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				SharedPreferences sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);
				String ip=sp.getString("server_ip", "http://192.168.0.201:8887/HttpCalculatorService/HttpCalculatorService");
				String result =  NetworkTool.getRequestByUrl(ip+"/CountMobilService");
				VersionHandler versionHandler = new VersionHandler();
				XmlParseTool.parse(result, versionHandler);
				String strversion = versionHandler.getVersion();
				if(strversion!=null&&!"".equals(strversion))//数据
				{ 
					msg.what =10;
					((MyApp)getApplication()).setBaseUrl(ip);
					intent.putExtra("state", SERVICE);
				}else{
					msg.what=11;
					intent.putExtra("state", NOSERVICE);
				}
			} catch (Exception e) {
				msg.what = 11;
				intent.putExtra("state", NOSERVICE);
			}finally{
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Its body is the same as GetMessage and gives the same codes and "state" extras.
	 */
	class GetVersion implements Runnable{
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				SharedPreferences sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);
				String ip=sp.getString("server_ip", "http://192.168.0.201:8887/HttpCalculatorService/HttpCalculatorService");
				String result =  NetworkTool.getRequestByUrl(ip+"/CountMobilService");
				VersionHandler versionHandler = new VersionHandler();
				XmlParseTool.parse(result, versionHandler);
				String strversion = versionHandler.getVersion();
				if(strversion!=null&&!"".equals(strversion))//数据
				{ 
					msg.what =10;
					((MyApp)getApplication()).setBaseUrl(ip);
					intent.putExtra("state", SERVICE);
				}else{
					msg.what=11;
					intent.putExtra("state", NOSERVICE);
				}
			} catch (Exception e) {
				msg.what = 11;
				intent.putExtra("state", NOSERVICE);
			}finally{
				handler.sendMessage(msg);
			}
		}
	}
	
	
	  /**
	   * Fetches and parses the message on a new thread, then posts its text as code 4 after 3000
	   * ms. If the request or parse fails, the text stays empty and the notification is still
	   * posted.
	   */
	  private void getMessageThread(final String msgId){
			new Thread(new Runnable() {
				public void run() {
					String data = "";
					String result = "";
					Message msg = handler.obtainMessage();
					String url = "http://service.msgpush.example/WcfService.svc/xml/getMessageByID?id="+msgId;
					try{
						result = NetworkTool.getRequestByUrl(url);
						MessageHandler messageHandler = new MessageHandler();
						XmlParseTool.parse(result, messageHandler);
						data = messageHandler.getMsgpush();
					}catch(Exception ex){
						ex.printStackTrace();
					}
					System.out.println("MessagePush="+result);
					msg.what = 4;
					Bundle bundle = new Bundle();
					msg.obj = data;
					handler.sendMessageDelayed(msg,3000);
				}
			}).start();
		}
	  
	  @Override
		public void onResume() {
			super.onResume();
			// Reports resume and pause to the analytics agent so it can time the session.
			MobclickAgent.onResume(WelActivity.this);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(WelActivity.this);
		}
		
		/**
		 * Uses the text as both ticker and content text; with showTicker false both are null.
		 * Tapping the notification runs makeMoodIntent's PendingIntent.
		 */
		public void setMood(int moodId, String text, boolean showTicker) {  
		    CharSequence tickerTextStr = null;  
		    // When showTicker is false, both ticker and content text are null.
		    if (showTicker) {  
		    	tickerTextStr = text;  
		    }  
		    Notification n = new Notification(moodId, tickerTextStr,  
		            System.currentTimeMillis());  
		    n.setLatestEventInfo(WelActivity.this, getText(R.string.app_name), tickerTextStr,  
		            makeMoodIntent(moodId));  
		    mNotificationManager.notify(MOOD_NOTIFICATIONS, n);  
		}  
		
		/**
		 * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		 * "moodimg" extra on each call.
		 */
		private PendingIntent makeMoodIntent(int moodId) {  
		    Intent i = new Intent(WelActivity.this,WelActivity.class)  
		            .putExtra("moodimg",moodId);  
		    // NEW_TASK is needed to start from a notification; CLEAR_TOP returns to an existing
		    // WelActivity instead of stacking a new one.
		    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		    return PendingIntent.getActivity(WelActivity.this, 0, i,  
		            PendingIntent.FLAG_UPDATE_CURRENT);
		}  

}
