/*
 * Collects Wine rows from SAX events. Each RoomInfoReport_Repice start creates a Wine, the text of
 * its child elements fills the matching fields, and its end tag appends the Wine to the list. The
 * current tag name and the text buffer are shared by the callbacks and reset at each start tag, so
 * each child's text is gathered whole.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Wine;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**<p>
 * 点房台SAX解析类
 * </p>
 *
 */
public class WineHandler extends DefaultHandler {
	String tag = "";// 记录当前正在解析的节点
	/** The current element's text so far: the parser may hand it over in several pieces. */
	StringBuilder text = new StringBuilder();

	Wine wine;

	List<Wine> wineList = new ArrayList<Wine>();

	public WineHandler() {

	}

	public List<Wine> getWineList() {
		return this.wineList;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// The builder holds every chunk received since the last start tag, so each call sets the
		// field to the text so far and the last call leaves the complete value.
		String content = text.append(ch, start, length).toString();
		if (tag.equalsIgnoreCase("RecipeName")) {
			wine.setRecipeName(content);
		} else if (tag.equalsIgnoreCase("Quantity")) {
			wine.setQuantity(content);
		} else if(tag.equalsIgnoreCase("RecipeUnit")){
			wine.setRecipeUnit(content);
		}else if(tag.equalsIgnoreCase("RecipePrice")){
			// The price is reformatted to two decimals, e.g. "12.5" becomes "12.50"; text that is
			// not a number makes Double.valueOf throw NumberFormatException, which ends the parse.
			wine.setRecipePrice(String.format("%.2f", Double.valueOf(content)));
		}else if(tag.equalsIgnoreCase("RecipeID")){
			wine.setRecipeID(content);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing here keeps the previous element's text out of this element's value.
		text.setLength(0);
		if (localName.equalsIgnoreCase("RoomInfoReport_Repice")) {
			wine = new Wine();
		}
		this.tag = localName;

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("RoomInfoReport_Repice")) {
			wineList.add(wine);
		}
		tag = "";

	}

}
