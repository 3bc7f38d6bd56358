/*
 * Turns a model-0 report query response into a list of ReportInfo_Model0 rows. startElement opens
 * a row at each InfoTable element, characters fills its name, type ID and detail from the text of
 * the child elements, and endElement appends the row when InfoTable closes.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.ReportInfo_Model0;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 报表查询 model = 0
 */
public class ReportinfoBy0Handler extends DefaultHandler{
	List<ReportInfo_Model0> infoList;
	ReportInfo_Model0 info;
	/**
	 * Name of the element whose text is being read; it is empty between elements, so text outside
	 * Report_Info, Report_TypeId and Report_InfoDetail is dropped.
	 */
	String tag = "";
	
	public ReportinfoBy0Handler(){
		infoList = new ArrayList<ReportInfo_Model0>();
	}
	
	public List<ReportInfo_Model0> getInfoList(){
		return infoList;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String s = new String(ch,start,length);
		if(tag.equalsIgnoreCase("Report_Info")){//报表名
			info.setReport_Info(s);
		}else if(tag.equalsIgnoreCase("Report_TypeId")){//报表ID
			info.setReport_TypeId(s);
		}else if(tag.equalsIgnoreCase("Report_InfoDetail")){//报表详情
			info.setReport_Detail(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("InfoTable")){
			infoList.add(info);
		}
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if(localName.equalsIgnoreCase("InfoTable")){
			info = new ReportInfo_Model0();
		}
		tag = localName;
	}
}
