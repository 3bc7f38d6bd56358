package com.pelmezo.myktv.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析工具类
 *
 */
public class XmlParseTool {
	
	/**
	 * xml解析
	 * @param dataStr 需要解析的xml数据
	 * @param handler 自定义的hander
	 * @throws SAXException
	 * @throws ParserConfigurationException 
	 * @throws IOException 
	 */
	public static void parse(String dataStr, DefaultHandler handler) throws SAXException, ParserConfigurationException, IOException {
		// getBytes uses the platform default charset, so the XML's declared encoding should match
		// it.
		InputSource is = new InputSource(new ByteArrayInputStream(dataStr.getBytes()));
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// 处理器按localName匹配
		parserFactory.setNamespaceAware(true);
		SAXParser parser = parserFactory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// 不解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Handlers accumulate state across callbacks, so pass a fresh handler for each parse.
		reader.setContentHandler(handler);
		reader.parse(is);
	}

	/**
	 * 解析xml，解析前先将&gt;转换为>，&lt;转换为<
	 * @param dataStr
	 * @param handler
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	public static void parseNonEntity(String dataStr, DefaultHandler handler) throws SAXException, ParserConfigurationException, IOException {
		// Unescaping first lets XML that arrives escaped inside a text element parse as markup,
		// e.g. "&lt;a&gt;" becomes "<a>"; other entities are left as they are.
		dataStr = dataStr.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
		InputSource is = new InputSource(new ByteArrayInputStream(dataStr.getBytes()));
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// 处理器按localName匹配
		parserFactory.setNamespaceAware(true);
		SAXParser parser = parserFactory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// 不解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(handler);
		reader.parse(is);
	}
}
