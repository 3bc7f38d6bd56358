/*
 * Follows the app from launch to the main screen: the welcome screen hands off to server setup, a
 * LAN connect to the served data saves the address and fetches settings, login opens the main
 * screen with the staff's rights, the demo button opens it with no server, and each tab shows its
 * screen. The steps chain through intents: each test reads the intent a screen started with
 * started() and builds the next screen from it. That is how the main screen receives the rights
 * list the login passed on.
 */
package com.pelmezo.myktv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmezo.myktv.activity.BaseActivity;
import com.pelmezo.myktv.activity.GallerytActivity;
import com.pelmezo.myktv.activity.ListMoreActivity;
import com.pelmezo.myktv.activity.LoginActivity;
import com.pelmezo.myktv.activity.MyApp;
import com.pelmezo.myktv.activity.MyKTVActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.ReportActivity;
import com.pelmezo.myktv.activity.TouchListScrollActivity;
import com.pelmezo.myktv.activity.WelActivity;
import com.pelmezo.myktv.entity.Authority;
import com.pelmezo.myktv.entity.KTVManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Launch, connect, log in, demo, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends StartBase {
	static final String BASE = "http://127.0.0.1:8887/HttpCalculatorService/HttpCalculatorService";

	@Test
	public void launchShowsVersionThenServerSetup() {
		WelActivity w = Robolectric.buildActivity(WelActivity.class).setup().get();
		assertEquals("1.0", ((TextView) w.findViewById(R.id.version)).getText().toString());
		// Running the main looper one second ahead lets the welcome screen's delayed hand-off
		// happen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(MyKTVActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(w.isFinishing());
	}

	@Test
	public void connectSavesServerFetchesSettingsAndOpensLogin() throws Exception {
		serve();
		connectLan();
		assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
		assertEquals(BASE, prefs().getString("server_ip", null));
		assertEquals("1.0", prefs().getString("version", null));
		assertEquals(BASE, ((MyApp) app).getBaseUrl());
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		// GetMoblieManage goes to the address just set
		await(() -> KTVManager.getInstance().getIsShieldPageanti().equals("否"));
		assertEquals("记住用户名密码", KTVManager.getInstance().getLoginControl());
	}

	@Test
	public void connectWithoutServerFails() {
		connectLan();
		assertEquals("连接失败，请重试", ShadowToast.getTextOfLatestToast());
		assertNull(prefs().getString("server_ip", null));
		// A failed connect saves no address and starts no screen.
		assertNull(started());
	}

	LoginActivity loginScreen() throws Exception {
		serve();
		connectLan();
		// The login screen is built from the intent connectLan started.
		return Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
	}

	static void login(LoginActivity l, String name, String password) {
		type(l, R.id.loginName, name);
		type(l, R.id.loginPassword, password);
		// The toast is cleared so awaitToast matches only this attempt's message.
		ShadowToast.reset();
		l.findViewById(R.id.loginBtn).performClick();
	}

	@Test
	public void loginOpensMainScreenWithTheStaffsRights() throws Exception {
		login(loginScreen(), "admin", "123");
		awaitToast("登录成功");
		// The staff id the server returned for admin is saved for later requests.
		assertEquals("1001", prefs().getString("staff_id", null));
		BaseActivity b = main(started());
		Activity room = b.getLocalActivityManager().getCurrentActivity();
		assertTrue(room instanceof TouchListScrollActivity);
		ArrayList<Authority> rights = (ArrayList<Authority>) room.getIntent().getSerializableExtra("author");
		// The rights list reaches the room tab through its intent: 14 entries, the first being 开台.
		assertEquals(14, rights.size());
		assertEquals("开台", rights.get(0).getStaffRight_Name());
	}

	@Test
	public void loginRefusedShowsTheServersTextOrAsksForBothFields() throws Exception {
		LoginActivity l = loginScreen();
		login(l, "admin", "999");
		awaitToast("用户名或密码错误");
		login(l, "admin", "");
		// With one field empty the message shows at once, and nothing is started or saved.
		assertEquals("请确认登录信息", ShadowToast.getTextOfLatestToast());
		assertNull(started());
		assertNull(prefs().getString("staff_id", null));
	}

	@Test
	public void demoButtonOpensMainScreenWithoutServer() {
		MyKTVActivity a = outsideScreen();
		assertEquals(View.VISIBLE, a.findViewById(R.id.test).getVisibility());
		a.findViewById(R.id.test).performClick();
		assertEquals("", ((MyApp) app).getBaseUrl());
		BaseActivity b = main(started());
		ArrayList<?> rights = (ArrayList<?>) b.getLocalActivityManager().getCurrentActivity()
				.getIntent().getSerializableExtra("author");
		// The demo path passes the same 14 rights without a server.
		assertEquals(14, rights.size());
	}

	@Test
	public void mainScreenTabsShowTheirScreens() {
		BaseActivity b = demoMain();
		int[] tabs = { R.id.tab_room, R.id.tab_subscribe, R.id.tab_report, R.id.tab_more };
		int[] texts = { R.id.tab_room_text, R.id.tab_subscribe_text, R.id.tab_report_text, R.id.tab_more_text };
		String[] names = { "房台", "我的订房", "营业报告", "更多" };
		Class<?>[] screens = { TouchListScrollActivity.class, GallerytActivity.class,
				ReportActivity.class, ListMoreActivity.class };
		FrameLayout content = b.findViewById(R.id.base_content);
		// The main screen opens on tab 0, so going from 3 down to 0 makes every click a change of
		// screen; each shown screen's window must be the content frame's first child.
		for (int i = 3; i >= 0; i--) {
			assertEquals(names[i], ((TextView) b.findViewById(texts[i])).getText().toString());
			b.findViewById(tabs[i]).performClick();
			await(() -> true);
			Activity shown = b.getLocalActivityManager().getCurrentActivity();
			assertEquals(screens[i], shown.getClass());
			assertSame(shown.getWindow().getDecorView(), content.getChildAt(0));
		}
	}
}
