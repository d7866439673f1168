// Stand-in for the Umeng share SDK (share and sign-in through other apps that are not here): the screen
// WeChat opens after a share or sign-in. WeChat is not here, so it has nothing to hand on and closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
