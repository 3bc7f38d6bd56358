/*
 * Gathers BarGird records, one per RoomInfoReport_BarGirl element, and fills four text fields from
 * its child elements. Unlike the other handlers here, it buffers an element's text before passing
 * it to the setter.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.BarGird;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BarGirdHandler extends DefaultHandler {

	BarGird barGird;
	String tag = "";
	/** The current element's text so far: the parser may hand it over in several pieces. */
	StringBuilder text = new StringBuilder();

	List<BarGird> barGirdList = new ArrayList<>();

	public List<BarGird> getBarGirdList() {
		return barGirdList;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call passes all the text gathered so far. If the parser delivers "Li" and then
		// "Na", the setter sees "Li" and then "LiNa", and the last call leaves the full value.
		String str = text.append(ch, start, length).toString();
		if (tag.equalsIgnoreCase("BarGirl_Name")) {
			barGird.setName(str);

		} else if (tag.equalsIgnoreCase("BarGirl_SerialNo")) {
			barGird.setSerialNo(str);

		} else if (tag.equalsIgnoreCase("BarGirlKind_Name")) {
			barGird.setKind_name(str);
		} else if (tag.equalsIgnoreCase("PimpStaffGroup_Name")) {
			barGird.setGroup_Name(str);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("RoomInfoReport_BarGirl")) {
			barGirdList.add(barGird);
		}
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Emptying the buffer at every opening tag keeps one element's text from running into the
		// next.
		text.setLength(0);
		if (localName.equalsIgnoreCase("RoomInfoReport_BarGirl")) {
			barGird = new BarGird();
		}
		tag = localName;
	}

}
