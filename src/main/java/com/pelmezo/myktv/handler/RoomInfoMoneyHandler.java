/*
 * SAX handler that reads each Money element into a Money object with five string amounts taken
 * from its Introducer_ child elements: room count, receivable, recipe fee, room fee and present.
 */
package com.pelmezo.myktv.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.pelmezo.myktv.entity.Money;

/**
 * 我的金额解析类：每个Money节点一条
 */
public class RoomInfoMoneyHandler extends DefaultHandler {
	private List<Money> list;
	private Money money;
	private String tag = "";

	public RoomInfoMoneyHandler() {
		list = new ArrayList<Money>();
	}

	public List<Money> getInfo() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("Money")) {
			money = new Money();
		}
		tag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The current tag selects the setter; text outside the five named elements is ignored
		// because the tag is empty or unmatched.
		String s = new String(ch, start, length);
		if (tag.equalsIgnoreCase("Introducer_Room_Count")) {
			money.setIntroducer_Room_Count(s);
		} else if (tag.equalsIgnoreCase("Introducer_Receivable")) {
			money.setIntroducer_Receivable(s);
		} else if (tag.equalsIgnoreCase("Introducer_RecipeFee")) {
			money.setIntroducer_RecipeFee(s);
		} else if (tag.equalsIgnoreCase("Introducer_RoomFee")) {
			money.setIntroducer_RoomFee(s);
		} else if (tag.equalsIgnoreCase("Introducer_Present")) {
			money.setIntroducer_Present(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("Money")) {
			// An object is added only at a Money end tag, so a document with no Money element
			// yields an empty list, never null.
			list.add(money);
		}
		tag = "";
	}
}
