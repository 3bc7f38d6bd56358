/*
 * Parses a room layout response into RoomInfo objects for booking, one per RoomInfo element. The
 * parsing state lives in info, tagName and the text buffer. startElement opens a RoomInfo and
 * takes its id attribute, characters copies the accumulated text of each known child into it, and
 * endElement stores it and clears info for the next one. The list is created in startDocument, so
 * getInfoRoom returns null before a parse and a fresh list after each one.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.RoomInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RoomInfo 解析
 * 
 */
public class RoomInfoBookingHandler extends DefaultHandler {
	private ArrayList<RoomInfo> infoList;
	private RoomInfo info;

	private String tagName;
	/** The text of the current element so far: a value may come in several characters calls. */
	private StringBuilder text = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		infoList = new ArrayList<RoomInfo>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matched on the qualified name as written in the document; while one RoomInfo is open, a
		// nested RoomInfo creates no new object.
		if (info == null && "RoomInfo".equals(qName)) {
			info = new RoomInfo();
			String id = attributes.getValue("id");
			// A later Room_Id child element overwrites this attribute value.
			info.setRoom_Id(id);
		}
		tagName = qName;
		text.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
        text.append(ch, start, length);
        String s = text.toString();
        // tagName is null between elements, so whitespace after a closing tag is skipped.
        if (tagName != null) {
            if ("Room_SerialNo".equals(tagName)) {
				info.setRoom_SerialNo(s);
			} else if ("RoomArea_Name".equals(tagName)) {
				info.setRoomArea_Name(s);
			} else if ("RoomClass_Name".equals(tagName)) {
				info.setRoomClass_Name(s);
			} else if ("Staff_Name".equals(tagName)) {
				info.setStaff_Name(s);
			} else if ("Staff_Id".equals(tagName)) {
				info.setStaff_Id(s);
			} else if ("LeftTop".equals(tagName)) {
				info.setLeftTop(s);
			} else if ("LeftBottom".equals(tagName)) {
				info.setLeftBottom(s);
			} else if ("RightTop".equals(tagName)) {
				info.setRightTop(s);
			} else if ("RightBottom".equals(tagName)) {
				info.setRightBottom(s);
			} else if ("Room_Id".equals(tagName)) {
				info.setRoom_Id(s);
			} else if ("Room_Isvalid".equals(tagName)) {
				info.setRoom_Isvalid(s);
			} else if ("Room_AreaID".equals(tagName)) {
				info.setRoom_AreaID(s);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("RoomInfo".equals(qName)) {
			infoList.add(info);
			System.out.println("handler" + infoList.get(0).getRightTop());
			// Clearing info lets the next RoomInfo start tag create a fresh object.
			info = null;
		}
		tagName = null;
		super.endElement(uri, localName, qName);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		System.out.println("xml 解析完成");
	}

	public List<RoomInfo> getInfoRoom() {
		return infoList;
	}
}
