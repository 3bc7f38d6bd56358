/*
 * Takes a staff name and password and logs in through a background call to the "StaffLogin" web
 * method. The login button starts LoginRunnable on a new thread, which parses the XML reply with
 * LoginHandler and posts the outcome to handler on the main thread. On success, handler saves the
 * name, the password when the login control allows it, and the staff id to the "user_set"
 * preferences, then opens BaseActivity. A second thread, GetStaffRight, then fetches the staff's
 * function list, collects the StaffRight_Name texts with RightHandler and saves them as one
 * space-separated "staff_right" string.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelmezo.myktv.entity.KTVManager;
import com.pelmezo.myktv.handler.LoginHandler;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 登陆界面activity
 * 
 */
public class LoginActivity extends Activity {
	private ProgressBar loginbar;
	private EditText name;
	private EditText password;
	private Button login;
	private ProgressDialog progressDialog;
	private SharedPreferences sp;
	Boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);

		// Must be called before setContentView, or Android throws when the feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		MyApplicationExit.getInstance().addActivity(this);
		
		sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);

		getVersionName(getApplicationContext());
		String version = sp.getString("version", "");

		initWidgets();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void initWidgets() {
		name = (EditText) findViewById(R.id.loginName);
		password = (EditText) findViewById(R.id.loginPassword);
		login = (Button) findViewById(R.id.loginBtn);


		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在登录，请稍后...");
		
		System.out.println("登陆控制----"+KTVManager.getInstance().getLoginControl());
		// With the "remember username and password" control, both fields are prefilled; otherwise
		// only the name is. Focus goes to the password whenever a name is stored.
		if(KTVManager.getInstance().getLoginControl().equals("记住用户名密码")){
			name.setText(sp.getString("login_name", ""));
			password.setText(sp.getString("login_password", ""));
			if(sp.getString("login_name", "").equals("")){
				name.requestFocus();
				name.setFocusable(true);
			}else{
				password.requestFocus();
				password.setFocusable(true);
			}
		}else{
			name.setText(sp.getString("login_name", ""));
			if(sp.getString("login_name", "").equals("")){
				name.requestFocus();
				name.setFocusable(true);
			}else{
				password.requestFocus();
				password.setFocusable(true);
			}
		}
		
		InputMethodManager imm = (InputMethodManager) name.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
	    imm.showSoftInput(name, 0);  
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(LoginActivity.this, "login_click");

				// Blocks empty fields before the spinner appears; text made only of spaces still
				// passes this check.
				if (name.getText().toString().equals("")
						|| password.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "请确认登录信息",
							Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					// The web call runs off the main thread; its result comes back only through
					// handler.
					new Thread(new LoginRunnable()).start();
				}
			}
		});

	}

	/**
	 * 获取版本名
	 * 
	 * @return 当前应用的版本名
	 */
	public String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may touch views. A what of 0 means the reply was parsed, and 1 means the call or parse
	 * threw.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == 0) {
				String result = msg.obj.toString();
				// Success means the reply is all digits, for example "57", and that string becomes
				// staff_id. Any other text, such as a server error message, is shown as is in the
				// long toast.
				if (result.matches("^\\d{1,}$")) {
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
							.show();
					SharedPreferences.Editor edit = sp.edit();
					// The password is kept only while the server's 登录控制 says to remember it.
					if (KTVManager.getInstance().getLoginControl().equals("记住用户名密码")) {
						edit.putString("login_password", password.getText().toString());
					} else {
						edit.remove("login_password");
					}
					edit.putString("login_name", name.getText().toString())
						.putBoolean("login_success", true).putString("staff_id", result)
						.commit();

					Intent i = new Intent(LoginActivity.this,
							BaseActivity.class);
					startActivity(i);
					// Removes the login screen from the back stack. The rights thread started next
					// still runs after finish and writes to sp.
					finish();
					
					//获取员工权限
					new Thread(new GetStaffRight(result)).start();
				} else {
					Toast.makeText(LoginActivity.this, result,
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(LoginActivity.this, "登录出现错误！",
						Toast.LENGTH_LONG).show();
			}

		}
	};

	class LoginRunnable implements Runnable {
		public void run() {
			String[] param = { name.getText().toString(),
					password.getText().toString() };
			// obtainMessage ties the message to handler, and the finally block sends it on every
			// path, so the progress dialog is always dismissed.
			Message msg = handler.obtainMessage();
			try {
				String resultStr = new XmlWebData(LoginActivity.this)
						.getXmlData("StaffLogin", param);
				LoginHandler loginHandler = new LoginHandler();
				XmlParseTool.parse(resultStr, loginHandler);
				msg.obj = loginHandler.getResult();
				msg.what = 0;
			} catch (Exception e) {
				msg.what = 1;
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
	
	
	
	class RightHandler extends DefaultHandler{
	
		/**
		 * Holds the local name of the element being read. endElement clears it so whitespace
		 * between elements is not collected.
		 */
		String tag = "";
		ArrayList<String> rightList = new ArrayList<String>();
		
		
		
		public ArrayList<String> getRightList() {
			return rightList;
		}



		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tag = localName;
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String content = new String(ch, start, length);
			// Each characters call inside a StaffRight_Name element adds one entry to the list.
			if(tag.equalsIgnoreCase("StaffRight_Name")){
				rightList.add(content);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			tag = "";
		}
	}
	
	class GetStaffRight implements Runnable{
		String staffID;

		public GetStaffRight(String staffID) {
			this.staffID = staffID;
		}

		@Override
		public void run() {
			XmlWebData getData = new XmlWebData(LoginActivity.this);

			try {
				String resultStr = getData.getXmlData("GetStaffFunlist",
						new String[] { staffID, "移动管理平台" });
				// A null or empty reply leaves any earlier "staff_right" value in place.
				if (resultStr != null && !resultStr.equals("")) {
					RightHandler rightHandler = new RightHandler();
					XmlParseTool.parse(resultStr, rightHandler);
					ArrayList<String> rightList = rightHandler.getRightList();
					StringBuffer sBuffer = new StringBuffer();
					// Joins the names with a trailing space each, so ["A","B"] is stored as "A B
					// ".
					for (int i = 0; i < rightList.size(); i++) {
						sBuffer.append(rightList.get(i) + " ");
					}
					sp.edit().putString("staff_right", sBuffer.toString()).commit();
				}
			} catch (Exception e) {
				// Failures are only printed; the user already sees BaseActivity and gets no
				// message.
				e.printStackTrace();
			}
		}
	}
	
	

}
