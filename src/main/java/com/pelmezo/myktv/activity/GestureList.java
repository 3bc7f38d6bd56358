/*
 * A ListView with fixed styling set in its constructor: a transparent cache colour hint so the
 * background shows while scrolling, the report background drawable, and solid-colour dividers.
 */
package com.pelmezo.myktv.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

public class GestureList extends ListView {

	public static ListView lv;
	View view;
	Drawable drawable;
	ColorDrawable colorDrawable;

	public GestureList(Context context) {
		super(context);

		setCacheColorHint(Color.parseColor("#00000000"));
		setDividerHeight(2);
		setBackgroundResource(R.drawable.reportbackground);
		setDivider(new ColorDrawable(Color.parseColor("#E1DCC8")));
		
	}

}
