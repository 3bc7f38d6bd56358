/*
 * Turns ReportChannel elements into a list of ReportChannel objects that hold the text of
 * ReportChannel_Name and ReportChannel_Info. startElement starts an object and records the element
 * name, characters fills the field that name selects, and endElement appends the object and clears
 * the name.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.ReportChannel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReportChannelHandler extends DefaultHandler {

	ReportChannel reportChannel;
	String tag = "";

	List<ReportChannel> reportChannelList = new ArrayList<>();

	public List<ReportChannel> getReportChannelList() {
		return reportChannelList;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		if (tag.equalsIgnoreCase("ReportChannel_Name")) {
			reportChannel.setChannelName(str);

		} else if (tag.equalsIgnoreCase("ReportChannel_Info")) {
			reportChannel.setChannelInfo(str);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("ReportChannel")) {
			reportChannelList.add(reportChannel);
		}
		// Without this reset, whitespace after a closing child tag would overwrite the stored name
		// or info.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("ReportChannel")) {
			reportChannel = new ReportChannel();
		}
		tag = localName;
	}

}
