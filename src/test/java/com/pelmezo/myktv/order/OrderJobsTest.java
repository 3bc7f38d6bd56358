/*
 * Robolectric tests of the main ordering paths through OrderMainActivity and the screens it
 * starts. They cover browsing and search, adding by tap or through the detail screen, filling a
 * set meal, gifts within limits, editing and sending the cart, and the offline demo menu. Each
 * screen started for a result is built by the test from the intent the menu recorded, and its
 * result is handed back with receiveResult. The helpers at the end do these hand-offs. action
 * needs a quick menu that has been shown, because it reads QuickAction.quickAction.
 */
package com.pelmezo.myktv.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmezo.myktv.activity.BaseActivity;
import com.pelmezo.myktv.activity.OrderMainActivity;
import com.pelmezo.myktv.activity.R;
import com.pelmezo.myktv.activity.RecipeDetailActivity;
import com.pelmezo.myktv.activity.RoomInfoWineActivity;
import com.pelmezo.myktv.activity.TaoCanDetailActivity;
import com.pelmezo.myktv.activity.YiDianActivity;
import com.pelmezo.myktv.quickaction.QuickAction;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import venue.Venue;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends OrderBase {

	@Test
	public void menuClimbsChannelsClassesDishesAndSearches() {
		OrderMainActivity a = loadedMenu("diandan");
		ListView lv = list(a);
		// The title joins the room name with the mode's label.
		assertEquals("V01点单", text(a, R.id.roomName));
		assertRows(lv, "酒水", "小吃", "套餐");
		browse(a, "酒水", "啤酒");
		assertEquals("酒水", text(a, R.id.firstNav));
		assertEquals("啤酒", text(a, R.id.secondNav));
		assertRows(lv, "1001 15.00/瓶 青岛啤酒", "1002 18.00/瓶 百威啤酒(含赠品)", "1003 22.00/瓶 喜力啤酒");
		// The second crumb goes back from dishes to the channel's small classes, and back then
		// climbs one more level.
		a.findViewById(R.id.secondNav).performClick();
		assertRows(lv, "啤酒", "饮料");
		a.onBackPressed();
		assertRows(lv, "酒水", "小吃", "套餐");
		browse(a, "套餐", "酒水套餐");
		assertRows(lv, "3001 198.00/套 啤酒套餐(套餐)", "3002 98.00/套 欢唱配送(配送)");
		a.findViewById(R.id.firstNav).performClick();
		// At the top level the first crumb hides itself.
		assertEquals(View.GONE, a.findViewById(R.id.firstNav).getVisibility());

		a.findViewById(R.id.btn_search).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchLayout).getVisibility());
		EditText search = (EditText) a.findViewById(R.id.et_search);
		search.setText("1002");
		assertRows(lv, "1002 18.00/瓶 百威啤酒(含赠品)");
		search.setText("QD");
		assertRows(lv, "1001 15.00/瓶 青岛啤酒");
		search.setText("绿茶");
		// Search matches the code 1002 and the letters QD. 绿茶 is found from the top level too, so
		// search is not limited to the class being browsed.
		assertRows(lv, "1102 8.00/瓶 绿茶");
		a.findViewById(R.id.cancelBtn).performClick();
		assertRows(lv, "酒水", "小吃", "套餐");

		browse(a, "酒水", "饮料");
		tap(lv, "可乐");
		a.onBackPressed();
		a.onBackPressed();
		// Three backs climb from the dishes to the top, and the third only warns. The fourth
		// closes the menu, and the 可乐 tapped before is dropped from the cart.
		a.onBackPressed();
		assertEquals("再按一次退出点单界面", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		assertTrue(cart().isEmpty());
	}

	@Test
	public void tapAddsOneToTheCart() {
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		tap(list(a), "青岛啤酒");
		assertEquals("1", text(a, R.id.recipeNumTv));
		tap(list(a), "青岛啤酒");
		assertEquals("2", text(a, R.id.recipeNumTv));
		// Repeated taps raise the quantity of one line instead of adding a second line.
		assertEquals(Arrays.asList("青岛啤酒×2 0"), cart());
	}

	@Test
	public void longPressOpensDetailWhichAddsQuantityWithTaste() {
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		longPress(list(a), "青岛啤酒");
		// A long press only starts the detail screen and adds nothing.
		assertEquals("0", text(a, R.id.recipeNumTv));
		assertTrue(cart().isEmpty());
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		RecipeDetailActivity d = detail(r.intent);
		assertEquals("青岛啤酒", text(d, R.id.reicpeDetailName));
		Spinner s = (Spinner) d.findViewById(R.id.mySpinner);
		assertEquals("冰镇", s.getAdapter().getItem(0));
		EditText n = (EditText) d.findViewById(R.id.recipeNum);
		n.setText("");
		d.findViewById(R.id.submitRecipe).performClick();
		// An empty quantity is refused with a toast, and the cart stays empty.
		awaitToast("请输入数量");
		n.setText("3");
		s.setSelection(1);
		d.findViewById(R.id.submitRecipe).performClick();
		// Selection 1 of the taste spinner is 常温, after 冰镇 at 0.
		assertEquals(Arrays.asList("青岛啤酒×3 0 常温"), cart());
		assertTrue(d.isFinishing());
		// The menu's count updates only when the detail's result is handed back, here to 3.
		shadowOf(a).receiveResult(r.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("3", text(a, R.id.recipeNumTv));
	}

	@Test
	public void setMealIsFilledBeforeItGoesToTheCart() {
		OrderMainActivity a = loadedMenu("diandan");
		orderSetMeal(a);
		// The meal is one type-0 line, and its parts follow as type-8 lines: the fixed 水果拼盘 and
		// the 4 + 2 beers of the choice group. The menu counts the whole meal as 1.
		assertEquals(Arrays.asList("啤酒套餐×1 0", "水果拼盘×1 8", "青岛啤酒×4 8", "百威啤酒×2 8"), cart());
		assertEquals("1", text(a, R.id.recipeNumTv));
	}

	@Test
	public void giftFollowsTheStaffsLimits() {
		OrderMainActivity a = loadedMenu("zengsong");
		assertEquals("V01赠送", text(a, R.id.roomName));
		// The gift menu has no 套餐 channel.
		assertRows(list(a), "酒水", "小吃");
		browse(a, "小吃", "果盘");
		assertRows(list(a), "2001 68.00/份 水果拼盘", "2002 20.00/份 爆米花");
		tap(list(a), "水果拼盘");
		tap(list(a), "水果拼盘");
		tap(list(a), "水果拼盘");
		// Two plates are 2 × 68 = 136, which is within the single-bill limit of 200. A third would
		// make 204, so it is refused, and the cart keeps 2 lines of type 1.
		assertEquals("超出单笔业务限额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(Arrays.asList("水果拼盘×2 1"), cart());
		assertEquals("2", text(a, R.id.recipeNumTv));
		// sent, the gift is on the bill at 0 and counts against the staff's allowance for the room
		openCart(a).get().findViewById(R.id.submitRecipe).performClick();
		awaitToast("落单成功");
		Venue.Line l = server.venue.bills.get(ROOM).lines.get(0);
		assertEquals("水果拼盘 2.0 0.0 true", l.name + " " + l.quantity + " " + l.price + " " + l.gift);
		a = loadedMenu("zengsong");
		browse(a, "小吃", "果盘");
		ShadowAlertDialog.reset();
		tap(list(a), "水果拼盘");
		// The 136 already sent plus another 68 is 204, over 200, so even an empty new cart refuses
		// the first plate.
		assertEquals("超出单笔业务限额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(cart().isEmpty());
	}

	@Test
	public void cartShowsPresentsDeletesSetMealsAndEditsLines() {
		OrderMainActivity a = loadedMenu("diandan");
		orderSetMeal(a);
		a.findViewById(R.id.firstNav).performClick();
		browse(a, "酒水", "啤酒");
		tap(list(a), "百威啤酒");
		tap(list(a), "百威啤酒");
		tap(list(a), "青岛啤酒");
		ActivityController<YiDianActivity> yc = openCart(a);
		YiDianActivity y = yc.get();
		ListView yl = (ListView) y.findViewById(R.id.yidianListView);
		assertEquals("V01已点酒水", text(y, R.id.roomName));
		// 爆米花 is shown as a present of 百威啤酒 at 0.00. The total is 198 + 36 + 0 + 15 = 249.00.
		assertRows(yl, "啤酒套餐 1套 198.00/套 198.00", "百威啤酒 2瓶 18.00/瓶 36.00", "(赠)爆米花 1份 0.00/份 0.00",
				"青岛啤酒 1瓶 15.00/瓶 15.00");
		assertEquals("249.00", text(y, R.id.total));

		longPress(yl, "啤酒套餐");
		action("删除");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除1套啤酒套餐?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting the meal removes its parts with it. The total falls to 36 + 15 = 51.00.
		assertEquals(Arrays.asList("百威啤酒×2 0", "青岛啤酒×1 0"), cart());
		assertEquals("51.00", text(y, R.id.total));

		longPress(yl, "青岛啤酒");
		action("修改");
		Intent edit = shadowOf(y).getNextStartedActivity();
		// The update extra opens the detail screen as an edit of an existing cart line.
		assertEquals("YidianActivity", edit.getStringExtra("update"));
		RecipeDetailActivity d = detail(edit);
		((EditText) d.findViewById(R.id.recipeNum)).setText("4");
		d.findViewById(R.id.submitRecipe).performClick();
		// The edit replaces the line's quantity, and its taste becomes 冰镇, the spinner's first
		// entry.
		assertEquals(Arrays.asList("百威啤酒×2 0", "青岛啤酒×4 0 冰镇"), cart());
		yc.pause().resume();
		// The total is recomputed on resume: 36 + 4 × 15 = 96.00.
		await(() -> text(y, R.id.total).equals("96.00"));
	}

	@Test
	public void sendPostsTheCartToTheRoomsBill() {
		OrderMainActivity a = loadedMenu("diandan");
		browse(a, "酒水", "啤酒");
		tap(list(a), "百威啤酒");
		tap(list(a), "百威啤酒");
		tap(list(a), "青岛啤酒");
		YiDianActivity y = openCart(a).get();
		y.findViewById(R.id.submitRecipe).performClick();
		awaitToast("落单成功");
		// After success the cart is emptied and the app returns to BaseActivity.
		assertTrue(cart().isEmpty());
		assertEquals(BaseActivity.class.getName(), shadowOf(y).getNextStartedActivity().getComponent().getClassName());
		String lines = "";
		for (Venue.Line l : server.venue.bills.get(ROOM).lines) {
			lines += l.name + "×" + (int) l.quantity + "@" + (int) l.price + (l.gift ? "赠 " : " ");
		}
		// The present 爆米花 goes onto the bill at price 0 as a gift line, between the lines it came
		// with.
		assertEquals("百威啤酒×2@18 爆米花×1@0赠 青岛啤酒×1@15 ", lines);
		// the room info's drinks list
		HashMap<String, String> rights = new HashMap<String, String>();
		Intent info = new Intent(app, RoomInfoWineActivity.class).putExtra("roomID", ROOM).putExtra("roomName", "V01")
				.putExtra("areaID", "1").putExtra("map", rights);
		RoomInfoWineActivity w = Robolectric.buildActivity(RoomInfoWineActivity.class, info).setup().get();
		ListView wl = (ListView) w.findViewById(R.id.wineListView);
		await(() -> wl.getAdapter() != null);
		// The room info lists the three sent lines.
		assertEquals(3, wl.getAdapter().getCount());
		assertTrue(rows(wl).toString(), rows(wl).get(0).contains("百威啤酒") && rows(wl).get(2).contains("青岛啤酒"));
	}

	@Test
	public void demoMenuComesFromTheBundledAssets() {
		// An empty base URL makes the menu load the demo data from the bundled assets. That data
		// has no 套餐 and no present on 百威啤酒.
		app.setBaseUrl("");
		OrderMainActivity a = loadedMenu("diandan");
		assertRows(list(a), "酒水", "小吃");
		browse(a, "酒水", "啤酒");
		assertRows(list(a), "1001 15.00/瓶 青岛啤酒", "1002 18.00/瓶 百威啤酒");
		tap(list(a), "青岛啤酒");
		assertEquals("1", text(a, R.id.recipeNumTv));
		assertEquals(Arrays.asList("青岛啤酒×1 0"), cart());
	}

	/** Taps 啤酒套餐, fills its choice group (6 beers as 4 + 2) and submits it. */
	void orderSetMeal(OrderMainActivity a) {
		browse(a, "套餐", "酒水套餐");
		tap(list(a), "啤酒套餐");
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		TaoCanDetailActivity t = Robolectric.buildActivity(TaoCanDetailActivity.class, r.intent).setup().get();
		LinearLayout rows = (LinearLayout) t.findViewById(R.id.taocan_detail_layout);
		await(() -> rows.getChildCount() == 3);
		assertEquals("水果拼盘 0 1", texts(rows.getChildAt(0)).trim());
		assertEquals("青岛啤酒 6 0", texts(rows.getChildAt(1)).trim());
		t.findViewById(R.id.submitTaoCan).performClick();
		// With 0 of the 6 group beers chosen, submitting is refused.
		assertEquals("没有点满，无法提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) rows.getChildAt(1).findViewById(R.id.taocanRecipeYixuan)).setText("4");
		assertEquals("百威啤酒 2 0", texts(rows.getChildAt(2)).trim());
		((EditText) rows.getChildAt(2).findViewById(R.id.taocanRecipeYixuan)).setText("5");
		// Typing 5 is capped at the 2 still open, so 百威啤酒 shows 0 open and 2 chosen.
		assertEquals("百威啤酒 0 2", texts(rows.getChildAt(2)).trim());
		t.findViewById(R.id.submitTaoCan).performClick();
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("啤酒套餐 提交成功", shadowOf(done).getMessage().toString());
		// The negative button closes the dialog and the meal screen. Its result is then handed to
		// the menu.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(t.isFinishing());
		shadowOf(a).receiveResult(r.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
	}

	/** RecipeDetailActivity from its intent, with its tastes loaded. */
	static RecipeDetailActivity detail(Intent i) {
		assertEquals(RecipeDetailActivity.class.getName(), i.getComponent().getClassName());
		RecipeDetailActivity d = Robolectric.buildActivity(RecipeDetailActivity.class, i).setup().get();
		Spinner s = (Spinner) d.findViewById(R.id.mySpinner);
		// Waits for the taste spinner, because the screen loads its tastes in the background.
		await(() -> s.getAdapter() != null && s.getAdapter().getCount() > 0);
		return d;
	}

	/** 已点: the cart screen started from the menu, with its list loaded. */
	static ActivityController<YiDianActivity> openCart(OrderMainActivity a) {
		a.findViewById(R.id.yidianButton).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		ActivityController<YiDianActivity> c = Robolectric.buildActivity(YiDianActivity.class, i).setup();
		ListView yl = (ListView) c.get().findViewById(R.id.yidianListView);
		// Waits for the adapter, so callers can read rows and the total straight away.
		await(() -> yl.getAdapter() != null);
		return c;
	}

	/** Clicks the item of the shown quick menu whose title is this. */
	static void action(String title) {
		// Items are found by the titles shown in the tracks group. Failing with the title shows
		// which item was missing.
		ViewGroup tracks = (ViewGroup) QuickAction.quickAction.getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < tracks.getChildCount(); i++) {
			if (texts(tracks.getChildAt(i)).trim().equals(title)) {
				tracks.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError(title);
	}
}
