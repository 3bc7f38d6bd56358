/*
 * Parses a response into a list of TaoCan objects, one per TaoCanDetails element. Each object is
 * created when that element starts, filled from the text of its children in characters, and added
 * to the list when it ends.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.TaoCan;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TaoCanHandler extends DefaultHandler {
	TaoCan taoCan;
	List<TaoCan> taocanList;
	String tag = "";

	public TaoCanHandler() {
		taocanList = new ArrayList<TaoCan>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String s = new String(ch, start, length);
		if (tag.equalsIgnoreCase("Recipe_ID")) {
			taoCan.setRecipeID(s);
		} else if (tag.equalsIgnoreCase("Recipe_Name")) {
			taoCan.setRecipeName(s);
		} else if (tag.equalsIgnoreCase("RecipeUnit_Name")) {
			taoCan.setRecipeUnitName(s);
		} else if (tag.equalsIgnoreCase("Recipe_UnitPrice")) {
			taoCan.setRecipeUnitPrice(s);
		} else if (tag.equalsIgnoreCase("TaoCan_OrderQuantity")) {
			taoCan.setTaoCanOrderQuantity(s);
		} else if (tag.equalsIgnoreCase("RecipeGroup_ID")) {
			taoCan.setRecipeGroupID(s);
		}else if(tag.equalsIgnoreCase("RecipeType_RemarkGroupID")){
			taoCan.setRecipeTypeRemarkGroupID(s);
			// An item with a RecipeType_RemarkGroupID gets the price "0.00". This wins over
			// Recipe_UnitPrice only if that element comes earlier in the item, because a later
			// Recipe_UnitPrice overwrites it.
			taoCan.setRecipeUnitPrice("0.00");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("TaoCanDetails")) {
			taocanList.add(taoCan);
		}
		// Reset so that whitespace after a closing tag does not overwrite the field just filled.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("TaoCanDetails")) {
			taoCan = new TaoCan();
		}
		tag = localName;
	}

	public List<TaoCan> getTaocanList() {
		return taocanList;
	}
}
