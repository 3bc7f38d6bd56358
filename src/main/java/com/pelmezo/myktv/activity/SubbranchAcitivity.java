/*
 * Lists the branch names and addresses saved in the "user_set" preferences and, when the query
 * button is tapped, asks each branch with an address for its report on its own background thread.
 * Each thread posts one message to the handler, which runs on the UI thread and is the only place
 * rows are changed: a branch that returns no entries is removed, and a branch with a detail value
 * is filled in. The count field holds the number of replies still pending, and the list is rebuilt
 * once it reaches zero. The compare button then replaces the query button and passes the rows to
 * DuibiAcitivity.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.SubbranchAdapter;
import com.pelmezo.myktv.entity.ReportInfo_Model0;
import com.pelmezo.myktv.handler.ReportinfoBy0Handler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubbranchAcitivity extends Activity{
	private SubbranchAdapter adapter;
	private ListView lv;
    private Button btn;
    private Button sub_btnduibi;
    private ArrayList<Map<String, Object>> mData;
    private Map<String, Object> map;
    private SharedPreferences sp;
    /**
     * Number of replies still pending; it is raised by the query loop and lowered once per
     * message.
     */
    private int count=0;
    /**
     * Number of failed replies, used to tell whether every remaining row failed.
     */
    private int mark=0;
    // The asked indexes of the rows dropped so far; each one moves the rows below it up.
    private List<Integer> dropped=new ArrayList<Integer>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        MobclickAgent.onError(this);
        setContentView(R.layout.subbranch); // 布局设置R.layout.subbranch
        MyApplicationExit.getInstance().addActivity(this);
        sp=getSharedPreferences("user_set", MODE_PRIVATE);
        initWidgets(); // 调用本类的函数，初始化
    }
    private void initWidgets() {
    	lv=(ListView) findViewById(R.id.sublv);
    	

    	lv.setDivider(getResources().getDrawable(R.drawable.main_bg_bitmap));
    	lv.setDividerHeight(2);
    	btn=(Button) findViewById(R.id.sub_btn);
    	sub_btnduibi=(Button) findViewById(R.id.sub_btnduibi);
    	mData=new ArrayList<Map<String, Object>>();

    	// An empty string stands for a missing key, so rows are built only if at least one of the
    	// two lists was saved.
    	String title=sp.getString("MAPTITLE", "");
    	String yuming=sp.getString("MAPIP", "");
    	System.out.println("adasdtitle:"+title);
    	System.out.println("asdasip:"+yuming);
    	// MAPTITLE and MAPIP are comma-terminated lists paired by position, where an empty name
    	// or address stays a field of its own. Entry 0 of each is never shown. For "a,b,c," and
    	// "1,2,3," the rows are b/2 and c/3.
    	if(!title.equals("")||!yuming.equals("")){
    		String [] titles=title.split(",", -1);
    		String []  ip=yuming.split(",", -1);
    		for (int i = 0; i < titles.length - 1; i++) {
    			if(i>0){
    				Map<String, Object> newitem=new HashMap<String, Object>();
    				newitem.put("title", titles[i]);
    				newitem.put("ip", ip[i]);
    				newitem.put("kaitai", "");
    				newitem.put("flag", "");
    				mData.add(newitem);
    			}
    		}
    		adapter=new SubbranchAdapter(getApplicationContext(), mData);
        	lv.setAdapter(adapter);
        	adapter.notifyDataSetChanged();
    	}
    	// Each tap sends a request for every row whose address is not empty.
    	btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When this loop finishes, count holds the number of branches asked. The handler
				// counts it down per reply and rebuilds the list after the last one.
				for (int i = 0; i < mData.size(); i++) {
					String ip=(String) mData.get(i).get("ip");
					if(!ip.equals("")){
						count++;
						showThread(i,ip);
					}
				}
			}
		});
    }
    
    
    
    /**
     * Built as a field while the activity is created on the main thread, so this handler is tied
     * to the UI looper, and the worker threads reach the list only through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	// The index a reply carries is its position when it was asked. Each earlier drop at a
        	// lower position moves it up by one. With rows 0, 1 and 2 asked and row 0 dropped, a
        	// reply for 2 updates mData entry 1.
        	int asked=msg.getData().getInt("index");
        	int index=asked;
        	for (int d : dropped) {
        		if (d < asked) {
        			index--;
        		}
        	}
            if (msg.what == 0) { // 获取报表成功
            	List<ReportInfo_Model0> infolist=(List<ReportInfo_Model0>) msg.obj;
            	String num=null;
            	// The count is read from the second entry, so a reply with exactly one entry
            	// leaves num null and the row unchanged.
            	if(infolist!=null&&infolist.size()>1){
            		num=infolist.get(1).getReport_Detail();
            	}
            	if(infolist==null||infolist.isEmpty()){
            		dropped.add(asked);
            		mData.remove(index);
            	}
            	else if(num!=null&&!"".equals(num)){
            		// The row is marked as answered, its count is stored under "kaitai", and the
            		// three compare fields start at "0.00".
            		map=mData.get(index);
            		String flag="true";
            		map.put("flag", flag);
            		map.put("kaitai", num);
            		map.put("yuji", "0.00");
            		map.put("yishou", "0.00");
            		map.put("duibi", "0.00");
            	}
            	// Every reply counts, with or without entries; the list is rebuilt after the last.
            	if(--count==0){
            		SubbranchAdapter newadapter = new SubbranchAdapter(getApplicationContext(), mData);
            		lv.setAdapter(newadapter);
            		Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_LONG).show();
            		sub_btnduibi.setVisibility(View.VISIBLE);
            		btn.setVisibility(View.GONE);
                	sub_btnduibi.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(SubbranchAcitivity.this,DuibiAcitivity.class);
							intent.putExtra("data", mData);
							startActivity(intent);
						}
					});
            	}
            	
            }
            // A failed request leaves its row in place and still counts toward finishing.
            if (msg.what == 1) { // 获取报表失败
            	mark++;
            	if(--count==0){
            		SubbranchAdapter newadapter = new SubbranchAdapter(getApplicationContext(), mData);
        			lv.setAdapter(newadapter);
        			sub_btnduibi.setVisibility(View.VISIBLE);
        			btn.setVisibility(View.GONE);
                	sub_btnduibi.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(SubbranchAcitivity.this,DuibiAcitivity.class);
							intent.putExtra("data", mData);
							startActivity(intent);
						}
					});
        			// The failure toast appears only when the failure count equals the number of
        			// rows left.
        			if(mark==mData.size()){
        				Toast.makeText(getApplicationContext(), "连接服务器失败!", Toast.LENGTH_LONG).show();
        			}
            	}
            	
            	
            }
        }
    };
    /**
     * Runs the request off the UI thread and posts its outcome to the handler. Any exception,
     * whether from the request or the parsing, turns into a what=1 message, and the finally block
     * posts it in every case.
     */
    private void showThread(final int index,final String ip) {
        new Thread() {
            public void run() {
                Message msg = new Message();
                XmlWebData webData = new XmlWebData(SubbranchAcitivity.this);
                try {
                	String serviceUrl;
                	// A dotted IPv4 address, such as four numbers from 0 to 255, gets port 8887
                	// added. Any other value is used as the host as it is.
                	if (ip.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")) 
    				{
                		serviceUrl="http://"+ip+":8887/HttpCalculatorService/HttpCalculatorService";
    				}
                	else{
                		serviceUrl="http://"+ip+"/HttpCalculatorService/HttpCalculatorService";
                	}
                	
                	// The report query is sent with three fixed arguments, and the reply XML is
                	// parsed into report entries.
                	String result = webData.getXmlData(serviceUrl, "GetReportInfo", new String[] { "3", "次数统计", "1" });
                	ReportinfoBy0Handler reportinfoHandler = new ReportinfoBy0Handler(); // 实例化ReportinfoBy0Handler
                	XmlParseTool.parse(result, reportinfoHandler); // 解析返回的XML
                	List<ReportInfo_Model0> infoList = reportinfoHandler.getInfoList(); 
                	msg.what = 0;
                	Bundle b=new Bundle();
                	// The asked position travels in the message so the handler can find the row
                	// once earlier rows have been removed.
                	b.putInt("index", index);
                	msg.setData(b);
                	msg.obj = infoList;
                } catch (Exception e) {
                	msg.what=1;
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
    /**
     * Starts and ends the analytics session together with the activity's visible lifetime.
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
