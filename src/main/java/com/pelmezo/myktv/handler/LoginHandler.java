/*
 * Exposes the value parsed by VersionHandler as the login result string.
 */
package com.pelmezo.myktv.handler;

/**
 * 登录结果SAX解析类：员工编号或错误信息，读取方式同软件版本号
 */
public class LoginHandler extends VersionHandler {

	public String getResult() {
		return getVersion();
	}
}
