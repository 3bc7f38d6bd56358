package venue;

import static venue.Venue.el;
import static venue.Venue.money;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in's room calls: areas and rooms with their states, open/idle, bookings, the staff's own
 * rooms, bookings, money and info, a room's bill (summary, drinks, room fee, hostesses) and its
 * discounts. A room is in use (3) while it has an open bill, booked (1) while it has a booking,
 * else in its record's state.
 */
public class RoomCalls {
	static void register(Map<String, VenueServer.Call> calls) {
		put(calls, "GetRoomArea", (v, p, b) -> areas(v));
		put(calls, "GetRoomInfoDetail", (v, p, b) -> rooms(v));
		put(calls, "StbOpenRoom", RoomCalls::open);
		put(calls, "StbCloseRoom", RoomCalls::close);
		put(calls, "RoomBooking", RoomCalls::book);
		put(calls, "AllRoomRefresh", (v, p, b) -> code(0));
		put(calls, "RefreshSingleRoom", (v, p, b) -> code(room(v, p[0]) == null ? 1 : 0));
		put(calls, "GetStaffIntroducerReport", RoomCalls::staffReport);
		put(calls, "GetRoomInfoReport", RoomCalls::roomReport);
		put(calls, "GetRoomDiscount", RoomCalls::getDiscount);
		put(calls, "Discount", RoomCalls::discount);
	}

	/** Every call first opens the data file's bills (once: their records are taken out). */
	static void put(Map<String, VenueServer.Call> calls, String name, VenueServer.Call call) {
		calls.put(name, (v, p, b) -> {
			load(v);
			return call.answer(v, p, b);
		});
	}

	// room|id|serial no|area id|class|state|fee per minute|introducer staff id
	static final int SERIAL = 2, AREA = 3, CLASS = 4, STATE = 5, FEE = 6, INTRODUCER = 7;

	static void load(Venue v) {
		// bill|room id|staff id|minutes open
		List<String[]> open = v.records.remove("bill");
		for (String[] r : open == null ? new ArrayList<String[]>() : open) {
			Venue.Bill bill = new Venue.Bill();
			bill.roomId = r[1];
			bill.staffId = r[2];
			bill.opened = System.currentTimeMillis() - Long.parseLong(r[3]) * 60000;
			v.bills.put(r[1], bill);
		}
		// billline|room id|dish id|name|unit|price|quantity|gift (1/0)
		List<String[]> lines = v.records.remove("billline");
		for (String[] r : lines == null ? new ArrayList<String[]>() : lines) {
			Venue.Bill bill = v.bills.get(r[1]);
			Venue.Line l = new Venue.Line();
			l.recipeId = r[2];
			l.name = r[3];
			l.unit = r[4];
			l.quantity = Double.parseDouble(r[6]);
			l.gift = r[7].equals("1");
			l.price = l.gift ? 0 : Double.parseDouble(r[5]);
			l.value = l.gift ? Double.parseDouble(r[5]) * l.quantity : 0;
			l.staffId = bill.staffId;
			l.time = bill.opened;
			bill.lines.add(l);
		}
		// booking|room id|customer|phone|time ("+days H:m" in the file)|staff id
		for (String[] r : v.records("booking")) {
			if (r[4].startsWith("+")) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, Integer.parseInt(r[4].substring(1, r[4].indexOf(' '))));
				r[4] = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE)
						+ r[4].substring(r[4].indexOf(' '));
			}
		}
	}

	static String code(int code) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><int xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"
				+ code + "</int>";
	}

	static String[] room(Venue v, String id) {
		return v.find("room", 1, id);
	}

	static String[] booking(Venue v, String roomId) {
		return v.find("booking", 1, roomId);
	}

	static String state(Venue v, String[] room) {
		if (v.bills.containsKey(room[1])) {
			return "3";
		}
		return booking(v, room[1]) != null ? "1" : room[STATE];
	}

	static String staffName(Venue v, String id) {
		String[] s = v.find("staff", 1, id);
		return s == null ? "" : s[2];
	}

	/** Minutes a bill is (or was) open. */
	static long minutes(Venue.Bill bill) {
		long end = bill.closed > 0 ? bill.closed : System.currentTimeMillis();
		return Math.max(0, (end - bill.opened) / 60000);
	}

	/** The room fee of a bill: minutes open times the room's fee per minute, discounted. */
	static double roomFee(Venue v, Venue.Bill bill) {
		String[] room = room(v, bill.roomId);
		return minutes(bill) * Double.parseDouble(room[FEE]) * bill.roomDiscount;
	}

	/** The drinks of a bill (gifts cost nothing), discounted. */
	static double drinks(Venue.Bill bill) {
		double sum = 0;
		for (Venue.Line l : bill.lines) {
			sum += l.price * l.quantity;
		}
		return sum * bill.drinkDiscount;
	}

	static double gifts(Venue.Bill bill) {
		double sum = 0;
		for (Venue.Line l : bill.lines) {
			sum += l.value;
		}
		return sum;
	}

	static String clock(long millis) {
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	static String areas(Venue v) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfRoomArea>");
		// area|id|name
		for (String[] a : v.records("area")) {
			x.append("<RoomArea>").append(el("RoomArea_ID", a[1])).append(el("RoomArea_Name", a[2])).append("</RoomArea>");
		}
		return x.append("</ArrayOfRoomArea>").toString();
	}

	/** Corner texts: class, then the bill's staff and total and opening time, or the booking's customer and time. */
	static String[] corners(Venue v, String[] room) {
		Venue.Bill bill = v.bills.get(room[1]);
		String[] booking = booking(v, room[1]);
		if (bill != null) {
			return new String[] {room[CLASS], staffName(v, bill.staffId), money(roomFee(v, bill) + drinks(bill)), clock(bill.opened)};
		}
		if (booking != null) {
			return new String[] {room[CLASS], booking[2], "", booking[4].substring(booking[4].indexOf(' ') + 1)};
		}
		return new String[] {room[CLASS], "", "", ""};
	}

	static String rooms(Venue v) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfRoomInfoDetail>");
		for (String[] r : v.records("room")) {
			String[] a = v.find("area", 1, r[AREA]);
			String[] c = corners(v, r);
			Venue.Bill bill = v.bills.get(r[1]);
			x.append("<RoomInfoDetail>").append(el("Room_ID", r[1])).append(el("Room_SerialNo", r[SERIAL]))
					.append(el("Room_Name", r[SERIAL])).append(el("RoomClass_Name", r[CLASS]))
					.append(el("Room_AreaID", r[AREA])).append(el("RoomArea_Name", a == null ? "" : a[2]))
					.append(el("Room_Isvalid", state(v, r))).append(el("LeftTop", c[0])).append(el("RightTop", c[1]))
					.append(el("LeftBottom", c[2])).append(el("RightBottom", c[3]))
					.append(el("BusinessLog_BeginTime", bill == null ? "" : clock(bill.opened)))
					.append(el("RecipePriceGroups", OrderCalls.priceGroup(v, r[1]))).append(el("Room_ProduceAreaID", r[AREA]))
					.append("</RoomInfoDetail>");
		}
		return x.append("</ArrayOfRoomInfoDetail>").toString();
	}

	/** StbOpenRoom/{room id},{staff id}: opens a bill (the room's booking is taken up). */
	static String open(Venue v, String[] p, String body) {
		String[] room = room(v, p[0]);
		if (room == null || p.length < 2 || v.find("staff", 1, p[1]) == null || v.bills.containsKey(p[0])
				|| room[STATE].matches("9|10|11")) {
			return code(1);
		}
		Venue.Bill bill = new Venue.Bill();
		bill.roomId = p[0];
		bill.staffId = p[1];
		bill.opened = System.currentTimeMillis();
		v.bills.put(p[0], bill);
		v.records("booking").remove(booking(v, p[0]));
		room[STATE] = "0";
		return code(0);
	}

	/** StbCloseRoom/{room id}: closes the room's bill into the history; the room is idle. */
	static String close(Venue v, String[] p, String body) {
		String[] room = room(v, p[0]);
		if (room == null || room[STATE].equals("11")) {
			return code(1);
		}
		Venue.Bill bill = v.bills.remove(p[0]);
		if (bill != null) {
			bill.closed = System.currentTimeMillis();
			v.history.add(bill);
		}
		room[STATE] = "0";
		return code(0);
	}

	/** RoomBooking/{room id},{name},{phone},{time},{staff id}: 0 booked, 10 booked already, 11 too far ahead. */
	static String book(Venue v, String[] p, String body) {
		String[] room = room(v, p[0]);
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-M-d H:m").parse(p[3]);
		} catch (ParseException e) {
			time = null;
		}
		if (room == null || time == null || time.getTime() <= System.currentTimeMillis() || room[STATE].equals("11")) {
			return code(1);
		}
		if (booking(v, p[0]) != null) {
			return code(10);
		}
		// bookinglimit|days ahead
		String[] limit = v.records("bookinglimit").isEmpty() ? null : v.records("bookinglimit").get(0);
		if (limit != null && time.getTime() > System.currentTimeMillis() + Long.parseLong(limit[1]) * 86400000L) {
			return code(11);
		}
		v.records.computeIfAbsent("booking", k -> new ArrayList<String[]>())
				.add(new String[] {"booking", p[0], p[1].trim(), p[2].trim(), new SimpleDateFormat("yyyy-M-d H:m").format(time), p[4]});
		return code(0);
	}

	/** The staff's rooms: those with their open bill or booking, and those they look after. */
	static List<String[]> staffRooms(Venue v, String staffId) {
		List<String[]> mine = new ArrayList<String[]>();
		for (String[] r : v.records("room")) {
			Venue.Bill bill = v.bills.get(r[1]);
			String[] booking = booking(v, r[1]);
			if (bill != null && bill.staffId.equals(staffId) || booking != null && booking[5].equals(staffId)
					|| r.length > INTRODUCER && r[INTRODUCER].equals(staffId)) {
				mine.add(r);
			}
		}
		return mine;
	}

	/** The staff's bills, open and closed. */
	static List<Venue.Bill> staffBills(Venue v, String staffId) {
		List<Venue.Bill> all = new ArrayList<Venue.Bill>(v.history);
		all.addAll(v.bills.values());
		List<Venue.Bill> mine = new ArrayList<Venue.Bill>();
		for (Venue.Bill b : all) {
			if (b.staffId.equals(staffId)) {
				mine.add(b);
			}
		}
		return mine;
	}

	/** GetStaffIntroducerReport/{staff id},{房台|预定|金额|个人} */
	static String staffReport(Venue v, String[] p, String body) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		String staffId = p[0];
		switch (p.length > 1 ? p[1] : "") {
		case "房台":
			x.append("<ArrayOfRoomInfo>");
			for (String[] r : staffRooms(v, staffId)) {
				String[] a = v.find("area", 1, r[AREA]);
				String[] c = corners(v, r);
				x.append("<RoomInfo>").append(el("Room_Id", r[1])).append(el("Room_SerialNo", r[SERIAL]))
						.append(el("Room_AreaID", r[AREA])).append(el("RoomArea_Name", a == null ? "" : a[2]))
						.append(el("RoomClass_Name", r[CLASS])).append(el("Staff_Id", staffId))
						.append(el("Staff_Name", staffName(v, staffId))).append(el("Room_Isvalid", state(v, r)))
						.append(el("LeftTop", c[0])).append(el("LeftBottom", c[2])).append(el("RightTop", c[1]))
						.append(el("RightBottom", c[3])).append("</RoomInfo>");
			}
			return x.append("</ArrayOfRoomInfo>").toString();
		case "预定":
			x.append("<ArrayOfBookingInfo>");
			for (String[] b : v.records("booking")) {
				if (b[5].equals(staffId)) {
					String[] r = room(v, b[1]);
					x.append("<BookingInfo>").append(el("Booking_Time", b[4]))
							.append(el("RoomClass_Name", r[SERIAL] + " " + r[CLASS])).append(el("Booking_State", "已预订"))
							.append(el("Booking_State1", "0")).append(el("Booking_CustomerName", b[2]))
							.append(el("Booking_Telephone", b[3])).append("</BookingInfo>");
				}
			}
			return x.append("</ArrayOfBookingInfo>").toString();
		case "金额": {
			double room = 0, drinks = 0, gifts = 0;
			List<Venue.Bill> bills = staffBills(v, staffId);
			for (Venue.Bill b : bills) {
				room += roomFee(v, b);
				drinks += drinks(b);
				gifts += gifts(b);
			}
			return x.append("<ArrayOfMoney><Money>").append(el("Introducer_Room_Count", bills.size()))
					.append(el("Introducer_Receivable", money(room + drinks))).append(el("Introducer_RecipeFee", money(drinks)))
					.append(el("Introducer_RoomFee", money(room))).append(el("Introducer_Present", money(gifts)))
					.append("</Money></ArrayOfMoney>").toString();
		}
		case "个人": {
			// the gift allowance is the order calls' daily limit (giftright)
			String[] g = v.find("giftright", 1, staffId);
			double allowance = g == null ? 0 : Double.parseDouble(g[5]);
			double month = 0;
			Calendar now = Calendar.getInstance();
			for (Venue.Bill b : staffBills(v, staffId)) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(b.opened);
				if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
					month += roomFee(v, b) + drinks(b);
				}
			}
			return x.append("<ArrayOfStaffInfo><StaffInfo>").append(el("Staff_Name", staffName(v, staffId)))
					.append(el("Staff_TotalPresentMoney", money(allowance)))
					.append(el("Staff_LeftPresentMoney", money(Math.max(0, allowance - OrderCalls.givenToday(v, staffId, null)))))
					.append(el("Staff_MonthIntroducerMoney", money(month))).append("</StaffInfo></ArrayOfStaffInfo>").toString();
		}
		default:
			return x.append("<Empty/>").toString();
		}
	}

	/** GetRoomInfoReport/{room id},{汇总|酒水|房费|佳丽}: from the room's open bill. */
	static String roomReport(Venue v, String[] p, String body) {
		Venue.Bill bill = v.bills.get(p[0]);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// hostess|room id|name|serial no|kind|group
		List<String[]> girls = new ArrayList<String[]>();
		for (String[] h : bill == null ? new ArrayList<String[]>() : v.records("hostess")) {
			if (h[1].equals(p[0])) {
				girls.add(h);
			}
		}
		switch (p.length > 1 ? p[1] : "") {
		case "汇总": {
			double room = bill == null ? 0 : roomFee(v, bill), drinks = bill == null ? 0 : drinks(bill);
			return x.append("<RoomInfoReport_Sum>").append(el("BusinessLog_AccountReceivable", money(room + drinks)))
					.append(el("BusinessLog_FoodFee", money(drinks))).append(el("BusinessLog_RoomFee", money(room)))
					.append(el("BusinessLog_Paid", money(0))).append(el("BusinessLog_VipQuntity", girls.size()))
					.append("</RoomInfoReport_Sum>").toString();
		}
		case "酒水":
			x.append("<ArrayOfRoomInfoReport_Repice>");
			for (Venue.Line l : bill == null ? new ArrayList<Venue.Line>() : bill.lines) {
				String q = l.quantity == Math.floor(l.quantity) ? String.valueOf((long) l.quantity) : String.valueOf(l.quantity);
				x.append("<RoomInfoReport_Repice>").append(el("RecipeID", l.recipeId)).append(el("RecipeName", l.name))
						.append(el("Quantity", q)).append(el("RecipeUnit", l.unit)).append(el("RecipePrice", money(l.price)))
						.append("</RoomInfoReport_Repice>");
			}
			return x.append("</ArrayOfRoomInfoReport_Repice>").toString();
		case "房费":
			x.append("<ArrayOfRoomInfoReport_Room>");
			if (bill != null) {
				x.append("<RoomInfoReport_Room>")
						.append(el("BizRoomDetail_Time", clock(bill.opened) + "-" + clock(System.currentTimeMillis())))
						.append(el("BizRoomDetail_TimeLenght", minutes(bill))).append(el("BizRoomDetail_UnitPrice", room(v, p[0])[FEE]))
						.append(el("BizRoomDetail_RoomFee", money(roomFee(v, bill)))).append("</RoomInfoReport_Room>");
			}
			return x.append("</ArrayOfRoomInfoReport_Room>").toString();
		case "佳丽":
			x.append("<ArrayOfRoomInfoReport_BarGirl>");
			for (String[] h : girls) {
				x.append("<RoomInfoReport_BarGirl>").append(el("BarGirl_Name", h[2])).append(el("BarGirl_SerialNo", h[3]))
						.append(el("BarGirlKind_Name", h[4])).append(el("PimpStaffGroup_Name", h[5])).append("</RoomInfoReport_BarGirl>");
			}
			return x.append("</ArrayOfRoomInfoReport_BarGirl>").toString();
		default:
			return x.append("<Empty/>").toString();
		}
	}

	/** discountlimit|staff id|deepest room discount|deepest drinks discount (percent; none: 100) */
	static int[] limits(Venue v, String staffId) {
		String[] d = v.find("discountlimit", 1, staffId);
		return d == null ? new int[] {100, 100} : new int[] {Integer.parseInt(d[2]), Integer.parseInt(d[3])};
	}

	/** GetRoomDiscount/{room id},{staff id} */
	static String getDiscount(Venue v, String[] p, String body) {
		Venue.Bill bill = v.bills.get(p[0]);
		int[] max = limits(v, p[1]);
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ArrayOfDiscount><Discount>" + el("MaxRoomDiscount", max[0])
				+ el("MaxFoodDiscount", max[1]) + el("RealRoomDiscount", Math.round((bill == null ? 1 : bill.roomDiscount) * 100))
				+ el("RealFoodDiscount", Math.round((bill == null ? 1 : bill.drinkDiscount) * 100)) + "</Discount></ArrayOfDiscount>";
	}

	/** Discount/{room id},{staff id},{room percent},{drinks percent}: stored on the open bill within the staff's limits. */
	static String discount(Venue v, String[] p, String body) {
		Venue.Bill bill = v.bills.get(p[0]);
		int[] max = limits(v, p[1]);
		int room, food;
		try {
			room = Integer.parseInt(p[2]);
			food = Integer.parseInt(p[3]);
		} catch (RuntimeException e) {
			return code(1);
		}
		if (bill == null || room < max[0] || food < max[1] || room > 100 || food > 100) {
			return code(1);
		}
		bill.roomDiscount = room / 100.0;
		bill.drinkDiscount = food / 100.0;
		return code(0);
	}
}
