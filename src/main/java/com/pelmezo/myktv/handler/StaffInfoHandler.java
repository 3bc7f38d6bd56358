/*
 * SAX handler that turns each StaffInfo element into a StaffInfo object. It copies the name, total
 * and remaining present money, and monthly introducer money from child elements with matching
 * names.
 */
package com.pelmezo.myktv.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.pelmezo.myktv.entity.StaffInfo;

/**
 * 个人信息解析类：每个StaffInfo节点一条
 */
public class StaffInfoHandler extends DefaultHandler {
	private List<StaffInfo> list;
	private StaffInfo info;
	private String tag = "";

	public StaffInfoHandler() {
		list = new ArrayList<StaffInfo>();
	}

	/**
	 * Returns the live list, which is empty until parsing has added entries.
	 */
	public List<StaffInfo> getInfo() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("StaffInfo")) {
			info = new StaffInfo();
		}
		// The element name is kept until endElement clears it, so only text directly inside a
		// recognised child element reaches a setter.
		tag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if (tag.equalsIgnoreCase("Staff_Name")) {
			info.setStaff_Name(s);
		} else if (tag.equalsIgnoreCase("Staff_TotalPresentMoney")) {
			info.setStaff_TotalPresentMoney(s);
		} else if (tag.equalsIgnoreCase("Staff_LeftPresentMoney")) {
			info.setStaff_LeftPresentMoney(s);
		} else if (tag.equalsIgnoreCase("Staff_MonthIntroducerMoney")) {
			info.setStaff_MonthIntroducerMoney(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("StaffInfo")) {
			list.add(info);
		}
		tag = "";
	}
}
