// Stand-in for the Umeng analytics SDK (an analytics server that can't be had): page resumes and pauses
// are recorded in static, thread-safe state; nothing is sent.
// Test-only: calls() (every call in order, as "onResume:<simple class name of the context>" or
// "onPause:<...>"), reset().
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class MobclickAgent {

	private static final List<String> calls = new ArrayList<String>();

	public static synchronized void onResume(Context context) {
		calls.add("onResume:" + context.getClass().getSimpleName());
	}

	public static synchronized void onPause(Context context) {
		calls.add("onPause:" + context.getClass().getSimpleName());
	}

	/** Test-only. */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	/** Test-only. */
	public static synchronized void reset() {
		calls.clear();
	}
}
