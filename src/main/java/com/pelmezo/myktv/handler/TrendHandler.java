/*
 * Builds a list of Trend rows from SAX events. startElement records the current element name and
 * opens a new Trend at each DrawData element. characters copies that element's text into the
 * matching Trend field, and endElement appends the Trend when its DrawData closes. Because the
 * current name is shared by the three callbacks, text outside a recognised child element is
 * ignored; getTrendList returns the collected rows after parsing.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Trend;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**<p>
 * 经营走势SAX解析类
 * </p>
 *
 */
public class TrendHandler extends DefaultHandler {
	/* 定义一个托管类对应的Table的Trend */
	private Trend trend;
	/* 定义该表的数据行集合属性 */
	private ArrayList<Trend> trendList = new ArrayList<Trend>();
	/**
	 * Local name of the element being read; it is reset to "" at every end tag, so whitespace
	 * between tags matches no branch.
	 */
	String tag = "";

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String content = new String(ch, start, length);
		// The time and Staff_Name tags both feed setTextname, and 实收金额 and 总计金额 both feed
		// setMamValue, so within one row whichever tag comes later wins.
		if (tag.equalsIgnoreCase("时间")) {// 走势图

			trend.setTextname(content);
		} else if (tag.equalsIgnoreCase("实收金额")) {// 走势图
			trend.setMoney(content);
			trend.setMamValue(content);
		} else if (tag.equalsIgnoreCase("酒水费")) {// 走势图
			trend.setWine(content);

		} else if (tag.equalsIgnoreCase("房台费")) {// 走势图

			trend.setRoom(content);

		} else if (tag.equalsIgnoreCase("超市实收")) {// 走势图
			trend.setSupermarket(content);
		} else if (tag.equalsIgnoreCase("Staff_ID")) {// 走势图
			trend.setStaff_ID(content);
		} else if (tag.equalsIgnoreCase("Staff_Name")) {// 走势图
			trend.setTextname(content);
		} else if (tag.equalsIgnoreCase("总计金额")) {// 走势图
			trend.setMamValue(content);
		} else if (tag.equalsIgnoreCase("实收")) {// 走势图
			trend.setShishou(content);
		}
	}

	/**
	 * 结束元素
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("DrawData")) {
			// A DrawData end tag follows its start tag, which created this Trend, so the object
			// added is the one just filled.
			trendList.add(trend);
		}
		tag = ""; // 每解析完一个标签，将其对应内容设置为空

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		if (localName.equalsIgnoreCase("DrawData")) {
			trend = new Trend();
		}

	}

	/**
	 * 获取解析后的 Trend 集合
	 * 
	 * @return
	 */
	public ArrayList<Trend> getTrendList() {
		return trendList;
	}
}
