/*
 * Reads a business summary response into one Fee and a VIP count. The Fee is created in the
 * constructor, so getFee is never null. characters writes the accumulated text of each known
 * element into it, formatted to two decimals, while the VIP count is kept as raw text and stays
 * null if the element is absent.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Fee;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SummaryHandler extends DefaultHandler{
	String tag = "";
	/** The current element's text so far: the parser may hand it over in several pieces. */
	StringBuilder text = new StringBuilder();
	Fee fee;
	String vipQuntity;
	
	public SummaryHandler(){
		fee = new Fee();
	}
	
	public Fee getFee(){
		return fee;
	}
	public String getVipQuntity(){
		return vipQuntity;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String s = text.append(ch, start, length).toString();
		// A repeated element overwrites the earlier value; text such as "88.5" is stored as
		// "88.50".
		if(tag.equalsIgnoreCase("BusinessLog_AccountReceivable")){
			fee.setTotalFee(String.format("%.2f", Float.valueOf(s)));
		}else if(tag.equalsIgnoreCase("BusinessLog_FoodFee")){
			fee.setWineFee(String.format("%.2f", Float.valueOf(s)));
		}else if(tag.equalsIgnoreCase("BusinessLog_RoomFee")){
			fee.setRoomFee(String.format("%.2f", Float.valueOf(s)));
		}else if(tag.equalsIgnoreCase("BusinessLog_VipQuntity")){
			vipQuntity = s;
		}else if(tag.equalsIgnoreCase("BusinessLog_Paid")){
			fee.setPaidFee(String.format("%.2f", Float.valueOf(s)));
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing tag keeps the whitespace after a closing tag out of the last field.
		tag = "";
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text.setLength(0);
		tag = localName;
	}
}
