/*
 * Shows the esxq layout as an activity that does nothing beyond setting its content view.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;

import com.velneza.R;

public class SecondDetail extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esxq);
	}
}
