/*
 * Reads one PresentStaffInfo object, not a list. The object is created when a PresentStaffInfo
 * element opens, and the text of its child elements fills amounts, a level and three yes/no flags.
 * Element names are compared exactly, case included, and several of them are non-ASCII.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.PresentStaffInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * 获取当前员工点单信息
 */
public class PresentStaffInfoHandler extends DefaultHandler {
	String tag = "";
	PresentStaffInfo presentStaffInfo;

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		if (tag.equals("Staff_OneOrderPrice")) {
			presentStaffInfo.setStaffOneOrderPrice(str);
		} else if (tag.equals("Staff_PresentPrice")) {
			presentStaffInfo.setStaffPresentPrice(str);
		} else if (tag.equals("Staff_PresentSaving")) {
			presentStaffInfo.setStaffPresentSaving(str);
		} else if (tag.equals("员工赠送级别")) {
			presentStaffInfo.setPresentLevel(str);
		} else if (tag.equals("允许超出单笔业务限额")) {
			// The flag is true only for one fixed word; any other text, including text with
			// surrounding whitespace, gives false.
			presentStaffInfo.setThanStaffOneOrderPrice(str.equals("是"));
		} else if (tag.equals("允许超出时段赠送限额")) {
			presentStaffInfo.setThanStaffTimeOrderPrice(str.equals("是"));
		} else if (tag.equals("房台已送金额")) {
			presentStaffInfo.setHavePresentPrice(str);
		} else if (tag.equals("是否有点单权限")) {
			// This flag instead needs the text to be exactly Y.
			presentStaffInfo.setPresent(str.equals("Y"));
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("PresentStaffInfo")) {
			presentStaffInfo = new PresentStaffInfo();
		}
		tag = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tag = "";
	}

	/**
	 * Returns null if no PresentStaffInfo element was seen; if there were several, it returns the
	 * last one's object.
	 */
	public PresentStaffInfo getPresentStaffInfo() {
		return presentStaffInfo;
	}

}
