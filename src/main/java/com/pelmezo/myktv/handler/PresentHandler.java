/*
 * Builds Present entries, one per ReturnPrecipe element, with the same start, characters and end
 * pattern as the other handlers. Some fields are rewritten instead of copied: the name gets a
 * fixed prefix, the unit price is always zero and the taste is always empty.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Present;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析赠送信息
 * 
 */
public class PresentHandler extends DefaultHandler {
	String tag = "";
	Present present;
	ArrayList<Present> presentList;

	public PresentHandler() {
		presentList = new ArrayList<Present>();
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		if (tag.equalsIgnoreCase("Recipe_Name")) {
			// A name "X" is stored as the fixed prefix followed by "X", so every entry's name
			// carries that marker.
			present.setRecipeName("(赠)"+str);
		}else if(tag.equalsIgnoreCase("UnitName")){
			present.setRecipeUnitName(str);
		} else if (tag.equalsIgnoreCase("Recipe_UnitPrice")) {
			// The element's own text is ignored. The price is set only when the element has text,
			// because characters is not called for an empty element.
			present.setRecipeUnitPrice("0.00");
		} else if (tag.equalsIgnoreCase("Recipe_Count")) {
			present.setRecipe_Count(str);
		}else if(tag.equalsIgnoreCase("Recipe_ID")){
			present.setRecipeID(str);
		}else if(tag.equalsIgnoreCase("TasteID")){//普通赠送没有口味
			present.setTaste("");
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("ReturnPrecipe")) {
		    presentList.add(present);
		}
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("ReturnPrecipe")) {
			present = new Present();
		}
		tag = localName;
	}
	/**
	 * Returns the live list, which keeps growing over repeated parses.
	 */
	public ArrayList<Present> getPresentList(){
		return presentList;
	}

}
