/*
 * Shows a four-page staff screen: a tab gallery above a ViewFlipper that holds a room list, an
 * embedded money activity, a booking list and an embedded staff info activity. A background thread
 * loads room and booking XML and posts message 1 to the handler h, which builds all four pages;
 * message 11 reports a failed load. The XML comes from bundled assets when the base URL is empty,
 * and from the web service otherwise. Tapping a room opens a popup whose actions are gated by the
 * permission map built in initWidgets. Open, idle and booking requests run on worker threads and
 * come back as messages 2, 3 and 4, which update the tapped row. Flings move between tabs, and
 * restart or screen unlock rebuild the pages through reload.
 */
package com.pelmezo.myktv.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelmezo.myktv.adapter.BookAdapter;
import com.pelmezo.myktv.adapter.BookGalleryAdapter;
import com.pelmezo.myktv.adapter.MyBookingAdapter;
import com.pelmezo.myktv.entity.Authority;
import com.pelmezo.myktv.entity.BookingInfo;
import com.pelmezo.myktv.entity.Money;
import com.pelmezo.myktv.entity.RoomInfo;
import com.pelmezo.myktv.handler.BookInfoHandler;
import com.pelmezo.myktv.handler.RoomInfoBookingHandler;
import com.pelmezo.myktv.quickaction.ActionItem;
import com.pelmezo.myktv.quickaction.QuickAction;
import com.pelmezo.myktv.quickaction.QuickAction.OnActionItemClickListener;
import com.pelmezo.myktv.util.NetworkTool;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the touch and gesture listeners itself, so the flipper's touches and the lists'
 * touches all feed one GestureDetector that switches pages on a fling.
 */
public class GallerytActivity extends ActivityGroup implements
		OnTouchListener, OnGestureListener {
	private MyApp myApp;
	/**
	 * Gallery position of the shown tab, starting at 2000. displayChild compares against it to
	 * pick the slide direction, and maps it to a flipper page through the adapter's item id.
	 */
	private int currentActivityIndex = 2000;

	/**
	 * Tab titles handed to BookGalleryAdapter; the handler inserts the matching pages at flipper
	 * indexes 0 to 3 in this order.
	 */
	private String[] items = new String[] { "我的订房", "金额", "预订",
			"个人信息" };
	private Boolean flagbool = true;
	private Boolean flag, isflag = true, newflag = true;
	private BookAdapter bookadapter;
	private int num;
	/**
	 * Set by onDown and cleared on each tab change. List clicks are ignored while it is false, so
	 * a click counts only after the gesture detector has seen its touch.
	 */
	private Boolean isScroll = false;
	/**
	 * Position of the room whose popup is open, or 10000 when none is; a second tap on the same
	 * row closes the popup instead of reopening it.
	 */
	int mark = 10000;
	/**
	 * Row view of the last tapped room, with its position in num; the open, idle and booking
	 * replies update this row.
	 */
	private View newView;
	private TextView open;
	private GestureDetector detector;
	/**
	 * Replaced by the loading threads before they post message 1. result backs the booking page
	 * and resultRoom the room page, and both are indexed by list position.
	 */
	private List<BookingInfo> result, newresult;
	private List<RoomInfo> resultRoom;
	private List<Money> moneyresult, moneylist;
	private RelativeLayout progressBarLayout;
	private ArrayList<Authority> authorlist;
	private LinearLayout contentLayout;
	private BookGalleryAdapter adapter;
	private ViewFlipper flipper;
	private Gallery tabGallery;
	private MyBookingAdapter Roomadapter;
	private Animation next_in, next_out, pre_in, pre_out;
	private SharedPreferences sp;
	/**
	 * roomid, roomname and areaID come from the last tapped room and go into the popup actions'
	 * requests and intents.
	 */
	private String ip, roomid, id, date, staffid, roomname, areaID;
	/**
	 * year, month and day hold today's date as read when the booking dialog opened, and newyear,
	 * newmonth and newday hold the picked date; months are zero-based as in Calendar.
	 */
	private int newyear, newmonth, newday, day, year, month;
	/**
	 * Shared progress dialog for the open, idle and booking requests; the handler dismisses it on
	 * every message.
	 */
	ProgressDialog dlg;
	/**
	 * Permission map: each key holds its right name if the staff has that right, else an empty
	 * string; the popups compare the value with that name.
	 */
	private Map<String, String> newmap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookgallery);
		MobclickAgent.onError(this);
		MyApplicationExit.getInstance().addActivity(this);
		myApp = (MyApp) getApplication();
		dlg = new ProgressDialog(this);
		// 注册screenReceiver
		registerScreenActionReceiver();
		initWidgets();
		// The same staff_id key is read into id and staffid with different defaults. id goes into
		// the report requests, and staffid into the open and booking requests.
		sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);
		id = sp.getString("staff_id", "4");
		ip = sp.getString("server_ip", "5");
		staffid = sp.getString("staff_id", "1");
		// Selects the starting position before any page exists; the handler selects it again once
		// the pages are built.
		tabGallery.setSelection(currentActivityIndex);
		tabGallery.setUnselectedAlpha(0.3f);
		// Consuming move events stops drags from scrolling the tab strip, while taps still reach
		// the item click listener; tabs change by tap or by a fling on the content.
		tabGallery.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});

		tabGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Closes any open room popup and clears mark before switching, so no popup stays
				// over a hidden page.
				if (QuickAction.quickAction != null) {
					QuickAction.quickAction.dismiss();
				}
				mark = 10000;
				flagbool = false;
				displayChild(position);
				System.out.println(position);
			}
		});

		// Runs the asset or network reads off the UI thread; the lists are written here and read
		// by the UI only in the handler.
		new Thread() {
			@Override
			public void run() {
				XmlWebData data = new XmlWebData(GallerytActivity.this);
				RoomInfoBookingHandler handler = new RoomInfoBookingHandler();
				BookInfoHandler handler2 = new BookInfoHandler();
				Message m = new Message();
				try {
					String datastr = "";
					// An empty base URL means offline mode, where both lists come from bundled XML
					// assets instead of the web service.
					if (myApp.getBaseUrl().equals("")) {
						datastr = OfflineUtil.getAssetsContent(
								GallerytActivity.this, "get_my_room.xml");
					} else {
						// The same report method serves rooms here and bookings below; only its
						// second argument differs.
						datastr = data.getXmlData(
								"GetStaffIntroducerReport",
								new String[] { id, "房台" });
					}
					XmlParseTool.parse(datastr, handler);
					resultRoom = handler.getInfoRoom();
					String newdatastr = "";
					if (myApp.getBaseUrl().equals("")) {
						newdatastr = OfflineUtil.getAssetsContent(
								GallerytActivity.this, "get_my_book.xml");
					} else {
						newdatastr = data.getXmlData(
								"GetStaffIntroducerReport",
								new String[] { id, "预定" });
					}
					XmlParseTool.parse(newdatastr, handler2);
					result = handler2.getInfo();
					m = Message.obtain();
					m.what = 1;
					// Message 1 is sent only if both the rooms and the bookings parse without an
					// exception. Otherwise message 11 reports the failure.
					h.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					h.sendEmptyMessage(11);
				}
			}
		}.start();

		// Flipper touches go to onTouch and from there to the detector. Being long-clickable lets
		// the flipper consume the down event even though onDown returns false, so the later move
		// and up events still arrive for fling detection.
		flipper.setOnTouchListener(this);
		flipper.setLongClickable(true);
		flipper.setFocusable(true);
	}

	// 初始化方法
	private void initWidgets() {
		// Every permission key starts empty, so a right the staff lacks fails the equals check in
		// the popups and shows the no-permission toast.
		newmap.put("kaitai", "");
		newmap.put("zhixian", "");
		newmap.put("yuding", "");
		newmap.put("diandan", "");
		newmap.put("dazhe", "");
		newmap.put("zengsong", "");
		newmap.put("xinxi", "");
		// Four slots, one per tab, but only indexes 0 and 2 get lists; pages 1 and 3 are embedded
		// activities.
		gestureListView = new GestureList[4];
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout_room);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout_room);
		open = (TextView) progressBarLayout.findViewById(R.id.openroom);
		tabGallery = (Gallery) findViewById(R.id.book_gallery);
		flipper = (ViewFlipper) findViewById(R.id.book_content);
		next_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		next_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		pre_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		pre_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
		adapter = new BookGalleryAdapter(this, items);
		tabGallery.setAdapter(adapter);
		// This activity is the listener, so onDown, onFling and onScroll below handle every touch
		// that listOnTouch or onTouch pass in.
		detector = new GestureDetector(this);
		newresult = new ArrayList<BookingInfo>();
		result = new ArrayList<BookingInfo>();
		resultRoom = new ArrayList<RoomInfo>();
		moneyresult = new ArrayList<Money>();
		listtouch = new listOnTouch();
		Bundle bundle = new Bundle();
		// The launching intent must carry the author list in its extras; without the extras or the
		// list, the loop below throws.
		bundle = this.getIntent().getExtras();
		authorlist = (ArrayList<Authority>) bundle.getSerializable("author");
		// 将权限与键值对应
		for (int i = 0; i < authorlist.size(); i++) {
			Authority author = authorlist.get(i);
			if (author.getStaffRight_Name().equals("开台")) {
				newmap.put("kaitai", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("置闲")) {
				newmap.put("zhixian", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("预定")) {
				newmap.put("yuding", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("点单")) {
				newmap.put("diandan", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("打折")) {
				newmap.put("dazhe", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("赠送")) {
				newmap.put("zengsong", author.getStaffRight_Name());
			} else if (author.getStaffRight_Name().equals("房台信息")) {
				newmap.put("xinxi", author.getStaffRight_Name());
			}
			System.out.println("房台————" + author.getFunctionList_Name());
		}
	}

	/**
	 * Binds the room row click. It saves the tapped row, then either closes the open popup or
	 * opens the popup that matches the room's state string.
	 */
	protected void RoomListener(GestureList gestureListView) {
		gestureListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						if (isScroll) {
							newView = view;
							num = position;
							// A repeat tap on the row whose popup is open closes it and clears
							// mark.
							if (mark == position) {
								QuickAction.quickAction.dismiss();
								mark = 10000;

							} else {
								if (QuickAction.quickAction != null) {
									QuickAction.quickAction.dismiss();
								}
								roomname = resultRoom.get(position)
										.getRoom_SerialNo();
								roomid = resultRoom.get(position).getRoom_Id();
								// The state is read from the adapter item, and the name and ids
								// from resultRoom at the same position.
								RoomInfo bookingRoom = (RoomInfo) parent
										.getAdapter().getItem(position);
								String stateNum = bookingRoom.getRoom_Isvalid();
								areaID = resultRoom.get(position)
										.getRoom_AreaID();
								// States 3 to 7 get the diandan, zengsong, xinxi and dazhe popup,
								// and states 8 and 11 get none. Any other state gets the open,
								// booking and idle popup, whose items depend on the state.
								if (stateNum.equalsIgnoreCase("3")
										|| stateNum.equalsIgnoreCase("4")
										|| stateNum.equalsIgnoreCase("5")
										|| stateNum.equalsIgnoreCase("6")
										|| stateNum.equalsIgnoreCase("7")) {
									mark = position;
									quickActionMenu(view);
								} else if (stateNum.equalsIgnoreCase("11")
										|| stateNum.equalsIgnoreCase("8")) {
									
								} else {
									mark = position;
									newquickActionMenu(view, stateNum);
									System.out.println(stateNum);
								}
								System.out.println("roomid:" + roomname);
							}
						}
					}

				});
	}
	/**
	 * Uses the CALL action, which places the call directly instead of opening the dialer and needs
	 * the call permission.
	 */
	protected void call(String phone) {
		Uri tel = Uri.parse("tel:" + phone);
		String action = "android.intent.action.CALL";
		Intent intent = new Intent(action, tel);
		startActivity(intent);
	}
	// 显示员工信息
	protected void showStaffInfo(int position) {
		// Runs the child activity inside this ActivityGroup and inserts its window's decor view as
		// the flipper page at position; the index must not exceed the flipper's current child
		// count.
		final Intent intent = new Intent(this, StaffInfoActivity.class);
		final View v = getLocalActivityManager().startActivity(
				"StaffInfoActivity", intent).getDecorView();
		this.flipper.addView(v, position);
	}

	protected void showMoney(int position) {
		// Same embedding as showStaffInfo, registered under the id GallerytActivity in the local
		// activity manager.
		final Intent intent = new Intent(this, MoneyActivity.class);
		final View v = getLocalActivityManager().startActivity(
				"GallerytActivity", intent).getDecorView();
		this.flipper.addView(v, position);
	}

	/**
	 * Feeds list touches to the shared gesture detector and returns false, so the list still
	 * scrolls and handles its own clicks.
	 */
	class listOnTouch implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			detector.onTouchEvent(event);
			return false;
		}

	}

	private void openRoom() {

		// Marks the last tapped row as state 3 and shows its in-use icon; state 3 makes the next
		// tap on that row open the order popup.
		RoomInfo bookingRoom = (RoomInfo) Roomadapter.getItem(num);
		bookingRoom.setRoom_Isvalid("3");
		ImageView item = (ImageView) newView.findViewById(R.id.itemLayout);
		item.setVisibility(View.VISIBLE);
		item.setImageResource(R.drawable.shiyong);
		Roomadapter.notifyDataSetChanged();

	}

	private listOnTouch listtouch;

	private void closeRoom() {
		// Sets state 0, which the next tap maps to the open, booking and idle popup, and hides the
		// saved row view.
		RoomInfo bookingRoom = (RoomInfo) Roomadapter.getItem(num);
		bookingRoom.setRoom_Isvalid("0");
		newView.setVisibility(View.GONE);
		Roomadapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Flipper touches are handled only by the detector, and its result tells whether the event
		// was consumed.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each new touch arms isScroll, so the list click that follows it is accepted.
		flag = false;
		isScroll = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		flagbool = false;
		// A left swipe moves to the next tab and a right swipe to the previous one. Each needs
		// more than 80 px of horizontal travel, a horizontal speed above 80 and less than 160 px
		// of vertical drift. Example: down at x=300 and up at x=200 with 20 px of drift gives 100
		// > 80, so position currentActivityIndex + 1 shows.
		if (e1.getX() - e2.getX() > 80 && Math.abs(velocityX) > 80
				&& Math.abs(e1.getY() - e2.getY()) < 160) {
			// Selecting the gallery position first keeps the tab strip in step with the page that
			// displayChild shows.
			tabGallery.setSelection(currentActivityIndex + 1, true);
			displayChild(currentActivityIndex + 1);
			Log.i("index", currentActivityIndex + "");
			Log.i("index", (currentActivityIndex + 1) + "");

		} else if (e2.getX() - e1.getX() > 80 && Math.abs(velocityX) > 80
				&& Math.abs(e2.getY() - e1.getY()) < 160) {
			tabGallery.setSelection(currentActivityIndex - 1, true);
			displayChild(currentActivityIndex - 1);
		}
		// Returns true for every fling, whether or not it matched a swipe.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// A scroll closes any open popup and clears mark; returning false leaves the scroll itself
		// to the list.
		if (QuickAction.quickAction != null) {
			QuickAction.quickAction.dismiss();
		}
		mark = 10000;
		flag = true;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 显示相应的页面
	private void displayChild(int index) {
		// A lower position slides in with the pre animations and a higher one with the next
		// animations; the same position does nothing.
		if (index != currentActivityIndex) {
			Log.i("index", currentActivityIndex + " " + index);
			if (index < currentActivityIndex) {
				flipper.setInAnimation(pre_in);
				flipper.setOutAnimation(pre_out);
			} else if (index > currentActivityIndex) {
				flipper.setInAnimation(next_in);
				flipper.setOutAnimation(next_out);
			}
			// The adapter's item id for the gallery position is used as the flipper child index.
			this.flipper.setDisplayedChild((int) adapter.getItemId(index));
			currentActivityIndex = index;
			// Clearing isScroll drops list clicks until a new touch reaches onDown.
			isScroll = false;
			// Binds the room click listener again on page 0.
			RoomListener(gestureListView[0]);
			Log.i("index", currentActivityIndex + " " + index);
		}
	}

	private GestureList[] gestureListView;

	// 房台上的功能框
	private void quickActionMenu(View v) {

		ActionItem diandanaction = new ActionItem();
		diandanaction.setTitle("点单");
		diandanaction.setIcon(getResources().getDrawable(R.drawable.diandanitem));
		ActionItem changzhuzengsongaction = new ActionItem();
		changzhuzengsongaction.setTitle("赠送");
		changzhuzengsongaction.setIcon(getResources().getDrawable(
				R.drawable.zenghitem));
		ActionItem infoaction = new ActionItem();
		infoaction.setTitle("信息");
		infoaction.setIcon(getResources().getDrawable(R.drawable.xinxiitem));
		ActionItem dazheaction = new ActionItem();
		dazheaction.setTitle("打折");
		dazheaction.setIcon(getResources().getDrawable(R.drawable.dazheitem));
		QuickAction mQuickAction = new QuickAction(this);

		mQuickAction.addActionItem(diandanaction, 1);
		mQuickAction.addActionItem(changzhuzengsongaction, 1);
		mQuickAction.addActionItem(infoaction, 1);
		mQuickAction.addActionItem(dazheaction, 1);
		mQuickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						// Any action clears mark, so the next tap on this row opens a popup again.
						mark = 10000;
						switch (pos) {
						case 0:
							if(newmap.get("diandan").equals("点单")){
								// The diandan and zengsong actions start the same activity with
								// the same extras, differing only in the from extra.
								Intent intent = new Intent(GallerytActivity.this,OrderMainActivity.class);
								intent.putExtra("roomID", roomid);
								intent.putExtra("areaID", areaID);
								intent.putExtra("roomName", roomname);
								intent.putExtra("from", "diandan");
								startActivity(intent);
							}else{
								Toast.makeText(getApplicationContext(), "抱歉，您暂时没有点单的权限", Toast.LENGTH_LONG).show();
							}
							break;
						case 1:
							if(newmap.get("zengsong").equals("赠送")){
								Intent intent2 = new Intent(GallerytActivity.this,OrderMainActivity.class);
								intent2.putExtra("roomID", roomid);
								intent2.putExtra("areaID", areaID);
								intent2.putExtra("roomName", roomname);
								intent2.putExtra("from", "zengsong");
								startActivity(intent2);
							}else{
								Toast.makeText(getApplicationContext(), "抱歉，您暂时没有赠送的权限", Toast.LENGTH_LONG).show();
							}
							break;

						case 2:
							if(newmap.get("xinxi").equals("房台信息")){
								MobclickAgent.onEvent(GallerytActivity.this, "info_click");
								final Intent intent3 = new Intent(GallerytActivity.this,RoomInfoSummaryActivity.class);
								intent3.putExtra("roomID", roomid);
								intent3.putExtra("roomName", roomname);
								intent3.putExtra("areaID", areaID);
								// Passes the whole permission map on; the Serializable cast holds
								// because the map is a HashMap.
								Bundle b=new Bundle();
								b.putSerializable("map", (Serializable)newmap);
								intent3.putExtras(b);
								startActivity(intent3);
							}else{
								Toast.makeText(getApplicationContext(), "抱歉，您暂时没有查看房台信息的权限", Toast.LENGTH_LONG).show();
							}
							break;
						case 3:
							if(newmap.get("dazhe").equals("打折")){
								// CLEAR_TOP removes activities above an existing DiscountActivity
								// in the task before delivering this intent.
								Intent intentdis = new Intent(GallerytActivity.this,DiscountActivity.class).addFlags(
										Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intentdis.putExtra("roomID", roomid);
								intentdis.putExtra("roomName", roomname);
								startActivity(intentdis);
							}else{
								Toast.makeText(getApplicationContext(), "抱歉，您暂时没有打折的权限", Toast.LENGTH_LONG).show();
							}
							
							break;

						}

					}
				});

		mQuickAction.show(v);
	}

	// 房台空闲时的功能框
	private void newquickActionMenu(View v, String state) {
		ActionItem openaction = new ActionItem();
		openaction.setTitle("开台");
		openaction.setIcon(getResources().getDrawable(R.drawable.kaitai));
		ActionItem bookaction = new ActionItem();
		bookaction.setTitle("预订");
		bookaction.setIcon(getResources().getDrawable(R.drawable.yudingitem));
		ActionItem zhixianaction = new ActionItem();
		zhixianaction.setTitle("置闲");
		zhixianaction.setIcon(getResources().getDrawable(R.drawable.zhixian));
		QuickAction mQuickAction = new QuickAction(this);		
		// 根据房台状态添加各项操作
		if (state.equalsIgnoreCase("0")) {
			mQuickAction.addActionItem(openaction, 1);
			mQuickAction.addActionItem(bookaction, 1);
			mQuickAction.addActionItem(zhixianaction, 2);

		} else if (state.equalsIgnoreCase("9")) {
			mQuickAction.addActionItem(openaction, 2);
			mQuickAction.addActionItem(bookaction, 2);
			mQuickAction.addActionItem(zhixianaction, 1);
		} else if (state.equalsIgnoreCase("10")) {
			mQuickAction.addActionItem(openaction, 2);
			mQuickAction.addActionItem(bookaction, 2);
			mQuickAction.addActionItem(zhixianaction, 1);
		} else if (state.equalsIgnoreCase("2")) {
			mQuickAction.addActionItem(openaction, 1);
			mQuickAction.addActionItem(bookaction, 2);
			mQuickAction.addActionItem(zhixianaction, 1);

		} else if (state.equalsIgnoreCase("1")) {
			mQuickAction.addActionItem(openaction, 1);
			mQuickAction.addActionItem(bookaction, 1);
			mQuickAction.addActionItem(zhixianaction, 2);
		}
		mQuickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
					@Override
					public void onItemClick(int pos) {
						mark = 10000;
						switch (pos) {
						case 0:
							if(newmap.get("kaitai").equals("开台")){
							dlg.setMessage("正在开台请稍后...");
							dlg.show();
							// The open request runs off the UI thread and always posts message 2;
							// if it throws, the empty reply is shown as a failed open.
							new Thread(new Runnable() {
								@Override
								public void run() {
									String ip = sp.getString("server_ip", "");
									String webcatalog = ip + "/GetRoomArea";
									String data = "";
									XmlWebData request = new XmlWebData(
											GallerytActivity.this);
									try {
										data = request.getXmlData(
												"StbOpenRoom",
												new String[] { roomid, staffid });
									} catch (Exception e) {
										e.printStackTrace();
									}
									Message msg = h.obtainMessage();
									msg.what = 2;
									Bundle b = new Bundle();							
									b.putString("data", data);
									msg.setData(b);
									h.sendMessage(msg);
								}
							}).start();
						}else{
							Toast.makeText(getApplicationContext(), "抱歉，您暂时没有开台的权限", Toast.LENGTH_LONG).show();
						}
							break;
						case 1:
							if(newmap.get("yuding").equals("预定")){
							// Builds the booking dialog; the date check runs in the positive
							// button, and the request goes through submitBooking.
							AlertDialog.Builder builder = new AlertDialog.Builder(GallerytActivity.this);
							builder.setTitle(roomname + "房台预订");
							View v = View.inflate(getApplicationContext(),R.layout.newyuding, null);
							final TimePicker timepicker = (TimePicker) v.findViewById(R.id.timePicker1);
							final DatePicker datepicker = (DatePicker) v.findViewById(R.id.datePicker1);
							final TextView name = (TextView) v.findViewById(R.id.set_kehuname);
							final TextView phone = (TextView) v.findViewById(R.id.set_kehuphone);
							final Calendar calendar = Calendar.getInstance();
							final int hour = calendar.get(Calendar.HOUR_OF_DAY);
							final int minute = calendar.get(Calendar.MINUTE);
							// Today's date is captured when the dialog opens, and the picked date
							// starts equal to it.
							year = calendar.get(Calendar.YEAR);
							month = calendar.get(Calendar.MONTH);
							day = calendar.get(Calendar.DAY_OF_MONTH);
							newyear = year;newmonth = month;newday = day;
							// Date prefix with month plus one and no zero padding, so month index
							// 0 is written as 1; a trailing space separates the time appended on
							// submit.
							date = year + "-" + (month + 1) + "-" + day + " ";							
							datepicker.init(year, month, day,new OnDateChangedListener() {
								@Override
								public void onDateChanged(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									newyear = year;
									newmonth = monthOfYear;
									newday = dayOfMonth;
									date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " ";
								}
							});
							
							timepicker.setCurrentHour(hour);
							timepicker.setCurrentMinute(minute);
							builder.setView(v);
							// Not cancelable, so the dialog closes only through its two buttons.
							builder.setCancelable(false);
							// isflag goes false only when a booking is submitted, and only then
							// does the positive button close the dialog.
							isflag = true;
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											switch (which) {
											case AlertDialog.BUTTON_POSITIVE:// 点击预定时，先验证输入框信息，验证通过方能联网操作并更新界面
												try {
													// Clears the dialog's mShowing flag, found on its
													// superclass by reflection, so the dismiss that
													// follows a button click leaves the dialog open
													// while the input is rejected.
													Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
													field.setAccessible(true);
													field.set(dialog, false);
													// The seconds come from the moment the dialog
													// opened, not from the submit.
													final int second = calendar.get(Calendar.SECOND);
													final int h = timepicker.getCurrentHour();
													final int m = timepicker.getCurrentMinute();
													String kehuname = name.getText().toString();
													String kehuphone = phone.getText().toString();
													// Dates before today are rejected with a toast,
													// checking the year first, then the month, then the
													// day.
													if (newyear < year) {
														Toast.makeText(
																getApplicationContext(),
																"请输入正确的时间",
																Toast.LENGTH_LONG)
																.show();
													} else if (newyear == year && newmonth < month) {
														Toast.makeText(
																getApplicationContext(),
																"请输入正确的时间",
																Toast.LENGTH_LONG)
																.show();
													} else if (newyear == year && newmonth == month && newday < day) {
														Toast.makeText(
																getApplicationContext(),
																"请输入正确的时间",
																Toast.LENGTH_LONG)
																.show();
													} else {
														// An empty name or phone is sent as one space.
														if (kehuname.equals(""))kehuname = " ";
														if (kehuphone.equals(""))kehuphone = " ";
														// A later year, month or day books at any time. For
														// today the time must be later: at 10:30 a pick of
														// 11:05 or 10:45 books. A pick of 10:30 or 9:50
														// neither books nor shows a message, and the dialog
														// stays open.
														if (newyear > year) {
															isflag = false;
															date = date + h + ":" + m + ":" + second;
															submitBooking(date,kehuname,kehuphone);
														} else if (newmonth > month) {
															isflag = false;
															date = date + h + ":" + m + ":" + second;
															submitBooking(date,kehuname,kehuphone);
														} else if (newday > day) {
															isflag = false;
															date = date + h + ":" + m + ":" + second;
															submitBooking(date,kehuname,kehuphone);
														} else if (newday == day) {
															if (h > hour) {
																isflag = false;
																date = date + h + ":" + m + ":" + second;
																submitBooking(date,kehuname,kehuphone);
															} else if (h >= hour && m > minute) {
																isflag = false;
																date = date + h + ":" + m + ":" + second;
																submitBooking(date,kehuname,kehuphone);
															}
														} else
															Toast.makeText(getApplicationContext(),"请输入正确的时间",Toast.LENGTH_LONG).show();
													} 
												} catch (Exception e) {
													e.printStackTrace();
												}if (isflag == false) {
													try {
														Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														field.set(dialog, true);
													} catch (Exception e) {
														e.printStackTrace();
													}dialog.dismiss();
												}} }});// builder.setPositiveButton
							builder.setNegativeButton("返回",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									try {
										// The positive button may have left mShowing false, so the
										// flag is restored before dismissing.
										Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, true);
									} catch (Exception e) {
										e.printStackTrace();
									}dialog.dismiss();
								}});// builder.setNegativeButton
							builder.create().show();
						}else{
							Toast.makeText(getApplicationContext(), "抱歉，您暂时没有预订的权限", Toast.LENGTH_LONG).show();
						}
							break;
						case 2:
							if(newmap.get("zhixian").equals("置闲")){
							dlg.setMessage("正在置闲请稍后...");
							dlg.show();
							// Posts message 3 with the reply under the close key, or with an empty
							// reply if the request throws.
							new Thread(new Runnable() {
								@Override
								public void run() {
									String ip = sp.getString("server_ip", "");
									String webcatalog = ip + "/GetRoomArea";
									String data = "";
									XmlWebData request = new XmlWebData(
											GallerytActivity.this);
									try {
										data = request
												.getXmlData(
														"StbCloseRoom",
														new String[] { roomid });
									} catch (Exception e) {
										e.printStackTrace();
									}
									Message msg = h.obtainMessage();
									msg.what = 3;
									Bundle b = new Bundle();
									b.putString("close", data);
									msg.setData(b);
									h.sendMessage(msg);
								}
							}).start();
						}else{
							Toast.makeText(getApplicationContext(), "抱歉，您暂时没有置闲的权限", Toast.LENGTH_LONG).show();
						}
							break;

						}

					}
				});
		mQuickAction.show(v);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// In online mode the pages are reloaded on every restart, with a toast first when WiFi is
		// not connected; offline mode keeps the current pages.
		boolean isConnectWifi = NetworkTool.isConnectWifi(GallerytActivity.this);
		if (!myApp.getBaseUrl().equals("")) {
			if (!isConnectWifi) {
				Toast.makeText(getApplicationContext(), "当前WIFI不可用,请尝试重新连接",
						Toast.LENGTH_LONG).show();
				if (!myApp.getBaseUrl().equals("")) {
					reload();
				}
			} else {
				reload();
			}

		}
	}

	/**
	 * Runs on the UI thread for all messages: 1 builds the pages, 2 to 4 handle the open, idle and
	 * booking replies, and 11 reports a failed load. Each message first hides the progress layout
	 * and the dialog.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBarLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			dlg.dismiss();
			// Each reply string is read from its own key and is null for messages that do not
			// carry it.
			Bundle data = msg.getData();
			String close = (String) data.get("close");
			String yuding = (String) data.get("yuding");
			String openResult = (String) data.get("data");
			switch (msg.what) {
			case 1:
				// Two reloads (restart and unlock) may both end here: the pages of the first go.
				flipper.removeAllViews();
				// Pages are added at indexes 0 to 3 in order, so each insert index equals the
				// current child count.
				gestureListView[0] = new GestureList(GallerytActivity.this);				
				RoomListener(gestureListView[0]);
				Roomadapter = new MyBookingAdapter(resultRoom,
						GallerytActivity.this);
				gestureListView[0].setAdapter(Roomadapter);
				// Gives the list's touches to the gesture detector, so flings on the list also
				// change tabs.
				gestureListView[0].setOnTouchListener(listtouch);				
				flipper.addView(gestureListView[0], 0);
				tabGallery.setSelection(currentActivityIndex);
				showMoney(1);
				gestureListView[2] = new GestureList(GallerytActivity.this);
				// 预定
				bookadapter = new BookAdapter(result, GallerytActivity.this);
				
				gestureListView[2].setOnTouchListener(listtouch);
				gestureListView[2].setAdapter(bookadapter);			
				flipper.addView(gestureListView[2], 2);	
				gestureListView[2].setOnItemLongClickListener(null);
				gestureListView[2].setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Same isScroll guard as the room list; a booking with an empty phone
						// number shows a toast instead of calling.
						if (isScroll) {
						String phonenum = result.get(position).getBooking_Telephone();
						System.out.println("phone:"+phonenum);
						if(phonenum.equals("")){
							Toast.makeText(getApplicationContext(), "此预订信息号码为空，无法拨打电话！",Toast.LENGTH_LONG).show();
						}else{
							call(phonenum);
						}
						}
					}
				});
				showStaffInfo(3);
				// Shows the page for the current tab after the rebuild.
				flipper.setDisplayedChild((int) adapter.getItemId(currentActivityIndex));
				break;
			case 2:
				// Success is detected by the substring >0</ in the XML reply, that is, an element
				// whose text is 0.
				if (openResult.contains(">0</")) {
					openRoom();
					Toast.makeText(getApplicationContext(), "开台成功", Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(getApplicationContext(), "开台失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				if (close.contains(">0</")) {
					closeRoom();
					Toast.makeText(getApplicationContext(), "置闲成功", Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(getApplicationContext(), "置闲失败", Toast.LENGTH_LONG).show();
				break;
			case 4:
				if (yuding.contains(">0</")) {
					// Only a booking dated today or earlier changes the tapped row to state 1 with
					// the booking icon; a later booking only shows the toast. Each field is
					// compared on its own, so with day 5 a pick of day 3 in a later month fails
					// because newmonth > month.
					if ((newday <= day) && (newmonth <= month)
							&& (newyear <= year)) {
						RoomInfo bookingRoom = (RoomInfo) Roomadapter.getItem(num);
						bookingRoom.setRoom_Isvalid("1");
						ImageView item = (ImageView) newView.findViewById(R.id.itemLayout);
						item.setVisibility(View.VISIBLE);
						item.setImageResource(R.drawable.yuding);
						Toast.makeText(getApplicationContext(), "预定成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), "预定成功",
								Toast.LENGTH_LONG).show();
					}
				} else{
					// Reply code 10 shows the duplicate-booking toast and 11 the time-limit toast.
					// Anything else, including the empty reply of a failed request, shows the
					// generic failure.
					if (yuding.contains(">10</")) {
						Toast.makeText(getApplicationContext(), "已有预定，不能重复预定",Toast.LENGTH_LONG).show();
					} else{
						if (yuding.contains(">11</")) {
							Toast.makeText(getApplicationContext(), "无法预定，超过最大时间限制", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), "预定失败",Toast.LENGTH_LONG).show();							
						}}
				}
				break;
			case 11:
				// Nothing loaded: the pages are not built, so the empty content stays hidden.
				contentLayout.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "网络异常,加载失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Same reads as onCreate, run again from scratch; an earlier message 1 may still rebuild pages
	 * during the reload.
	 */
	private void reload() {
		// The old pages go while the reload runs; message 1 inserts them again at fixed indexes.
		flipper.removeAllViews();
		progressBarLayout.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {		
				XmlWebData data = new XmlWebData(GallerytActivity.this);
				RoomInfoBookingHandler handler = new RoomInfoBookingHandler();
				BookInfoHandler handler2 = new BookInfoHandler();
				Message m = new Message();
				try {
					String datastr = "";
					if (myApp.getBaseUrl().equals("")) {						
						datastr = OfflineUtil.getAssetsContent(GallerytActivity.this, "get_my_room.xml");
					} else {
						// Online, AllRoomRefresh is called before the room report and its reply is
						// discarded; if it throws, the load ends with message 11.
						data.getXmlData("AllRoomRefresh", new String[] { id });
						datastr = data.getXmlData("GetStaffIntroducerReport", new String[] { id, "房台" });
					}
					XmlParseTool.parse(datastr, handler);
					resultRoom = handler.getInfoRoom();
					String newdatastr = "";
					if (myApp.getBaseUrl().equals("")) {
						newdatastr = OfflineUtil.getAssetsContent(GallerytActivity.this, "get_my_book.xml");
					} else {
						newdatastr = data.getXmlData("GetStaffIntroducerReport",new String[] { id, "预定" });
					}
					XmlParseTool.parse(newdatastr, handler2);
					result = handler2.getInfo();		
					m = Message.obtain();
					m.what = 1;
					h.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					h.sendEmptyMessage(11);
				}
			}
		}.start();
	}

	/**
	 * Sends the booking on a worker thread and posts the reply as message 4. If the request
	 * throws, the empty reply is posted and shown as a failed booking.
	 */
	private void submitBooking(final String time,final String kehuname,final String kehuphone) {
		// The progress dialog stays up until the handler receives message 4.
		dlg.setMessage("正在预订请稍后...");
		dlg.show();
		new Thread() {
			public void run() {
				XmlWebData request = new XmlWebData(GallerytActivity.this);
				String data = "";
				try {
					data = request
							.getXmlData(
									"RoomBooking",
									new String[] { roomid, kehuname,kehuphone, time,
											staffid });
					System.out.println("返回值" + data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle b = new Bundle();
				b.putString("yuding", data);
				Message msg = h.obtainMessage();
				msg.setData(b);
				msg.what = 4;
				h.sendMessage(msg);
			}}.start();
	}

	/**
	 * Listens for screen off, screen on and unlock broadcasts; the receiver is unregistered in
	 * onDestroy.
	 */
	private void registerScreenActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// 屏幕解锁广播
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver does not outlive this activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the unlock broadcast acts: it resets the tab position and reloads, and the reload
			// shows the current tab again. Screen on and off broadcasts are received but do nothing.
			if (Intent.ACTION_USER_PRESENT.endsWith(action)) {
				// Selects gallery position 2000, the field's starting value, without changing
				// currentActivityIndex.
				tabGallery.setSelection(2000);
				reload();
			}
		}

	};

}
