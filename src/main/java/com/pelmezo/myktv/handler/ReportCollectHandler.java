/*
 * Collects the report entries of an XML response into one map for a report overview screen.
 * startElement creates a ReportCollect at each overviewReport element and remembers the current
 * tag name. characters copies that tag's text into the matching field, and endElement appends the
 * finished record to rList. When the document ends, endDocument groups rList by report ID and
 * fills the map that getReportMap returns, so the map is complete only after parsing finishes.
 */
package com.pelmezo.myktv.handler;

import android.util.Log;

import com.pelmezo.myktv.entity.ReportCollect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReportCollectHandler extends DefaultHandler{
	ReportCollect r;
	StringBuffer sbff;
	List<ReportCollect> rList;
	/**
	 * Filled in endDocument: each report ID maps to all of its records in document order, and the
	 * key "list" maps to the first record of each ID.
	 */
	Map<String, List<ReportCollect>> report;
	String tag = "";
	
	public ReportCollectHandler(){
		rList = new ArrayList<ReportCollect>();
		report = new HashMap<String, List<ReportCollect>>();
	}

	public Map<String, List<ReportCollect>> getReportMap(){
		return report;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String s = new String(ch,start,length);
		if(tag.equalsIgnoreCase("ID")){
			r.setReport_id(s);
		}else if(tag.equalsIgnoreCase("showName")){
			r.setShowName(s);
		}else if(tag.equalsIgnoreCase("rigthName")){
			r.setReportCollect_Info(s);
		}else if(tag.equalsIgnoreCase("rowNo")){
			r.setRowNo(s);
		}else if(tag.equalsIgnoreCase("linkName")){
			r.setLinkName(s);
		}else if(tag.equalsIgnoreCase("imageName")){
			r.setImageName(s);
		}else if(tag.equalsIgnoreCase("categoryID")){
			r.setReportCollect_TypeId(s);
		}else if(tag.equalsIgnoreCase("showModel")){
			r.setReportCollect_ShowModel(s);
		}else if(tag.equalsIgnoreCase("categoryName")){
			r.setCategoryName(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("overviewReport")){
			rList.add(r);
		}
		// Clearing the tag makes the whitespace between elements, which also arrives through
		// characters, go to no field.
		tag = "";
		sbff = new StringBuffer();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if(localName.equalsIgnoreCase("overviewReport")){
			r = new ReportCollect();
		}
		tag = localName;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		Log.i("out", "--------endDocument---------");
		List<ReportCollect> li = new ArrayList<ReportCollect>();
		String id = "";
		for(int i=0; i<rList.size(); i++){
			// This local r shadows the field r, which still holds the last parsed record.
			ReportCollect r = rList.get(i);
			// A group starts at the first record of each ID; an ID that comes back after a
			// different one is already grouped. Every record needs an ID, or the loop below throws.
			if(!report.containsKey(r.getReport_id())){
		 		id = r.getReport_id();
				li.add(rList.get(i));
				List<ReportCollect> group = new ArrayList<ReportCollect>();
				for(int j=0; j<rList.size(); j++){
					if(rList.get(j).getReport_id().equals(id)){
						group.add(rList.get(j));
					}
				}
				report.put(id, group);
				Log.i("out", "id--"+id);
			}
		}
		// Worked example: records with IDs A, A, B, A give A -> [1st, 2nd, 4th], B -> [3rd] and
		// "list" -> [1st, 3rd].
		report.put("list", li);
	}
}
