/*
 * Reads the room-fee lines of a room report into RoomFee objects, one per RoomInfoReport_Room
 * element. startElement clears the shared text buffer and opens a record, characters writes the
 * text seen so far into the field named by the current tag, and endElement adds the record to the
 * list.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.RoomFee;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RoomFeeHandler extends DefaultHandler{
	List<RoomFee> list ;
	RoomFee roomFee;
	String tag = "";
	/** The current element's text so far: the parser may hand it over in several pieces. */
	StringBuilder text = new StringBuilder();
	
	public RoomFeeHandler(){
		list = new ArrayList<RoomFee>();
	}
	
	public List<RoomFee> getList() {
		return list;
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call rewrites the field with all the text read so far, so the last call leaves the
		// whole value.
		String s = text.append(ch, start, length).toString();
		if(tag.equalsIgnoreCase("BizRoomDetail_Time")){
			roomFee.setTime(s);
		}else if(tag.equalsIgnoreCase("BizRoomDetail_TimeLenght")){
			roomFee.setTimeLenght(s);
		}else if(tag.equalsIgnoreCase("BizRoomDetail_UnitPrice")){
			roomFee.setUnitPrice(s);
		}else if(tag.equalsIgnoreCase("BizRoomDetail_RoomFee")){
			// Rounded to two decimals: chunks "1" then "2.5" first store "1.00" and then "12.50".
			// Text that is not a number throws NumberFormatException, which ends the parse.
			roomFee.setRoomFee(String.format("%.2f", Float.valueOf(s)));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("RoomInfoReport_Room")){
			list.add(roomFee);
		}
		tag = "";
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text.setLength(0);
		if(localName.equalsIgnoreCase("RoomInfoReport_Room")){
			roomFee = new RoomFee();
		}
		tag = localName; 
	}
	
}
