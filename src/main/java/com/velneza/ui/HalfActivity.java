/*
 * Shows the date-time layout in a window without a title, and its view and listener setup hooks
 * are left empty.
 */
package com.velneza.ui;

import android.os.Bundle;
import android.view.Window;

import com.velneza.R;

public class HalfActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_datetime);
	}

	@Override
	void initAllViews() {
	}

	@Override
	void initListener() {
	}
}
