/*
 * Parses a response into a list of Tastes, one per Tastes element, each carrying the remark ID and
 * name read from its Remark_ID and Remark_Name children.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Tastes;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TastesHandler extends DefaultHandler{
	private Tastes tastes;
	private ArrayList<Tastes> tastesList;
	
	/**
	 * Name of the current element; it is reset to empty at each end tag, so text between elements
	 * is ignored.
	 */
	String tag="";
	public TastesHandler(){
		tastesList = new ArrayList<Tastes>();
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch,start,length);
		if(tag.equalsIgnoreCase("Remark_ID")){
			tastes.setRemarkId(s);
		}else if(tag.equalsIgnoreCase("Remark_Name")){
			tastes.setRemarkName(s);
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The object is added only when Tastes closes, so a Tastes element without children still
		// adds an empty one.
		if(localName.equalsIgnoreCase("Tastes")){
			tastesList.add(tastes);
		}
		tag = "";
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName; 
		if(localName.equalsIgnoreCase("Tastes")){
			tastes = new Tastes();
		}
	}
	public ArrayList<Tastes> getTastesList(){
		return tastesList;
	}
}
