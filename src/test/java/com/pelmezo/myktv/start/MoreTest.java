/*
 * Tests the 更多 tab and menu, the settings and common-function screens, the update check, about,
 * feedback, the magazine request, the other-apps list, the branch overview and the UDP receiver.
 * Screens are built directly with open. Each tap's outcome is read from the intent it started, the
 * latest toast or dialog, the shared preferences, or the requests the served data recorded.
 * Network tests start the server on its fixed port and connect with connectLan first. Feedback and
 * the magazine request instead reach it through the http proxy system properties, which StartBase
 * clears after each test.
 */
package com.pelmezo.myktv.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.myktv.activity.*;
import com.pelmezo.myktv.entity.KTVManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The 更多 menus and the settings screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends StartBase {

	/**
	 * started() also clears the queue, so successive calls each see only the activity their own
	 * click started.
	 */
	void assertOpens(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		assertEquals(screen.getName(), started().getComponent().getClassName());
	}

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Gives null before any dialog was shown, otherwise the latest dialog's message as text.
	 */
	static String dialogText() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * text.equals keeps the check false, not failing, while no dialog has appeared yet.
	 */
	static void awaitDialog(String text) {
		await(() -> text.equals(dialogText()));
	}

	@Test
	public void moreTabRowsOpenTheirScreens() {
		// demoMain needs no server, so the menu rows are checked without one.
		BaseActivity b = demoMain();
		b.findViewById(R.id.tab_more).performClick();
		Activity more = b.getLocalActivityManager().getCurrentActivity();
		assertOpens(more, R.id.parmeterLayout, ParameterActivity.class);
		assertOpens(more, R.id.loginLayout, LoginActivity.class);
		assertOpens(more, R.id.commonLayout, CommonActivity.class);
		assertOpens(more, R.id.suoyueLayout, SuoYueActivity.class);
		assertOpens(more, R.id.feedbackLayout, feedbackActivity.class);
		assertOpens(more, R.id.aboutLayout, about_us_Activity.class);
	}

	@Test
	public void settingsShowServerAndVersionAndKeepChoices() throws Exception {
		serve();
		connectLan();
		// Takes up the login intent left by connectLan, so the later started() sees only what
		// setip starts.
		started();
		ParameterActivity p = open(ParameterActivity.class);
		// The shown address is the host connectLan typed, without port or path.
		assertEquals("127.0.0.1", ((TextView) p.findViewById(R.id.ipTv)).getText().toString());
		assertEquals("1.0", ((TextView) p.findViewById(R.id.versionTv)).getText().toString());
		p.findViewById(R.id.outsideRB).performClick();
		assertEquals("outside", prefs().getString("auto_type", null));
		// A move at x -1 turns updates off and one at 9999 turns them on again; the switch is
		// saved as the strings false and true under UPDATE.
		p.findViewById(R.id.setUpdateIV).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -1, 0, 0));
		assertEquals("false", prefs().getString("UPDATE", null));
		p.findViewById(R.id.setUpdateIV).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 9999, 0, 0));
		assertEquals("true", prefs().getString("UPDATE", null));
		p.findViewById(R.id.setip).performClick();
		Intent setup = started();
		assertEquals(MyKTVActivity.class.getName(), setup.getComponent().getClassName());
		// The default of true makes this pass only if flag was put in as false.
		assertFalse(setup.getBooleanExtra("flag", true));
	}

	@Test
	public void reloginPrefillsAsTheServerSays() throws Exception {
		serve();
		connectLan();
		LoginActivity l = open(LoginActivity.class, started());
		StartPathTest.login(l, "admin", "123");
		awaitToast("登录成功");
		// The login control comes from the server after connect, so the test waits for it before
		// the prefill is checked.
		await(() -> KTVManager.getInstance().getLoginControl().equals("记住用户名密码"));
		assertOpens(open(ListMoreActivity.class), R.id.loginLayout, LoginActivity.class);
		l = open(LoginActivity.class);
		assertEquals("admin", ((TextView) l.findViewById(R.id.loginName)).getText().toString());
		assertEquals("123", ((TextView) l.findViewById(R.id.loginPassword)).getText().toString());
		// serve stops the old server and rewrites the data so it answers remember-name-only;
		// connecting again fetches that setting.
		serve("登录控制|记住用户名密码", "登录控制|记住用户名");
		connectLan();
		await(() -> KTVManager.getInstance().getLoginControl().equals("记住用户名"));
		l = open(LoginActivity.class);
		assertEquals("admin", ((TextView) l.findViewById(R.id.loginName)).getText().toString());
		assertEquals("", ((TextView) l.findViewById(R.id.loginPassword)).getText().toString());
		// a login while the password is not to be remembered drops the stored one
		StartPathTest.login(l, "admin", "123");
		awaitToast("登录成功");
		assertEquals(null, prefs().getString("login_password", null));
	}

	/**
	 * Collects the text of the second child of each shown tab, in tab order, joined by spaces.
	 */
	static String tabs(BaseActivity b) {
		int[] ids = { R.id.tab_room, R.id.tab_subscribe, R.id.tab_report, R.id.tab_more };
		String s = "";
		for (int id : ids) {
			if (b.findViewById(id).isShown()) {
				s += ((TextView) ((android.view.ViewGroup) b.findViewById(id)).getChildAt(1)).getText() + " ";
			}
		}
		return s.trim();
	}

	@Test
	public void commonFunctionsAtMostThreeShownOnTheMainScreen() {
		((MyApp) app).setBaseUrl("");
		CommonActivity c = open(CommonActivity.class);
		CheckBox fangtai = c.findViewById(R.id.cb_fangtai), dingfang = c.findViewById(R.id.cb_dingfang),
				baogao = c.findViewById(R.id.cb_baogao), duibi = c.findViewById(R.id.cb_duibi);
		// Nothing is chosen when no choice was saved.
		assertFalse(fangtai.isChecked() || dingfang.isChecked() || baogao.isChecked() || duibi.isChecked());
		fangtai.performClick();
		dingfang.performClick();
		duibi.performClick();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// A fourth choice is refused twice over, each time with the limit toast and the box left
		// unchecked.
		for (int i = 0; i < 2; i++) {
			baogao.performClick();
			assertEquals("对不起，最多只能同时选择三个功能", ShadowToast.getTextOfLatestToast());
			assertFalse(baogao.isChecked());
		}
		c.findViewById(R.id.button_done).performClick();
		// With 房台, 我的订房 and 分店对比 chosen, the main screen shows those three before 更多.
		assertEquals("房台 我的订房 分店对比 更多", tabs(main(started())));
		// the saved choice shows when the screen opens again, and stays saved
		ShadowToast.reset();
		c = open(CommonActivity.class);
		fangtai = c.findViewById(R.id.cb_fangtai);
		dingfang = c.findViewById(R.id.cb_dingfang);
		duibi = c.findViewById(R.id.cb_duibi);
		assertTrue(fangtai.isChecked() && dingfang.isChecked() && duibi.isChecked());
		assertFalse(((CheckBox) c.findViewById(R.id.cb_baogao)).isChecked());
		// Restoring the three saved checks shows no limit toast.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("分店对比", prefs().getString("DUIBI", ""));
		fangtai.performClick();
		dingfang.performClick();
		duibi.performClick();
		c.findViewById(R.id.button_done).performClick();
		// With every choice unchecked, the main screen falls back to 房台, 我的订房 and 营业报告.
		assertEquals("房台 我的订房 营业报告 更多", tabs(main(started())));
	}

	@Test
	public void updateCheckComparesWithTheServersVersion() throws Exception {
		// The served version equals the app's 1.0, so a toast says it is current; after the data
		// is changed to 1.1 a dialog offers the update.
		serve();
		connectLan();
		ListMoreActivity m = open(ListMoreActivity.class);
		m.findViewById(R.id.updateLayout).performClick();
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
		serve("version|1.0", "version|1.1");
		connectLan();
		m = open(ListMoreActivity.class);
		m.findViewById(R.id.updateLayout).performClick();
		assertEquals("发现新版本,是否现在更新!", dialogText());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		assertOpens(open(ListMoreActivity.class), R.id.aboutLayout, about_us_Activity.class);
		about_us_Activity a = open(about_us_Activity.class);
		assertEquals("KTV管家 1.0", ((TextView) a.findViewById(R.id.tv)).getText().toString());
	}

	@Test
	public void feedbackIsSentOrReportedUnreachableAndHotlineCalls() throws Exception {
		serve();
		// The proxy properties send the app's HTTP requests to the local server, which records
		// each path and query.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		feedbackActivity f = open(feedbackActivity.class);
		type(f, R.id.et_feed, "空调太冷");
		f.findViewById(R.id.btn_feedback_com).performClick();
		awaitDialog("提交成功,感谢您的反馈!");
		assertEquals("", ((TextView) f.findViewById(R.id.et_feed)).getText().toString());
		assertEquals("[ktvFeedBack?feedBack=空调太冷]", server.venue.received.toString());
		// Opening and closing a socket gives a port with nothing listening, so the next request
		// through that proxy fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		type(f, R.id.et_feed, "再试");
		f.findViewById(R.id.btn_feedback_com).performClick();
		awaitDialog("提交失败，请重试");
		f.findViewById(R.id.btn_call).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-55501234", call.getDataString());
		// a reply that comes after the screen is left shows no dialog on it
		System.setProperty("http.proxyPort", "" + server.port());
		f.findViewById(R.id.btn_feedback_com).performClick();
		f.finish();
		ShadowAlertDialog.reset();
		await(() -> server.venue.received.size() == 2);
		Thread.sleep(500);
		await(() -> true);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void magazineRequestIsSentWhenComplete() throws Exception {
		serve();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		SuoYueActivity s = open(SuoYueActivity.class);
		type(s, R.id.suoyue_phone, "13800000000");
		s.findViewById(R.id.suoyue_sumbit).performClick();
		// Checked without waiting, and the server later holds only one request, so the incomplete
		// form sent nothing.
		assertEquals("索阅信息填写不完整", dialogText());
		type(s, R.id.suoyue_address, "北京市朝阳区");
		s.findViewById(R.id.suoyue_sumbit).performClick();
		awaitDialog("索阅成功");
		assertEquals("[ktvUponRequest?phone=13800000000&address=北京市朝阳区]", server.venue.received.toString());
	}

	@Test
	public void moreButtonsAndOtherApps() {
		MoreActivity m = open(MoreActivity.class);
		assertOpens(m, R.id.button_setmore, ParameterActivity.class);
		assertOpens(m, R.id.button_fendian, SubbranchAcitivity.class);
		assertOpens(m, R.id.button_relogin, LoginActivity.class);
		assertOpens(m, R.id.button_feedback, feedbackActivity.class);
		assertOpens(m, R.id.button_suoyue, SuoYueActivity.class);
		assertOpens(m, R.id.button_thunderapp, ThunderAppActivity.class);
		ListView lv = open(ThunderAppActivity.class).findViewById(R.id.lv_app);
		// Four apps are listed; tapping item 1 passes its page address in the http extra, and the
		// web screen loads exactly that address.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("去唱歌", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("appname"));
		shadowOf(lv).performItemClick(1);
		Intent web = started();
		assertEquals("http://www.appchina.com/app/com.pelmezo.ktv.activity/", web.getStringExtra("http"));
		WebView view = open(AppWebActivity.class, web).findViewById(R.id.webapp);
		assertEquals(web.getStringExtra("http"), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void branchOverviewListsABranchWithoutName() {
		// Titles and addresses are comma-joined lists read side by side; with these values the
		// overview has two rows, and the second carries localhost:2, whose title is empty.
		prefs().edit().putString("MAPTITLE", "示例公司总部演示,一号店,,")
				.putString("MAPIP", "erp-demo.example,localhost:1,localhost:2,").commit();
		ListView lv = open(SubbranchAcitivity.class).findViewById(R.id.sublv);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("localhost:2", ((Map<?, ?>) lv.getAdapter().getItem(1)).get("ip"));
	}

	@Test
	public void udpReceiverPassesDatagramsUntilStopped() throws Exception {
		List<String> got = new ArrayList<String>();
		UdpReceiver r = new UdpReceiver();
		// The handler runs on the main looper and collects each RecMsg string the receiver passes
		// on.
		r.RecMsgHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.getData().getString("RecMsg"));
			}
		};
		r.DoStart();
		send("105房开台");
		await(() -> got.contains("105房开台"));
		r.DoStop();
		// After DoStop a datagram to the port is no longer passed on.
		sendUnheard(got, "停止后");
		// the port in use: the start fails and leaves no receiver behind to take it later
		DatagramSocket busy = new DatagramSocket(UdpReceiver.BROADCAST_PORT);
		r.DoStart();
		assertFalse(r.IsActived);
		Thread.sleep(300);
		busy.close();
		sendUnheard(got, "端口空出后");
	}

	/** Sends text a while later; the receiver hears it not, and got keeps only the first datagram. */
	static void sendUnheard(List<String> got, String text) throws Exception {
		// Fixed sleeps are used because nothing is expected to arrive for await to wait on; the
		// list must still hold only the first message.
		Thread.sleep(300);
		send(text);
		Thread.sleep(500);
		await(() -> true);
		assertEquals("[105房开台]", got.toString());
	}

	static void send(String text) throws Exception {
		byte[] b = text.getBytes("UTF-8");
		MulticastSocket s = new MulticastSocket();
		s.send(new DatagramPacket(b, b.length, InetAddress.getByName("239.0.0.0"), UdpReceiver.BROADCAST_PORT));
		s.close();
	}
}
