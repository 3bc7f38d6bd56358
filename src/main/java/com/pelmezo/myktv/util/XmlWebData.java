/*
 * Builds request URLs for the web service and fetches them through NetworkTool. The base URL is
 * read from the application object at construction. Methods append "/method" and, where given, "/"
 * plus the URL-encoded parameters joined by commas, e.g. method "a" with {"x y","z"} gives
 * base/a/x+y,z.
 */
package com.pelmezo.myktv.util;

import android.content.Context;

import com.pelmezo.myktv.activity.MyApp;

import java.net.URLEncoder;

public class XmlWebData {
	Context context;
	String baseUrl;
	MyApp myApp;
	public XmlWebData(Context context){
		this.context = context;
		baseUrl = ((MyApp) context.getApplicationContext()).getBaseUrl();
	}
	
	public String getXmlData(String method) throws Exception{
		String urlStr = this.baseUrl + "/" + method;
		return NetworkTool.getRequestByUrl(urlStr);
	}
	
	/**
	 * This overload uses the given ip as the URL prefix instead of the stored base URL.
	 */
	public String getXmlData(String ip,String method, String param[]) throws Exception{
		String params = "";
		for (String p : param) {
			params += URLEncoder.encode(p, "UTF-8");
			params += ",";
		}
		// This drops the trailing comma; an empty array leaves params empty, and substring(0, -1)
		// then throws StringIndexOutOfBoundsException.
		params = params.substring(0, params.length()-1);
		String urlStr = ip + "/"+ method + "/" + params;
		System.out.println(urlStr);
		return NetworkTool.getRequestByUrl(urlStr);
	}
	public String getXmlData(String method, String param[]) throws Exception{
		String params = "";
		for (String p : param) {
			params += URLEncoder.encode(p, "UTF-8");
			params += ",";
		}
		params = params.substring(0, params.length()-1);
		String urlStr = this.baseUrl + "/"+ method + "/" + params;
		System.out.println(urlStr);
		return NetworkTool.getRequestByUrl(urlStr);
	}
}
