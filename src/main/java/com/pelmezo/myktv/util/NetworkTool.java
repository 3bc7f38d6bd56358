/*
 * Wraps network access: a static GET helper that delegates to load, which reads a URL's response
 * text line by line, and a check of whether the active network is connected. Failures come back as
 * an empty string rather than an exception.
 */
package com.pelmezo.myktv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {
	/** GET请求，返回内容；失败时返回"" */
	public static String getRequestByUrl(String url) {
		return new NetworkTool().load(url);
	}

	/** 当前网络是否已连接 */
	public static boolean isConnectWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns the body with line breaks dropped by readLine. On any failure it prints the trace
	 * and returns "", not the part read so far.
	 */
	public String load(String strurl){
		URL url; 
		StringBuffer sb = new StringBuffer();
		BufferedReader in = null;
		try {
			url = new URL(strurl);
			HttpURLConnection conn = 
			             (HttpURLConnection)url.openConnection(); 
			in = new BufferedReader( 
                    new InputStreamReader(conn.getInputStream()));
			String lineStr = null;
			while( (lineStr = in.readLine()) != null ) {
			      // 将每一行数据写入一个StringBuffer中
			    sb.append(lineStr);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			sb.setLength(0);
		}finally{
			// The reader stays null if the URL or the connection fails before it is built, so only
			// a reader that was opened gets closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();		
	}

}
