package com.pelmezo.myktv.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 推送消息SAX解析类
 */
public class MessageHandler extends DefaultHandler {
	String msgpush = "";
	String tag = "";

	public String getMsgpush() {
		return msgpush;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (tag.equalsIgnoreCase("string")) {
			msgpush = new String(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
	}
}
