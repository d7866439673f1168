/*
 * Shows a repair point's contact details, taken from the "name", "lianxiren" and "dianhua" intent
 * extras. Tapping the phone row calls the "dianhua" number directly, and the back button finishes
 * the screen.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneza.R;

public class WeiXiuGong extends Activity {
	private TextView weixiudian;
	private TextView name;
	private TextView dianhua;
	private TextView title;
	private ImageButton backButton;
	private LinearLayout phoneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android rejects the request
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weixiudian);
		final Intent intent = this.getIntent();
		weixiudian = (TextView) findViewById(R.id.weixiudian);
		phoneLayout = (LinearLayout) findViewById(R.id.phonelayout);
		name = (TextView) findViewById(R.id.lianxiren);
		dianhua = (TextView) findViewById(R.id.dianhua);
		title = (TextView) findViewById(R.id.titlename);
		// The "name" extra fills both the title bar and the repair point field.
		title.setText(intent.getStringExtra("name"));
		name.setText(intent.getStringExtra("lianxiren"));
		weixiudian.setText(intent.getStringExtra("name"));
		dianhua.setText(intent.getStringExtra("dianhua"));
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		phoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent phoneintent = new Intent();
				phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				phoneintent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL with a "tel:" URI dials at once instead of opening the dialer, which
				// requires the CALL_PHONE permission. The launching intent is final so this
				// listener can read the number when tapped.
				phoneintent.setData(Uri.parse("tel:" + intent.getStringExtra("dianhua")));
				startActivity(phoneintent);
			}
		});
		super.onCreate(savedInstanceState);
	}

}
