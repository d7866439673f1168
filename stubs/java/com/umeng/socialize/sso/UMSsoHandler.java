// Stand-in for the Umeng share SDK (share and sign-in through other apps that are not here): a sign-in
// handler that gets the result of the sign-in activity. It records the results and signs nothing in.
// Test-only: callbacks() (each as "requestCode,resultCode").
package com.umeng.socialize.sso;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;

public class UMSsoHandler {

	private final List<String> callbacks = new ArrayList<String>();

	public synchronized void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		callbacks.add(requestCode + "," + resultCode);
	}

	/** Test-only. */
	public synchronized List<String> callbacks() {
		return new ArrayList<String>(callbacks);
	}
}
