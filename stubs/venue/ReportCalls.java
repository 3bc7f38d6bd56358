package venue;

import static venue.Venue.money;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in's report calls: the report catalogue (OverviewReport, GetReportCollect, GetReportType),
 * the brief report, each statistics report by period, the trend chart and the booker ranking.
 * Every figure is summed from the venue's sales: the open bills, the closed bills, and the data
 * file's {@code sale} records (dated relative to today).
 */
public class ReportCalls {
	static void register(Map<String, VenueServer.Call> calls) {
		calls.put("OverviewReport", (v, p, b) -> overview(v));
		calls.put("SampleReport", (v, p, b) -> sample(v, sales(v, period(p[0]))));
		calls.put("GetReportCollect", (v, p, b) -> collect(v, p[0]));
		calls.put("GetReportType", (v, p, b) -> types(v, p[0]));
		calls.put("GetReportInfo", (v, p, b) -> info(v, p[0], p[1], p[2]));
		calls.put("GetDrawData", (v, p, b) -> draw(v, p[0], p[1]));
		calls.put("InteroduceAchievement", (v, p, b) -> ranking(v, p[0]));
	}

	// report|ID|categoryName|showName|linkName|categoryID|showModel|rowNo|rigthName|imageName
	static final String[] OVERVIEW = {"ID", "categoryName", "showName", "linkName", "categoryID", "showModel", "rowNo", "rigthName", "imageName"};
	static final int CATEGORY = 2, LINK = 4, TYPE = 5, MODEL = 6, RIGHT = 8;

	/** One sale: an open or closed bill's figures. */
	static class Sale {
		LocalDateTime opened;
		boolean closed;
		String staffId;
		double room, drinks, market, gifts, paid;
		String pay = "现金";
		final List<Venue.Line> lines = new ArrayList<Venue.Line>();

		double total() {
			return room + drinks + market;
		}
	}

	static LocalDateTime time(long millis) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
	}

	/** Every sale opened in [from, to). */
	static List<Sale> sales(Venue v, LocalDateTime[] range) {
		RoomCalls.load(v);
		List<Sale> all = new ArrayList<Sale>();
		LocalDateTime now = LocalDateTime.now();
		// sale|days ago|time|room|staff|room fee|drinks (name*quantity*price;...)|supermarket|paid|pay method
		for (String[] r : v.records("sale")) {
			Sale s = new Sale();
			s.opened = LocalDate.now().minusDays(Integer.parseInt(r[1])).atTime(LocalTime.parse(r[2]));
			if (s.opened.isAfter(now)) {
				s.opened = now;
			}
			s.closed = true;
			s.staffId = r[4];
			s.room = Double.parseDouble(r[5]);
			for (String item : r[6].isEmpty() ? new String[0] : r[6].split(";")) {
				String[] f = item.split("\\*");
				Venue.Line l = new Venue.Line();
				l.name = f[0];
				l.quantity = Double.parseDouble(f[1]);
				l.price = Double.parseDouble(f[2]);
				s.lines.add(l);
				s.drinks += l.price * l.quantity;
			}
			s.market = Double.parseDouble(r[7]);
			s.paid = Double.parseDouble(r[8]);
			s.pay = r[9];
			all.add(s);
		}
		for (Venue.Bill bill : v.history) {
			all.add(sale(v, bill));
		}
		for (Venue.Bill bill : v.bills.values()) {
			all.add(sale(v, bill));
		}
		List<Sale> in = new ArrayList<Sale>();
		for (Sale s : all) {
			if (!s.opened.isBefore(range[0]) && s.opened.isBefore(range[1])) {
				in.add(s);
			}
		}
		return in;
	}

	/** A bill's sale, its room fee and drinks as the rooms' calls reckon them; a closed bill is paid in full. */
	static Sale sale(Venue v, Venue.Bill bill) {
		Sale s = new Sale();
		s.opened = time(bill.opened);
		s.closed = bill.closed > 0;
		s.staffId = bill.staffId;
		s.lines.addAll(bill.lines);
		s.drinks = RoomCalls.drinks(bill);
		s.gifts = RoomCalls.gifts(bill);
		s.room = RoomCalls.roomFee(v, bill);
		s.paid = s.closed ? s.total() : 0;
		return s;
	}

	/** The period codes of the report screens: 1 yesterday, 2 today, 3 this week, 4 this month. */
	static LocalDateTime[] period(String date) {
		LocalDate today = LocalDate.now();
		LocalDate from;
		switch (date) {
		case "1":
			return new LocalDateTime[] {today.minusDays(1).atStartOfDay(), today.atStartOfDay()};
		case "3":
			from = today.with(DayOfWeek.MONDAY);
			break;
		case "4":
			from = today.withDayOfMonth(1);
			break;
		default:
			from = today;
		}
		return new LocalDateTime[] {from.atStartOfDay(), today.plusDays(1).atStartOfDay()};
	}

	/** The chart scopes: 1 this month, 2 last month, 3 this quarter, 4 last quarter, 5 this year. */
	static LocalDate[] scope(String scope) {
		LocalDate month = LocalDate.now().withDayOfMonth(1);
		LocalDate quarter = month.withMonth((month.getMonthValue() - 1) / 3 * 3 + 1);
		switch (scope) {
		case "2":
			return new LocalDate[] {month.minusMonths(1), month};
		case "3":
			return new LocalDate[] {quarter, quarter.plusMonths(3)};
		case "4":
			return new LocalDate[] {quarter.minusMonths(3), quarter};
		case "5":
			return new LocalDate[] {month.withMonth(1), month.withMonth(1).plusYears(1)};
		default:
			return new LocalDate[] {month, month.plusMonths(1)};
		}
	}

	static String number(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	static String whole(double d) {
		return String.valueOf(Math.round(d));
	}

	static String element(String name, String value) {
		return value == null || value.isEmpty() ? "" : Venue.el(name, value);
	}

	static String dataSet(StringBuilder rows) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>" + rows + "</NewDataSet>";
	}

	static String overview(Venue v) {
		StringBuilder sb = new StringBuilder();
		for (String[] r : v.records("report")) {
			sb.append("<overviewReport>");
			for (int i = 0; i < OVERVIEW.length; i++) {
				sb.append(element(OVERVIEW[i], r[i + 1]));
			}
			sb.append("</overviewReport>");
		}
		return dataSet(sb);
	}

	/** The catalogue's report of that name (link name or shown name), or null. */
	static String[] report(Venue v, String name) {
		for (String[] r : v.records("report")) {
			if (r[LINK].equals(name) || r[3].equals(name)) {
				return r;
			}
		}
		return null;
	}

	static String collect(Venue v, String date) {
		StringBuilder sb = new StringBuilder();
		List<Sale> sales = sales(v, period(date));
		for (String[] r : v.records("report")) {
			if (r[RIGHT].isEmpty()) {
				continue;
			}
			List<String[]> rows = rows(v, r[LINK], sales);
			// the headline: a list report's first value, a table's total of its last column
			String detail;
			if (r[MODEL].equals("0")) {
				detail = rows.isEmpty() ? "" : rows.get(0)[1];
			} else {
				double sum = 0;
				for (int i = 2; i < rows.size(); i++) {
					sum += Double.parseDouble(rows.get(i)[4]);
				}
				detail = money(sum);
			}
			sb.append("<ReportCollect>").append(element("ReportCollect_Name", r[LINK]))
					.append(element("ReportCollect_Info", r[RIGHT])).append(element("ReportCollect_InfoDetail", detail))
					.append(element("ReportCollect_HaveDetail", "1")).append(element("ReportCollect_TypeId", r[TYPE]))
					.append(element("ReportCollect_ShowModel", r[MODEL])).append("</ReportCollect>");
		}
		return dataSet(sb);
	}

	static String types(Venue v, String typeName) {
		StringBuilder sb = new StringBuilder();
		for (String[] r : v.records("report")) {
			if (r[CATEGORY].equals(typeName)) {
				sb.append("<ReportType>").append(element("ReportType_Name", r[LINK]))
						.append(element("ReportType_ChannelName", r[TYPE]))
						.append(element("ReportType_ShowModel", r[MODEL])).append("</ReportType>");
			}
		}
		return dataSet(sb);
	}

	static String info(Venue v, String typeId, String name, String date) {
		String[] r = report(v, name);
		StringBuilder sb = new StringBuilder();
		if (r != null && r[TYPE].equals(typeId)) {
			for (String[] row : rows(v, r[LINK], sales(v, period(date)))) {
				if (r[MODEL].equals("0")) {
					sb.append("<InfoTable>").append(element("Report_TypeId", typeId)).append(element("Report_Info", row[0]))
							.append(element("Report_InfoDetail", row[1])).append("</InfoTable>");
				} else {
					sb.append("<InfoTable>");
					for (int i = 0; i < 5; i++) {
						sb.append(element("Info_" + (i + 1), i < row.length ? row[i] : "0"));
					}
					sb.append("</InfoTable>");
				}
			}
		}
		return dataSet(sb);
	}

	/** A report's rows: name/value pairs (list reports) or header, column weights, data rows (tables). */
	static List<String[]> rows(Venue v, String name, List<Sale> sales) {
		List<String[]> rows = new ArrayList<String[]>();
		double expected = 0, received = 0, room = 0, drinks = 0, market = 0, gifts = 0, open = 0;
		Map<String, Double> pays = new LinkedHashMap<String, Double>();
		pays.put("现金", 0.0);
		pays.put("刷卡", 0.0);
		for (Sale s : sales) {
			expected += s.total();
			received += s.paid;
			room += s.room;
			drinks += s.drinks;
			market += s.market;
			gifts += s.gifts;
			if (s.closed) {
				pays.merge(s.pay, s.paid, Double::sum);
				open += s.total() - s.paid;
			}
		}
		switch (name) {
		case "金额统计":
			rows.add(new String[] {"预计营业额", money(expected)});
			rows.add(new String[] {"已收金额", money(received)});
			rows.add(new String[] {"未收金额", money(expected - received)});
			rows.add(new String[] {"房台费", money(room)});
			rows.add(new String[] {"酒水费", money(drinks)});
			rows.add(new String[] {"超市收入", money(market)});
			rows.add(new String[] {"赠送金额", money(gifts)});
			break;
		case "支付方式":
			for (Map.Entry<String, Double> e : pays.entrySet()) {
				rows.add(new String[] {e.getKey(), money(e.getValue())});
			}
			rows.add(new String[] {"挂账", money(open)});
			break;
		case "次数统计": {
			int closed = 0;
			for (Sale s : sales) {
				closed += s.closed ? 1 : 0;
			}
			rows.add(new String[] {"结账次数", String.valueOf(closed)});
			rows.add(new String[] {"开台次数", String.valueOf(sales.size())});
			rows.add(new String[] {"房台费", money(room)});
			break;
		}
		case "状态统计": {
			int rooms = v.records("room").size();
			rows.add(new String[] {"房台总数", String.valueOf(rooms)});
			rows.add(new String[] {"在用房台", String.valueOf(v.bills.size())});
			rows.add(new String[] {"空闲房台", String.valueOf(Math.max(0, rooms - v.bills.size()))});
			break;
		}
		case "酒水统计": {
			rows.add(new String[] {"酒水", "单价", "数量", "赠送", "金额"});
			rows.add(new String[] {"2", "1", "1", "1", "1"});
			// per drink: unit price, quantity sold, quantity given, amount
			Map<String, double[]> items = new LinkedHashMap<String, double[]>();
			for (Sale s : sales) {
				for (Venue.Line l : s.lines) {
					double[] a = items.computeIfAbsent(l.name, k -> new double[4]);
					if (l.gift) {
						a[0] = a[0] == 0 && l.quantity > 0 ? l.value / l.quantity : a[0];
						a[2] += l.quantity;
					} else {
						a[0] = l.price;
						a[1] += l.quantity;
						a[3] += l.price * l.quantity;
					}
				}
			}
			for (Map.Entry<String, double[]> e : items.entrySet()) {
				double[] a = e.getValue();
				rows.add(new String[] {e.getKey(), money(a[0]), number(a[1]), number(a[2]), money(a[3])});
			}
			break;
		}
		case "代订人统计": {
			rows.add(new String[] {"代订人", "台数", "房费", "酒水", "合计"});
			rows.add(new String[] {"2", "1", "1", "1", "1"});
			for (Map.Entry<String, double[]> e : byStaff(v, sales).entrySet()) {
				double[] a = e.getValue();
				rows.add(new String[] {e.getKey(), number(a[0]), money(a[1]), money(a[2]), money(a[3])});
			}
			break;
		}
		default:
		}
		return rows;
	}

	/** Per staff name: rooms opened, room fees, drinks, total, received. */
	static Map<String, double[]> byStaff(Venue v, List<Sale> sales) {
		Map<String, double[]> staff = new LinkedHashMap<String, double[]>();
		for (Sale s : sales) {
			String[] st = v.find("staff", 1, s.staffId);
			double[] a = staff.computeIfAbsent(st == null ? s.staffId : st[2], k -> new double[5]);
			a[0]++;
			a[1] += s.room;
			a[2] += s.drinks + s.market;
			a[3] += s.total();
			a[4] += s.paid;
		}
		return staff;
	}

	static String sample(Venue v, List<Sale> sales) {
		double expected = 0, received = 0, room = 0, drinks = 0, quantity = 0, given = 0;
		for (Sale s : sales) {
			expected += s.total();
			received += s.paid;
			room += s.room;
			drinks += s.drinks;
			for (Venue.Line l : s.lines) {
				if (l.gift) {
					given += l.quantity;
				} else {
					quantity += l.quantity;
				}
			}
		}
		// per category: its report in the catalogue, its name, then each entry's shown name and value
		String[][] categories = {
				{"金额统计", "营业额", "预计营业额", money(expected), "已收金额", money(received), "未收金额", money(expected - received)},
				{"酒水统计", "酒水", "酒水金额", money(drinks), "酒水数量", number(quantity), "赠送数量", number(given)},
				{"次数统计", "房台", "开台次数", String.valueOf(sales.size()), "房台费", money(room)}};
		StringBuilder sb = new StringBuilder();
		int id = 0;
		for (String[] c : categories) {
			String[] r = report(v, c[0]);
			if (r == null) {
				continue;
			}
			for (int i = 2; i < c.length; i += 2) {
				sb.append("<SampleReport>").append(element("ID", String.valueOf(++id))).append(element("categoryID", r[TYPE]))
						.append(element("categoryName", c[1])).append(element("showName", c[i])).append(element("value", c[i + 1]))
						.append(element("LinkName", i == 2 ? r[LINK] : "Null")).append(element("showModel", r[MODEL]))
						.append("</SampleReport>");
			}
		}
		return dataSet(sb);
	}

	/** Trend chart: closed sales of the scope per week (period 1) or month (period 2). */
	static String draw(Venue v, String scope, String period) {
		LocalDate[] range = scope(scope);
		StringBuilder sb = new StringBuilder();
		LocalDate from = range[0];
		for (int k = 1; from.isBefore(range[1]); k++) {
			LocalDate to = period.equals("2") ? from.plusMonths(1) : from.plusDays(7);
			if (to.isAfter(range[1])) {
				to = range[1];
			}
			double paid = 0, drinks = 0, room = 0, market = 0;
			for (Sale s : sales(v, new LocalDateTime[] {from.atStartOfDay(), to.atStartOfDay()})) {
				if (s.closed) {
					paid += s.paid;
					drinks += s.drinks;
					room += s.room;
					market += s.market;
				}
			}
			String label = period.equals("2") ? from.getMonthValue() + "月" : "第" + k + "周";
			sb.append("<DrawData>").append("<时间>").append(label).append("</时间><实收金额>").append(whole(paid))
					.append("</实收金额><酒水费>").append(whole(drinks)).append("</酒水费><房台费>").append(whole(room))
					.append("</房台费><超市实收>").append(whole(market)).append("</超市实收></DrawData>");
			from = to;
		}
		return dataSet(sb);
	}

	/** Booker ranking: each staff's sales of the scope, total and received. */
	static String ranking(Venue v, String scope) {
		LocalDate[] range = scope(scope);
		List<Sale> sales = sales(v, new LocalDateTime[] {range[0].atStartOfDay(), range[1].atStartOfDay()});
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, double[]> e : byStaff(v, sales).entrySet()) {
			sb.append("<DrawData>").append(element("Staff_Name", e.getKey())).append("<总计金额>")
					.append(whole(e.getValue()[3])).append("</总计金额><实收>").append(whole(e.getValue()[4]))
					.append("</实收></DrawData>");
		}
		return dataSet(sb);
	}
}
