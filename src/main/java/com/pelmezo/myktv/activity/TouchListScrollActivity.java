/*
 * Shows the venue's rooms as one GridView per area inside a ViewFlipper, paged by a Gallery of
 * area tabs, and lets staff act on a tapped room. Worker threads load the area list and then the
 * room details, either through XmlWebData or, when the base URL is empty, from bundled asset
 * files, and post numbered messages to the handler. The handler builds the tabs and grids on the
 * first room load and only refreshes the adapters after that, while a 30-second timer repeats the
 * room fetch in online mode. Tapping a room opens a quick-action menu chosen by its state code.
 * Each action is checked against the staff rights taken from the launching intent before it opens
 * another screen or sends an open, idle or booking request, and the handler turns the reply into a
 * local state change and a toast.
 */
package com.pelmezo.myktv.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelmezo.myktv.adapter.DoubleAdapter;
import com.pelmezo.myktv.adapter.GalleryAdapter;
import com.pelmezo.myktv.adapter.QuarterAdapter;
import com.pelmezo.myktv.adapter.SingleAdapter;
import com.pelmezo.myktv.entity.Authority;
import com.pelmezo.myktv.entity.Room;
import com.pelmezo.myktv.entity.RoomArea;
import com.pelmezo.myktv.handler.RoomAreaHandler;
import com.pelmezo.myktv.handler.RoomInfoListHandler;
import com.pelmezo.myktv.quickaction.ActionItem;
import com.pelmezo.myktv.quickaction.QuickAction;
import com.pelmezo.myktv.util.NetworkTool;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 房台列表界面，按区域分页显示房台，并提供开台、置闲、预订、点单等快捷操作
 */
public class TouchListScrollActivity extends ActivityGroup implements
		OnTouchListener, OnGestureListener {

	public static TouchListScrollActivity touchActivity = null;
	private ViewFlipper content;
	/**
	 * Gallery position of the tab now shown. It starts at 2000, while the first tab position
	 * size*100 - 1 always ends in 99, so the first displayChild call is never skipped as a repeat.
	 */
	public int currentActivityIndex = 2000;
	// 布局容器
	private LinearLayout contentLayout;
	// 页签适配器
	public GalleryAdapter adapter;
	private Gallery tabGallery;
	private Animation next_in;
	private Animation next_out;
	private Animation pre_in;
	private Animation pre_out;
	// 显示模式切换按钮
	private Button xianshi;
	private LinearLayout xianshimoshi;
	// true为单列模式，false为四列模式
	public boolean modelflag = true;
	private ArrayList<String> list;
	// 查询按钮
	private Button tvSearch;
	// 加载进度布局
	private RelativeLayout progressBarLayout;
	// 列表是否处于按下状态
	boolean flag = false;
	// 当前选中房台的信息
	public String areaID;
	public String roomID;
	public String roomName;
	public String Room_ProduceAreaID, RecipePriceGroups;
	private ArrayList<Room> clist;
	public SharedPreferences sp;

	private Button btnSingle;
	private Button btnDouble;
	private Button btnQual;
	// 输入搜索房台框
	private EditText etSearch;
	// 搜索房台框输入的内容
	String text;
	boolean isflag;
	public String staffid;
	// 进度条
	public ProgressDialog dlg;
	// 存放房间对象集合
	private ArrayList<Room> allRoomList;
	// map_key,areaid,list<Room>集合
	private HashMap<String, ArrayList<Room>> map;
	// 存放房台对象查询的结果集合
	private ArrayList<Room> searchResultList;
	private RelativeLayout searchLayout;
	// 员工权限列表
	private ArrayList<Authority> authorlist;
	public MyApp myApp;
	int newmonth;
	int newyear;
	int newday;
	int year;
	int month;
	int day;
	Calendar calendar;
	// 房台显示模式
	private SharedPreferences displayModeSP;
	private Editor displayEditor;
	// 选中项的位置
	private int num;
	/**
	 * Holds 1 while the single-column adapters are set and 3 while the four-column ones are,
	 * matching the mode saved in displaymode.
	 */
	private int count;
	private String indexSP;
	// 定时刷新房台
	Timer timer;
	private TimerTask task;
	// 取消按钮
	private Button cancelBtn;
	// 网络异常计数
	private int errorCount;
	// 软键盘管理
	InputMethodManager imm;
	/**
	 * Maps each right key to the right's name when the staff has it, or to an empty string
	 * otherwise. The action methods compare the value with that name, and xinxiServer passes the
	 * whole map on.
	 */
	public Map<String, String> newmap = new HashMap<String, String>();
	String date;
	/**
	 * Position of the row whose quick-action menu was opened last, or a value no row has (100000
	 * after a request reply, -1 after a menu choice). A second tap on that same row closes the
	 * menu instead of reopening it.
	 */
	int mark = 100000;
	private View newview;
	/**
	 * Parallel arrays indexed by the area's position in areaList, built once on the first room
	 * load; adapter.getItemId turns a tab position into this index.
	 */
	GridView[] gridview;
	public SingleAdapter[] sAdapter;
	DoubleAdapter[] dAdapter;
	public QuarterAdapter[] qAdapter;
	private TextView open;
	// 房台区域集合
	private ArrayList<RoomArea> areaList;
	private listOnTouch listtouch;
	GestureDetector detector;
	MotionEvent event, e1, e2;
	private int displayIndex;
	/**
	 * Guards the room fetch in GetListDataThread; a thread that finds it false does nothing.
	 */
	private boolean isRoom = true;
	/**
	 * Set to false by a worker thread while it runs an area load, open or idle request, and back
	 * to true when it is done. A thread that finds it false skips its work.
	 */
	public boolean isArea = true;
	/**
	 * True until the handler has built the tabs and grids. While true, the timer task does nothing
	 * and message 1 takes the build branch.
	 */
	private boolean bflag = true;
	private boolean searchflag = true;
	Animation translate;
	/**
	 * Set by onScroll and cleared by onDown, so an item click that ends a drag opens no menu.
	 */
	private boolean isGridViewItemScroll;
	
	/**
	 * Sets the room at num in the current tab to state 3 in the adapter for the current display
	 * mode, then redraws it. num and the current tab must still be those of the tapped room when
	 * the reply arrives.
	 */
	private void openRoom() {
		if (modelflag) {
			int index = (int) adapter.getItemId(currentActivityIndex);
			((Room) sAdapter[index].getItem(num)).setRoomIsValid("3");
			sAdapter[index].notifyDataSetChanged();
		} else {
			int index = (int) adapter.getItemId(currentActivityIndex);
			((Room) qAdapter[index].getItem(num)).setRoomIsValid("3");
			qAdapter[index].notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern as openRoom, setting state 0 after a successful idle request.
	 */
	private void closeRoom() {
		int index = (int) adapter.getItemId(currentActivityIndex);
		if (modelflag) {
			((Room) sAdapter[index].getItem(num)).setRoomIsValid("0");
			sAdapter[index].notifyDataSetChanged();
		} else {
			((Room) qAdapter[index].getItem(num)).setRoomIsValid("0");
			qAdapter[index].notifyDataSetChanged();
		}
	}

	/**
	 * Same pattern as openRoom, setting state 1 after a successful booking.
	 */
	private void yudingRoom() {
		int index = (int) adapter.getItemId(currentActivityIndex);
		if (modelflag) {
			((Room) sAdapter[index].getItem(num)).setRoomIsValid("1");
			sAdapter[index].notifyDataSetChanged();
		} else {
			((Room) qAdapter[index].getItem(num)).setRoomIsValid("1");
			qAdapter[index].notifyDataSetChanged();
		}
	}

	// 处理后台线程结果，更新界面
	public Handler handler = new Handler() {
		// Runs on the UI thread for each message the worker threads post. 0 means the areas are
		// loaded and 1 the rooms; 2, 3 and 4 carry the open, idle and booking replies under the
		// keys data, close and yuding; 11 is a network error.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Hidden for every message, so whichever request finishes first clears the loading
			// overlay shown by reload().
			progressBarLayout.setVisibility(View.GONE);
			Message message = new Message();
			Bundle data = msg.getData();
			String result = (String) data.get("data");
			String close = (String) data.get("close");
			String yuding = (String) data.get("yuding");
			switch (msg.what) {
			case 0:
				// 起一个线程处理房间数据
				new GetListDataThread().start();
				// 开启定时器定时刷新房台
				if (!myApp.getBaseUrl().equals("")) {
					// Refresh task for the timer. It returns while the first build is pending, so
					// the timer only refreshes grids that already exist.
					task = new TimerTask() {
						@Override
						public void run() {
							if(bflag){
								return;
							}
							new GetListDataThread().start();
						}
					};
					// A cancelled Timer cannot take new tasks, so the old one (from onCreate, an
					// earlier load, or one cancelled in onStop) is replaced by a new daemon timer.
					// Its first run comes 30 seconds after scheduling.
					timer.cancel();
					timer = new Timer(true);
					timer.schedule(task, 30 * 1000, 30 * 1000);
				}
				break;
			case 1:// 更新数据布局
				// First room load: one GridView, with a single and a quarter adapter, is added per
				// area to the flipper in area order, so the child index equals the area index.
				if (bflag) {
					adapter = new GalleryAdapter(TouchListScrollActivity.this,
							areaList);
					// The last area's room list is kept as the full list that the search filters.
					allRoomList = map.get(areaList.get(areaList.size() - 1)
							.getAreaId());// 存储房台对象
					tabGallery.setAdapter(adapter);
					// Tabs start at position size*100 - 1. With 3 areas that is 299, and
					// displayChild then shows the flipper child given by getItemId(299).
					tabGallery.setSelection(areaList.size() * 100 - 1);
					// 创建监听
					listtouch = new listOnTouch();
					gridview = new GridView[areaList.size()];
					sAdapter = new SingleAdapter[areaList.size()];
					qAdapter = new QuarterAdapter[areaList.size()];
					displayModeSP.getInt("mode", 1);
					for (int i = 0; i < areaList.size(); i++) {
						System.out.println("索引值" + i);
						gridview[i] = new GridView(
								TouchListScrollActivity.this);
						gridview[i].setNumColumns(1);
						sAdapter[i] = new SingleAdapter(
								TouchListScrollActivity.this, map.get(areaList.get(i).getAreaId()));
						qAdapter[i] = new QuarterAdapter(
								TouchListScrollActivity.this, map.get(areaList.get(i).getAreaId()));
						// 设置gridview的监听
						gridview[i].setOnTouchListener(listtouch);
						gridview[i].setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// A second tap on the row whose menu is open only closes the menu.
								if (mark == position) {
									QuickAction.quickAction.dismiss();
									mark = 10000;
								}  else {
									if (QuickAction.quickAction != null) {
										QuickAction.quickAction.dismiss();
									}
									if (!isGridViewItemScroll) {
										// The tapped room's id, name, area, price groups and
										// produce area are copied into fields that the menu
										// actions read later.
										num = position;
										roomID = ((Room) parent
												.getAdapter()
												.getItem(position)).getRoomId();
										roomName = ((Room) parent
												.getAdapter()
												.getItem(position))
												.getRoomSerialNo();
										areaID = ((Room) parent
												.getAdapter()
												.getItem(position))
												.getRoomAreaId();
										String stateNum = ((Room) parent
												.getAdapter()
												.getItem(position))
												.getRoomIsValid();
										System.out.println(roomName);
										RecipePriceGroups = ((Room) parent
												.getAdapter()
												.getItem(position))
												.getRecipePriceGroups();
										Room_ProduceAreaID = ((Room) parent
												.getAdapter()
												.getItem(position))
												.getRoom_ProduceAreaID();
										// State codes 3 to 7 get the order, present, info and
										// discount menu. Codes 8 and 11 get only a toast. Any
										// other code gets the open, book and idle menu built for
										// that code.
										if (stateNum.equalsIgnoreCase("3")
												|| stateNum.equalsIgnoreCase("4")
												|| stateNum.equalsIgnoreCase("5")
												|| stateNum.equalsIgnoreCase("6")
												|| stateNum.equalsIgnoreCase("7")) {
											// 显示界面按钮为：点单，赠送，信息，打折
											mark = position;
											quickActionMenu(view);
										} else if (stateNum
												.equalsIgnoreCase("11")
												|| stateNum
														.equalsIgnoreCase("8")) {
											// 提示该房台未开台
											Toast.makeText(
													TouchListScrollActivity.this,
													"该房台未开台，请选择其他房台",
													200).show();
										} else {
											// 显示界面按钮为：开台，置闲，预定
											mark = position;
											newquickActionMenu(view, stateNum);
										}
									}
								}
							}
						});
						// 添加GridView，初始使用单列适配器
						content.addView(gridview[i], i);
						// Each grid starts with the single-column adapter, matching the start
						// value true of modelflag.
						gridview[i].setAdapter(sAdapter[i]);
						// 标识单列布局
						count = 1;
					}
					// The search and mode buttons are wired only after the grids exist, since
					// their handlers index gridview and the adapter arrays.
					displayChild(areaList.size() * 100 - 1);
					contentLayout.setVisibility(View.VISIBLE);
					setXianshiAndSearchListener();
					// 首次加载完成
					bflag = false;
				}else{
					// Later loads keep the views and only swap each adapter's list for the new
					// map, which also replaces a search result shown in the last area.
					allRoomList = map.get(areaList.get(areaList.size() - 1).getAreaId());
					refreshAdapter();	
				}
				break;
			case 2:// 开台
				dlg.dismiss();
				// Success is a reply holding an element whose text is exactly 0. Anything else,
				// including the empty string left when the request threw, shows the failure toast.
				if (result.contains(">0</")) {
					openRoom();
					// 改变房台颜色
					Toast.makeText(getApplicationContext(), "开台成功", Toast.LENGTH_LONG).show();
					mark = 100000;
					sAdapter[(int) adapter.getItemId(currentActivityIndex)].index = mark;
					sAdapter[(int) adapter.getItemId(currentActivityIndex)]
							.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "开台失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:// 置闲
				dlg.dismiss();
				if (close.contains(">0</")) {
					// 修改此房台的颜色
					closeRoom();
					Toast.makeText(getApplicationContext(), "置闲成功", Toast.LENGTH_LONG).show();
					mark = 100000;
					sAdapter[(int) adapter.getItemId(currentActivityIndex)].index = mark;
					sAdapter[(int) adapter.getItemId(currentActivityIndex)]
							.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "置闲失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 4:// 预订
				dlg.dismiss();
				// Reply codes are tested in order: >0</, then >10</, then >11</, each with its own
				// toast. A reply with >10</ cannot pass the first test, because the character
				// before its 0 is 1, not >.
				if (yuding.contains(">0</")) { //预定成功
					// 修改此房台的颜色
					yudingRoom();
					mark = 100000;
					sAdapter[(int) adapter.getItemId(currentActivityIndex)].index = mark;
					sAdapter[(int) adapter.getItemId(currentActivityIndex)]
							.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "预定成功", Toast.LENGTH_LONG).show();
				} else if (yuding.contains(">10</")) { //已有预定，不能重复预定
					Toast.makeText(getApplicationContext(), "已有预定，不能重复预定",
							Toast.LENGTH_LONG).show();
				} else if (yuding.contains(">11</")) { //无法预定，超过最大时间限制
					Toast.makeText(getApplicationContext(), "无法预定，超过最大时间限制",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "预定失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 11:// 网络异常时
				// The toast appears only on every fifth error (the 5th, the 10th and so on), while
				// the dialog is dismissed on each one.
				errorCount++;
				if (errorCount % 5 == 0) {
					Toast.makeText(getApplicationContext(), "网络异常,请检查网络是否可用",
							Toast.LENGTH_LONG).show();
				}
				dlg.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads the staff id, builds the widgets and the rights map, and registers the unlock
	 * receiver. It then loads the room areas on a worker thread that posts message 0 or 11.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 错误统计
		MobclickAgent.onError(this);
		setContentView(R.layout.fangtai);
		detector = new GestureDetector(this);
		// 进度条
		dlg = new ProgressDialog(this);
		// 存储staff_id
		sp = getSharedPreferences("user_set", MODE_PRIVATE);
		staffid = sp.getString("staff_id", "1");
		// 存储房台显示的模式
		displayModeSP = this.getSharedPreferences("displaymode", MODE_PRIVATE);
		displayEditor = displayModeSP.edit();
		indexSP = sp.getString("index", "asd");
		myApp = (MyApp) getApplication();
		initWidgets();
		// 注册屏幕事件监听，解锁后重新加载数据
		registerScreenActionReceiver();
		timer = new Timer(true);
		// 保存当前实例供其他界面使用
		touchActivity = TouchListScrollActivity.this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (isArea) {
					isArea = false;
					sp.getString("server_ip", "");
					String str = "";
					// Offline, areas come from the asset file, and message 0 is sent even when
					// parsing failed.
					if (myApp.getBaseUrl().equals("")) {
						str = OfflineUtil.getAssetsContent(TouchListScrollActivity.this, "get_room_area.xml");
						RoomAreaHandler roomAreaHandler = new RoomAreaHandler();
						try {
							XmlParseTool.parse(str, roomAreaHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
						areaList = roomAreaHandler.getList();
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
						isArea = true;
					} else {
						XmlWebData request = new XmlWebData(TouchListScrollActivity.this);
						Message msg = handler.obtainMessage();
						try {
							str = request.getXmlData("GetRoomArea");
							// The return inside try still runs finally, so message 11 is sent and
							// isArea is released.
							if (str == null || str.equals("")) {
								msg.what = 11;
								return;
							} else {
								RoomAreaHandler roomAreaHandler = new RoomAreaHandler();
								try {
									XmlParseTool.parse(str, roomAreaHandler);
								} catch (Exception e) {
									e.printStackTrace();
								}
								areaList = roomAreaHandler.getList();
								// A null list from the parser is also reported as 11.
								if (areaList != null) {
									msg.what = 0;
								} else {
									msg.what = 11;
								}
								isArea = true;
							}
						} catch (Exception e) {
							msg.what = 11;
							e.printStackTrace();
						} finally {
							// Let go on failure too, so a later reload, open or idle can run.
							isArea = true;
							handler.sendMessage(msg);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Every right key starts as an empty string, so a right missing from the author list fails the
	 * equality check in its action method. The intent must carry that list under author.
	 */
	private void initWidgets() {
		newmap.put("kaitai", "");
		newmap.put("zhixian", "");
		newmap.put("yuding", "");
		newmap.put("diandan", "");
		newmap.put("dazhe", "");
		newmap.put("zengsong", "");
		newmap.put("xinxi", "");
		Bundle bundle = new Bundle();
		authorlist = (ArrayList<Authority>) getIntent().getExtras().getSerializable("author");
		for (int i = 0; i < authorlist.size(); i++) {
			final Authority ar = authorlist.get(i);
			if (ar.getStaffRight_Name().equals("开台")) {
				newmap.put("kaitai", ar.getStaffRight_Name());
			} else if (ar.getStaffRight_Name().equals("置闲")) {
				newmap.put("zhixian", ar.getStaffRight_Name());
			} else if (ar.getStaffRight_Name().equals("预定")) {
				newmap.put("yuding", ar.getStaffRight_Name());
			} else if (ar.getStaffRight_Name().equals("点单")) {
				newmap.put("diandan", ar.getStaffRight_Name());
			} else if (ar.getStaffRight_Name().equals("打折")) {
				newmap.put("dazhe", ar.getStaffRight_Name());
			} else if (ar.getStaffRight_Name().equals("赠送")) {
				newmap.put("zengsong", ar.getStaffRight_Name());
			} else if (ar.getStaffRight_Name().equals("房台信息")) {
				newmap.put("xinxi", ar.getStaffRight_Name());
			}
			System.out.println("房台————"+ar.getFunctionList_Name());
		}
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		tvSearch = (Button) findViewById(R.id.btn_search);
		etSearch = (EditText) findViewById(R.id.et_search);
		open = (TextView) progressBarLayout.findViewById(R.id.open);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		

		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		imm = (InputMethodManager) etSearch.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// On release, the search bar slides out, the keyboard hides and cancelSearch puts the full
		// list back. Returning true consumes every touch on the button.
		cancelBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Animation translate=AnimationUtils.loadAnimation(TouchListScrollActivity.this, R.anim.searchhide);
					searchLayout.startAnimation(translate);
					searchLayout.setVisibility(View.GONE);
					imm.hideSoftInputFromWindow(
							etSearch.getWindowToken(), 0);
					MobclickAgent.onEvent(TouchListScrollActivity.this,
							"searchRoom_click");
					cancelSearch();
				}
				return true;
			}
		});
		// Each change filters again using the trimmed text; an empty text leaves the current list
		// in place.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s.toString().trim();
				if (!text.equals("")) {
					getSearchData();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		xianshi = (Button) findViewById(R.id.xianshi);
		// 定义动画
		next_in = AnimationUtils.loadAnimation(this, R.anim.activity_next_in);
		next_out = AnimationUtils
				.loadAnimation(this, R.anim.activity_next_out);
		pre_in = AnimationUtils.loadAnimation(this, R.anim.activity_pre_in);
		pre_out = AnimationUtils.loadAnimation(this, R.anim.activity_pre_out);
		// 页签
		tabGallery = (Gallery) findViewById(R.id.tab_gallery);
		tabGallery.setUnselectedAlpha(0.3f);
		content = (ViewFlipper) this.findViewById(R.id.base_content);
		// A tapped tab switches the flipper and saves the position under index in user_set.
		tabGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (QuickAction.quickAction != null) {
					QuickAction.quickAction.dismiss();
				}
				displayChild(position);
				sp.edit()
						.putString("index", "" + position)
						.commit();
				Log.i("postition", position + "");
			}
		});

		// Consuming ACTION_MOVE stops drags on the tab strip, so tabs change by a tap or by a
		// fling on the grids.
		tabGallery.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		// 使内容区域能接收滑动事件
		content.setOnTouchListener(this);
		content.setLongClickable(true);
		content.setFocusable(true);
	}

	/**
	 * 按房台号搜索并更新布局
	 * 
	 * @return void
	 */
	private void getSearchData() {
        // Filters the full list each time, because allRoomList goes back into the map first. For
        // example, text 10 over rooms 101, 102 and 201 keeps 101 and 102, whatever the previous
        // keystroke matched.
        if (text != null) {
            map.put(areaList.get(areaList.size() - 1).getAreaId(), allRoomList);
            searchResultList = new ArrayList<Room>();
            Log.i("count", allRoomList.size() + "");
			for (int j = 0; j < allRoomList.size(); j++) {
				// 根据房台号匹配
				if (allRoomList.get(j).getRoomSerialNo().contains(text)) {
					searchResultList.add(allRoomList.get(j));
				}
			}
			// Jumps to the last area's start tab, where the results are shown, before that area's
			// map entry is replaced.
			displayChild(areaList.size() * 100 - 1);
			tabGallery.setSelection(areaList.size() * 100 - 1, true);
			map.put(areaList.get(areaList.size() - 1).getAreaId(),
					searchResultList);
			refreshAdapter();
		}
	}
	/**
	 * Points each area's adapter for the current mode at that area's list in map, then redraws.
	 * The grid and adapter arrays stay as first built, so areaList must still match them in size.
	 */
	@SuppressWarnings("unchecked")
	private void refreshAdapter() {
		for (int i = 0; i < areaList.size(); i++) {
			if (modelflag) {
				gridview[i].setNumColumns(1);
				sAdapter[i].list = map
						.get(areaList.get(i).getAreaId());
				sAdapter[i].notifyDataSetChanged();
			} else {
				gridview[i].setNumColumns(4);
				qAdapter[i].list = map
						.get(areaList.get(i).getAreaId());
				qAdapter[i].notifyDataSetChanged();
			}
		}
	}
	/**
	 * 搜索房台和显示模式按钮监听
	 * 
	 * @return void
	 */
	private void setXianshiAndSearchListener() {
		// Opens the search bar, focuses the box and forces the keyboard up; the box takes digits
		// only.
		tvSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QuickAction.quickAction != null) {
					QuickAction.quickAction.dismiss();
				}
				searchLayout.setVisibility(View.VISIBLE);
				Animation translate=AnimationUtils.loadAnimation(TouchListScrollActivity.this, R.anim.rail);
				searchLayout.startAnimation(translate);  
				etSearch.requestFocus();
				etSearch.setFocusable(true);
				// 显示键盘----强制的显示键盘.
				imm.showSoftInput(v, 0);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		});
		// Toggles between one and four columns and clears newview each time.
		xianshi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当quickaction已弹出时
				if (QuickAction.quickAction != null) {
					QuickAction.quickAction.dismiss();
				}
				if (modelflag) {
					modelflag = false;
					xianshi.setBackgroundResource(R.drawable.detail_show);
					setQualView();
					newview = null;
				} else {
					modelflag = true;
					xianshi.setBackgroundResource(R.drawable.simple_show);
					setSingleView();
					newview = null;
				}
			}
		});
	}

	/**
	 * 关闭软键盘
	 * 
	 * @return void
	 */
	private void cancelInput() {
		// Hides the keyboard for the search box; the null check covers a missing input service.
		InputMethodManager imm = (InputMethodManager) etSearch.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
		}
	}

	/**
	 * 取消搜索
	 * 
	 * @return void
	 */
	public void cancelSearch() {
		// Setting empty text calls onTextChanged, which filters nothing for an empty string; then
		// the full list goes back into the last area's entry.
		etSearch.setText("");
		map.put(areaList.get(areaList.size() - 1).getAreaId(), allRoomList);
		refreshAdapter();
	}

	/**
	 * 展开单个布局
	 * 
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void setSingleView() {
		// Setting the adapter again, not only its list, is what swaps the row layout. The choice
		// is saved as mode 1.
		displayIndex = 0;
		for (int i = 0; i < areaList.size(); i++) {
			gridview[i].setNumColumns(1);
			sAdapter[i].list = map.get(areaList.get(i).getAreaId());
			gridview[i].setAdapter(sAdapter[i]);
			sAdapter[i].notifyDataSetChanged();
		}
		// 记录该模式
		displayEditor.putInt("mode", 1);
		// 提交修改
		displayEditor.commit();
		count = 1;
	}

	/**
	 * 展开四块布局
	 * 
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void setQualView() {
		// Four-column counterpart of setSingleView, saved as mode 3.
		displayIndex = 0;
		for (int i = 0; i < areaList.size(); i++) {
			gridview[i].setNumColumns(4);
			gridview[i].setNumColumns(4);
			qAdapter[i].list = map.get(areaList.get(i).getAreaId());
			gridview[i].setAdapter(qAdapter[i]);
			qAdapter[i].notifyDataSetChanged();
		}
		// 记录该模式
		displayEditor.putInt("mode", 3);
		// 提交修改
		displayEditor.commit();
		count = 3;
	}

	/**
	 * 手势按下，重置滚动标识
	 * 
	 * @return boolean
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Each new touch clears the drag flag; returning false lets the grid handle the press.
		Log.i("Down", "Down");
		isGridViewItemScroll = false;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.i("onScroll", "onScroll");
		// Any drag marks the touch as a scroll, hides the keyboard while the search box is shown,
		// and closes an open menu.
		isGridViewItemScroll = true;
		int visiblity = etSearch.getVisibility();
		if(visiblity == View.VISIBLE){
			cancelInput();
		}
		if (QuickAction.quickAction != null) {
			QuickAction.quickAction.dismiss();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * 手势滑动切换页签
	 * 
	 * @param e1
	 * @param e2
	 * @param velocityX
	 *            x轴移动的速度
	 * @param velocityY
	 * @return boolean
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// A left swipe of more than 80 px, faster than 80, with a vertical drift under 160 px,
		// goes to the next tab; a matching right swipe goes to the previous one. For example, a
		// move from x 300 to x 150 is a 150 px left swipe, so tab 299 becomes 300.
		if (e1.getX() - e2.getX() > 80 && Math.abs(velocityX) > 80
				&& Math.abs(e1.getY() - e2.getY()) < 160) {
			tabGallery.setSelection(currentActivityIndex + 1, true);
			displayChild(currentActivityIndex + 1);
		} else if (e2.getX() - e1.getX() > 80 && Math.abs(velocityX) > 80
				&& Math.abs(e2.getY() - e1.getY()) < 160) {
			tabGallery.setSelection(currentActivityIndex - 1, true);
			displayChild(currentActivityIndex - 1);
		}
		return true;
	}

	/**
	 * 内容区域的触摸事件交给手势识别处理
	 * 
	 * @param view
	 * @param event
	 * @return boolean
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touches on the flipper itself go straight to the gesture detector, so flings there page
		// the tabs too.
		return detector.onTouchEvent(event);
	}

	/**
	 * 切换显示的页签并设置切换动画
	 * 
	 * @param currentActivityIndex
	 *            页签索引
	 * @return void
	 */
	private void displayChild(int currentActivityIndex) {
		// 更新当前的显示区域索引
		displayChild(currentActivityIndex, 0);
	}

	private void displayChild(int currentActivityIndex, int search) {
		Log.i("index", this.currentActivityIndex + " " + currentActivityIndex);
		// A request for the tab already shown returns early, so no animation plays.
		if (currentActivityIndex == this.currentActivityIndex) {
			return;
		}
		Log.i("index", this.currentActivityIndex + " " + currentActivityIndex);
		// 设置前后移动动画
		if (currentActivityIndex < this.currentActivityIndex) {
			content.setInAnimation(pre_in);
			content.setOutAnimation(pre_out);
		} else if (currentActivityIndex > this.currentActivityIndex) {
			content.setInAnimation(next_in);
			content.setOutAnimation(next_out);
		}
		// The Gallery position is turned into a flipper child by getItemId, while the raw position
		// is what gets stored as current.
		int index = (int) adapter.getItemId(currentActivityIndex);
		content.setDisplayedChild(index);
		this.currentActivityIndex = currentActivityIndex;
		Log.i("index", this.currentActivityIndex + " " + currentActivityIndex);
	}

	/**
	 * 弹出快捷菜单
	 * 
	 * @return void
	 */
	private void quickActionMenu(View v) {
		final ActionItem order = new ActionItem();
		order.setTitle("点单");
		order.setIcon(getResources().getDrawable(R.drawable.diandanitem));
		final ActionItem present = new ActionItem();
		present.setTitle("赠送");
		present.setIcon(this.getResources().getDrawable(R.drawable.zenghitem));
		final ActionItem info = new ActionItem();
		info.setTitle("信息");
		info.setIcon(this.getResources().getDrawable(R.drawable.xinxiitem));
		final ActionItem discount = new ActionItem();
		discount.setTitle("打折");
		discount.setIcon(this.getResources().getDrawable(R.drawable.dazheitem));
		// 创建QuickAction对象
		final QuickAction qAction = new QuickAction(this);
		// Items are added in the order the listener's positions 0 to 3 expect: order, present,
		// info, discount.
		qAction.addActionItem(order, 1);
		qAction.addActionItem(present, 1);
		qAction.addActionItem(info, 1);
		qAction.addActionItem(discount, 1);
		qAction.setOnActionItemClickListener(new com.pelmezo.myktv.quickaction.QuickAction.OnActionItemClickListener() {
			public void onItemClick(int pos) {
				// -1 matches no row, so the next tap on any row opens a menu.
				mark = -1 ;
				switch (pos) {
				case 0:// 点单
					diandanServer();
					break;
				case 1:// 赠送
					zengsongServer();
					break;
				case 2:// 信息
					xinxiServer();
					break;
				case 3:// 打折
					dazheServer();
					break;
				default:
					break;
				}
			}
		});
		qAction.show(v);
	}

	/**
	 * 弹出面板菜单
	 * 
	 * @param v
	 *            点击的视图
	 * @param state
	 *            房台状态
	 * @return void
	 */
	private void newquickActionMenu(View v, String state) {
		final ActionItem openaction = new ActionItem();
		openaction.setTitle("开台");
		openaction.setIcon(getResources().getDrawable(R.drawable.kaitai));
		final ActionItem bookaction = new ActionItem();
		bookaction.setTitle("预订");
		bookaction.setIcon(this.getResources().getDrawable(R.drawable.yudingitem));
		final ActionItem zhixianaction = new ActionItem();
		zhixianaction.setTitle("置闲");
		zhixianaction.setIcon(this.getResources().getDrawable(R.drawable.zhixian));
		// 创建QuickAction对象
		final QuickAction mQuickAction = new QuickAction(this);
		// The second argument differs by state. States 0 and 1 give open and book 1 and idle 2; 9
		// and 10 give the reverse; 2 gives book 2 and the others 1. Any other state adds no items.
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
			// setOnActionItemClickListener监听
			mQuickAction.setOnActionItemClickListener(new com.pelmezo.myktv.quickaction.QuickAction.OnActionItemClickListener() {
				public void onItemClick(int pos) {
					mark = -1 ;
					switch (pos) {
					case 0:
						// 开台
						kaitaiServer();
						break;
					case 1:
						// 预定
						yudingServer();
						break;
					case 2:
						// 置闲
						zhixianServer();
						break;
					default:
						break;
					}
				}
			});
			mQuickAction.show(v);

		}

		/**
		 * 点单操作
		 * 
		 * @return void
		 */
		public void diandanServer() {
			// The value stored by initWidgets is empty when the staff lacks the right. Otherwise
			// the order screen receives the room fields, including produce area and price groups.
			if (newmap.get("diandan").equals("点单")) {
				MobclickAgent.onEvent(this, "order_click");
				Intent intent = new Intent(TouchListScrollActivity.this,
						OrderMainActivity.class);
				intent.putExtra("roomID", roomID);
				intent.putExtra("areaID", areaID);
				intent.putExtra("roomName", roomName);
				intent.putExtra("from", "diandan");
				intent.putExtra("Room_ProduceAreaID", Room_ProduceAreaID);
				intent.putExtra("RecipePriceGroups", RecipePriceGroups);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，您暂时没有点单的权限",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * 赠送操作
		 * 
		 * @return void
		 */
		public void zengsongServer() {
			// Opens the same order screen as diandanServer, with from set to zengsong and without
			// the produce-area and price-group extras.
			if (newmap.get("zengsong").equals("赠送")) {
				MobclickAgent.onEvent(this, "present_click");
				Intent intent = new Intent(TouchListScrollActivity.this,
						OrderMainActivity.class);
				intent.putExtra("roomID", roomID);
				intent.putExtra("areaID", areaID);
				intent.putExtra("roomName", roomName);
				intent.putExtra("from", "zengsong");
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，您暂时没有赠送的权限",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * 信息操作
		 * 
		 * @return void
		 */
		public void xinxiServer() {
			if (newmap.get("xinxi").equals("房台信息")) {
				MobclickAgent.onEvent(this, "info_click");
				Intent intent = new Intent(TouchListScrollActivity.this,
						RoomInfoSummaryActivity.class);
				intent.putExtra("roomID", roomID);
				intent.putExtra("roomName", roomName);
				intent.putExtra("areaID", areaID);
				Bundle bundle = new Bundle();
				// The rights map is passed as a Serializable extra, which HashMap supports.
				bundle.putSerializable("map", (Serializable) newmap);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，您暂时没有查看房台信息的权限",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * 打折操作
		 * 
		 * @return void
		 */
		public void dazheServer() {
			if (newmap.get("dazhe").equals("打折")) {
				MobclickAgent.onEvent(this, "discount_click");
				Intent intent = new Intent(TouchListScrollActivity.this,
						DiscountActivity.class).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("roomID", roomID);
				intent.putExtra("roomName", roomName);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，您暂时没有打折的权限",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * 开台操作
		 * 
		 * @return void
		 */
		public void kaitaiServer() {
			// Shows the dialog, then sends StbOpenRoom with the room and staff ids on a worker
			// thread. A request that throws leaves str empty, which message 2 reports as a
			// failure.
			if (newmap.get("kaitai").equals("开台")) {
				MobclickAgent.onEvent(this, "openRoom_click");
				dlg.setMessage("正在开台请稍后...");
				dlg.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// isArea lets only one area load, open or idle request run at a time; if
						// another holds it, this thread only dismisses the dialog.
						if (isArea) {
							isArea = false;
							String ip = sp.getString("server_ip", "");
							String str = "";
							String url = ip + "/GetRoomArea";
							XmlWebData request = new XmlWebData(TouchListScrollActivity.this);
							try {
								str = request.getXmlData("StbOpenRoom",
										new String[] { roomID, staffid });
							} catch (Exception e) {
								e.printStackTrace();
							}
							Message msg = handler.obtainMessage();
							msg.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("data", str);
							msg.setData(bundle);
							handler.sendMessage(msg);
							isArea = true;
						} else {
							dlg.dismiss();
						}
					}
				}).start();
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，您暂时没有开台的权限",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * 置闲操作
		 * 
		 * @return void
		 */
		public void zhixianServer() {
			// Like kaitaiServer, but sends StbCloseRoom with only the room id and reports under
			// close with message 3.
			if (newmap.get("zhixian").equals("置闲")) {
				MobclickAgent.onEvent(this, "IdleRoom_click");
				dlg.setMessage("正在置闲请稍后...");
				dlg.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (isArea) {
							isArea = false;
							String ip = sp.getString("server_ip", "");
							String str = "";
							String url = ip + "/GetRoomArea";
							XmlWebData request = new XmlWebData(TouchListScrollActivity.this);
							try {
								str = request.getXmlData("StbCloseRoom",
										new String[] { roomID });
							} catch (Exception e) {
								e.printStackTrace();
							}
							Message msg = handler.obtainMessage();
							msg.what = 3;
							Bundle bundle = new Bundle();
							bundle.putString("close", str);
							msg.setData(bundle);
							handler.sendMessage(msg);
							isArea = true;
						} else {
							dlg.dismiss();
						}
					}
				}).start();
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，您暂时没有置闲的权限",
						Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * 预订操作
		 * 
		 * @return void
		 */
		public void yudingServer() {
			// Booking continues in ReserveAcitivity, which receives this instance through its
			// static field. Without the right, nothing is shown.
			if (newmap.get("yuding").equals("预定")) {
				Intent intent = new Intent(TouchListScrollActivity.this,
						ReserveAcitivity.class);
				ReserveAcitivity.mActivity = TouchListScrollActivity.this;
				intent.putExtra("room", roomName);
				startActivity(intent);
			}
		}

		/**
		 * 界面恢复时重新加载房台数据
		 * 
		 * @return void
		 */
		@Override
		protected void onResume() {
			super.onResume();

			MobclickAgent.onResume(this);
			// Reloads only in online mode; without Wi-Fi it warns first and then reloads anyway.
			boolean isWifi = NetworkTool.isConnectWifi(TouchListScrollActivity.this);
			// 当服务器地址存在
			if (!myApp.getBaseUrl().equals("")) {
				if (!isWifi) {
					Toast.makeText(getApplicationContext(), "当前WIFI不可用,请尝试重新连接", Toast.LENGTH_LONG).show();
					if(!myApp.getBaseUrl().equals("")){
						reload();
					}
				} else {
					reload();
				}
			}
		}
		private void reload(){
			// The overlay is hidden by the next message the handler gets. If isArea is held, this
			// thread sends nothing, so the overlay waits for the running request's message.
			progressBarLayout.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (isArea) {
						isArea = false;
						String ip = sp.getString("server_ip", "");
						String areaUrl = ip + "/GetRoomArea";
						String str = "";
						if (myApp.getBaseUrl().equals("")) {
							str = OfflineUtil.getAssetsContent(
									TouchListScrollActivity.this,
									"get_room_area.xml");
						} else {
							XmlWebData request = new XmlWebData(
									TouchListScrollActivity.this);
							try {
								str = request.getXmlData("GetRoomArea");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Parse errors are only logged, and the list is still read from the
						// handler below.
						RoomAreaHandler roomAreaHandler = new RoomAreaHandler();
						try {
							XmlParseTool.parse(str, roomAreaHandler);
						} catch (SAXException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						Message msg = handler.obtainMessage();
						// An empty reply is a failed request: the areas shown stay and it counts as
						// a network error.
						if (str == null || str.equals("")) {
							msg.what = 11;
						} else {
							areaList = roomAreaHandler.getList();
							msg.what = 0;
						}
						handler.sendMessage(msg);
						isArea = true;
					}
				}
			}).start();
		}

		/**
		 * 提交房台预订
		 * 
		 * @return void
		 */
		public void submitBooking( final String time, final String kehuname, final String kehuphone) {
			dlg.setMessage("正在预订请稍后...");
			dlg.show();
			// Takes the booking time and the customer's name and phone, and sends RoomBooking for
			// the selected room and staff. It runs outside the isArea guard and reports under
			// yuding with message 4.
			new Thread() {
				public void run() {
					String str = "";
					XmlWebData request = new XmlWebData(TouchListScrollActivity.this);
					try {
						str = request.getXmlData("RoomBooking", new String[] { roomID, kehuname, kehuphone,time, staffid });
						System.out.println("返回值"+str);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Bundle bundle = new Bundle();
					bundle.putString("yuding", str);
					Message msg = handler.obtainMessage();
					msg.setData(bundle);
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}.start();
		}

		/**
		 * 注册屏幕事件监听器，用户解锁后重新加载房台数据
		 */
		private void registerScreenActionReceiver() {
			// Screen off and screen on are registered as well, but the receiver acts only on user
			// present.
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);// 监听锁屏广播
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);// 监听用户解锁广播
			registerReceiver(receiver, filter);
		}

		private final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// endsWith is true when the action equals the user-present action, so only
				// unlocking triggers a reload.
				if ("android.intent.action.USER_PRESENT".endsWith(action)) {
					reload();
				}
			}
		};

		/**
		 * Touch listener shared by every area grid. It tracks the press state in flag and feeds
		 * the detector, so flings on a grid page the tabs. Returning false leaves scrolling and
		 * item clicks to the grid.
		 */
		class listOnTouch implements OnTouchListener {
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					flag = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					flag = false;
				}
				detector.onTouchEvent(event);
				return false;
			}
		}

		class GetListDataThread extends Thread {
			public void run() {
				if (isRoom) {
					isRoom = false;
					String id = sp.getString("staff_id", "0");
					String str;
					// Offline, isRoom stays false until the asset is parsed and message 1 is sent.
					// The parser is given areaList and yields map, which the UI thread reads by
					// area id.
					if (myApp.getBaseUrl().equals("")) {
						str = OfflineUtil.getAssetsContent(TouchListScrollActivity.this,"get_room_info_detail.xml");
						RoomInfoListHandler roomInfoListHandler = new RoomInfoListHandler(areaList);
						try {
							XmlParseTool.parse(str, roomInfoListHandler);
						} catch (SAXException e) {
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						map = roomInfoListHandler.getMap();
						Message msg = handler.obtainMessage();
						msg.what = 1;
						handler.sendMessage(msg);
						isRoom = true;
					} else {
						XmlWebData request = new XmlWebData(TouchListScrollActivity.this);
						Message msg = handler.obtainMessage();
						try {
							isRoom = true;
							str = request.getXmlData("GetRoomInfoDetail",new String[] { id });
							// An empty reply returns inside try, and finally still sends message
							// 11.
							if (str == null || str.equals("")) {
								msg.what = 11;
								return;
							} else {
								RoomInfoListHandler roomInfoListHandler = new RoomInfoListHandler(areaList);
								try {
									XmlParseTool.parse(str, roomInfoListHandler);
								} catch (SAXException e) {
									e.printStackTrace();
								} catch (ParserConfigurationException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								map = roomInfoListHandler.getMap();
								// A null map from the parser is reported as 11, so the grids keep
								// their current lists.
								if (map == null) {
									msg.what = 11;
								} else {
									msg.what = 1;
								}
							}
						} catch (Exception e) {
							msg.what = 11;
							e.printStackTrace();
						} finally {
							handler.sendMessage(msg);
						}
					}
				}
			}
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

		@Override
		protected void onStop() {
			// Stopping cancels the refresh timer. The next message 0, from onResume's reload or an
			// unlock, schedules a new one.
			timer.cancel();
			super.onStop();
		}

		@Override
		protected void onDestroy() {
			// Registered once in onCreate, so released once here.
			unregisterReceiver(receiver);
			super.onDestroy();
		}
	}
