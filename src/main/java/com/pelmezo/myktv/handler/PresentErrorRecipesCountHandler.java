/*
 * Collects PresentErrorRecipesCount objects from SAX callbacks, one per element of that name, each
 * holding the text of its recipes_id and revErrorNum children.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.PresentErrorRecipesCount;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PresentErrorRecipesCountHandler extends DefaultHandler {

	PresentErrorRecipesCount presentErrorRecipesCount;
	String tag = "";

	List<PresentErrorRecipesCount> presentErrorRecipesCounts = new ArrayList<>();

	public List<PresentErrorRecipesCount> getPresentErrorRecipesCounts() {
		return presentErrorRecipesCounts;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// Only recipes_id is matched without regard to case. revErrorNum and the record element
		// name must match exactly, so an element named RevErrorNum is ignored.
		if ("recipes_id".equalsIgnoreCase(tag)){
			presentErrorRecipesCount.setRecipesId(str);
		}else if("revErrorNum".equals(tag)){
			presentErrorRecipesCount.setRevErrorNum(str);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// With the literal first, the test gives false rather than throwing if localName is null.
		if ("PresentErrorRecipesCount".equals(localName)) {
			presentErrorRecipesCounts.add(presentErrorRecipesCount);
		}
		// Clearing tag keeps the whitespace after a closing child tag out of the fields.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("PresentErrorRecipesCount".equals(localName)) {
			presentErrorRecipesCount = new PresentErrorRecipesCount();
		}

		tag = localName;
	}

}
