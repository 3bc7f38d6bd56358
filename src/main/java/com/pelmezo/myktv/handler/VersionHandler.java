/*
 * Reads a version string from SAX events: startElement stores the current local name, characters
 * saves the text found inside an element named "string" (in any case), and endElement clears the
 * name. getVersion returns the last value saved, or null if no such element was seen.
 */
package com.pelmezo.myktv.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**<p>
 * 软件版本号SAX解析类
 * </p>
 *
 */
public class VersionHandler extends DefaultHandler{
		/* 软件版本号 */
		String version;
		
		String tag = "";

		public String getVersion(){
			return version;
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			String content = new String(ch, start, length);
			if(tag.equalsIgnoreCase("string")){
				version=content;
			}			
		}
		/**
		 * 结束元素
		 */
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {

			tag = ""; // 每解析完一个标签，将其对应内容设置为空

		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			tag = localName;

		}
	}
