/*
 * Builds a list of Authority records, one per StaffRights element, from SAX events. startElement
 * notes the element name and starts a record, characters copies the text of six known child
 * elements into it, and endElement stores the record and clears the name.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Authority;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析权限
 */
public class AuthorityHandler extends DefaultHandler{
	String tag="";
	private Authority authority;
	/**
	 * Filled over the handler's whole lifetime; nothing empties it between parses.
	 */
	private ArrayList<Authority> list=new ArrayList<Authority>();
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		// Tag names match regardless of case, so staffright_groupid fills the same field.
		if (tag.equalsIgnoreCase("StaffRight_GroupID")) {
			authority.setStaffRight_GroupID(str);
		} else if (tag.equalsIgnoreCase("FunctionList_ID")) {
			authority.setFunctionList_ID(str);
		} else if (tag.equalsIgnoreCase("StaffRight_Name")) {
			authority.setStaffRight_Name(str);
		} else if (tag.equalsIgnoreCase("StaffRight_Module")) {
			authority.setStaffRight_Module(str);
		} else if (tag.equalsIgnoreCase("FunctionList_SerialNo")) {
			authority.setFunctionList_SerialNo(str);
		} else if (tag.equalsIgnoreCase("FunctionList_Name")) {
			authority.setFunctionList_Name(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("StaffRights")) {
			list.add(authority);
		}
		// Without this reset, the whitespace after a closing child tag would replace that child's
		// value.
		tag = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		if(localName.equalsIgnoreCase("StaffRights")){
			authority=new Authority();
		}
	}
	public ArrayList<Authority> getAuthority(){
		return list;
	}
}
