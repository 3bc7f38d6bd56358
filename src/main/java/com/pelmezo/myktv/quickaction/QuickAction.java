/*
 * Shows a row of entries in a PopupWindow above or below a tapped view, and reports the tapped
 * entry's position to one listener. addActionItem inflates each entry into the tracks group in
 * call order and numbers it from count, so entries should all be added before show measures the
 * content. show stores the popup in the static quickAction field and picks the side from the
 * anchor's vertical centre. It then places the popup and its arrow, and picks an animation from
 * the anchor's horizontal position.
 */
package com.pelmezo.myktv.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.myktv.activity.R;

/**
 * 快捷菜单：在点击的视图上方或下方弹出一排菜单项。
 * addActionItem的状态1为可用，2为显示但不可用；点击位置按添加顺序计，包括不可用的项。
 */
public class QuickAction extends PopupWindow {
	/** 最近弹出的菜单，供界面切换或滚动时关闭 */
	public static QuickAction quickAction;

	private final Context context;
	private final LayoutInflater inflater;
	private final View root;
	private final ImageView arrowUp, arrowDown;
	private final ViewGroup tracks;
	private OnActionItemClickListener listener;
	private int count;

	public interface OnActionItemClickListener {
		void onItemClick(int pos);
	}

	public QuickAction(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.quickaction, null);
		arrowUp = (ImageView) root.findViewById(R.id.arrow_up);
		arrowDown = (ImageView) root.findViewById(R.id.arrow_down);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景时点击菜单外部即关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(true);
		setOutsideTouchable(true);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void addActionItem(ActionItem item, int state) {
		final int pos = count++;
		View v = inflater.inflate(R.layout.action_item, tracks, false);
		((ImageView) v.findViewById(R.id.iv_icon)).setImageDrawable(item.getIcon());
		((TextView) v.findViewById(R.id.tv_title)).setText(item.getTitle());
		if (state == 2) {
			v.setEnabled(false);
			v.setAlpha(0.4f);
		} else {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The popup is closed before the listener runs, so it is already gone whatever
					// the listener does next.
					dismiss();
					if (listener != null) {
						listener.onItemClick(pos);
					}
				}
			});
		}
		tracks.addView(v);
	}

	public void show(View anchor) {
		quickAction = this;
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int centerX = loc[0] + anchor.getWidth() / 2;
		// 上方空间大时向上弹出
		boolean onTop = loc[1] + anchor.getHeight() / 2 > dm.heightPixels / 2;
		arrowUp.setVisibility(onTop ? View.GONE : View.VISIBLE);
		arrowDown.setVisibility(onTop ? View.VISIBLE : View.GONE);
		// Measuring comes after the arrow visibility change, because a GONE arrow no longer counts
		// toward the height used for y.
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = root.getMeasuredWidth();
		// Keeps the popup on screen. With a 1080 px screen and a 400 px popup, an anchor centred
		// at 100 gives max(0, -100) = 0, and one centred at 1000 gives min(800, 680) = 680.
		int x = Math.max(0, Math.min(centerX - width / 2, dm.widthPixels - width));
		int y = onTop ? loc[1] - root.getMeasuredHeight() : loc[1] + anchor.getHeight();
		ImageView arrow = onTop ? arrowDown : arrowUp;
		((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin = Math.max(0,
				centerX - x - arrow.getMeasuredWidth() / 2);
		// Anchors in the left or right quarter of the screen get the edge animations; all others
		// get the centre one.
		boolean left = centerX < dm.widthPixels / 4;
		boolean right = centerX > dm.widthPixels * 3 / 4;
		if (onTop) {
			setAnimationStyle(left ? R.style.Animations_PopUpMenu_Left
					: right ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopUpMenu_Center);
		} else {
			setAnimationStyle(left ? R.style.Animations_PopDownMenu_Left
					: right ? R.style.Animations_PopDownMenu_Right : R.style.Animations_PopDownMenu_Center);
		}
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
