/*
 * Produces a list of ReportCollect entries from SAX events. An opening ReportCollect element
 * starts an entry, and the text of the ReportCollect_Name, _Info, _TypeId, _HaveDetail, _ShowModel
 * and _InfoDetail children is copied into its fields as given. A closing ReportCollect element
 * appends the entry. The shared tag field carries the current element name from startElement to
 * characters.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.ReportCollect;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class OldReportCollectHandler extends DefaultHandler {

	/**
	 * One ReportCollect is built per ReportCollect element. getReportCollectList returns these
	 * entries.
	 */
	ReportCollect reportCollect;
	String tag = "";

	/**
	 * Never emptied, so a second parse with the same handler appends to the first result.
	 */
	List<ReportCollect> reportCollectList = new ArrayList<>();

	public List<ReportCollect> getReportCollectList() {
		return reportCollectList;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// A child element met outside any ReportCollect element leaves reportCollect null, and the
		// setter call throws.
		if (tag.equalsIgnoreCase("ReportCollect_Name")) {
			reportCollect.setReportCollect_Name(str);
		} else if (tag.equalsIgnoreCase("ReportCollect_Info")) {
			reportCollect.setReportCollect_Info(str);
		}else if(tag.equalsIgnoreCase("ReportCollect_TypeId"))
		{
			reportCollect.setReportCollect_TypeId(str);
		}
		else if(tag.equalsIgnoreCase("ReportCollect_HaveDetail"))
		{
			reportCollect.setReportCollect_HaveDetail(str);
		}
		else if(tag.equalsIgnoreCase("ReportCollect_ShowModel"))
		{
			reportCollect.setReportCollect_ShowModel(str);
		}else if(tag.equalsIgnoreCase("ReportCollect_InfoDetail"))
		{
			reportCollect.setReportCollect_InfoDetail(str);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("ReportCollect")) {
			reportCollectList.add(reportCollect);
		}
		// Resetting tag keeps the whitespace after a closing child tag from overwriting the value
		// just read.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("ReportCollect")) {
			reportCollect = new ReportCollect();
		}
		tag = localName;
	}

}
