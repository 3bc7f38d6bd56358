/*
 * Writes two settings into the object that KTVManager.getInstance returns, and builds no list. A
 * setting is recognised by its label text in any element, and the next MobileManage_Value text
 * becomes that setting's value.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.KTVManager;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KTVManagerHandler  extends DefaultHandler {
	private KTVManager manager;
	private ArrayList<KTVManager> arraylist;
	String tag;
	/**
	 * Holds the last label seen until its value arrives; it is cleared once used, so one label
	 * feeds only one value.
	 */
	String name;
	public KTVManagerHandler() {
		tag="";
		name="";
		arraylist = new ArrayList<KTVManager>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// Matching is on the text, not the element name, and only the two exact label strings
		// count.
		if(str.equals("登录控制")||str.equals("屏蔽佳丽信息")){
			name=str;
			System.out.println("ktv=="+name);
		}
		if(name.equals("登录控制")&&tag.equalsIgnoreCase("MobileManage_Value")){
			manager.setLoginControl(str);
			System.out.println("login=="+manager.getLoginControl());
			name="";
			
		}else if(name.equals("屏蔽佳丽信息")&&tag.equalsIgnoreCase("MobileManage_Value")){
			manager.setIsShieldPageanti(str);
			System.out.println("jiali=="+manager.getIsShieldPageanti());
			name="";
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tag = "";
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The target object is fetched at the start of each document, and the handler keeps no
		// result of its own.
		manager=KTVManager.getInstance();
	}

}
