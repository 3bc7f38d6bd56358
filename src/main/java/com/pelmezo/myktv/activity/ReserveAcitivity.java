/*
 * Builds one day-wheel entry per calendar day of the current year and lets the user book a room
 * for a chosen day, hour and minute. init fills timelist through getData, selects today's entry,
 * then sizes and wires the four wheels. changedListener keeps reserve, newmonth, newday, newhour,
 * newminute and the booking string data in step with the wheels. requestServer compares those
 * values with the time captured when the activity was created; when the choice is later, it closes
 * the screen and hands data, name and phone to mActivity.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmezo.myktv.entity.Reserve;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Booking screen for one room: wheels pick the day, AM/PM, hour and minute, and the reserve button
 * passes the chosen time plus client name and phone to mActivity.submitBooking.
 */
public class ReserveAcitivity extends Activity {
	public final String TAG="out";
	/**
	 * Day entries in wheel order: position n of the day wheel is timelist.get(n).
	 */
	List<Reserve> timelist=new ArrayList<Reserve>();
	Calendar calendar=Calendar.getInstance();
	 SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd");
	 
	
	/**
	 * These fields capture the moment the activity object is built, and requestServer treats them
	 * as now.
	 */
	int hour=calendar.get(Calendar.HOUR);
	int minute=calendar.get(Calendar.MINUTE);
	int day=calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * One-based like the day wheel's months: March gives 3.
	 */
	int month=calendar.get(Calendar.MONTH)+1;
	int year=calendar.get(Calendar.YEAR);
	String data=String.valueOf(year)+"-"+String.valueOf(calendar.get(Calendar.YEAR))+"-"+String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+" ";
	
	/**
	 * Assigned from outside the class. requestServer calls it with no null check, so it must be
	 * set before the reserve button is pressed.
	 */
	public static TouchListScrollActivity mActivity;
	WheelView  wheelDay,wheelAmPm;
	WheelView wheelHour;
	WheelView wheelMinute;
	Button btn;
	TextView tv_room;
	EditText kehuname,kehuphone;
	
	Reserve reserve;
	LinearLayout  wheel_layout;
	/**
	 * init seeds the month and day from today's entry; changedListener follows the wheels.
	 */
	int newyear=0;
    int newmonth=0;
    int newday=0;
    int newminute=0;
    int newhour=0;
	/**
	 * Position of today's entry in timelist, or 0 if no entry is labelled 今天.
	 */
	int currentIndex=0;
	int currentMonth;
	int currentDay;
	
	Display display;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reserve);//activity布局
		
		MyApplicationExit.getInstance().addActivity(this);
		
		 display=getWindowManager().getDefaultDisplay();

		init();
	}

	void init(){
		android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.TIME_12_24);
		// Replaces the 12-hour HOUR value with a 0 to 23 value, matching the hour wheel and the 12
		// o'clock AM/PM split. Like the month and day reads below, it must come before the getData
		// loop, which moves calendar to other dates.
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		wheel_layout=(LinearLayout) findViewById(R.id.wheel_layout);
		tv_room=(TextView) findViewById(R.id.tv_room);
		btn=(Button) findViewById(R.id.btn_reserve);
		kehuname=(EditText) findViewById(R.id.et_clientname);
		kehuphone=(EditText) findViewById(R.id.et_clientphone);
		wheelDay=(WheelView) findViewById(R.id.wheelview_day);
		wheelAmPm=(WheelView) findViewById(R.id.wheelview_am_pm);
		wheelHour=(WheelView) findViewById(R.id.wheelview_hour);
		wheelMinute=(WheelView) findViewById(R.id.wheelview_minute);
		
		tv_room.setText(getIntent().getStringExtra("room")+"预订");
		
		currentMonth=calendar.get(Calendar.MONTH)+1;
		currentDay=calendar.get(Calendar.DAY_OF_MONTH);
		
		// getData("0") yields December and 1 to 11 yield January to November, so the list starts
		// at December 1.
		for (int i = 0; i < 12; i++) {
			getData(String.valueOf(i));
		}
		String[] mtime=new String[timelist.size()];
		currentIndex=0;
		for (int i = 0; i < timelist.size(); i++) {
			
			// Every label has at least two characters, so substring(0, 2) stays in range.
			if (timelist.get(i).getTime().substring(0, 2).equals("今天") ) {
				currentIndex=i;
				Log.i(TAG, "curreindex"+currentIndex);
			}
			mtime[i]=timelist.get(i).getTime();
		}
		// Today's entry is in place before any wheel reports a change, so data can be built even
		// if the day wheel is never turned.
		reserve=timelist.get(currentIndex);
		newmonth=Integer.parseInt(reserve.getMonth());
		newday=Integer.parseInt(reserve.getDay());
		
		// Text size is the layout width divided by 9, rounded up: a width of 100 gives 11.11 and
		// so 12, while a width of 90 gives exactly 10.
		float s=wheelDay.getLayoutParams().width/9.0f;
		int s1=wheelDay.getLayoutParams().width/9;
		Log.i(TAG, "f "+s);
		int TEXT_SIZE=0;
		if (s>s1) {
			TEXT_SIZE=(int)(1+s);
		}else
		
		TEXT_SIZE=s1;
		
		wheelHeight=wheelDay.getLayoutParams().height;
		Log.i(TAG, "whell h"+wheelHeight);
		// Seven visible rows share the wheel height, and whatever the text does not use becomes
		// extra row height: height 350 with text size 12 gives 50 - 12 = 38.
		int extraHeight=wheelHeight/7-TEXT_SIZE;
		int items=7;
		Log.i(TAG, "width "+TEXT_SIZE+"whellHeigth "+wheelHeight+"Heigth"+extraHeight+"items"+items);
		wheelDay.TEXT_SIZE=TEXT_SIZE;
		wheelDay.ADDITIONAL_ITEM_HEIGHT=extraHeight;
		wheelDay.setAdapter(new ArrayWheelAdapter<String>(mtime));
		wheelDay.addChangingListener(new changedListener());           // 添加change事件  
		wheelDay.addScrollingListener(new scrolledListener());		   // 添加滚动事件  
		wheelDay.setCyclic(true);
		wheelDay.setInterpolator(new AnticipateOvershootInterpolator());  
		wheelDay.setCurrentItem(currentIndex);
		wheelDay.setVisibleItems(items);
		String[] am_pm={"上午","下午"};
		
		wheelAmPm.TEXT_SIZE=TEXT_SIZE;
		wheelAmPm.ADDITIONAL_ITEM_HEIGHT=extraHeight;
		wheelAmPm.setAdapter(new ArrayWheelAdapter<String>(am_pm));
		wheelAmPm.addChangingListener(new changedListener());           // 添加change事件  
		wheelAmPm.addScrollingListener(new scrolledListener());		   // 添加滚动事件  
		wheelAmPm.setInterpolator(new AnticipateOvershootInterpolator());  
		wheelAmPm.setVisibleItems(items);
		// Hour 12 and above shows 下午.
		if (hour>=12) {
			wheelAmPm.setCurrentItem(1);
		}else wheelAmPm.setCurrentItem(0);
		Log.i(TAG, "hour"+hour);
		
		wheelHour.TEXT_SIZE=TEXT_SIZE;
		wheelHour.ADDITIONAL_ITEM_HEIGHT=extraHeight;
		// Because the wheel starts at 0, a wheel position equals the hour shown, which is why
		// changedListener stores the position as the hour.
		wheelHour.setAdapter(new NumericWheelAdapter(0, 23));
		wheelHour.addChangingListener(new changedListener());           // 添加change事件  
		wheelHour.addScrollingListener(new scrolledListener());		   // 添加滚动事件  
		wheelHour.setCurrentItem(hour);
		wheelHour.setCyclic(true);
		wheelHour.setInterpolator(new AnticipateOvershootInterpolator());  
		wheelHour.setVisibleItems(items);
		Log.i(TAG, ""+hour+"minute"+minute);
		
		wheelMinute.TEXT_SIZE=TEXT_SIZE;
		wheelMinute.ADDITIONAL_ITEM_HEIGHT=extraHeight;
		wheelMinute.setAdapter(new NumericWheelAdapter(0, 59));
		wheelMinute.addChangingListener(new changedListener());           // 添加change事件  
		wheelMinute.addScrollingListener(new scrolledListener());		   // 添加滚动事件  
		wheelMinute.setCurrentItem(minute);
		wheelMinute.setCyclic(true);
		wheelMinute.setInterpolator(new AnticipateOvershootInterpolator());  
		wheelMinute.setVisibleItems(items);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestServer();
				
			}
		});

	}
	/**
	 * Shared by all four wheels, which it tells apart by view id. Every change, even an AM/PM
	 * change that updates nothing, rebuilds data.
	 */
	class changedListener implements OnWheelChangedListener{
		 @Override  
	        public void onChanged(WheelView wheel, int oldValue, int newValue) {
	  
	            switch (wheel.getId()) {
				case R.id.wheelview_day:
					reserve=timelist.get(newValue);
					newmonth=Integer.parseInt(reserve.getMonth());
					newday=Integer.parseInt(reserve.getDay());
					break;
				case R.id.wheelview_hour:
					newhour=newValue;
					// Turning the hour wheel moves the AM/PM wheel to match, but the AM/PM wheel
					// never changes the hour.
					if (newhour>=12) {
						wheelAmPm.setCurrentItem(1);
					}else wheelAmPm.setCurrentItem(0);
					break;
				case R.id.wheelview_minute:
					newminute=newValue;
					break;
						
				case R.id.wheelview_am_pm:
					break;
				default:
					break;
				}
	           
	            // No zero padding is added: a day prefix ending "-3-5 " with hour 9 and minute 5
	            // gives a string ending "-3-5 9:5".
	            data=reserve.getData()+newhour+":"+newminute;
	            Log.i(TAG, "data"+data);
	        }  	
	}
	class scrolledListener implements OnWheelScrollListener{
		 @Override  
	        public void onScrollingStarted(WheelView wheel) {
	        } 
		 @Override  
	        public void onScrollingFinished(WheelView wheel) {  
		}
		
	}

	/**  
     * 数字、星期时间转换名称  
     */
	void getData(String string){
		
		try {
			// Day 13 only serves to find the month's length. Under default lenient parsing, month
			// 0 rolls back to December of the previous year, so month reads 11 and n is 31, and
			// the entries are built for month 12 of the current year.
			String s=String.valueOf(year)+"/"+string+"/"+"13";
			Log.i(TAG, "format--"+s);
			calendar.setTime(simpleDate.parse(s));
			String month = String.valueOf(calendar.get(Calendar.MONTH));
			int n = calendar.getActualMaximum(Calendar.DATE);
			Reserve reserve;
			for (int i = 0; i < n; i++) {
		        reserve=new Reserve();
				String mmonth=String.valueOf(Integer.parseInt(month)+1);
				String day = String.valueOf(year)+"/"+mmonth+"/"+ String.valueOf(i + 1);
				calendar.setTime(simpleDate.parse(day));
				Log.i(TAG, "day--"+day);
				
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
				String mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
				if ("1".equals(mWay)) {
					mWay = "周日";
				} else if ("2".equals(mWay)) {
					mWay = "周一";
				} else if ("3".equals(mWay)) {
					mWay = "周二";
				} else if ("4".equals(mWay)) {
					mWay = "周三";
				} else if ("5".equals(mWay)) {
					mWay = "周四";
				} else if ("6".equals(mWay)) {
					mWay = "周五";
				} else if ("7".equals(mWay)) {
					mWay = "周六";
				}
				
				// Labels read "M月D日 周X", or "今天 周X" for today. The December branch checks for
				// today separately because its argument is 0, not 12.
				String mtime="";
				if (Integer.parseInt(string)==0) {
					mtime=(currentMonth==12&&(i + 1)==currentDay)?"今天"+" "+mWay:"12月"+String.valueOf(i + 1)+"日 "+mWay;
					reserve.setMonth("12");
				}else 
			
				{
				if (Integer.parseInt(string)==currentMonth&&(i + 1)==currentDay) {
					mtime="今天"+" "+mWay;
					Log.i(TAG, "--"+mtime);
				}else mtime=string+"月"+String.valueOf(i + 1)+"日"+" "+mWay;
					
					reserve.setMonth(string);
				}
				reserve.setDay(String.valueOf(i+1));
				// Booking prefix "year-month-day " without zero padding; changedListener appends
				// the time to it.
				reserve.setData(String.valueOf(year)+"-"+String.valueOf((Integer.parseInt(month)+1))+"-"+(i+1)+" ");
				
				reserve.setTime(mtime);
				timelist.add(reserve);
			}
				
		}catch (ParseException e) {
			e.printStackTrace();
		}
			
	}
	void requestServer(){
		Log.i(TAG, "requestServer");
		MobclickAgent.onEvent(this, "reserve_click");
		
		// Rejects an earlier month, or an earlier day of the same month. The third test passes a
		// later month, a later day, or, since && binds tighter than ||, a later hour or the same
		// hour with a later minute: with now at 14:30, 15:00 passes and 14:20 gets the toast.
		if (newmonth<month) {
			Toast.makeText(getApplicationContext(), "请输入正确的时间", Toast.LENGTH_LONG).show();
			return;
		}else if(newmonth==month&&newday<day) {
			Toast.makeText(getApplicationContext(), "请输入正确的时间", Toast.LENGTH_LONG).show();
			return;
		}else if(newmonth>month||newday>day||newhour>=hour&&(!(newhour==hour)||newminute>minute)) {
			// 时间有效，继续预订
		}else {
			Toast.makeText(getApplicationContext(), "请输入正确的时间", Toast.LENGTH_LONG).show();
			return;
		}
		// An empty name or phone becomes a single space, so submitBooking never receives an empty
		// string.
		if (kehuname.getText().toString().equals("")) {			
			kehuname.setText(" ");
		}
		if ((kehuphone.getText().toString().equals(""))) {
			kehuphone.setText(" ");
		}
		// finish() only schedules the close, so the submitBooking call below still runs.
		if (newmonth>month) {
			finish();
			mActivity.submitBooking(data, kehuname.getText().toString(),kehuphone.getText().toString());
		}else if (newday>day) {
			finish();
			mActivity.submitBooking(data, kehuname.getText().toString(),kehuphone.getText().toString());
		}else if (newday==day) {
			if (newhour>hour) {
				finish();
				mActivity.submitBooking(data, kehuname.getText().toString(),kehuphone.getText().toString());
			}else if(newhour>=hour&&newminute>minute) {
				finish();
				mActivity.submitBooking(data, kehuname.getText().toString(),kehuphone.getText().toString());
			}
			
		}else {
			Toast.makeText(getApplicationContext(), "请输入正确的时间", Toast.LENGTH_LONG).show();
			return;
		}
		
		
	}
	/**
	 * Day wheel height in pixels from its layout params, set in init.
	 */
	int wheelHeight=0;
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

}
