/*
 * Shows the notify layout; the BasicActivity hooks for views and listeners are left empty.
 */
package com.velneza.ui;

import android.os.Bundle;

import com.velneza.R;

public class NotifyActivity extends BasicActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify);
	}

	@Override
	void initAllViews() {
	}

	@Override
	void initListener() {
	}
	
}
