/*
 * Shows the drinks already ordered for one room, adds any automatic presents the server grants,
 * and submits the whole order. onResume reads the room and the staff login, loads the room's
 * accounts from AccountTool and starts GetPresentInfo on a worker thread. Its code 2 message
 * builds the shown list, adapter and total on the main thread. Long-pressing a row that is not a
 * present opens a delete/edit menu. Submitting runs LuoDanRunnable, which posts every account to
 * the OrderRecipes endpoint and reports back through handler, so accountList is read and changed
 * by worker threads and by handler.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.YidianAdapter;
import com.pelmezo.myktv.entity.Account;
import com.pelmezo.myktv.entity.Present;
import com.pelmezo.myktv.entity.PresentStaffInfo;
import com.pelmezo.myktv.handler.PresentHandler;
import com.pelmezo.myktv.quickaction.ActionItem;
import com.pelmezo.myktv.quickaction.QuickAction;
import com.pelmezo.myktv.util.AccountTool;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ClassName: YiDianActivity 
 * Function: 显示已点酒水及赠送商品
 */
public class YiDianActivity extends Activity{  

	private ListView yidianListView;//点餐列表
	/**
	 * accountList holds every order line of the room, with presents inserted after their parent
	 * once GetPresentInfo succeeds; shownAccountList is the adapter's list, built from it in
	 * handler code 2 and null until then.
	 */
	private ArrayList<Account> accountList,shownAccountList;//购物列表
	/**
	 * staff is the login_name preference, "0" when unset, and is sent both in the order URL and in
	 * every submitted record.
	 */
	private String roomID,roomName,staff,staffName;//房间ID
	private TextView total,roomNameText;//总消费
	/**
	 * from is the origin extra checked on submit; only "zengsong" and "diandan" start an order,
	 * and it is passed on to the edit screen.
	 */
	private String from;
	private PresentStaffInfo presentStaffInfo;
	private ProgressDialog progressDialog;//进度条
	private Intent myintent;
	private Button submitRecipe;
	private YidianAdapter yidianAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplicationExit.getInstance().addActivity(this); 
        setContentView(R.layout.yidian);
        myintent = getIntent();
	}

	/**
	 * Runs on every return to the screen, so the extras and the room's accounts are read again and
	 * the present lookup repeats, for example after coming back from the edit screen opened from
	 * the quick menu.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		initWidgets();
		initData();
		roomNameText.setText(roomName + "已点酒水");
		
		// The list appears only when this thread's code 2 arrives; until then the adapter,
		// shownAccountList and the total are unset.
		new Thread(new GetPresentInfo()).start();
	}
	
	private void initWidgets(){
		yidianListView = (ListView) findViewById(R.id.yidianListView);
		total=(TextView) findViewById(R.id.total);
		roomNameText=(TextView) findViewById(R.id.roomName);
		submitRecipe = (Button) findViewById(R.id.submitRecipe);
		progressDialog = new ProgressDialog(YiDianActivity.this); 
		progressDialog.setMessage("正在落单，请稍后...");  
		submitRecipe.setOnClickListener(new SubmitRecipeListener());
	}
	/**
	    * initData: 读取数据
	    */
	private void initData(){
		// Without a roomID, accountList is not reloaded and keeps whatever it held before.
		roomID = getIntent().getStringExtra("roomID");
		roomName = getIntent().getStringExtra("roomName");
		from=getIntent().getStringExtra("from");
		presentStaffInfo = (PresentStaffInfo) getIntent().getSerializableExtra("presentStaffInfo");
		SharedPreferences mSharedPreferences = getSharedPreferences("user_set", MODE_PRIVATE);
		staff =  mSharedPreferences.getString("login_name", "0");
		if(!(roomID==null || "".equals(roomID)))
			accountList=AccountTool.getInstance().getOrderAccount(roomID);//购物数据
	}

	/**
	    * getTotal: 获取总价
	    */
	private float getTotal() {
		// Sums the recipeAllPrice text of each row by asking the adapter for a fresh view per
		// position, so the total matches what the rows display; text that does not parse as a
		// float throws NumberFormatException. Example: rows showing 12.5 and 30 give 42.5.
		float total=0;
		for(int i=0;i<yidianListView.getCount();i++){
			TextView tv=(TextView) yidianListView.getAdapter().getView(i, null, null).findViewById(R.id.recipeAllPrice);
			total+=Float.valueOf(tv.getText().toString());
		}
		return total;
	}

	/**
	    * postRequestByUrl: 落单请求
	    */
	public static String postRequestByUrl(String urlStr, String sendData)  
	         throws Exception  
	{  
	 // Sends sendData as the form body, encoded with the platform default charset, with
	 // Content-Length set from that byte count. Only an HTTP 200 reply is read, decoded as UTF-8
	 // and returned; any other status returns null, and connection failures propagate as
	 // exceptions.
	 Log.e("showMsg",urlStr);
	 System.out.println("sendData "+sendData);
	 String result = null;  
	 URL url = new URL(urlStr);  
	 byte[] b = sendData.getBytes();  
	 // 连接远程服务 
	 URLConnection connection = url.openConnection();  	
	 HttpURLConnection con = (HttpURLConnection) connection;
	 con.setRequestMethod("POST");  
	 con.setRequestProperty("Content-Length", String.valueOf(b.length));  
	 con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
	  
	 con.setDoInput(true);  
	 con.setDoOutput(true);  
	 OutputStream outStream = con.getOutputStream();  
	 // 将数据写入服务流
	 outStream.write(b);  
	 outStream.close();  
	 con.getResponseCode();  
	   if(con.getResponseCode() == 200){ 
		   InputStream in = con.getInputStream();  
			ByteArrayOutputStream out = new ByteArrayOutputStream();  
			byte buffer[] = new byte[1024];  
			int len = 0;  
			while ((len = in.read(buffer)) != -1) {  
				out.write(buffer, 0, len);  
			} 
			in.close();
			result = out.toString("utf-8");
	   }
	 con.disconnect();
	 return result;  
	}  
	/**
	 * quickActionMenu: 封装菜单
	 */
	private void quickActionMenu(View v, final Account _account) {
		
		// Builds a two-item menu anchored on the long-pressed row; item 0 is delete and item 1 is
		// edit, matching the positions handled in the switch below.
		ActionItem deleteAction = new ActionItem();
		deleteAction.setTitle("删除");
		deleteAction.setIcon(getResources().getDrawable(R.drawable.diandanitem));
		
		ActionItem editAction = new ActionItem();
		editAction.setTitle("修改");
		editAction.setIcon(getResources().getDrawable(R.drawable.zenghitem));  
		
		
		QuickAction mQuickAction = new QuickAction(YiDianActivity.this);
		mQuickAction.addActionItem(deleteAction,1);
		mQuickAction.addActionItem(editAction,1);		
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				Account account;
				final String name,num,unit,groupFlag;
				switch (pos) {
				case 0:
					account = _account;
					name = account.getRecipe().getRecipeName();
					num = account.getRecipeNum();
					unit = account.getRecipe().getRecipeUnitName();
					groupFlag = account.getGroupFlag();
					AlertDialog.Builder builder = new AlertDialog.Builder(YiDianActivity.this); 
					builder.setTitle("删除");
					builder.setMessage("确定要删除" + num + unit + name+ "?");  
					builder.setPositiveButton("删除", new DialogInterface.OnClickListener(){


						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(YiDianActivity.this, "deleteRecipe_click");
							// Every row sharing the group flag is removed: store, then
							// accountList, then the displayed shownAccountList. Presents built in
							// GetPresentInfo carry their parent recipe ID as group flag. Each loop
							// walks backwards so removing by index never skips a row.
							int i = accountList.size();
							while (i > 0) 
							{
								if (accountList.get(i - 1).getGroupFlag().equals(groupFlag)) 
								{
									//数据库删除
									AccountTool.getInstance().removeAccountByGroupFlag(roomID,groupFlag);
								}
								i = i - 1;
							}
							i = accountList.size();
							while (i > 0) 
							{
								if (accountList.get(i - 1).getGroupFlag().equals(groupFlag)) 
								{
									accountList.remove(i - 1);
								}
								i = i - 1;
							}
							
							i = shownAccountList.size();
							while (i > 0) 
							{
								if (shownAccountList.get(i - 1).getGroupFlag().equals(groupFlag)) 
								{
									shownAccountList.remove(i - 1);
								}
								i = i - 1;
							}
							yidianAdapter.notifyDataSetChanged();
							total.setText(String.format("%.2f",getTotal()));
							
						}
					});  
					builder.setNegativeButton("不删除", null);  
					builder.show(); 
				
					break;
					
				case 1:
					MobclickAgent.onEvent(YiDianActivity.this, "updateRecipe_click");
					// The edit screen gets the recipe with the same room, area, origin and
					// present-staff extras, and the "update" extra tells it it was opened from
					// this screen.
					Intent intent = new Intent(YiDianActivity.this, RecipeDetailActivity.class);
					intent.putExtra("areaID", getIntent().getStringExtra("areaID"));
					intent.putExtra("roomID", roomID);
					intent.putExtra("recipe", _account.getRecipe());
					intent.putExtra("update", "YidianActivity");
					intent.putExtra("from", from);
					intent.putExtra("presentStaffInfo", presentStaffInfo);
					startActivity(intent);
					break;
					
				default:
					break;
				}
				
				
			}
		}); 
		mQuickAction.show(v);
	}
	
	/**
	 * back
	 */
	@Override
	public void onBackPressed() {
		// Quantities in shownAccountList, presents included, must parse as integers; the sum goes
		// back with result code 1. Before the list is shown (its lookup still running or failed) the
		// screen closes with no result, and the caller's count stays.
		if (shownAccountList == null) {
			finish();
			return;
		}
		int num =0;
		for(int i = 0;i<shownAccountList.size();i++)
		{
			Account a = shownAccountList.get(i);
			// Example: two drinks of 2 and 1 plus a present of 3 send num 6.
			num +=  Integer.valueOf(a.getRecipeNum()).intValue();
		}
		Log.i("out", "num " + num);
			myintent.putExtra("num", num);
			setResult(1, myintent);

	        finish();

	}
	
	class SubmitRecipeListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Presents are part of accountList, so they count as lines here; an empty order only
			// shows a toast.
			if(accountList.size() == 0){
				Toast.makeText(YiDianActivity.this, "您没有选择任何酒水", Toast.LENGTH_LONG).show();
			}else{
				// The button stays disabled and the dialog open until handler receives
				// LuoDanRunnable's result message.
				submitRecipe.setEnabled(false);
				progressDialog.show();
				MobclickAgent.onEvent(YiDianActivity.this, "submitRecipe_click");
				if(from.equals("zengsong")){
					new Thread(new LuoDanRunnable()).start();
				}else if(from.equals("diandan")){
					new Thread(new LuoDanRunnable()).start();
				}
			}
		}
	}
	
	class LuoDanRunnable implements Runnable
	{
		@Override
		public void run() {
			// msg.what starts at 0, so a null reply with no exception also reaches handler as a
			// failure.
			Message msg = handler.obtainMessage();		
			String result = null;
			new XmlWebData(YiDianActivity.this);

			ArrayList<String> paramList = new ArrayList<String>();
			// Each account adds seven fields: recipe ID, quantity, taste, group ID, group flag,
			// type and staff. Every ID after the first gets a "0|" prefix and a final "0|" is
			// appended, so "0|" follows each record's staff. Example with two accounts:
			// "A,2,t,g,f,0,s,0|B,1,t,g,f,2,s,0|".
			for(int i = 0;i<accountList.size();i++)
			{
				Account account = accountList.get(i);
				if(i==0){
				paramList.add(account.getRecipe().getRecipeID());
				}else{
					paramList.add("0|"+account.getRecipe().getRecipeID());
				}
				paramList.add(account.getRecipeNum());
				System.out.println("酒水num="+account.getRecipeNum());
				paramList.add(account.getRecipeTaste());
				paramList.add(account.getRecipeGroupID());
				paramList.add(account.getGroupFlag());
				paramList.add(account.getRecipeType());
				if(i==accountList.size()){
				paramList.add(staff+"0|");
				}else{
				paramList.add(staff);
				}
			}
			paramList.add("0|");
			String params="";
			for (int i=0 ;i<paramList.size();i++){
				params=params+paramList.get(i)+",";
			}
			String urlStr;
			try {
				urlStr = ((MyApp)getApplicationContext()).getBaseUrl() 
				 		+ "/OrderRecipes/"  + roomID + "," + staff;
				// Drops the trailing comma from the join; paramList always holds at least the
				// final "0|", so the string is not empty here.
				params=params.substring(0,params.length()-1);
				result = postRequestByUrl(urlStr, params);
				LuoDanHandler luoDanHandler = new LuoDanHandler();
				// The text of the reply's string element becomes msg.obj and is shown as the toast
				// on success.
				XmlParseTool.parse(result, luoDanHandler);	
				msg.obj=luoDanHandler.getResult();
				
				if(result != null){
					msg.what = 1;
				}
			} catch (Exception e) {
				msg.what = 0;
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}

		}
	}
	/**
	 * Keeps the text of the XML string element: startElement records each element's local name,
	 * and characters replaces result with every chunk read while that name is "string". Only the
	 * last chunk is kept, and result stays empty if no such element appears.
	 */
	class LuoDanHandler extends DefaultHandler{
		
		String result="",tag="";
		
		public String getResult() {
			return result;
		}
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if(tag.equals("string"))
			{
			result = new String(ch, start, length);
			}else{
				return;
		}
		}
		 @Override
		 public void startElement(String uri, String localName, String qName, Attributes attributes)
		      throws SAXException {
		  // 记住当前元素
		  tag=localName;
		 }
	}
	 
	 
	/**
	 * Created during activity construction on the main thread, so every code is handled there and
	 * may touch views.
	 */
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Codes: 1 order placed, 0 order failed, 2 presents merged, 3 present lookup failed,
			// 6 update total then submit, 7 present submit error. The present lookup's 2 and 3
			// leave a running submission's dialog and button alone.
			if (msg.what != 2 && msg.what != 3) {
				progressDialog.dismiss();
				submitRecipe.setEnabled(true);
			}
			if(msg.what == 1){
				//清空
				AccountTool.getInstance().removeAccountFromRoom(roomID);
				Toast.makeText(YiDianActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				AccountTool.getInstance().removeAllAccount();
				startActivity(new Intent(YiDianActivity.this,BaseActivity.class));
			}else if(msg.what == 0){
				Toast.makeText(YiDianActivity.this, "落单失败，请重试", Toast.LENGTH_LONG).show();
			}else if(msg.what == 2){
				// Only types 0, 1 and 2 are shown; accounts of other types stay in accountList and
				// are still submitted.
				shownAccountList = new ArrayList<Account>();
				for(int i = 0;i<accountList.size();i++)
				{
					if(accountList.get(i).getRecipeType().equals("0") || accountList.get(i).getRecipeType().equals("1") || accountList.get(i).getRecipeType().equals("2"))
					{
						shownAccountList.add(accountList.get(i));
					}
				}
				yidianAdapter = new YidianAdapter(YiDianActivity.this, shownAccountList);
				yidianListView.setAdapter(yidianAdapter);
				yidianListView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							if(QuickAction.quickAction != null){
								QuickAction.quickAction.dismiss();//点击列表任一位置消失快捷菜单
							}
						}
						return false;
					}
				});
				
				yidianListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		        {  
		        	//删除和修改
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						
							// Type 2 rows are the presents made by GetPresentInfo; they leave only
							// together with their parent through its group flag.
							if(shownAccountList.get(position).getRecipeType().equals("2"))
							{
								Toast.makeText(YiDianActivity.this, "增送物品不能进行操作", Toast.LENGTH_LONG).show();
							}else
						//编辑商品信息
						quickActionMenu(view, shownAccountList.get(position));
						return false;
					}
				});
				total.setText(String.format("%.2f", getTotal()));	
			}else if(msg.what ==7){
				Toast.makeText(YiDianActivity.this, "赠送提交异常", Toast.LENGTH_LONG).show();
			}else if(msg.what == 6){
				// Reports the current total and the staff_id preference to UpdateTotalCostUpdate,
				// then places the order; a failing report is only logged and the order still goes
				// out.
				progressDialog.show();  
				XmlWebData xml = new XmlWebData(YiDianActivity.this);
				SharedPreferences mSharedPreferences = getSharedPreferences("user_set", MODE_PRIVATE);
				String staff_id = mSharedPreferences.getString("staff_id", "0");
				try {
					xml.getXmlData("UpdateTotalCostUpdate", new String[] {staff_id,
							getTotal() + ""});
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Thread(new LuoDanRunnable()).start();
			}
		}
	};
	
	/**
	 * Asks GetRecipeAutoPresentDetails about each account whose auto-present type is set and not
	 * "-1", passing its recipe ID, quantity, price group, the room and that type. Each returned
	 * present becomes a type 2 account whose group flag is the parent recipe ID. It is keyed by
	 * the index just after its parent.
	 */
	class GetPresentInfo implements Runnable {
		@Override
		public void run() {
			// 如果赠送了，就加入
			ArrayList<HashMap<Integer, Account>> mapList = new ArrayList<HashMap<Integer, Account>>();

			Message msg = handler.obtainMessage();
			msg.what = 2;// 成功
			XmlWebData xml = null;
			// 点单列表中有自动赠送，在这里检查
			for (int i = 0, num = accountList.size(); i < num; i++) {
				// 每次查询
				String staff = getSharedPreferences("user_set", MODE_PRIVATE).getString("login_name", "0");
				Account account = accountList.get(i);
				// 判断是否存在自动赠送
				if (account.getRecipe().getRecipeAutoPresentType() != null && !account.getRecipe().getRecipeAutoPresentType().equals("-1")) {
					try {
						xml = new XmlWebData(YiDianActivity.this);
						String[] param = {account.getRecipe().getRecipeID(),
								account.getRecipeNum() + "",
								account.getRecipe().getRecipePriceGroupGroupID(),
								roomID,account.getRecipe().getRecipeAutoPresentType()};
						String result = xml.getXmlData("GetRecipeAutoPresentDetails", param);
						if (result != null && !result.equals("")) {
							PresentHandler presentHandler = new PresentHandler();
							XmlParseTool.parse(result, presentHandler);
							ArrayList<Present> presentList = presentHandler.getPresentList();
							if (presentList != null && presentList.size() > 0) {
								for (int m = 0; m < presentList.size(); m++) {

									Present present = presentList.get(m);
									Account _account = new Account();
									_account.setGroupFlag(account.getRecipe().getRecipeID());
									_account.setRecipe(present);
									_account.setRecipeGroupID("0");
									_account.setRecipeNum(present.getRecipe_Count());
									_account.setRecipeTaste("");
									_account.setRecipeType("2");
									_account.setRoomID(roomID);
									_account.setStaffID(staff);
									_account.setStaffIDPresented(staff);
									HashMap<Integer, Account> map = new HashMap<Integer, Account>();
									map.put(i + 1, _account);
									mapList.add(map);
								}

							}

						}
					} catch (Exception e) {
						// Any failure stops the loop, sends code 3 and skips the merge, so
						// accountList stays as loaded and the list is not shown.
						msg.what = 3;
						System.out.println(e.getMessage());
						handler.sendMessage(msg);
						break;
					}
				}
			}

			if (msg.what == 2) {
				// 成功
				for (int i = mapList.size(); i > 0; i--) {
					HashMap<Integer, Account> map = mapList.get(i - 1);

					Iterator iter = map.entrySet().iterator();
					Map.Entry entry = (Map.Entry) iter.next();
					int key = (Integer) entry.getKey();
					Account account = (Account) entry.getValue();

					accountList.add(key, account);

				}
				handler.sendMessage(msg);

			}
	
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	
	}
	
	
}
