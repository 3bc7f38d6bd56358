package venue;

import static venue.Venue.el;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in's ordering calls: the menu (channels, small classes, dishes priced by the room's price
 * group), tastes, set meals, automatic presents, the staff's gift rights, and OrderRecipes, which
 * adds the posted lines to the room's open bill.
 */
public class OrderCalls {
	static void register(Map<String, VenueServer.Call> calls) {
		calls.put("GetRecipeClassTree", (v, p, b) -> classTree(v, dishes(v, p[1], null)));
		calls.put("GetRecipeInfo", (v, p, b) -> recipes(v, p[1], dishes(v, p[1], null)));
		calls.put("GetPresentRecipeTypeTree", (v, p, b) -> classTree(v, dishes(v, p[1], p[0])));
		calls.put("getRecipesByPresentGroupID", (v, p, b) -> recipes(v, p[1], dishes(v, p[1], p[0])));
		calls.put("GetStaffPresent", OrderCalls::staffPresent);
		calls.put("GetAllTastes", OrderCalls::tastes);
		calls.put("GetAllSetmealDetails", OrderCalls::setmeal);
		calls.put("GetRecipeAutoPresentDetails", OrderCalls::autoPresent);
		calls.put("OrderRecipes", OrderCalls::order);
	}

	// dish|id|serial no|name|unit|small class|pinyin initials|kind|auto present type|present group
	static final int ID = 1, SERIAL = 2, NAME = 3, UNIT = 4, TYPE = 5, PINYIN = 6, KIND = 7, AUTO = 8, GROUP = 9;

	/** The room's price group (record roompricegroup; rooms not listed are in group 1). */
	static String priceGroup(Venue v, String roomId) {
		for (String[] r : v.records("roompricegroup")) {
			if (r[1].equals(roomId)) {
				return r[2];
			}
		}
		return "1";
	}

	static Double price(Venue v, String dishId, String group) {
		for (String[] r : v.records("price")) {
			if (r[1].equals(dishId) && r[2].equals(group)) {
				return Double.valueOf(r[3]);
			}
		}
		return null;
	}

	/** Dishes sold in the room (priced in its group); with a staff id, only those the staff may give. */
	static List<String[]> dishes(Venue v, String roomId, String staffId) {
		String group = priceGroup(v, roomId);
		Set<String> giftGroups = null;
		if (staffId != null) {
			giftGroups = new LinkedHashSet<String>();
			String[] g = v.find("giftright", 1, staffId);
			if (g != null && g[2].equals("Y")) {
				for (String s : g[8].split(";")) {
					giftGroups.add(s);
				}
			}
		}
		List<String[]> out = new ArrayList<String[]>();
		for (String[] d : v.records("dish")) {
			if (price(v, d[ID], group) != null && (giftGroups == null || giftGroups.contains(d[GROUP]))) {
				out.add(d);
			}
		}
		return out;
	}

	static String classTree(Venue v, List<String[]> dishes) {
		Set<String> types = new LinkedHashSet<String>();
		for (String[] d : dishes) {
			types.add(d[TYPE]);
		}
		StringBuilder channels = new StringBuilder(), smalls = new StringBuilder();
		Set<String> channelIds = new LinkedHashSet<String>();
		for (String[] s : v.records("smallclass")) {
			if (types.contains(s[1])) {
				channelIds.add(s[3]);
				smalls.append("<SmallClass><RecipeType_ID>").append(s[1]).append("</RecipeType_ID><RecipeType_Name>")
						.append(Venue.xml(s[2])).append("</RecipeType_Name><RecipeType_ChannelID>").append(s[3])
						.append("</RecipeType_ChannelID></SmallClass>");
			}
		}
		for (String[] c : v.records("channel")) {
			if (channelIds.contains(c[1])) {
				channels.append("<ChannelClass><RecipeChannel_ID>").append(c[1]).append("</RecipeChannel_ID><RecipeChannel_Name>")
						.append(Venue.xml(c[2])).append("</RecipeChannel_Name></ChannelClass>");
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ClassTree>" + channels + smalls + "</ClassTree>";
	}

	static String recipes(Venue v, String roomId, List<String[]> dishes) {
		String group = priceGroup(v, roomId);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><RecipeList>");
		for (String[] d : dishes) {
			String[] s = v.find("smallclass", 1, d[TYPE]);
			x.append("<Recipes>").append(el("Recipe_ID", d[ID])).append(el("Recipe_Name", d[NAME]))
					.append(el("Recipe_SerialNo", d[SERIAL])).append(el("RecipeUnit_Name", d[UNIT]))
					.append(el("Recipe_ChannelID", s[3])).append(el("Recipe_TypeID", d[TYPE]))
					.append(el("Recipe_UnitPrice", num(price(v, d[ID], group))))
					.append(el("Recipe_IsTaoCan", d[KIND].equals("1") ? "1" : "0"))
					.append(el("Recipe_IsPeiSong", d[KIND].equals("2") ? "1" : "0"))
					.append(el("RecipeType_RemarkGroupID", s[4])).append(el("Recipe_HeaderSoundSequence", d[PINYIN]))
					.append(el("Recipe_AutoPresentType", d[AUTO])).append(el("RecipePriceGroup_GroupID", group))
					.append(el("StaffPresent_GroupID", d[GROUP])).append("</Recipes>");
		}
		return x.append("</RecipeList>").toString();
	}

	/** GetStaffPresent/{staff id},{room id}: the staff's gift right and limits, and what is given already. */
	static String staffPresent(Venue v, String[] p, String body) {
		String[] g = v.find("giftright", 1, p[0]);
		if (g == null) {
			g = new String[] {"giftright", p[0], "N", "Y", "0", "0", "否", "否", ""};
		}
		Venue.Bill bill = v.bills.get(p[1]);
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><PresentStaffInfo>" + el("Staff_OneOrderPrice", g[4])
				+ el("Staff_PresentPrice", g[5]) + el("Staff_PresentSaving", num(givenToday(v, p[0], bill))) + el("员工赠送级别", g[3])
				+ el("允许超出单笔业务限额", g[6]) + el("允许超出时段赠送限额", g[7]) + el("房台已送金额", num(given(bill, p[0])))
				+ el("是否有点单权限", g[2]) + "</PresentStaffInfo>";
	}

	/** The value of the gifts a staff gave in one bill (none without a bill). */
	static double given(Venue.Bill bill, String staffId) {
		double sum = 0;
		for (Venue.Line l : bill == null ? new ArrayList<Venue.Line>() : bill.lines) {
			sum += l.gift && staffId.equals(l.staffId) ? l.value : 0;
		}
		return sum;
	}

	/** The value of the gifts a staff gave today in the other bills, open and closed (时段赠送). */
	static double givenToday(Venue v, String staffId, Venue.Bill except) {
		List<Venue.Bill> all = new ArrayList<Venue.Bill>(v.history);
		all.addAll(v.bills.values());
		double sum = 0;
		LocalDate today = LocalDate.now();
		for (Venue.Bill b : all) {
			for (Venue.Line l : b == except ? new ArrayList<Venue.Line>() : b.lines) {
				if (l.gift && staffId.equals(l.staffId)
						&& Instant.ofEpochMilli(l.time).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
					sum += l.value;
				}
			}
		}
		return sum;
	}

	/** GetAllTastes/{taste group} */
	static String tastes(Venue v, String[] p, String body) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><TasteList>");
		for (String[] t : v.records("taste")) {
			if (t[1].equals(p[0])) {
				x.append("<Tastes>").append(el("Remark_ID", t[2])).append(el("Remark_Name", t[3])).append("</Tastes>");
			}
		}
		return x.append("</TasteList>").toString();
	}

	/** GetAllSetmealDetails/{area id},{room id},{set meal id} */
	static String setmeal(Venue v, String[] p, String body) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Setmeal>");
		for (String[] s : v.records("setmeal")) {
			if (s[1].equals(p[2])) {
				String[] d = v.find("dish", ID, s[2]);
				x.append("<TaoCanDetails>").append(el("Recipe_ID", d[ID])).append(el("Recipe_Name", d[NAME]))
						.append(el("RecipeUnit_Name", d[UNIT])).append(el("Recipe_UnitPrice", "0"))
						.append(el("TaoCan_OrderQuantity", s[4])).append(el("RecipeGroup_ID", s[3]))
						.append("</TaoCanDetails>");
			}
		}
		return x.append("</Setmeal>").toString();
	}

	/** GetRecipeAutoPresentDetails/{dish id},{quantity},{price group},{room id},{type}: per quantity ordered, count given. */
	static String autoPresent(Venue v, String[] p, String body) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><AutoPresent>");
		int qty = Integer.parseInt(p[1]);
		for (String[] a : v.records("autopresent")) {
			int count = a[1].equals(p[0]) ? qty / Integer.parseInt(a[3]) * Integer.parseInt(a[4]) : 0;
			if (count > 0) {
				String[] d = v.find("dish", ID, a[2]);
				x.append("<ReturnPrecipe>").append(el("Recipe_ID", d[ID])).append(el("Recipe_Name", d[NAME]))
						.append(el("UnitName", d[UNIT])).append(el("Recipe_UnitPrice", "0"))
						.append(el("Recipe_Count", String.valueOf(count))).append(el("TasteID", "0"))
						.append("</ReturnPrecipe>");
			}
		}
		return x.append("</AutoPresent>").toString();
	}

	/**
	 * OrderRecipes/{room id},{login name}, body "dish,qty,taste,group,group flag,type,login name,0|..."
	 * (type 0 ordered, 1 gift, 2 automatic present, 8 set-meal item). Adds the lines to the room's bill.
	 */
	static String order(Venue v, String[] p, String body) {
		Venue.Bill bill = v.bills.get(p[0]);
		if (bill == null) {
			return StartCalls.string("房台未开台，落单失败");
		}
		String[] staff = v.find("staff", 2, p[1]);
		if (staff == null) {
			return StartCalls.string("员工不存在，落单失败");
		}
		String group = priceGroup(v, p[0]);
		Map<String, String> parentType = new HashMap<String, String>();
		List<Venue.Line> lines = new ArrayList<Venue.Line>();
		double gifts = 0;
		for (String rec : body.split("\\|")) {
			if (rec.isEmpty()) {
				continue;
			}
			String[] f = rec.split(",", -1);
			String[] d = v.find("dish", ID, f[0]);
			Double price = d == null ? null : price(v, f[0], group);
			if (f.length < 8 || d == null || price == null && f[5].matches("[01]") || !f[1].matches("[1-9]\\d*")) {
				return StartCalls.string("酒水数据有误，落单失败");
			}
			if (f[5].equals("0") || f[5].equals("1")) {
				parentType.put(f[0], f[5]);
			}
			Venue.Line l = new Venue.Line();
			l.recipeId = f[0];
			l.name = d[NAME];
			l.unit = d[UNIT];
			l.quantity = Integer.parseInt(f[1]);
			l.taste = f[2];
			l.staffId = staff[1];
			l.time = System.currentTimeMillis();
			l.gift = !f[5].equals("0") && !(f[5].equals("8") && "0".equals(parentType.get(f[4])));
			l.price = f[5].equals("0") ? price : 0;
			l.value = f[5].equals("1") ? price * l.quantity : 0;
			gifts += l.value;
			lines.add(l);
		}
		if (gifts > 0) {
			String[] g = v.find("giftright", 1, staff[1]);
			if (g == null || !g[2].equals("Y")) {
				return StartCalls.string("您没有赠送权限，落单失败");
			}
			double room = given(bill, staff[1]) + gifts, period = givenToday(v, staff[1], null) + gifts;
			if (g[3].equalsIgnoreCase("Y") && (room > Double.parseDouble(g[4]) && !g[6].equals("是")
					|| period > Double.parseDouble(g[5]) && !g[7].equals("是"))) {
				return StartCalls.string("超出赠送限额，落单失败");
			}
		}
		bill.lines.addAll(lines);
		return StartCalls.string("落单成功");
	}

	static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
	}
}
