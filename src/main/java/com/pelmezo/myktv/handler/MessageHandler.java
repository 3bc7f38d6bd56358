/*
 * Exposes the value parsed by VersionHandler as the pushed message text.
 */
package com.pelmezo.myktv.handler;

/**
 * 推送消息SAX解析类，读取方式同软件版本号
 */
public class MessageHandler extends VersionHandler {

	public String getMsgpush() {
		return getVersion();
	}
}
