package com.pelmezo.myktv.reports;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.myktv.activity.BaseActivity;
import com.pelmezo.myktv.activity.MyApp;
import com.pelmezo.myktv.entity.Authority;
import com.pelmezo.myktv.entity.KTVManager;
import com.pelmezo.myktv.handler.AuthorityHandler;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.pelmezo.myktv.AppTest;

import venue.VenueServer;

/** Shared steps of the report tests: the stand-in, the logged-in staff, the main screen's tabs, views. */
abstract class ReportBase extends AppTest {
	VenueServer server;
	Application app;

	@Before
	public void setUpReports() {
		app = RuntimeEnvironment.getApplication();
		KTVManager.instance = null;
	}

	@After
	public void tearDownReports() {
		if (server != null) {
			server.stop();
		}
	}

	/** The venue's data without the bills open at start (one may have opened yesterday, before midnight). */
	static String data() throws Exception {
		Path p = Files.createTempFile("venue", ".txt");
		p.toFile().deleteOnExit();
		List<String> lines = new ArrayList<String>();
		for (String l : Files.readAllLines(Paths.get("stubs/venue/venue.txt"), StandardCharsets.UTF_8)) {
			if (!l.startsWith("bill")) {
				lines.add(l);
			}
		}
		Files.write(p, lines, StandardCharsets.UTF_8);
		return p.toString();
	}

	/** The stand-in on an ephemeral port, as the app's base URL. */
	void online() throws Exception {
		server = VenueServer.start(0, data());
		((MyApp) app).setBaseUrl("http://127.0.0.1:" + server.port() + "/HttpCalculatorService/HttpCalculatorService");
	}

	/** The main screen, logged in as staff 1001 with that common function chosen; its first tab's screen. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T tab(Class<T> screen, String function) {
		app.getSharedPreferences("user_set", Context.MODE_PRIVATE).edit().putString("staff_id", "1001").putString(function, function).commit();
		BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
		await(() -> screen.isInstance(base.getLocalActivityManager().getCurrentActivity()));
		return (T) base.getLocalActivityManager().getCurrentActivity();
	}

	/** A screen the host starts with staff 1001's rights (GetStaffFunlist, or the demo asset) as "author". */
	<T extends Activity> T withRights(Class<T> screen) throws Exception {
		AuthorityHandler rights = new AuthorityHandler();
		XmlParseTool.parse(((MyApp) app).getBaseUrl().equals("") ? OfflineUtil.getAssetsContent(app, "get_staff_funlist.xml")
				: new XmlWebData(app).getXmlData("GetStaffFunlist", new String[] {"1001", "移动管理平台"}), rights);
		return start(screen, new Intent(app, screen).putExtra("author", rights.getAuthority()));
	}

	/** The rights of a staff as GetStaffFunlist gives them. */
	static ArrayList<Authority> rights(String... names) {
		ArrayList<Authority> list = new ArrayList<Authority>();
		for (String n : names) {
			Authority a = new Authority();
			a.setStaffRight_Name(n);
			a.setFunctionList_Name("营业报告");
			list.add(a);
		}
		return list;
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	Intent next() {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen started", i);
		return i;
	}


	/** The texts shown under a view, in order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The rows of a list as the user sees them, scrolled to in turn: each row's texts. */
	static List<List<String>> rows(ListView lv) {
		await(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(texts(row(lv, i)));
		}
		return out;
	}

	/** A row of a list, scrolled into view. */
	static View row(ListView lv, int i) {
		if (i < lv.getFirstVisiblePosition() || i > lv.getLastVisiblePosition()) {
			lv.setSelection(i);
			await(() -> i >= lv.getFirstVisiblePosition() && i <= lv.getLastVisiblePosition());
		}
		return lv.getChildAt(i - lv.getFirstVisiblePosition());
	}

	/** Taps a row of a list. */
	static void tapRow(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the clickable view that shows the text. */
	static void click(View root, String text) {
		View v = find(root, text);
		assertNotNull("no " + text, v);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		assertTrue(text + " is disabled", v.isEnabled());
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
