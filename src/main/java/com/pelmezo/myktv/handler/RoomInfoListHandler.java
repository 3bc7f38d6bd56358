/*
 * Sorts the rooms of a room list response into per-area lists keyed by area ID. The constructor
 * creates an empty list for each area passed in, and startElement opens a Room at each
 * RoomInfoDetail and clears the shared text buffer. characters writes the text read so far into
 * the field named by the current tag, and endElement files the finished room under its
 * Room_AreaID. endDocument then adds the key "0", which holds the rooms of every area together.
 */
package com.pelmezo.myktv.handler;

import com.pelmezo.myktv.entity.Room;
import com.pelmezo.myktv.entity.RoomArea;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RoomInfoListHandler extends DefaultHandler {
	private Room room;
	/**
	 * Maps area ID to rooms; the only keys are the constructor's area IDs and "0".
	 */
	private HashMap<String, ArrayList<Room>> map;
	private ArrayList<RoomArea> roomAreaList;
	private String tagName;
	/** The current element's text so far: the parser may hand it over in several pieces. */
	StringBuilder text = new StringBuilder();

	@SuppressWarnings("rawtypes")
	ArrayList[] list;

	public RoomInfoListHandler(ArrayList<RoomArea> roomAreaList) {
		tagName = "";
		map = new HashMap<String, ArrayList<Room>>();
		this.roomAreaList = roomAreaList;
		// for 遍历所有area
		for (int i = 0; i < roomAreaList.size(); i++) {
			map.put(roomAreaList.get(i).getAreaId(), new ArrayList<Room>());
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// 插入ID为0的全部包厢
		ArrayList<Room> r = new ArrayList<Room>();
		for (int i = 0; i < roomAreaList.size(); i++) {// for 遍历所有area
			ArrayList<Room> o = map.get(roomAreaList.get(i)
					.getAreaId());
			r.addAll(o);
		}
		// Area lists are joined in area order and rooms keep document order. For example, areas A1
		// and A2 with rooms r1 in A2, r2 in A1 and r3 in A2 give "0" -> [r2, r1, r3]. This put
		// replaces any list made for an area "0", such as the entry RoomAreaHandler appends.
		map.put("0", r);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each call rewrites the field with all the text read so far, so a value split over
		// several calls arrives whole.
		String s = text.append(ch, start, length).toString();
		if (tagName.equalsIgnoreCase("Room_ID")) {
			room.setRoomId(s + "");
		} else if (tagName.equalsIgnoreCase("Room_SerialNo")) {
			room.setRoomSerialNo(s + "");
		} else if (tagName.equalsIgnoreCase("RoomClass_Name")) {
			room.setRoomClassName(s + "");
		} else if (tagName.equalsIgnoreCase("Room_AreaID")) {
			room.setRoomAreaId(s + "");
		} else if (tagName.equalsIgnoreCase("Room_Name")) {
			room.setRoomName(s + "");
		} else if (tagName.equalsIgnoreCase("LeftTop")) {
			room.setLeftTop(s + "");
		} else if (tagName.equalsIgnoreCase("RightTop")) {
			room.setRightTop(s + "");
		} else if (tagName.equalsIgnoreCase("RightBottom")) {
			room.setRightBottom(s + "");
		} else if (tagName.equalsIgnoreCase("LeftBottom")) {
			room.setLeftBottom(s + "");
		} else if (tagName.equalsIgnoreCase("RoomArea_Name")) {
			room.setRoomAreaName(s + "");
		} else if (tagName.equalsIgnoreCase("Room_Isvalid")) {
			room.setRoomIsValid(s + "");
		} else if (tagName.equalsIgnoreCase("Room_IP")) {
			room.setRoomIp(s + "");
		} else if (tagName.equalsIgnoreCase("BusinessLog_BeginTime")) {
			room.setBusinessLog_BeginTime(s + "");
		} else if (tagName.equalsIgnoreCase("InCondition")) {
			room.setInCondition(s + "");
		} else if (tagName.equalsIgnoreCase("RecipePriceGroups")) {
			room.setRecipePriceGroups(s + "");
		} else if (tagName.equalsIgnoreCase("Room_ProduceAreaID")) {
			room.setRoom_ProduceAreaID(s + "");
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 按地区合并包厢
		if (localName.equalsIgnoreCase("RoomInfoDetail")) {// 读完一个包厢时
			// The room's Room_AreaID must be one of the constructor's area IDs: an unknown ID
			// finds no list, and the add below throws NullPointerException.
			String a = room.getRoomAreaId();
			ArrayList<Room> rList = map.get(a);
			// Every parsed room starts out unselected.
			room.setIsSelected(false);
			rList.add(room);
			map.put(a, rList);
		}
		tagName = "";
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		text.setLength(0);
		tagName = localName;
		if (localName.equalsIgnoreCase("RoomInfoDetail")) {
			room = new Room();
		}
	}

	public HashMap<String, ArrayList<Room>> getMap() {
		return map;
	}
}
