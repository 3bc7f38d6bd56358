/*
 * Drives the ordering and gifting screen for one room: a single list view that walks from channel
 * classes to small classes to recipes, plus a numeric search across all recipes. Worker threads
 * fetch XML, or read bundled assets when the base URL is empty, and post numbered messages to the
 * handler, which parses the data, prunes empty classes and fills the list on the UI thread. In
 * gift mode the staff's gift rights are fetched first, and only a permitted staff member goes on
 * to the class load. Recipe lists are cached in the application object under a key built from
 * mode, room and staff, and are reused within the same clock hour. Tapping a plain recipe adds one
 * line to AccountTool and flies its name toward the count badge; package items and long presses
 * open detail screens whose results update that count.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.adapter.ChannelAdapter;
import com.pelmezo.myktv.adapter.RecipeAdapter;
import com.pelmezo.myktv.adapter.SmallClasslAdapter;
import com.pelmezo.myktv.entity.Account;
import com.pelmezo.myktv.entity.Cache;
import com.pelmezo.myktv.entity.ChannelClass;
import com.pelmezo.myktv.entity.PresentStaffInfo;
import com.pelmezo.myktv.entity.Recipe;
import com.pelmezo.myktv.entity.SmallClass;
import com.pelmezo.myktv.handler.AllClassHandler;
import com.pelmezo.myktv.handler.AllRecipeHandler;
import com.pelmezo.myktv.handler.PresentStaffInfoHandler;
import com.pelmezo.myktv.util.AccountTool;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 点单功能主Activity
 */
public class OrderMainActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private String roomID;
	private String areaID;
	private String staffID;
	private static SharedPreferences sp;
	/**
	 * One list shows all three levels; its tag (100 channel classes, 200 small classes, 300
	 * recipes) records which adapter is current and is read by item clicks, back and search.
	 */
	private ListView orderListView;
	private TextView roomName;
	private TextView firstNav;
	private TextView choiceTip;
	private TextView tipNav;
	private TextView tipNav2;
	private TextView secondNav;
	private TextView recipeNumTv;
	private Button yidianButton;
	private EditText searchRecipeEdit;
	private Button searchRecipeBtn;
	
	/**
	 * Search bar slid in by the search button and hidden by cancelBtn.
	 */
	private RelativeLayout searchLayout;
	private Button cancelBtn;
	/**
	 * Target of the flying-name animation; its position on screen sets where the name travels.
	 */
	private ImageView yixuannumImage;
	/**
	 * Container that the temporary flying name labels are added to and removed from.
	 */
	private RelativeLayout showLayout;
	
	/**
	 * Gift rights and limits of the staff; set only in gift mode after a successful what 3
	 * message, and read by isAllowPresent.
	 */
	private PresentStaffInfo presentStaffInfo;
	
	//区分当前listview的tag，是在显示riqe，typeclass还是naavclass，用于search
	private int currentListTag = 100;
	
	/**
	 * "diandan" for ordering or "zengsong" for gifting; it picks the web methods, the account type
	 * and the screen title.
	 */
	private String from;
	
	private ChannelAdapter channelAdapter;
	private SmallClasslAdapter smallClasslAdapter;
	private RecipeAdapter recipeAdapter;

	/**
	 * Top-level classes; pruned in place when recipes arrive, so no class without recipes is
	 * shown.
	 */
	ArrayList<ChannelClass> channelClassList;
	/**
	 * All small classes, also pruned in place to those holding at least one recipe.
	 */
	ArrayList<SmallClass> smallClasses;
	/**
	 * Small classes of the channel last opened; the list that positions index at tag 200 and that
	 * back or secondNav return to. Starts as the whole list.
	 */
	ArrayList<SmallClass> currentSmallClasses;
	/**
	 * Recipes the list shows at tag 300, either one small class or search results; item clicks and
	 * long presses index into it.
	 */
	ArrayList<Recipe> currentAllRecipe;
	/**
	 * The last opened small class's recipes, kept apart from search results so that clearing or
	 * cancelling a search can restore them.
	 */
	ArrayList<Recipe> _currentAllRecipe;
	ProgressDialog progressDialog;
	/**
	 * Every recipe for this room and mode, from the network, the assets or the application cache;
	 * search runs over it.
	 */
	ArrayList<Recipe> allRecipe;
	/**
	 * Each flag is true while its load is in flight; dismissProgress closes the dialog only when
	 * both are false. isAllRecipeing also stops a small class from opening before recipes exist.
	 */
	private boolean isAllRecipeing = false;
	private boolean isAllClassing = false;

	InputMethodManager imm;
	//用于记录已点单数
	private int recipeNum;
	//传送过来的厅房名字
	private String roomNameStr;
	//cache数据的实体类
	Cache cache;
	//用于监听手势滑动事件
	GestureDetector detector;
	
	/**
	 * Time of the last back press at the top level, used for the two-press exit within 2000 ms.
	 */
	long exitTime;
	Calendar calendar;
	//系统当前的小时（自1970年起的本地小时数），用于判断菜品缓存是否过期
	int hour;
	//传入的出品区域ID和价格组，拼接后作为菜品缓存的key
	private String Room_ProduceAreaID;
	private String RecipePriceGroups;
	/**
	 * Starts empty so the concatenation in onCreate yields just the key.
	 */
	String cachestr="";
	/**
	 * Application object holding the base URL and the shared recipe cache (map and roomArray),
	 * which outlives this screen.
	 */
	MyApp mayApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_main);
		MyApplicationExit.getInstance().addActivity(this);
		mayApp = (MyApp) getApplication();
		sp = getSharedPreferences("user_set", Context.MODE_PRIVATE);

		roomID = getIntent().getStringExtra("roomID");
		areaID = getIntent().getStringExtra("areaID");
		// Falls back to "0" when no staff is stored; it is sent with gift requests and is part of
		// the cache key.
		staffID = getSharedPreferences("user_set", Context.MODE_PRIVATE)
				.getString("staff_id", "0");
		from = getIntent().getStringExtra("from");
		
		Room_ProduceAreaID=getIntent().getStringExtra("Room_ProduceAreaID");
		RecipePriceGroups=getIntent().getStringExtra("RecipePriceGroups");
		// This is the cache key for the recipe list: the mode, the two extras, the room and the
		// staff, so that each room (and each staff, for gifts) has its own list.
		cachestr+=from+Room_ProduceAreaID+RecipePriceGroups+"|"+roomID+"|"+staffID;
		// initWidgets shows the progress dialog, so the loads started below are covered by it from
		// the start.
		initWidgets();
		initListener();
		
		
		roomNameStr = getIntent().getStringExtra("roomName");
		String headInfo;
		// The caller must pass a from extra; its value decides the title suffix here.
		if (from.equals("diandan"))
			headInfo = "点单";
		else
			headInfo = "赠送";
		roomName.setText(roomNameStr + headInfo);
		searchRecipeEdit.addTextChangedListener(new TextWatcherListenter());

		calendar = Calendar.getInstance();
		// Counted from 1970 in local time, so that a list cached on an earlier day is never
		// taken for one of this hour.
		hour = (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET)
				+ calendar.get(Calendar.DST_OFFSET)) / 3600000);
		cache=new Cache();
		
		// Ordering loads classes at once; gifting first checks the staff's rights, and the what 3
		// branch starts the class load only for a permitted staff. Any other from value starts no
		// load.
		if (from.equals("diandan")) {
			new Thread(new GetAllClass()).start();
		} else if (from.equals("zengsong")) {
			new Thread(new GetPresentStaffInfo()).start();
		}
		
	}

	private void initWidgets() {
		orderListView = (ListView) findViewById(R.id.orderListView);
		// Tag 100 marks the channel level before any adapter is set, so an early back press takes
		// the exit path.
		orderListView.setTag(100);
		
		roomName = (TextView) findViewById(R.id.roomName);
		firstNav = (TextView) findViewById(R.id.firstNav);
		tipNav2 = (TextView) findViewById(R.id.tipNav2);
		secondNav = (TextView) findViewById(R.id.secondNav);
		tipNav = (TextView) findViewById(R.id.tipNav);
		recipeNumTv = (TextView) findViewById(R.id.recipeNumTv);
		searchRecipeBtn = (Button) findViewById(R.id.btn_search);
		searchRecipeEdit = (EditText) findViewById(R.id.et_search);
		yidianButton = (Button) findViewById(R.id.yidianButton);
		
		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		yixuannumImage=(ImageView) findViewById(R.id.yixuanNumImage);
		showLayout=(RelativeLayout) findViewById(R.id.showLayout);
		imm = (InputMethodManager) searchLayout.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍后...");
		// Shown at once; dismissProgress closes it after the loads finish or fail.
		progressDialog.show();
	}

	private void initListener() {
		firstNav.setOnClickListener(new SetListener());
		secondNav.setOnClickListener(new SetListener());
		orderListView.setOnItemClickListener(new OnItemListener());
		orderListView.setOnItemLongClickListener(new OnItemLongListener());
		searchRecipeBtn.setOnClickListener(new SetListener());
		yidianButton.setOnClickListener(new SetListener());
		cancelBtn.setOnClickListener(new SetListener());
		// The activity itself is the gesture listener; only its onScroll acts, hiding the
		// keyboard.
		detector = new GestureDetector(this);
		listOnTouch ontouch = new listOnTouch();
		// listOnTouch forwards touches to the detector and returns false, so the list still
		// scrolls and takes clicks itself.
		orderListView.setOnTouchListener(ontouch);
	}

	/**
	 * Counts the tapped recipe and flies its name from the tapped row toward the count badge,
	 * shrinking it to nothing over 1000 ms. Example: a row whose top is at 500 and a badge whose
	 * bottom is at 80 give a vertical move of 80 - 500 = -420 pixels, so the name rises toward the
	 * badge.
	 */
	private void showOrderAnimation(View v,String ShowName) {
		// The badge count rises at once, before the animation, without waiting for any server
		// call.
		recipeNum ++;
		recipeNumTv.setText(String.valueOf(recipeNum));
		int[] locationImage=new int[2];
		yixuannumImage.getLocationOnScreen(locationImage);
		int[] locationTv=new int[2];
		v.getLocationOnScreen(locationTv);
		Rect tvRect=new Rect(locationTv[0],locationTv[1],locationTv[0]+v.getWidth(),locationTv[1]+v.getHeight());
		Rect ImageRect=new Rect(locationImage[0],locationImage[1],locationImage[0]+yixuannumImage.getWidth(),locationImage[1]+yixuannumImage.getHeight());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The label is placed 13 px right of and 40 px above the row's screen position, used as
		// margins inside showLayout.
		params.leftMargin = locationTv[0]+13;
		params.topMargin=locationTv[1]-40;
		TextView showOrdertv=new TextView(this);
		showOrdertv.setVisibility(View.VISIBLE);
		showOrdertv.setTextSize(22.0f);
		showOrdertv.setTextColor(Color.BLACK);
		showOrdertv.setText(ShowName);
		
		showLayout.addView(showOrdertv, params);
		
		AnimationSet animset = new AnimationSet(true);
		TranslateAnimation mytranslateanim = new TranslateAnimation(
				 0, ImageRect.right, 0,ImageRect.bottom-tvRect.top);
		// Pivot 0,0 relative to the label, so it shrinks toward its own top-left corner.
		ScaleAnimation myscaleanim = new ScaleAnimation(1.0f, 0, 1.0f, 0,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animset.addAnimation(myscaleanim);
		animset.addAnimation(mytranslateanim);
		mytranslateanim.setDuration(1000);
		myscaleanim.setDuration(1000);
		showOrdertv.startAnimation(animset);
		Message msg = Message.obtain();//用handle进行消息的传输
		msg.what = 6;
		// The what 6 branch removes this exact view, so each tap's label is cleaned up on its own.
		msg.obj=showOrdertv;
		// 动画结束后再移除飞行的文字
		handler.sendMessageDelayed(msg, 1000);
		
	}
	

	/**
	 * 获取分类信息 通过handler处理返回结果
	 */
	class GetAllClass implements Runnable {
		/**
		 * Runs on a worker thread. Posts what 1 with the XML text, and what 0 on an exception or
		 * when the text is null or empty, since an obtained message starts with what 0.
		 */
		public void run() {
			isAllClassing = true;
			Message msg = handler.obtainMessage();
			XmlWebData getData = new XmlWebData(OrderMainActivity.this);
			try {
				String allClassStr = null;
				// An empty base URL means offline mode, served from the bundled Order.xml asset.
				if(mayApp.getBaseUrl().equals("")){
					allClassStr = OfflineUtil.getAssetsContent(OrderMainActivity.this, "Order.xml");
				}else if (from.equals("diandan")){
					allClassStr = getData.getXmlData("GetRecipeClassTree", new String[] {areaID, roomID});
				}else{
					// Gift mode asks for the gift type tree by staff instead of by area.
					allClassStr = getData.getXmlData("GetPresentRecipeTypeTree", new String[] {staffID, roomID});
				}	
				if (allClassStr != null && !allClassStr.equals("")) {
					msg.obj = allClassStr;
					msg.what = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 0;
			} finally {
				// Sent from finally so the UI hears back and can clear isAllClassing and the
				// dialog.
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 获取所有的菜品或赠送菜品
	 */
	class GetAllRecipe implements Runnable {
		/**
		 * Parses on the worker thread and stores the list both in allRecipe and in the application
		 * cache under cachestr before posting. A non-empty list posts what 2, an empty one what 5,
		 * which closes the screen, and an exception or empty response what 0.
		 */
		public void run() {
			isAllRecipeing = true;
			Message msg = handler.obtainMessage();//Message实体类 用于消息传递
			XmlWebData getData = new XmlWebData(OrderMainActivity.this);
			try {
				String recipeStr = "";
				if(mayApp.getBaseUrl().equals("")){
					recipeStr = OfflineUtil.getAssetsContent(OrderMainActivity.this, "Recipe.xml");
				}else if (from.equals("diandan")) {//点单，获取所有菜品
					recipeStr=getData.getXmlData("GetRecipeInfo",new String[] {areaID,roomID});
				} else if (from.equals("zengsong")) {//赠送，获取可赠送的菜品
					recipeStr = getData.getXmlData(
							"getRecipesByPresentGroupID", new String[] {staffID, roomID });
				}
				if (recipeStr != null && !recipeStr.equals("")) {
					System.out.println("xml" + recipeStr);
					AllRecipeHandler allRecipeHandler = new AllRecipeHandler();
					XmlParseTool.parse(recipeStr, allRecipeHandler);
					allRecipe = allRecipeHandler.getAllRecipe();
					// Stored even when empty, so a later visit within the same hour finds a list
					// and posts what 2 instead of fetching.
					mayApp.map.put(cachestr, allRecipe);
					if(allRecipe.size()==0){
						msg.what=5;
					}
					else {
						msg.what = 2;						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 0;
			} finally {
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Fetches the staff's gift rights and limits. A parsed result posts what 3; an exception posts
	 * what 4, which closes the screen; an empty response leaves what 0, giving the generic error
	 * toast without closing.
	 */
	class GetPresentStaffInfo implements Runnable {

		public void run() {
			Message msg = handler.obtainMessage();
			XmlWebData xmlWebData = new XmlWebData(OrderMainActivity.this);
			try {
				String result = xmlWebData
						.getXmlData("GetStaffPresent", new String[] {
								staffID, roomID });
				if (result != null && !result.equals("")) {
					PresentStaffInfoHandler presentStaffInfoHandler = new PresentStaffInfoHandler();
					XmlParseTool.parse(result, presentStaffInfoHandler);
					PresentStaffInfo presentStaffInfo = presentStaffInfoHandler
							.getPresentStaffInfo();
					msg.obj = presentStaffInfo;
					msg.what = 3;
				}
			} catch (Exception e) {
				msg.what = 4;
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Created on the UI thread while the activity is built, so every branch runs there; worker
	 * threads only post to it. Codes: 0 error, 1 class XML, 2 recipes ready, 3 staff info, 4 staff
	 * info error, 5 no recipes, 6 remove a flying label.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {//获取餐类数据，1
				isAllClassing = false;
				try {
					AllClassHandler allClassHandler = new AllClassHandler();
					// Parsing happens here on the UI thread; a parse failure is caught below and
					// shown as a toast.
					XmlParseTool.parse((String) msg.obj, allClassHandler);
					channelClassList = allClassHandler.getChannelClassList();//主分类
					smallClasses = allClassHandler.getSmallClasses();//小分类
					// Until a channel is opened, the current small classes are the whole list.
					currentSmallClasses = smallClasses;
					// Recipe lists are cached in mayApp.map under cachestr, and roomArray records
					// the hour each key was loaded. A matching entry loaded in an earlier hour, or
					// whose fetch left no list, is dropped and fetched again. Otherwise it is reused
					// by posting what 2 without a network call. If no entry matches, the recipes
					// are fetched once, at the last index, and a new entry is added.
					if (mayApp.roomArray.size()!=0) {
						for(int i=0;i<mayApp.roomArray.size();i++)
						{
							if(cachestr.equals(mayApp.roomArray.get(i).getCache())){
								
								// Example: an entry stored at hour 480000 is stale once hour
								// reaches 480001, so a screen opened in the next clock hour
								// fetches again.
								if((mayApp.roomArray.get(i).getHour())<hour || mayApp.map.get(cachestr)==null){
									mayApp.map.remove(mayApp.roomArray.get(i).getCache());
									// The entry at i is removed and the method returns right away,
									// so the loop never walks the shifted list.
									mayApp.roomArray.remove(i);
									new Thread(new GetAllRecipe()).start();
									// The activity's single cache object is filled in and appended
									// as the new entry for this key.
									cache.setCache(cachestr);
									cache.setHour(hour);
									mayApp.roomArray.add(cache);
									// These returns skip dismissProgress; the dialog closes when
									// the recipe load or the re-posted what 2 is handled.
									return;
								}
								else{
									allRecipe=mayApp.map.get(cachestr);
									// Re-posting what 2 runs the same pruning and display path as
									// a fresh load.
									Message _msg = handler.obtainMessage();
									_msg.what = 2;
									handler.sendMessage(_msg);
									return;
								}
							}
							else {
								// A fetch starts only after the last entry fails to match, so one
								// pass starts at most one fetch.
								if (i==mayApp.roomArray.size()-1) {
									new Thread(new GetAllRecipe()).start();
									cache.setCache(cachestr);
									cache.setHour(hour);
									mayApp.roomArray.add(cache);
									break;
								}
							}
						}
					}
					else {
							// An empty roomArray means no key is cached yet.
							cache.setCache(cachestr);
							cache.setHour(hour);
							mayApp.roomArray.add(cache);
							new Thread(new GetAllRecipe()).start();
						}
				} catch (Exception e) {
					System.out.println("====" + e.getMessage());
					Toast.makeText(OrderMainActivity.this, "加载出错，请重试",
							Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 2) {//获取菜品，2
				isAllRecipeing = false;
				// Prunes from the end so removing an item does not shift the ones still to check.
				// Example: with small classes A, B, C and recipes only under A and C, k visits C,
				// B, A and removes B.
				for (int k = smallClasses.size(); k > 0; k--) {
					SmallClass small_class = smallClasses.get(k - 1);
					String small_channelclass_id = small_class.getRecipeTypeChannelID();
					String small_id = small_class.getRecipeTypeID();
					// flag becomes 1 if any recipe matches both the channel ID and the small class
					// ID; the inner loop does not stop early.
					int flag = 0;
					for (int j = 0; j < allRecipe.size(); j++) {
						Recipe recipe = allRecipe.get(j);
						String recipe_channel_id = recipe.getRecipeChannelID();
						String recipe_type_id = recipe.getRecipeTypeID();
						if (small_channelclass_id.equals(recipe_channel_id) && small_id.equals(recipe_type_id)) {
							flag = 1;
						}
					}
					if (flag == 0){
						smallClasses.remove(small_class);
						Log.i("out", "samll remove");
					}
				}

				// Channels are pruned after small classes, so a channel whose small classes were
				// all removed above is dropped too.
				for (int k = channelClassList.size(); k > 0; k--) {
					ChannelClass channel_class = channelClassList.get(k - 1);
					String channel_class_id = channel_class.getRecipeChannelID();
					int flag = 0;
					for (int j = 0; j < smallClasses.size(); j++) {
						SmallClass small_class = smallClasses.get(j);
						if (small_class.getRecipeTypeChannelID().equals(channel_class_id)){
							flag = 1;
						}
					}
					if (flag == 0)
						channelClassList.remove(channel_class);
				}

				// The pruned data is always shown from the top level, whatever level was open.
				showChannelClass(channelClassList);

			} else if (msg.what == 0) {
				Toast.makeText(OrderMainActivity.this, "加载出错，请重试",
						Toast.LENGTH_LONG).show();
				isAllRecipeing = false;
				isAllClassing = false;
			} else if (msg.what == 3) {
				PresentStaffInfo presentStaffInfo = (PresentStaffInfo) msg.obj;
				// A null info shows nothing and leaves the screen open.
				if (presentStaffInfo != null) {
					if (!presentStaffInfo.isPresent()) {
						Toast.makeText(OrderMainActivity.this, "您没有赠送权限",
								Toast.LENGTH_LONG).show();
						// A staff without gift rights cannot stay on the gift screen.
						finish();
					} else {
						OrderMainActivity.this.presentStaffInfo = presentStaffInfo;
						// Only now does gift mode start the class load, so presentStaffInfo is set
						// before any recipe can be tapped.
						new Thread(new GetAllClass()).start();
					}
				}
				
			}else if (msg.what == 4) {
				Toast.makeText(OrderMainActivity.this, "赠送信息加载出错",
						Toast.LENGTH_LONG).show();
				finish();
			}
			else if (msg.what ==5) {
					Toast.makeText(OrderMainActivity.this, "无赠送酒水", Toast.LENGTH_LONG).show();
					finish();
			}
			else if (msg.what ==6) {
					// Removes the label added by showOrderAnimation, one second after its
					// animation began.
					showLayout.removeView((TextView)msg.obj);
			}

			// Runs after every branch that does not return early; the dialog closes only once both
			// load flags are false.
			dismissProgress();
		}

		
	};
	 FileInputStream fis=null;
	
	
	/**
	 * 关闭加载菜品progressdialog
	 */
	public void dismissProgress() {
		if (!isAllClassing && !isAllRecipeing){
			progressDialog.dismiss();
		}
	}

	/**
	 * 点击菜类获取对应小菜类
	 * 
	 * @param channelClass
	 * @return
	 */
	public ArrayList<SmallClass> getSmallClass(ChannelClass channelClass) {
		ArrayList<SmallClass> smallClassList = new ArrayList<SmallClass>();
		String recipeChannelID = channelClass.getRecipeChannelID();
		for (int i = 0; i < smallClasses.size(); i++) {
			if (smallClasses.get(i).getRecipeTypeChannelID()
					.equals(recipeChannelID)) {
				smallClassList.add(smallClasses.get(i));
			}
		}
		// Side effect: back, secondNav and positions at tag 200 now use this channel's list, kept
		// in smallClasses order.
		currentSmallClasses = smallClassList;
		return smallClassList;
	}

	
	/**
	 * 根据小菜类获取对应小菜类下的酒水并存储在currentAllRecipe和_currentAllRecipe中
	 * 
	 * @param smallClass
	 * @return
	 */
	public ArrayList<Recipe> getRecipe(SmallClass smallClass) {
		String channelClassID = smallClass.getRecipeTypeChannelID();
		String smallClassID = smallClass.getRecipeTypeID();
		ArrayList<Recipe> recipeList = new ArrayList<Recipe>();
		for (int i = 0; i < allRecipe.size(); i++) {
			Recipe recipe = allRecipe.get(i);
			String _channelClassID = recipe.getRecipeChannelID();
			String _smallClassID = recipe.getRecipeTypeID();  
			if (channelClassID.equals(_channelClassID)
					&& smallClassID.equals(_smallClassID)) {
				recipeList.add(recipe);
			}
		}
		// Both fields point at the same list; search later replaces only currentAllRecipe, leaving
		// _currentAllRecipe for restoring.
		currentAllRecipe = recipeList;
		_currentAllRecipe = recipeList;
		return recipeList;
	}
	
	/**
	 * 显示菜类
	 * 
	 * @param channelClassList
	 */
	public void showChannelClass(ArrayList<ChannelClass> channelClassList){
		channelAdapter = new ChannelAdapter(OrderMainActivity.this,channelClassList);
		orderListView.setAdapter(channelAdapter);
		// Each show method sets the tag together with its adapter, so clicks, back and search read
		// the right level.
		orderListView.setTag(100);
	}
	/**
	 * 显示小菜类
	 * 
	 * @param smallClassList
	 */
	public void showSmallClass(ArrayList<SmallClass> smallClassList){
		smallClasslAdapter = new SmallClasslAdapter(OrderMainActivity.this,smallClassList);
		orderListView.setAdapter(smallClasslAdapter);
		orderListView.setTag(200);
	}
	/**
	 * 显示酒水类
	 * 
	 * @param recipeList
	 */
	public void showRecipe(ArrayList<Recipe> recipeList){
		recipeAdapter = new RecipeAdapter(OrderMainActivity.this, recipeList);
		orderListView.setAdapter(recipeAdapter);
		orderListView.setTag(300);
	}
	
	/**
	 * 菜品选择点击事件监听
	 */
	class OnItemListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes channelClassList at 100, currentSmallClasses at 200 and
			// currentAllRecipe at 300, the lists the adapters were built on.
			if ((Integer) orderListView.getTag() == 100) {
				ArrayList<SmallClass> _smallClasses = getSmallClass(channelClassList
						.get(position));
				showSmallClass(_smallClasses);
				firstNav.setText(Html.fromHtml("<u>"
						+ channelClassList.get(position)
								.getRecipeChannelName() + "</u>"));
				firstNav.setVisibility(View.VISIBLE);
				secondNav.setVisibility(View.GONE);
				tipNav.setVisibility(View.GONE);
				tipNav2.setVisibility(View.VISIBLE);
			} else if ((Integer) orderListView.getTag() == 200 && !isAllRecipeing){
				ArrayList<Recipe> _Recipes = getRecipe(currentSmallClasses.get(position));
				showRecipe(_Recipes);
				secondNav.setText(Html.fromHtml("<u>"
						+ currentSmallClasses.get(position).getRecipeTypeName()
						+ "</u>"));
				firstNav.setVisibility(View.VISIBLE);
				tipNav.setVisibility(View.VISIBLE);
				secondNav.setVisibility(View.VISIBLE);
			} else if ((Integer) orderListView.getTag() == 300) {
				Recipe recipe = currentAllRecipe.get(position);
				// Items whose IsPeiSong and IsTaoCan flags are both "0" are added directly; any
				// other item goes to TaoCanDetailActivity instead.
				if (recipe.getRecipeIsPeiSong().equals("0") && recipe.getRecipeIsTaoCan().equals("0")) {
					// Limits are checked only in gift mode and only when the staff's present level
					// is "Y"; any result other than "OK" is shown and nothing is added.
					if (from.equals("zengsong")&&presentStaffInfo.getPresentLevel().equalsIgnoreCase("Y")) {
						String msg = isAllowPresent(Float.valueOf(recipe
								.getRecipeUnitPrice()));
						if (!msg.equalsIgnoreCase("OK")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									OrderMainActivity.this);
							builder.setMessage(msg);
							builder.setTitle("提示");
							builder.setPositiveButton("确定", null);
							builder.show();
							return;
						}
					}
					// The animation also raises the count badge by one.
					showOrderAnimation(view,recipe.getRecipeName());
					Account account = new Account();
					account.setRoomID(roomID);

					account.setStaffID(staffID);
					account.setRecipe(recipe);
					// Each tap adds a fresh line of quantity 1 with no taste and group "0";
					// GroupFlag holds the recipe ID.
					account.setRecipeNum("1");
					account.setRecipeTaste("");
					account.setRecipeGroupID("0");
					account.setGroupFlag(recipe.getRecipeID());

					// Type "0" marks an order line and "1" a gift line.
					if (from.equals("diandan"))
						account.setRecipeType("0");
					else
						account.setRecipeType("1");
					// The logged-in name, "0" when absent, is recorded as the presenting staff.
					account
							.setStaffIDPresented(getSharedPreferences(
									"user_set", MODE_PRIVATE).getString(
									"login_name", "0"));
					AccountTool.getInstance().addAccount(account);
				} else {
					if (from.equals("zengsong")&&presentStaffInfo.getPresentLevel().equalsIgnoreCase("Y")) {
						String msg = isAllowPresent(Float.valueOf(recipe
								.getRecipeUnitPrice()));
						if (!msg.equalsIgnoreCase("OK")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									OrderMainActivity.this);
							builder.setMessage(msg);
							builder.setTitle("提示");
							builder.setPositiveButton("确定", null);
							builder.show();
							return;
						}
					}
					Intent intent = new Intent(OrderMainActivity.this,
							TaoCanDetailActivity.class);
					intent.putExtra("recipe", recipe);
					intent.putExtra("areaID", areaID);
					intent.putExtra("roomID", roomID);
					intent.putExtra("from", from);
					// Request 2; onActivityResult updates the count by whatever result code the
					// detail screen returns.
					startActivityForResult(intent, 2);
				}
			}
		}
	}

	class OnItemLongListener implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Details open only at the recipe level; at other levels the long press is still
			// consumed, because the method returns true.
			if ((Integer) orderListView.getTag() == 300) {// 长按订单查看菜肴详情
				MobclickAgent.onEvent(OrderMainActivity.this, "orderRecipe_long");
				Recipe recipe = currentAllRecipe.get(position);
				Intent intent = new Intent(OrderMainActivity.this,RecipeDetailActivity.class);
				intent.putExtra("recipe", recipe);
				intent.putExtra("roomID", roomID);
				intent.putExtra("areaID", areaID);
				intent.putExtra("from", from);
				// presentStaffInfo is null in ordering mode and is passed as it is.
				intent.putExtra("presentStaffInfo", presentStaffInfo);
				startActivityForResult(intent,0);
			}
			return true;
		}

	}

	class SetListener implements View.OnClickListener {
		public void onClick(View view) {
			// firstNav returns to the channel level and hides every breadcrumb part.
			if (view.getId() == R.id.firstNav) {
				showChannelClass(channelClassList);
				firstNav.setVisibility(View.GONE);
				tipNav.setVisibility(View.GONE);
				secondNav.setVisibility(View.GONE);
				tipNav2.setVisibility(View.GONE);
			} else if (view.getId() == R.id.secondNav) {
				showSmallClass(currentSmallClasses);
				firstNav.setVisibility(View.VISIBLE);
				tipNav.setVisibility(View.GONE);
				secondNav.setVisibility(View.GONE);
			} else if (view.getId() == R.id.btn_search) {// 查找菜肴
				// The level to return to is saved, and old text cleared, only once classes have
				// loaded; before that currentListTag keeps its earlier value.
				if (channelClassList != null){
					currentListTag = (Integer) orderListView.getTag();
					searchRecipeEdit.setText("");
				}
				searchLayout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(
						OrderMainActivity.this, R.anim.rail);
				searchLayout.startAnimation(animation);
				searchRecipeEdit.requestFocus();
				searchRecipeEdit.setFocusable(true);
				imm.showSoftInput(view, 0);
				imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
				searchRecipeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				MobclickAgent.onEvent(OrderMainActivity.this, "searchRecipe_click");
			} else if (view.getId() == R.id.yidianButton) { // 已点按钮
				MobclickAgent.onEvent(OrderMainActivity.this, "orderRecipe_click");
				Intent yidianIntent = new Intent(OrderMainActivity.this,YiDianActivity.class);
				yidianIntent.putExtra("roomID", roomID);
				yidianIntent.putExtra("roomName", roomNameStr);
				yidianIntent.putExtra("areaID", areaID);
				yidianIntent.putExtra("from", from);
				if (from.equals("zengsong"))
					yidianIntent.putExtra("presentStaffInfo", presentStaffInfo);
				// Request 1; onActivityResult applies whatever result code the ordered-items
				// screen returns.
				startActivityForResult(yidianIntent, 1);
			} else if (view.getId() == R.id.cancelBtn) {// 取消查找
				Animation animation = AnimationUtils.loadAnimation(
						OrderMainActivity.this, R.anim.searchhide);
				searchLayout.startAnimation(animation);
				searchLayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(searchRecipeEdit.getWindowToken(), 0);
				if (!searchRecipeEdit.getText().equals("") && channelClassList != null) {
					// Restores the level saved when search opened; at tag 300 the unfiltered
					// small-class recipes come back.
					if (currentListTag == 100) {
						showChannelClass(channelClassList);
					} else if (currentListTag == 200) {
						showSmallClass(currentSmallClasses);
					} else if (currentListTag == 300) {
						if (_currentAllRecipe != null) {
							currentAllRecipe = _currentAllRecipe;
							showRecipe(_currentAllRecipe);
						}
					}
				}
			}
		}
	}


	/**
	 * presentTotal is the value already gifted plus the cart plus this item. allPresentTotal adds the
	 * staff saving on top. For example, 100 + 50 + 30 = 180 and 180 + 20 = 200. With a single-order
	 * limit of 200 and a period limit of 150, the single limit holds and the period limit is
	 * exceeded, so the result is "OK" only if isThanStaffTimeOrderPrice() is true. Otherwise the
	 * period-limit message is returned. Callers treat any result other than "OK" as the text to
	 * show in the alert.
	 */
	private String isAllowPresent(float current) {
		boolean b1, b2, b3, b4;
		float presentTotal = Float.valueOf(presentStaffInfo.getHavePresentPrice())
				+ getCurrentTotal() + current;
		float allPresentTotal = presentTotal
				+ Float.valueOf(presentStaffInfo.getStaffPresentSaving());
		float orderPrice = Float.valueOf(presentStaffInfo
				.getStaffOneOrderPrice());
		float allOrderPrice = Float.valueOf(presentStaffInfo
				.getStaffPresentPrice());
		boolean staffOneOrderPrice = presentStaffInfo
				.isThanStaffOneOrderPrice();
		boolean staffTimeOrderPrice = presentStaffInfo
				.isThanStaffTimeOrderPrice();

		// b1 to b4 are the four passing cases: within both limits, or over one or both limits with
		// the matching override flag true.
		b1 = presentTotal <= orderPrice && allPresentTotal > allOrderPrice
				&& staffTimeOrderPrice;
		b2 = presentTotal <= orderPrice && allPresentTotal <= allOrderPrice;
		b3 = presentTotal > orderPrice && staffOneOrderPrice
				&& allPresentTotal <= allOrderPrice;
		b4 = presentTotal > orderPrice && staffOneOrderPrice
				&& allPresentTotal > allOrderPrice && staffTimeOrderPrice;
		return b1 || b2 || b3 || b4 ? "OK"
				: presentTotal > orderPrice && !staffOneOrderPrice ? "超出单笔业务限额"
						: "超出时段赠送限额";
	}

	/**
	 * Sums quantity times unit price over the room's lines already in AccountTool. Example: 2 at
	 * 15.0 and 1 at 20.0 give 50.0. A quantity or price that does not parse throws
	 * NumberFormatException.
	 */
	private float getCurrentTotal() {
		float currentTotal = 0;
		ArrayList<Account> accountList = AccountTool.getInstance().getOrderAccount(
				roomID);
		for (Account account : accountList) {
			int num = Integer.valueOf(account.getRecipeNum());
			float unitPrice = Float.valueOf(account.getRecipe()
					.getRecipeUnitPrice());
			currentTotal += num * unitPrice;
		}
		return currentTotal;
	}

	// 查找菜肴listener
	class TextWatcherListenter implements TextWatcher {

		public void afterTextChanged(Editable s) {

		}

		/**
		 * The list level is captured when 查找 opens and while the box is still empty, which is
		 * when the first character is typed. Clearing the search later returns to that level
		 * rather than to the results list.
		 */
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (s.toString().equals(""))
				currentListTag = (Integer) orderListView.getTag();
		}

		// textView内容改变时总会调用此方法
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 获取输入的内容，并进行空格处理
			String text = s.toString().trim();
			ArrayList<Recipe> searchRecipeList = new ArrayList<Recipe>();
			// Nothing is searched or restored until recipes have loaded.
			if (allRecipe==null||allRecipe.size()==0)return;
				// 随时改变list视图
			if ("".equals(text)) {
				if (currentListTag == 100) {
					showChannelClass(channelClassList);
				} else if (currentListTag == 200) {
					showSmallClass(currentSmallClasses);
				} else if (currentListTag == 300) {
					if (_currentAllRecipe != null) {
						currentAllRecipe = _currentAllRecipe;
						showRecipe(_currentAllRecipe);
					}
				}
			} else {
	
				if (allRecipe != null) {
					for (int i = 0; i < allRecipe.size(); i++) {
					Recipe recipe = allRecipe.get(i);
					// Matches the upper-cased text within the header sound sequence, or the raw
					// text within serial number or name; for example "ab" matches a header
					// sequence containing "AB".
					if (recipe.getRecipeHeaderSoundSequence().contains(text.toUpperCase())|| 
							recipe.getRecipeSerialNo().contains(text)
							|| recipe.getRecipeName().contains(text)) {
							searchRecipeList.add(recipe);
					}
				}
				// Results replace currentAllRecipe so taps index the filtered list, and showRecipe
				// sets the tag to 300.
				currentAllRecipe = searchRecipeList;
				showRecipe(searchRecipeList);
				}
			}
		}

	}

	/**
	 * 确定订单或赠送后返回OrderMainActivity时候调用，用于更新数目
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 0 adds a count that arrives as a string extra; a screen closed with no result
		// (also 0) brings no data and changes nothing. Result 1 replaces the count with an int
		// extra. Result 2 adds an int extra, which defaults to 0 when absent.
		if (resultCode == 0 && data != null && data.getStringExtra("num") != null) {
			String num = data.getStringExtra("num");
			recipeNum += Integer.parseInt(num);
			recipeNumTv.setText(String.valueOf(recipeNum));
		} else if (resultCode == 1) { 
			// An absent num extra sets the count to 0.
			int num = data.getIntExtra("num", 0);
			recipeNum =  num;
			recipeNumTv.setText(String.valueOf(recipeNum));
		} else if (resultCode == 2) { 
			int num = data.getIntExtra("num", 0);
			recipeNum +=  num;
			recipeNumTv.setText(String.valueOf(recipeNum));
		}
	}

	@Override
	public void onBackPressed() {
		// Back climbs one level at a time: recipes to small classes, small classes to channels.
		if (orderListView.getTag() != null && (Integer) orderListView.getTag() == 200) {
			showChannelClass(channelClassList);
			firstNav.setVisibility(View.GONE);
			tipNav2.setVisibility(View.GONE);
		} else if (orderListView.getTag() != null && (Integer) orderListView.getTag() == 300) {
			showSmallClass(currentSmallClasses);
			secondNav.setVisibility(View.GONE);
			tipNav.setVisibility(View.GONE);
		} else if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出点单界面",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			AccountTool.getInstance().removeAllAccount();
			finish();
		}
	}

	private void choiceTip(Recipe recipe) {
		choiceTip.setVisibility(View.VISIBLE);
		choiceTip.setText("成功选择：" + recipe.getRecipeName());
		handler.postDelayed(new Runnable() {
			public void run() {
				choiceTip.setVisibility(View.GONE);
			}
		}, 700);
	}

	public void onResume() {
		super.onResume();
		// The analytics session tracking needs onResume and onPause reported as a pair for each
		// screen.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 监听ListView滑动动作，如果手指滑动listview，就将键盘隐藏
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Any scroll of the list hides the search keyboard; returning false leaves the list to
		// scroll normally.
		imm.hideSoftInputFromWindow(searchRecipeEdit.getWindowToken(), 0);
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	// 监听ListView滑动动作
	class listOnTouch implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			detector.onTouchEvent(event);
			return false;
		}
	}

	static FileOutputStream fos = null;

	/**
	 * Sends a GET with 6-second connect and read timeouts, and returns the body decoded as UTF-8
	 * for status 200, or null for any other status.
	 */
	public static String getRequestByUrl(String urlStr) throws Exception {
		Log.e("showMsg", urlStr);
		String result = null;
		URL url = new URL(urlStr);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setConnectTimeout(6 * 1000); // 6秒超时
		con.setReadTimeout(6 * 1000);
		con.setDoInput(true);
		con.setRequestMethod("GET");
		con.getResponseCode();
		if (con.getResponseCode() == 200) {
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				fos.write(buffer, 0, len);
			}
			fos.close();
			in.close();
			result = out.toString("utf-8");
		}
		con.disconnect();
		return result;
	}

}
