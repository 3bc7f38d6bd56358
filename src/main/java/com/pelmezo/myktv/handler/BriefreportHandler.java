/*
 * Reads SampleReport elements into a list of Briefreport objects. Each opening SampleReport starts
 * a new object, the text of seven child elements such as ID, value and showModel is copied into
 * it, and each closing SampleReport appends it. tag is set on every opening tag and cleared on
 * every closing one, and it decides which field a piece of text goes to.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Briefreport;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 简报
 */
public class BriefreportHandler extends DefaultHandler {
	private Briefreport briefreport;
	private ArrayList<Briefreport> briefreportList;
	String tag = "";

	public BriefreportHandler() {
		briefreportList = new ArrayList<Briefreport>();
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// Matching ignores case, so an element named id or Id also sets the identifier.
		if (tag.equalsIgnoreCase("ID")) {
			briefreport.setId(str);
		} else if (tag.equalsIgnoreCase("categoryID")) {
			briefreport.setCategoryID(str);
		} else if (tag.equalsIgnoreCase("categoryName")) {
			briefreport.setCategoryName(str);
		} else if (tag.equalsIgnoreCase("showName")) {
			briefreport.setShowName(str);
		} else if (tag.equalsIgnoreCase("LinkName")) {
			briefreport.setLinkName(str);
		} else if (tag.equalsIgnoreCase("value")) {
			briefreport.setValue(str);
		}else if(tag.equalsIgnoreCase("showModel")){
			briefreport.setShowModel(str);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("SampleReport")) {
			briefreportList.add(briefreport);
		}
		// Clearing tag here keeps trailing whitespace after a field from overwriting it.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		if (localName.equalsIgnoreCase("SampleReport")) {
			briefreport = new Briefreport();
		}

	}

	/**
	 * Returns the internal list, which keeps growing if the handler parses again.
	 */
	public ArrayList<Briefreport> getBriefreportList() {
		return briefreportList;
	}

}
