package venue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The venue server stand-in's state. The data file holds one record a line,
 * {@code kind|field|field...}; blank lines and lines starting with # are skipped. Each area's
 * calls read the records of their kinds and keep what changes in the fields below.
 */
public class Venue {
	/** The records of the data file, by kind, in file order. */
	public final Map<String, List<String[]>> records = new LinkedHashMap<String, List<String[]>>();

	/** Each room's open bill, by room id. */
	public final Map<String, Bill> bills = new LinkedHashMap<String, Bill>();
	/** Closed bills. */
	public final List<Bill> history = new ArrayList<Bill>();
	/** What the outside services received (feedback, magazine requests). */
	public final List<String> received = new ArrayList<String>();

	public static Venue load(String dataFile) throws IOException {
		Venue v = new Venue();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			v.records.computeIfAbsent(f[0], k -> new ArrayList<String[]>()).add(f);
		}
		return v;
	}

	/** The records of one kind (empty when the file has none). */
	public List<String[]> records(String kind) {
		List<String[]> r = records.get(kind);
		return r == null ? new ArrayList<String[]>() : r;
	}

	/** The first record of a kind whose field at index equals value, or null. */
	public String[] find(String kind, int index, String value) {
		for (String[] r : records(kind)) {
			if (r.length > index && r[index].equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** One room's bill: who opened it, when, and what was ordered. */
	public static class Bill {
		public String roomId;
		public String staffId;
		public long opened;
		public long closed;
		public final List<Line> lines = new ArrayList<Line>();
		public double drinkDiscount = 1;
		public double roomDiscount = 1;
	}

	/** One ordered line of a bill. */
	public static class Line {
		public String recipeId;
		public String name;
		public String unit;
		public double price;
		public double quantity;
		public boolean gift;
		public String taste;
		/** Who ordered it, when, and what a gift counts against the staff's allowance. */
		public String staffId;
		public long time;
		public double value;
	}

	/** One element of an XML reply, its text escaped (a null value gives an empty element). */
	public static String el(String name, Object value) {
		return "<" + name + ">" + xml(value == null ? null : String.valueOf(value)) + "</" + name + ">";
	}

	/** An amount with two decimals, e.g. 15.00. */
	public static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	/** Escapes text for an XML reply. */
	public static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
