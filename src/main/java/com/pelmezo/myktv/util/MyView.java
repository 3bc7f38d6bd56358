/*
 * Draws a chart from precomputed coordinates. The line list gives gray grid lines, and its first
 * and last entries also set the two side borders; the point list holds one list of Drawline per
 * series. With model "1" it draws a legend for up to four series, a dot at each point and segments
 * joining neighbours. Any other model draws bars for the first series, running down to the last
 * grid line, with each bar's label above it. The size comes from the public w and h fields.
 */
package com.pelmezo.myktv.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.pelmezo.myktv.entity.Drawline;

import java.util.ArrayList;
import java.util.List;

public class MyView extends View {
	float[] f = new float[100];
	List<Drawline> line=new ArrayList<Drawline>();
	List<Object> point = new ArrayList<Object>();
	private Context mContext;
	Paint mPaint;
	private static final String mString = "超市实收";
	String model;
	
	public MyView(Context context,AttributeSet attrs) {
		super(context,attrs);  
	}
	public MyView(Context context,List<Drawline> linelist,List<Object> pointlist,String mod) {
		super(context);
		mContext = context;
		mPaint = new Paint();
		line=linelist;
		point=pointlist;
		model=mod;
	}
	/**
	 * Width and height in pixels, used by onMeasure and for legend placement; both start at 0
	 * until set.
	 */
	public int w;
	public int h;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
		 //对横、纵坐标线的绘制
		 mPaint.setStyle(Paint.Style.FILL);
		 mPaint.setColor(Color.GRAY);
		 mPaint.setAntiAlias(false);
		 mPaint.setStrokeWidth(1);
		 //--横竖线
		 for (int i=0;i<line.size();i++) {
			Drawline dl=line.get(i);
			canvas.drawLine(dl.getX(), dl.getY(), dl.getW(), dl.getH(), mPaint);
		}
		 //边线
		 Drawline dl1=line.get(0);
		 Drawline dl2=line.get(line.size()-1);
		 canvas.drawLine(dl1.getX(), dl1.getY(), dl1.getX(), dl2.getY(), mPaint);
		 canvas.drawLine(dl1.getW(), dl1.getY(), dl1.getW(), dl2.getY(), mPaint);
		 mPaint.setTextSize(35);
		if(model.equals("1")){
			//对线段的绘制：
			mPaint.setAntiAlias(true);//设置信号点不失真  
			mPaint.setStrokeWidth(2);  
			mPaint.setColor(Color.BLACK);
			Log.i("out", "point-"+point.size());
			for (int i=0;i<point.size();i++) {
				// Each series entry must be a list of Drawline for the later get calls to work.
				List<Drawline> list=(List<Drawline>) point.get(i);
				mPaint.setColor(Color.BLACK);
				// Legend rows are 40 pixels apart: series i gets its label at y = 40 + 40*i and a
				// swatch spanning x w-220 to w-160, e.g. series 2 spans y 100 to 120. The swatch
				// colour stays on the paint, so that series' dots and lines use it, while series
				// after the fourth stay black.
				if(i==0){
					Drawline dll=list.get(list.size()-1);
					canvas.drawText("实收金额", w-150, 40, mPaint);
					mPaint.setColor(Color.BLUE);
					canvas.drawRect(new Rect(w-220,20,w-160,40), mPaint);
				}else if(i==1){
					Drawline dll=list.get(list.size()-1);
					canvas.drawText("吧台酒水", w-150, 80, mPaint);
					mPaint.setColor(Color.MAGENTA);
					canvas.drawRect(new Rect(w-220,60,w-160,80), mPaint);
				}else if(i==2){
					Drawline dll=list.get(list.size()-1);
					canvas.drawText("房台实收", w-150, 120, mPaint);
					mPaint.setColor(Color.YELLOW);
					canvas.drawRect(new Rect(w-220,100,w-160,120), mPaint);
				}else if(i==3){
					Drawline dll=list.get(list.size()-1);
					canvas.drawText("超市实收", w-150, 160, mPaint);
					mPaint.setColor(Color.DKGRAY);
					canvas.drawRect(new Rect(w-220,140,w-160,160), mPaint);
				}

			for (int j=0;j<list.size();j++) {
				Drawline dl=list.get(j);
					canvas.drawRoundRect(new RectF(dl.getX(), dl.getY(),dl.getX()+5,dl.getY()+5), 6, 6, mPaint);
				}
				for (int j=0;j<list.size();j++) {
					Drawline dl=list.get(j);
					if(j!=(list.size()-1)){
						// This loop runs exactly once, with k = j+1, joining each point to the
						// next one in the series.
						for (int k=j+1;k==j+1;k++) {
							Drawline dl3=list.get(k);
							canvas.drawLine(dl.getX()+2, dl.getY()+3, dl3.getX(), dl3.getY()+3, mPaint);
						}
					}

				}
			}
		} else{
			
			mPaint.setTextSize(25);
			// The last grid line's Y is the baseline: each bar runs from its point's Y down to it,
			// widened 2 pixels left of X and 4 right of W.
			int y=line.get(line.size()-1).getY();
			List<Drawline> list=(List<Drawline>) point.get(0);
			Log.i("out", "count"+list.size());
			for (int j=0;j<list.size();j++) {
				Drawline dl=list.get(j);
				mPaint.setColor(Color.BLUE);
				canvas.drawRect(new Rect(dl.getX()-2,dl.getY(),dl.getW()+4,y), mPaint);
				Log.i("out", "getY"+dl.getY()+"getW"+y);
				mPaint.setColor(Color.BLACK);
				canvas.drawText(dl.getData(), dl.getX()+5, dl.getY()-5, mPaint);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, and the view reports the w and h set by the caller.
		setMeasuredDimension  (w,h);
	}
	
}
