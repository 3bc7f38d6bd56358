/*
 * Shows a chart in one of two modes, chosen by the intent's "model" extra: with "1", four series
 * per item (getMoney, getWine, getRoom, getSupermarket) against a shared Y scale; otherwise one
 * getShishou value per item, sorted by it. getReportData loads XML off the main thread and posts
 * the parsed Trend list to handler. The XML comes from bundled assets when the app's base URL is
 * empty, and from a web call otherwise. handler then works through three chained messages: 0
 * builds the eleven Y labels, 1 lays out one X label per item, and 2 turns the label positions
 * into lines and points for a MyView added to bglayout. The settings button toggles a panel whose
 * buttons, through BtnListent, change scope, period and the title suffix; closing the panel
 * reloads with them. The stages share state in fields, so each relies on the one before it having
 * run.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Drawline;
import com.pelmezo.myktv.entity.Trend;
import com.pelmezo.myktv.handler.TrendHandler;
import com.pelmezo.myktv.util.MyView;
import com.pelmezo.myktv.util.OfflineUtil;
import com.pelmezo.myktv.util.XmlParseTool;
import com.pelmezo.myktv.util.XmlWebData;

import java.util.ArrayList;
import java.util.List;

public class LinearActivity extends Activity {

	private RelativeLayout rootll;
	LinearLayout ylayout;
	LinearLayout xlayout;
	/**
	 * Replaced by the list from each successful load; after message 0 it holds the items in chart
	 * order, so X labels and points line up with it by index.
	 */
	ArrayList<Trend> datalist = new ArrayList<Trend>();
	/**
	 * Rebuilt empty on every message 0; createYtv adds one Drawline per Y label with the top label
	 * first, so index 0 is the axis top and the last index is the 0 label.
	 */
	List<Drawline> yviewlist;
	/**
	 * Filled by createXtv in datalist order, one entry per item.
	 */
	List<Drawline> xviewlist;
	String scope = "1";// 1本月 2上月 3本季度 4上季度 5本年
	/**
	 * In ranking mode this holds "由高到低" or "由低到高" instead of a number; the string picks the sort
	 * direction in handler, while the web call in that mode sends "2" in its place.
	 */
	String period = "1";// 1周报 2月报
	RelativeLayout bglayout;
	MyView view;
	RelativeLayout settimelayout;
	ImageButton btn_settime;
	/**
	 * True while the time panel is closed; CreateSetTimeLayout flips it, and the settings button
	 * reads it to decide between opening and closing with a reload.
	 */
	Boolean flag = true;
	/**
	 * Read once in onCreate; "1" selects the four-series trend chart and any other value the
	 * one-series ranking. Branches throughout compare against it, so it has to be set before any
	 * load.
	 */
	String model;
	/**
	 * Appended to the title only when the panel closes or at startup; BtnListent changes it
	 * together with scope and period.
	 */
	String suffix = "";
	String prefix = "";
	private Button btn_benyue;
	private Button btn_shangyue;
	private Button btn_benjidu;
	private Button btn_shangjidu;
	private Button btn_bennian;
	private Button btn_yue;
	private Button btn_zhou;
	private HorizontalScrollView scroll;
	Animation animation;
	private TextView title;
	private Button button;
	TextView tv;
	static final int DIALOG_OPEN_ID = 0;
	static final int DIALOG_CLOSE_ID = 1;
	/**
	 * Padding before each X label after the first when all labels fit on screen; set in message 1
	 * and read by createXtv.
	 */
	int left;
	int numline;
	/**
	 * Value step between neighbouring Y labels, a tenth of the axis top.
	 */
	int linedata;
	/**
	 * Number of loaded items; drives the X label loop and the point loop.
	 */
	int count;
	/**
	 * Pixel gap between neighbouring Y grid lines. Message 0 estimates it from ylayout's height,
	 * and drawLinear replaces it with the measured gap.
	 */
	double interval;
	int countline;
	/**
	 * widthPixels starts as the screen width and is turned into the chart content width in message
	 * 1; width keeps the unchanged screen width for createXtv.
	 */
	int heightPixels;
	int widthPixels;
	int width;
	/**
	 * The first Y label's width plus 5, or 0 when the X labels overflow the screen.
	 */
	int xwidth;
	/**
	 * Width of the sample label tv, subtracted from each X label's right edge to place ranking
	 * points.
	 */
	int xleft;
	/**
	 * Running Y label value: message 0 stores the axis top here, and each createYtv call below the
	 * top lowers it by linedata.
	 */
	String total;
	Canvas canvas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);				
		setContentView(R.layout.linear);
		MyApplicationExit.getInstance().addActivity(this);
		model = this.getIntent().getStringExtra("model");
		title = (TextView) findViewById(R.id.title);
		settimelayout = (RelativeLayout) findViewById(R.id.settimelayout);
		rootll = (RelativeLayout) findViewById(R.id.root_layout);
		ylayout = (LinearLayout) findViewById(R.id.ylayout);
		xlayout = (LinearLayout) findViewById(R.id.xlayout);
		bglayout = (RelativeLayout) findViewById(R.id.bglayout);
		btn_settime = (ImageButton) findViewById(R.id.btn_settime);
		scroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		btn_settime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag) {
					CreateSetTimeLayout(0);
					btn_settime.setBackgroundResource(R.drawable.analysis);
				} else {
					// Closing applies the panel's choices. Old X labels are cleared before the
					// reload adds new ones, and the title takes the suffix picked in the panel.
					CreateSetTimeLayout(1);
					btn_settime.setBackgroundResource(R.drawable.reportshezhi);
					xlayout.removeAllViews();
					getReportData(scope, period);
					if (model.equals("1")) {
						title.setText("营业走势分析" + suffix);
					} else {
						title.setText("代订人排行" + suffix);
					}
				}

			}
		});
		// Starts in scope "1"; ranking mode also starts in descending order, which the panel's
		// highlighted buttons mirror when it first opens.
		prefix = "(本月-";
		if (model.equals("1")) {
			suffix = "(本月-周报)";

			title.setText("营业走势分析(本月-周报)");

		} else {
			suffix = "(本月-由高到低)";
			period = "由高到低";
			title.setText("代订人排行(本月-由高到低)");

		}
		// First load with the defaults; the result arrives on handler as message 0 or -1.
		getReportData(scope, period);
	}

	/**
	 * Created on the thread that builds the activity, the main thread, so every stage below runs
	 * there and may touch views. Each stage posts the next one as a new message, so it runs in a
	 * later turn of the queue.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				yviewlist = new ArrayList<Drawline>();
				xviewlist = new ArrayList<Drawline>();

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				widthPixels = dm.widthPixels;
				width = dm.widthPixels;

				heightPixels = dm.heightPixels;

				// The list built by TrendHandler in getReportData.
				datalist = (ArrayList<Trend>) msg.obj;
				count = datalist.size();
				String mamValue = "0";
				// Ranking mode only: an exchange sort on getShishou parsed as int, comparing each
				// position with every later one and swapping when they are out of order. With
				// "由高到低", a smaller value at i swaps with a larger later one, giving descending
				// order; any other period gives ascending order. For example, 5, 9, 7 descending:
				// i=0 swaps 5 and 9, then i=1 swaps 5 and 7, giving 9, 7, 5 with swapCount 2.
				if (!model.equals("1") && datalist.size() > 0) {
					int swapCount = 0;
					for (int i = 0; i < count; i++) {
						for (int j = i +1; j < count; j++) {
							Trend ctrend;
							if(period.equals("由高到低")){
							if (Integer
									.parseInt(datalist.get(i).getShishou()) < Integer
									.parseInt(datalist.get(j).getShishou())) {

								ctrend = datalist.get(i);
								Trend atrend = datalist.get(j);
								datalist.set(j, ctrend);
								datalist.set(i, atrend);
								swapCount++;}
							}
							else{
								if (Integer
										.parseInt(datalist.get(i).getShishou()) > Integer
										.parseInt(datalist.get(j).getShishou())) {

									ctrend = datalist.get(i);
									Trend atrend = datalist.get(j);
									datalist.set(j, ctrend);
									datalist.set(i, atrend);
									swapCount++;
								}
							}
						}
					}
					
					Log.i("out","交换次数--"+swapCount);
				}
				// The axis scale comes from the largest getMamValue among the items, compared as
				// ints, not from the plotted values; with no items it stays "0".
				for (int i = 0; i < count; i++) {
					Trend trend = datalist.get(i);

					if (Integer.parseInt(mamValue) < Integer.parseInt(trend
							.getMamValue())) {
						mamValue = trend.getMamValue();
					}
				}
				// The axis top is the maximum's first digit plus one, padded below with zeros to
				// the maximum's digit count. So 34567 gives 4, then 40000, and 95000 gives 10,
				// then 100000; a one-digit maximum gives 10. linedata is a tenth of that, giving
				// eleven labels 40000, 36000 … 0.
				String total = String.valueOf(Integer.parseInt(mamValue
						.substring(0, 1)) + 1);

				// tv shows the first item's name on bglayout and also serves as the width sample
				// for X label spacing in message 1 and createXtv.
				tv = new TextView(LinearActivity.this);
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// With an empty list no label is built and no later stage is posted.
				if (datalist.size() > 0) {
					tv.setText(datalist.get(0).getTextname());
					tv.setTextColor(Color.WHITE);
					bglayout.addView(tv);
					for (int i = 0; i < mamValue.length() - 1; i++) {
						total = total + "0";
					}
					if (total.length() == 1) {
						total = "10";
					}

					// Integer division of the layout height; drawLinear later overwrites this
					// estimate.
					interval = ylayout.getHeight() / 10;
					linedata = Integer.parseInt(total) / 10;
					// Has to be stored before the createYtv calls, which count down from the
					// field, not from this local.
					LinearActivity.this.total = total;
					Log.i("out", "每一行的Y值-" + linedata + "每一行间距--" + countline
							+ "营业额最大值-" + total + "widthPixels-" + widthPixels
							+ "heightPixels-" + heightPixels);
					// Called from 10 down to 0, so yviewlist holds the labels top first and each
					// label sits one linedata step below the one before it.
					for (int i = 10; i >= 0; i--) {
						createYtv(total, i);
					}
					Message msg2 = handler.obtainMessage();
					msg2.what = 1;
					handler.sendMessage(msg2);
				}
			} else if (msg.what == 1) {
				// yviewlist.get(0) is the top label created in message 0, so this stage depends on
				// that one having built the labels.
				xwidth = yviewlist.get(0).getView().getWidth() + 5;
				xleft = tv.getWidth();
				// tv, holding the first item's name, serves as a sample width for every X label.
				// If the labels with 20 px each overflow the screen, the content width grows to
				// count × (sample + 20) and no Y-axis offset is kept. Otherwise left is the padding
				// between labels, e.g. screen 480 with 4 labels of 60 gives (480 − 320) / 4 = 40.
				if (count * (tv.getWidth() + 20) > widthPixels) {
					widthPixels = count * (tv.getWidth() + 20);
					xwidth = 0;
				} else {
					left = ((widthPixels - (count * (tv.getWidth() + 20))) / count);
					widthPixels = widthPixels - xwidth;
				}
				Log.i("out", "getWidth-" + widthPixels);

				for (int i = 0; i < count; i++) {
					createXtv(datalist.get(i).getTextname(), i);
				}
				Message msg2 = handler.obtainMessage();
				msg2.what = 2;
				handler.sendMessage(msg2);
			} else if (msg.what == 2) {
				// Clears tv and any earlier chart before the new MyView is added.
				bglayout.removeAllViews();
				drawLinear();
			} else if (msg.what == -1) {
				// A failed load leaves no old chart under the title and X labels just cleared.
				bglayout.removeAllViews();
				Toast.makeText(LinearActivity.this, "网络异常,加载失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * Loads the report on a new thread and posts exactly one message to handler: 0 with the parsed
	 * list, or -1 when the result is empty or any step throws. scope and period arrive as final
	 * copies, so panel changes made later don't affect a load already running.
	 */
	private void getReportData(final String scope, final String period) {
		final XmlWebData getData=new XmlWebData(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=handler.obtainMessage();
				// stays -1, a failure, unless a list was parsed
				msg.what=-1;
				try{
					String result = "";
					// An empty base URL means offline: the bundled asset file for the current mode
					// is read instead of calling the service.
					if(((MyApp)getApplication()).getBaseUrl().equals("")){
						if(model.equals("1")){
							result = OfflineUtil.getAssetsContent(LinearActivity.this, "drawLine.xml");
						}else{
							result = OfflineUtil.getAssetsContent(LinearActivity.this, "InteroduceAchievement.xml");
						}
					}else{
						if(model.equals("1"))
							result = getData.getXmlData("GetDrawData", new String[]{scope,period});
						else
							result = getData.getXmlData("InteroduceAchievement", new String[]{scope,"2"});
					}
					if(!result.equals("")){
						// This local TrendHandler is scoped to the if block; the finally below
						// still posts through the activity's Handler field.
						TrendHandler handler = new TrendHandler();
						XmlParseTool.parse(result, handler);
						msg.obj=handler.getTrendList();
						msg.what=0;
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}
		}).start();		
	}

	/**
	 * Turns label positions into drawing data for MyView. It builds one horizontal grid line per Y
	 * label and, for each item, one point per series, placed between the two Y labels around the
	 * item's value. It relies on messages 0 and 1 having filled yviewlist and xviewlist, with at
	 * least two Y labels.
	 */
	private void drawLinear() {
		List<Drawline> mpointlist = new ArrayList<Drawline>();
		List<Drawline> wpointlist = new ArrayList<Drawline>();
		List<Drawline> rpointlist = new ArrayList<Drawline>();
		List<Drawline> spointlist = new ArrayList<Drawline>();
		List<Drawline> linelist = new ArrayList<Drawline>();
		List<Object> list = new ArrayList<Object>();

		// Measuring with UNSPECIFIED lets each view report its natural size.
		int widthSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);

		xlayout.measure(widthSpec, heightSpec);
		ylayout.measure(widthSpec, heightSpec);
		for (int i = 0; i < yviewlist.size(); i++) {
			Drawline dl = yviewlist.get(i);
			int[] location = new int[2];
			TextView tv = dl.getView();
			tv.getLocationOnScreen(location);
			tv.measure(widthSpec, heightSpec);
			
			// Each grid line runs from x 5 to widthPixels at 2 px above the label's bottom edge; Y
			// and H are equal, so the line is horizontal.
			dl.setX(5);
			dl.setY(tv.getTop() + tv.getHeight() - 2);
			dl.setW(widthPixels);
			dl.setH(tv.getTop() + tv.getHeight() - 2);
			linelist.add(dl);
		}

		// Gap in pixels between the top two grid lines, used as the screen height of one linedata
		// step.
		interval = yviewlist.get(1).getY() - yviewlist.get(0).getY();
		// The first X label's width gives the half-width offset for trend points.
		TextView tx = xviewlist.get(0).getView();
		System.out.println("count1-"+datalist.size()+"count2-"+xviewlist.size());
		for (int i = 0; i < count; i++) {
			int m = 0;
			int w = 0;
			int r = 0;
			int s = 0;
			TextView tvx = xviewlist.get(i).getView();
			if (model.equals("1")) {
				// Walks the Y labels upward from the 0 label. The first label whose value is at
				// least the item's value anchors the point, and setting the marker (m, w, r or s)
				// to 2 keeps each series from being placed twice for one item.
				for (int j = yviewlist.size() - 1; j >= 0; j--) {
					TextView tvy = yviewlist.get(j).getView();
					if (m == 0&& Integer.parseInt(datalist.get(i).getMoney()) <= Integer
							.parseInt(tvy.getText().toString())) {
						Drawline dlp = new Drawline();

						// The point sits below the anchor line by the value's shortfall, measured
						// in steps. For example, linedata 4000, interval 30 px, label 8000 and
						// value 6000 give 2000 / 4000 × 30 = 15 px down.
						int ymoney = Integer
								.parseInt(tvy.getText().toString())
								- Integer.parseInt(datalist.get(i).getMoney());
						m = 2;
						// A zero value, or one equal to the label, sits on the line itself, 3 px
						// above the label's bottom instead of 2.
						if (!datalist.get(i).getMoney().equals("0") && ymoney != 0) {
							double ylocation = (double) ymoney / linedata
									* interval;
							// X is the item label's right edge less half of the first X label's
							// width.
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight()+ (int) ylocation - 2);
							mpointlist.add(dlp);
						} else {
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight() - 3);
							mpointlist.add(dlp);
						}
						
						
						Log.i("out","x--"+dlp.getX()+"y--"+dlp.getY() );
					}
					if (w == 0&& Integer.parseInt(datalist.get(i).getWine()) <= Integer
							.parseInt(tvy.getText().toString())) {
						Drawline dlp = new Drawline();
						int ymoney = Integer
								.parseInt(tvy.getText().toString())
								- Integer.parseInt(datalist.get(i).getWine());
						w = 2;
						if (!datalist.get(i).getWine().equals("0") && ymoney != 0) {
							double ylocation = (double) ymoney / linedata
									* interval;
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight()+ (int) ylocation - 2);
							wpointlist.add(dlp);
						} else {
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight() - 3);
							wpointlist.add(dlp);
						}
						
						
					}
					if (r == 0&& Integer.parseInt(datalist.get(i).getRoom()) <= Integer
							.parseInt(tvy.getText().toString())) {
						Drawline dlp = new Drawline();
						int ymoney = Integer
								.parseInt(tvy.getText().toString())
								- Integer.parseInt(datalist.get(i).getRoom());
						r = 2;
						if (!datalist.get(i).getRoom().equals("0") && ymoney != 0) {
							double ylocation = (double) ymoney / linedata
									* interval;
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight()+ (int) ylocation - 2);
							rpointlist.add(dlp);
						} else {
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight() - 3);
							rpointlist.add(dlp);
						}
						
						
					}
					if (s == 0&& Integer.parseInt(datalist.get(i).getSupermarket()) <= Integer
							.parseInt(tvy.getText().toString())) {
						Drawline dlp = new Drawline();
						int ymoney = Integer
								.parseInt(tvy.getText().toString())
								- Integer.parseInt(datalist.get(i).getSupermarket());
						s = 2;
						if (!datalist.get(i).getSupermarket().equals("0") && ymoney != 0) {
							double ylocation = (double) ymoney / linedata
									* interval;
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight()+ (int) ylocation - 2);
							spointlist.add(dlp);
						} else {
							dlp.setX(tvx.getWidth() + tvx.getLeft()- (tx.getWidth() / 2));
							dlp.setY(tvy.getTop() + tvy.getHeight() - 3);
							spointlist.add(dlp);
						}
						
						
					}
				}
			} else {
				// Ranking mode places one point per item in the same way, from getShishou.
				for (int j = yviewlist.size() - 1; j >= 0; j--) {
					TextView tvy = yviewlist.get(j).getView();
					if (m == 0
							&& Integer
									.parseInt(datalist.get(i).getShishou()) <= Integer
									.parseInt(tvy.getText().toString())) {
						Drawline dlp = new Drawline();
						double ymoney = Integer.parseInt(tvy.getText()
								.toString())
								- Integer
										.parseInt(datalist.get(i).getShishou());
						Log.i("out", "name--" + tvy.getText().toString());
						m = 2;
						if (!datalist.get(i).getShishou().equals("0") && ymoney != 0) {
							double ylocation = ymoney / linedata
									* interval;
							Log.i("out","ylocation"+ylocation+"ymoney"+ymoney+"countline"+countline+"linedata"+linedata);
							// X is the label's right edge less the sample width xleft; W keeps the
							// right edge and data keeps the value, both carried to MyView in the
							// point list.
							dlp.setX(tvx.getLeft()+tvx.getWidth() - xleft );
							dlp.setY(tvy.getTop() + tvy.getHeight()+ (int) ylocation - 2);
							Log.i("out", "---" + dlp.getY()+ "ylocation-" + ylocation);
							dlp.setW(tvx.getWidth() + tvx.getLeft());
							dlp.setData(datalist.get(i).getShishou());
							mpointlist.add(dlp);
						} else {
							dlp.setX(tvx.getLeft()+tvx.getWidth() - xleft);
							dlp.setY(tvy.getTop() + tvy.getHeight() - 3);
							dlp.setW(tvx.getWidth() + tvx.getLeft());
							dlp.setData(datalist.get(i).getShishou());
							mpointlist.add(dlp);
						}
						
						
					}
				}
			}
		}
		// MyView receives the series by position, in the order money, wine, room, supermarket; in
		// ranking mode only the first list is filled.
		list.add(mpointlist);
		list.add(wpointlist);
		list.add(rpointlist);
		list.add(spointlist);
		MyView view = new MyView(LinearActivity.this, linelist, list,model);
		if (model.equals("1")) {
			// The view spans the content width from message 1 plus a margin that depends on the
			// mode, and the Y axis height.
			view.w = widthPixels + 260;
		} else {
			view.w = widthPixels + 15;
		}
		view.h = ylayout.getHeight();
        bglayout.addView(view);
	}

	/**
	 * Fills one of the layout's eleven fixed Y label views: index 10 maps to tv_1 at the top and
	 * index 0 maps to tv_11 at the bottom. The top label shows mamValue, each lower label shows
	 * the field total after lowering it by linedata, and index 0 shows "0". For example, with top
	 * 40000 and step 4000, index 9 shows 36000 and index 1 shows 4000. Only indexes 0–10 map to a
	 * view.
	 */
	protected void createYtv(String mamValue, int index) {
		Drawline dl = new Drawline();
		TextView ytv = null;
		if (index == 10) {
			ytv = (TextView) findViewById(R.id.tv_1);
		}
		if (index == 9) {
			ytv = (TextView) findViewById(R.id.tv_2);
		}
		if (index == 8) {
			ytv = (TextView) findViewById(R.id.tv_3);
		}
		if (index == 7) {
			ytv = (TextView) findViewById(R.id.tv_4);
		}
		if (index == 6) {
			ytv = (TextView) findViewById(R.id.tv_5);
		}
		if (index == 5) {
			ytv = (TextView) findViewById(R.id.tv_6);
		}
		if (index == 4) {
			ytv = (TextView) findViewById(R.id.tv_7);

		}
		if (index == 3) {
			ytv = (TextView) findViewById(R.id.tv_8);
		}
		if (index == 2) {
			ytv = (TextView) findViewById(R.id.tv_9);
		}
		if (index == 1) {
			ytv = (TextView) findViewById(R.id.tv_10);
		}

		if (index == 0) {
			ytv = (TextView) findViewById(R.id.tv_11);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		System.out.println("mamValue"+mamValue);
		if (index == 10) {

			ytv.setText(mamValue);
			
		} else if (index == 0) {
			// Index 0 still lowers total, so after a full 10-to-0 pass the field ends at 0.
			ytv.setText("0");
			total = String.valueOf(Integer.parseInt(total)
					- linedata);
		} else {
			total = String.valueOf(Integer.parseInt(total)
					- linedata);
			ytv.setText(total);
		}
		
		Log.i("out", ytv.getText().toString());
		ytv.setTextColor(Color.BLACK);
		dl.setView(ytv);
		// Appended in call order, so with the 10-to-0 loop the top label comes first.
		yviewlist.add(dl);
	}

	/**
	 * Adds the X label for item i to xlayout and records it in xviewlist at the same index as its
	 * datalist entry.
	 */
	protected void createXtv(String text, int i) {
		Drawline dl = new Drawline();
		TextView xtv = new TextView(LinearActivity.this);
		xtv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Compared against the unchanged screen width. When the labels with 20 px each fit, every
		// label but the first is padded by left; otherwise all get 20.
		if(count * (tv.getWidth() + 20) <= width ){
			if(i != 0){
				xtv.setPadding(left, 0, 0, 0);
			}else{
				xtv.setPadding(20, 0, 0, 0);
			}
		}else{
			xtv.setPadding(20, 0, 0, 0);
		}
		Log.i("out","-----");
		xtv.setText(text);
		xtv.setTextColor(Color.BLACK);
		xlayout.addView(xtv);
		dl.setView(xtv);
		xviewlist.add(dl);
	}

	/**
	 * id 0 opens the time panel and sets flag false; any other id closes it, sets flag true and
	 * shows the scroll area again. Opening inflates the settime layout anew each time, wires its
	 * buttons to BtnListent and highlights the buttons that match the current scope and period.
	 */
	protected void CreateSetTimeLayout(int id) {
		switch (id) {
		case 0:
			settimelayout.removeAllViews();
			flag = false;
			settimelayout.setVisibility(View.VISIBLE);
			View v = View.inflate(LinearActivity.this, R.layout.settime, null);
			btn_benyue = (Button) v.findViewById(R.id.btn_benyue);
			btn_shangyue = (Button) v.findViewById(R.id.btn_shangyue);
			btn_benjidu = (Button) v.findViewById(R.id.btn_benjidu);
			btn_shangjidu = (Button) v.findViewById(R.id.btn_shangjidu);
			btn_bennian = (Button) v.findViewById(R.id.btn_bennian);
			btn_yue = (Button) v.findViewById(R.id.btn_yuebao);
			btn_zhou = (Button) v.findViewById(R.id.btn_zhoubao);
			btn_benyue.setOnClickListener(new BtnListent());
			btn_shangyue.setOnClickListener(new BtnListent());
			btn_benjidu.setOnClickListener(new BtnListent());
			btn_shangjidu.setOnClickListener(new BtnListent());
			btn_bennian.setOnClickListener(new BtnListent());
			btn_yue.setOnClickListener(new BtnListent());
			btn_zhou.setOnClickListener(new BtnListent());
			// The second period button is disabled in trend mode for the two month scopes; in
			// ranking mode it stays enabled.
			btn_yue.setEnabled(!model.equals("1") || !(scope.equals("1") || scope.equals("2")));
			settimelayout.addView(v);
			scroll.setVisibility(View.GONE);
			if (model.equals("1")) {

			} else {
				// In ranking mode the two period buttons choose the sort order, descending and
				// ascending.
				btn_zhou.setText("由高到低");
				btn_yue.setText("由低到高");
			}
			// Only the active buttons are set to the down look; the others keep the look of the
			// freshly inflated layout.
			if (scope.equals("1")) {
				btn_benyue.setBackgroundResource(R.drawable.reportbtn_down);
				if (model.equals("1")) {
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				} else {
					if (period.equals("由高到低")) {
						btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
					} else if (period.equals("由低到高")) {
						btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
					}
				}
			} else if (scope.equals("2")) {
				btn_shangyue.setBackgroundResource(R.drawable.reportbtn_down);
				// In these branches, period "1" or descending lights the first period button, and
				// any other period lights the second.
				if (period.equals("1")) {
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				} else if (period.equals("由高到低")) {
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				} else if (period.equals("由低到高")) {
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				} else {
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				}
			} else if (scope.equals("3")) {
				btn_benjidu.setBackgroundResource(R.drawable.reportbtn_down);
				if (period.equals("1")) {
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				} else if (period.equals("由高到低")) {
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				} else if (period.equals("由低到高")) {
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				} else {
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				}
			} else if (scope.equals("4")) {
				btn_shangjidu.setBackgroundResource(R.drawable.reportbtn_down);
				if (period.equals("1")) {
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				} else if (period.equals("由高到低")) {
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				} else if (period.equals("由低到高")) {
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				} else {
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				}
			} else if (scope.equals("5")) {
				// For the year in trend mode, the second period button is lit, matching the period
				// "2" that btn_bennian sets.
				btn_bennian.setBackgroundResource(R.drawable.reportbtn_down);
				if (model.equals("1")) {
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				} else {
					if (period.equals("由高到低")) {
						btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
					} else if (period.equals("由低到高")) {
						btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
					}
				}
			}
			break;

		default:
			flag = true;
			settimelayout.setVisibility(View.GONE);
			scroll.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Picking a scope resets period to that scope's default, except quarters in trend mode, which
	 * keep the current period and its highlighted button. prefix is kept so the period buttons can
	 * rebuild suffix; the title changes only when the panel closes.
	 */
	class BtnListent implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_benyue:
				prefix = "(本月-";
				scope = "1";
				if (model.equals("1")) {
					suffix = "(本月-周报)";
					// Trend mode limits the month scopes to period "1" by disabling the second
					// period button.
					btn_zhou.setEnabled(true);
					btn_yue.setEnabled(false);
					period = "1";
				} else {
					suffix = "(本月-由高到低)";
					btn_yue.setEnabled(true);
					btn_zhou.setEnabled(true);
					period = "由高到低";
				}
				btn_benyue.setBackgroundResource(R.drawable.reportbtn_down);
				btn_shangyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_benjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_bennian.setBackgroundResource(R.drawable.reportbtn_up);
				btn_yue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				break;
			case R.id.btn_shangyue:
				prefix = "(上月-";
				scope = "2";
				if (model.equals("1")) {
					suffix = "(上月-周报)";
					btn_zhou.setEnabled(true);
					btn_yue.setEnabled(false);
					period = "1";
				} else {
					suffix = "(上月-由高到低)";
					btn_yue.setEnabled(true);
					btn_zhou.setEnabled(true);
					period = "由高到低";
				}
				btn_benyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangyue.setBackgroundResource(R.drawable.reportbtn_down);
				btn_benjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_bennian.setBackgroundResource(R.drawable.reportbtn_up);
				btn_yue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				break;
			case R.id.btn_benjidu:
				prefix = "(本季度-";
				scope = "3";
				if (model.equals("1")) {
					// Trend mode keeps the current period here and rebuilds the suffix from it:
					// "1" gives the weekly label, and any other period gives the monthly one.
					if (period.equals("1")) {
						suffix = "(本季度-周报)";
					} else {
						suffix = "(本季度-月报)";
					}

					btn_zhou.setBackgroundResource(period.equals("1") ? R.drawable.reportbtn_down : R.drawable.reportbtn_up);
				} else {
					suffix = "(本季度-由高到低)";
					period = "由高到低";
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				}
				btn_benyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_benjidu.setBackgroundResource(R.drawable.reportbtn_down);
				btn_shangjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_bennian.setBackgroundResource(R.drawable.reportbtn_up);
				// Lit only when the trend period is "2"; in ranking mode period was just set to
				// descending, so this button stays up.
				btn_yue.setBackgroundResource(period.equals("2") ? R.drawable.reportbtn_down : R.drawable.reportbtn_up);
				btn_yue.setEnabled(true);
				btn_zhou.setEnabled(true);
				break;
			case R.id.btn_shangjidu:
				prefix = "(上季度-";
				scope = "4";
				if (model.equals("1")) {
					if (period.equals("1")) {
						suffix = "(上季度-周报)";
					} else {
						suffix = "(上季度-月报)";
					}

					btn_zhou.setBackgroundResource(period.equals("1") ? R.drawable.reportbtn_down : R.drawable.reportbtn_up);
				} else {
					suffix = "(上季度-由高到低)";
					period = "由高到低";
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				}
				btn_benyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_benjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangjidu.setBackgroundResource(R.drawable.reportbtn_down);
				btn_bennian.setBackgroundResource(R.drawable.reportbtn_up);
				btn_yue.setBackgroundResource(period.equals("2") ? R.drawable.reportbtn_down : R.drawable.reportbtn_up);
				btn_yue.setEnabled(true);
				btn_zhou.setEnabled(true);
				break;
			case R.id.btn_bennian:
				prefix = "(本年-";
				scope = "5";
				// Trend mode forces period "2" for the year and disables the first period button.
				if (model.equals("1")) {
					suffix = "(本年-月报)";
					period = "2";
					btn_yue.setEnabled(true);
					btn_zhou.setEnabled(false);
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_up);
					btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				} else {
					suffix = "(本年-由高到低)";
					period = "由高到低";
					btn_yue.setEnabled(true);
					btn_zhou.setEnabled(true);
					btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
					btn_yue.setBackgroundResource(R.drawable.reportbtn_up);
				}

				btn_benyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangyue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_benjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_shangjidu.setBackgroundResource(R.drawable.reportbtn_up);
				btn_bennian.setBackgroundResource(R.drawable.reportbtn_down);
				

				break;
			// Period buttons change only period and suffix. For example, with prefix "(本季度-" in
			// trend mode, the suffix becomes "(本季度-周报)".
			case R.id.btn_zhoubao:
				if (model.equals("1")) {
					suffix = prefix + "周报)";
					period = "1";
				} else {
					suffix = prefix + "由高到低)";
					period = "由高到低";
				}
				btn_yue.setBackgroundResource(R.drawable.reportbtn_up);
				btn_zhou.setBackgroundResource(R.drawable.reportbtn_down);
				break;
			case R.id.btn_yuebao:
				if (model.equals("1")) {
					suffix = prefix + "月报)";
					period = "2";
				} else {
					suffix = prefix + "由低到高)";
					period = "由低到高";
				}
				btn_yue.setBackgroundResource(R.drawable.reportbtn_down);
				btn_zhou.setBackgroundResource(R.drawable.reportbtn_up);
				break;

			default:
				break;
			}
		}

	}
}
