/*
 * Magazine request form: the phone and address typed by the user are checked on the UI thread and
 * then sent by a worker thread as a URL query to a web service. The worker turns the outcome into
 * a message code, and the handler, which runs on the UI thread, closes the progress dialog and
 * shows the matching text in an alert. Code 1 means the reply contains the success word, 0 means
 * any other non-empty reply, and 2 means an empty reply or an exception.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelmezo.myktv.util.NetworkTool;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 索阅界面
 *
 */
public class SuoYueActivity extends Activity {
    
    private Button submitBtn;
    private EditText phoneText;
    private EditText addressText;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.suoyue);
        
        MyApplicationExit.getInstance().addActivity(this);
        initWidgets();
        submitBtn.setOnClickListener(new SubmitListener());
    }
    
    private void initWidgets() {
        phoneText = (EditText) findViewById(R.id.suoyue_phone);
        addressText = (EditText) findViewById(R.id.suoyue_address);
        submitBtn = (Button) findViewById(R.id.suoyue_sumbit);
        //初始化进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在请求，请稍后");
    }
    
    class SubmitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(SuoYueActivity.this, "magazine_click");
            String phone = phoneText.getText().toString();
            String address = addressText.getText().toString();
            // If either field is empty, only an alert is shown and no request is sent.
            if (phone.equals("") || address.equals("")) { // 若输入的信息不完整
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SuoYueActivity.this);
                builder.setMessage("索阅信息填写不完整");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", null);
                builder.create();
                builder.show();
            } else {
                // The progress dialog stays open until the handler receives the worker's message.
                progressDialog.show();
                new Thread(new SuoyueRunnable(phone, address)).start();
            }
        }
        
    }
    
    /**
     * Each message produces exactly one alert, and its text depends on the result code.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            String message = "";
            if (msg.what == 1) {
                message = "索阅成功";
            }else if (msg.what == 0) {
                message = "索阅失败";
            }else if (msg.what == 2) {
                message = "请求出错，请重试";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    SuoYueActivity.this);
            builder.setMessage(message);
            builder.setTitle("提示");
            builder.setPositiveButton("确定", null);
            builder.create();
            builder.show();
        }
    };
    
    /**
     * Holds copies of the input strings taken on the UI thread, so the worker never reads the
     * views.
     */
    class SuoyueRunnable implements Runnable {

        String phoneText;
        String addressText;
        
        public SuoyueRunnable(String phoneText, String addressText) {
            super();
            this.phoneText = phoneText;
            this.addressText = addressText;
        }

        @Override
        public void run() {
            // Taken from the handler so it is delivered back to the UI thread.
            Message msg = handler.obtainMessage();
            String urlString = "";
            try {
                // 只对参数值编码
                urlString = "http://service.magazine.example/WcfService.svc/xml/ktvUponRequest?phone="
                        + URLEncoder.encode(phoneText, "UTF-8")
                        + "&address=" + URLEncoder.encode(addressText, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The finally block always posts the message, so the progress dialog is closed whether
            // the request works or fails.
            try {
                String resultXml = NetworkTool.getRequestByUrl(urlString);
                if (resultXml != null && !resultXml.equals("")) {
                    // Success is judged by a plain substring match on the reply, not by parsing
                    // it.
                    if (resultXml.contains("成功")) {
                        msg.what = 1;
                    }else {
                        msg.what = 0;
                    }
                }else {
                    msg.what = 2;
                }
            } catch (Exception e) {
                msg.what = 2;
                e.printStackTrace();
            }finally {
                handler.sendMessage(msg);
            }
        }
        
    }

}
