package com.pelmezo.myktv.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 登录结果SAX解析类：员工编号或错误信息
 */
public class LoginHandler extends DefaultHandler {
	String result = "";
	String tag = "";

	public String getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (tag.equalsIgnoreCase("string")) {
			result = new String(ch, start, length);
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
