/*
 * SAX handler that turns each BookingInfo element into a BookingInfo object and collects them in
 * document order. startElement creates the object and records the current element name, and
 * characters copies text into the field matching that name. endElement appends the object and
 * clears the name, so whitespace between elements is ignored.
 */
package com.pelmezo.myktv.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.pelmezo.myktv.entity.BookingInfo;

/**
 * 我的预订解析类：每个BookingInfo节点一条预订
 */
public class BookInfoHandler extends DefaultHandler {
	private List<BookingInfo> list;
	private BookingInfo info;
	private String tag = "";

	public BookInfoHandler() {
		list = new ArrayList<BookingInfo>();
	}

	/**
	 * Returns the live list, not a copy, so it should be read after parsing has finished.
	 */
	public List<BookingInfo> getInfo() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("BookingInfo")) {
			info = new BookingInfo();
			// 没有电话的预订按空号码处理
			info.setBooking_Telephone("");
		}
		tag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if (tag.equalsIgnoreCase("Booking_Time")) {
			info.setBooking_Time(s);
		} else if (tag.equalsIgnoreCase("RoomClass_Name")) {
			info.setRoomClass_Name(s);
		} else if (tag.equalsIgnoreCase("Booking_State")) {
			info.setBooking_State(s);
		} else if (tag.equalsIgnoreCase("Booking_State1")) {
			info.setBooking_State1(s);
		} else if (tag.equalsIgnoreCase("Booking_CustomerName")) {
			info.setBooking_CustomerName(s);
		} else if (tag.equalsIgnoreCase("Booking_Telephone")) {
			// Only the telephone is trimmed; the other fields keep any surrounding whitespace from
			// the XML.
			info.setBooking_Telephone(s.trim());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("BookingInfo")) {
			list.add(info);
		}
		tag = "";
	}
}
