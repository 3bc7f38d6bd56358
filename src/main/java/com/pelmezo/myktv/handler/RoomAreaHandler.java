/*
 * Builds the list of room areas from an XML response, turning each RoomArea element into a
 * RoomArea with its ID and name. Once the document ends, one more entry with ID "0" is appended,
 * the ID that RoomInfoListHandler uses as the key for all rooms.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.RoomArea;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RoomAreaHandler extends DefaultHandler {
	private RoomArea roomArea;
	private ArrayList<RoomArea> roomAreaList;
	private String tagName;
	
	public RoomAreaHandler() {
		roomAreaList = new ArrayList<RoomArea>();
		tagName = "";
	}
	@Override
	public void endDocument() throws SAXException {
		// The extra entry always comes last, after all parsed areas, so a response with three
		// areas yields a list of four.
		RoomArea r = new  RoomArea();
		r.setAreaId("0");
		r.setAreaName("全部");
		roomAreaList.add(r);
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if(tagName.equalsIgnoreCase("RoomArea_ID")){
			roomArea.setAreaId(s + "");
		}else if(tagName.equalsIgnoreCase("RoomArea_Name")){
			roomArea.setAreaName(s + "");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// An area is added only when its RoomArea element closes, so the list keeps document
		// order.
		if(localName.equalsIgnoreCase("RoomArea")){
			roomAreaList.add(roomArea);
		}
		tagName = "";
	}

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		if(localName.equalsIgnoreCase("RoomArea")){
			roomArea = new RoomArea();
		}
	}

	public ArrayList<RoomArea> getList(){
		return roomAreaList;
	}
}
