package com.pelmezo.myktv.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.pelmezo.myktv.activity.BaseActivity;
import com.pelmezo.myktv.activity.MyKTVActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.entity.KTVManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelmezo.myktv.AppTest;

import venue.VenueServer;

/** Shared steps of the start-area tests: the venue stand-in, waiting for the app's threads. */
abstract class StartBase extends AppTest {
	static final String DATA = "stubs/venue/venue.txt";
	VenueServer server;
	Application app;

	@Before
	public void setUpStart() {
		app = RuntimeEnvironment.getApplication();
		KTVManager.instance = null;
	}

	@After
	public void tearDownStart() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts the stand-in on the LAN port, with the data file changed by the replacements (old, new, ...). */
	void serve(String... replace) throws Exception {
		String data = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
		for (int i = 0; i < replace.length; i += 2) {
			data = data.replace(replace[i], replace[i + 1]);
		}
		Path p = Files.createTempFile("venue", ".txt");
		Files.write(p, data.getBytes(StandardCharsets.UTF_8));
		if (server != null) {
			server.stop();
		}
		server = VenueServer.start(8887, p.toString());
	}



	/** The last activity started since the previous call. */
	Intent started() {
		Intent last = shadowOf(app).getNextStartedActivity();
		shadowOf(app).clearNextStartedActivities();
		return last;
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("user_set", Context.MODE_PRIVATE);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The server setup screen with 外网 chosen. */
	static MyKTVActivity outsideScreen() {
		MyKTVActivity a = Robolectric.buildActivity(MyKTVActivity.class).setup().get();
		a.findViewById(R.id.outsideRB).performClick();
		return a;
	}

	/** The main screen as the demo button opens it, once its first tab shows. */
	BaseActivity demoMain() {
		outsideScreen().findViewById(R.id.test).performClick();
		return main(started());
	}

	static BaseActivity main(Intent intent) {
		BaseActivity b = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
		await(() -> b.getLocalActivityManager().getCurrentActivity() != null);
		return b;
	}

	/** Server setup screen: the LAN address typed and 下一步 pressed; waits for the outcome. */
	MyKTVActivity connectLan() {
		MyKTVActivity a = Robolectric.buildActivity(MyKTVActivity.class).setup().get();
		type(a, R.id.ip_a, "127");
		type(a, R.id.ip_b, "0");
		type(a, R.id.ip_c, "0");
		type(a, R.id.ip_d, "1");
		ShadowToast.reset();
		a.findViewById(R.id.next).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return a;
	}
}
