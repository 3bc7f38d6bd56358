/*
 * Holds fixed values shared by the app: one service URL and, in the nested Sharepreferences class,
 * the preferences file name and the key names for stored settings. These cover server IPs, staff
 * login data, the map choice and report time keys.
 */
package com.pelmezo.myktv.util;

public class Constant {
	
	/**
	 * The full endpoint is a single compile-time constant, so pointing at another server means
	 * editing this value and rebuilding.
	 */
	public static final String SERVICE_URL="http://192.168.3.79:8887/HttpCalculatorService/HttpCalculatorService";
	/**
	 * Every member is a static final constant, so callers read it as
	 * Constant.Sharepreferences.NAME without creating an instance.
	 */
	public class Sharepreferences{
	   	/*-------------------------------SharedPreferences配置-----------------------------------------*/
		/** 存储所有配置修改数据的配置 */
		public static final String NAME = "user_set"; 
	    /** 存储网络地址配置修改后的IP */
	   	public static final String SERVER_IP = "server_ip"; 
	   	/**存储外网IP*/
	   	public static final String SERVER_OUTSIDE_IP = "server_outside_ip";
		/** 用户配置修改后的员工ID */
	   	public static final String STAFF_ID = "staff_id"; 
	   	/** 用户权限列表 */
	   	public static final String STAFF_RIGHT_LIST = "staff_right"; 
	    /** 存储自动登录配置修改后的值 */
	   	public static final String AUTO_TYPE = "auto_type";
	   	/** 记住用户配置修改后的name */
	   	public static final String LOGIN_NAME = "login_name";
	    /** 记住用户发出XML报文版本 */
	   	public static final String VERSION = "version";
	    /** 记住用户密码 */
	   	public static final String LOGIN_PASSWORD = "login_password";
	    /** 记住登陆成功 */
	   	public static final String LOGIN_SUCCESS = "login_success";
	    /** 记住登陆地图的类型 */
	   	public static final String MAPTITLE = "MAPTITLE";
	    /** 记住登陆地图的IP key值 */
	   	public static final String MAPIP = "MAPIP";
		/** 存储地图后台ip 状态 */
	   	public static final String UPDATE = "UPDATE";
		/*点房台*/
		public static final String DINGFANG ="DINGFANG";
		/*点房台采集时间tmb*/
		public static final String FANGTAI ="FANGTAI";
		/*走势图时间tmb*/
		public static final String BAOGAO="BAOGAO";
		/*对比分析时间tmb*/
		public static final String DUIBI ="DUIBI";
		/*默认开始页*/
		public static final String INDEX ="index";
		public static final String TYPEID ="TYPEID";
		/*推送消息id*/
		public static final int MSGID=0;
		/*服务名*/
		public static final String Collect_Name = "Collect_Name";
	  }
	
}
