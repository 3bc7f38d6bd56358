/*
 * SAX handler that builds a list of ReportType objects. startElement opens a new object and
 * records the element name, characters writes text into the field named by that tag, and
 * endElement appends the object and resets the tag.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.ReportType;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 报表分类：每个 ReportType 元素一张报表（ReportType_Name, ReportType_ChannelName, ReportType_ShowModel）
 */
public class ReportTypeHandler extends DefaultHandler {
	ReportType reportType;
	String tag = "";
	ArrayList<ReportType> list = new ArrayList<ReportType>();

	/**
	 * Returns the live list, so it is complete only after parsing ends.
	 */
	public ArrayList<ReportType> getList() {
		return list;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		if (tag.equalsIgnoreCase("ReportType_Name")) {
			reportType.setTypeName(str);
		} else if (tag.equalsIgnoreCase("ReportType_ChannelName")) {
			reportType.setTypeChannelName(str);
		} else if (tag.equalsIgnoreCase("ReportType_ShowModel")) {
			reportType.setShowModel(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("ReportType")) {
			list.add(reportType);
		}
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Although declared last, startElement runs first for each element, and the tag it stores
		// decides which setter characters calls.
		if (localName.equalsIgnoreCase("ReportType")) {
			reportType = new ReportType();
		}
		tag = localName;
	}
}
