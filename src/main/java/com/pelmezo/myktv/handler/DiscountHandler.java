/*
 * SAX handler that builds one Discount per Discount element, filling its maximum and actual room
 * and food discounts as strings from the child elements with matching names.
 */
package com.pelmezo.myktv.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.pelmezo.myktv.entity.Discount;

/**
 * 房台折扣解析类：每个Discount节点一条（最大折扣与当前折扣）
 */
public class DiscountHandler extends DefaultHandler {
	private List<Discount> list;
	private Discount discount;
	private String tag = "";

	public DiscountHandler() {
		list = new ArrayList<Discount>();
	}

	public List<Discount> getInfo() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("Discount")) {
			discount = new Discount();
		}
		tag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Element names match case-insensitively, so MAXROOMDISCOUNT and MaxRoomDiscount fill the
		// same field.
		String s = new String(ch, start, length);
		if (tag.equalsIgnoreCase("MaxRoomDiscount")) {
			discount.setMaxRoomDiscount(s);
		} else if (tag.equalsIgnoreCase("MaxFoodDiscount")) {
			discount.setMaxFoodDiscount(s);
		} else if (tag.equalsIgnoreCase("RealRoomDiscount")) {
			discount.setRealRoomDiscount(s);
		} else if (tag.equalsIgnoreCase("RealFoodDiscount")) {
			discount.setRealFoodDiscount(s);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("Discount")) {
			list.add(discount);
		}
		// Clearing the tag after each end element stops text between elements, such as
		// indentation, from overwriting the last field.
		tag = "";
	}
}
