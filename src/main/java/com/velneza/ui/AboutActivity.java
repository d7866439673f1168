/*
 * Shows the app name and the installed version in a title-less screen. The back button closes it.
 * Resume and pause are reported to the analytics agent.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends Activity {
	private ImageButton back;
	private TextView nameTextView;
	private TextView versionTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameTextView = (TextView) findViewById(R.id.name);
		versionTextView = (TextView) findViewById(R.id.version);
		// The name comes from the string resource rather than the package label.
		nameTextView.setText(R.string.app_name);
		// This looks up the app's own package. If the lookup fails, the stack trace is printed and
		// the version view keeps its layout text.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionTextView.setText("版本 " + info.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The onResume and onPause calls are paired per activity so the analytics agent can time
		// the page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
