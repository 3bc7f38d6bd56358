/*
 * Shows the newreport layout and adds no behavior of its own.
 */
package com.pelmezo.myktv.activity;

import android.app.Activity;
import android.os.Bundle;

public class NewReportActivity extends Activity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newreport);
	}

}
