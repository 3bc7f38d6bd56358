/*
 * Turns the response for one clicked report item (model 1) into a list of ReportInfo rows, one per
 * InfoTable element, each with up to five columns from Info_1 to Info_5. The three callbacks share
 * info and tag: a row is created at the start of InfoTable, filled from the text of its children
 * and added at its end.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.ReportInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 点击具体报表项  model = 1
 */
public class ReportinfoBy1Handler extends DefaultHandler {
	List<ReportInfo> infoList;
	ReportInfo info;
	String tag = "";

	public ReportinfoBy1Handler() {
		infoList = new ArrayList<ReportInfo>();
	}

	public List<ReportInfo> getInfoList() {
		return infoList;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		// Tag names match ignoring case, so info_1 and INFO_1 both fill the first column.
		if (tag.equalsIgnoreCase("Info_1")) {
			info.setInfo_1(s);
		} else if (tag.equalsIgnoreCase("Info_2")) {
			info.setInfo_2(s);
		} else if (tag.equalsIgnoreCase("Info_3")) {
			info.setInfo_3(s);
		} else if (tag.equalsIgnoreCase("Info_4")) {
			info.setInfo_4(s);
		} else if (tag.equalsIgnoreCase("Info_5")) {
			info.setInfo_5(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("InfoTable")) {
			infoList.add(info);
		}
		// Reset so that whitespace after a closing tag is not written over the column just read.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("InfoTable")) {
			info = new ReportInfo();
		}
		tag = localName;
	}
}
