/*
 * Turns an XML listing into two lists, ChannelClass records and SmallClass records, through SAX
 * callbacks that share the tag field and the object being filled. startElement stores the
 * element's local name in tag and starts a fresh object when a ChannelClass or SmallClass element
 * opens. characters copies text into that object according to tag, and endElement appends the
 * finished object and clears tag. Matching uses localName, which a SAX parser fills in when it
 * reports namespaces.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.ChannelClass;
import com.pelmezo.myktv.entity.SmallClass;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <说明> 获取所有的菜单类别和小类
 */
public class AllClassHandler extends DefaultHandler {
	private ArrayList<ChannelClass> channelClassList;
	private ChannelClass channelClass;
	private ArrayList<SmallClass> smallClassList;
	private SmallClass smallClass;
	String tag = "";

	public AllClassHandler() {
		// Both lists last as long as the handler and are never cleared, so parsing twice with one
		// instance appends to the earlier results.
		channelClassList = new ArrayList<ChannelClass>();
		smallClassList = new ArrayList<SmallClass>();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// Field elements must sit inside their record element; otherwise the object being filled
		// is still null and the setter call throws.
		if (tag.equalsIgnoreCase("RecipeChannel_ID")) {
			channelClass.setRecipeChannelID(str);
		} else if (tag.equalsIgnoreCase("RecipeChannel_Name")) {
			channelClass.setRecipeChannelName(str);
		} else if (tag.equalsIgnoreCase("RecipeType_ID")) {
			smallClass.setRecipeTypeID(str);
		} else if (tag.equalsIgnoreCase("RecipeType_Name")) {
			smallClass.setRecipeTypeName(str);
		} else if (tag.equalsIgnoreCase("RecipeType_ChannelID")) {
			smallClass.setRecipeTypeChannelID(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("ChannelClass")) {
			channelClassList.add(channelClass);
		}
		
		if (localName.equalsIgnoreCase("SmallClass")) {
			smallClassList.add(smallClass);
		}
		// Clearing tag stops the whitespace that follows a field's closing tag from overwriting
		// that field.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		if (localName.equalsIgnoreCase("ChannelClass")) {
			channelClass = new ChannelClass();
		}
		if (localName.equalsIgnoreCase("SmallClass")) {
			smallClass = new SmallClass();
		}
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public ArrayList<ChannelClass> getChannelClassList() {
		return channelClassList;
	}
	
	public ArrayList<SmallClass> getSmallClasses(){
		return smallClassList;
	}

}
