// Stand-in for the 360 app-store update SDK (an app store that can't be had): every check finds no
// update and shows nothing; the checks are recorded.
// Test-only: checks() (simple class names of the contexts that checked, in order), reset().
package com.qihoo.appstore.updatelib;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class UpdateManager {

	private static final List<String> checks = new ArrayList<String>();

	public static synchronized void checkUpdate(Context context) {
		checks.add(context.getClass().getSimpleName());
	}

	/** Test-only. */
	public static synchronized List<String> checks() {
		return new ArrayList<String>(checks);
	}

	/** Test-only. */
	public static synchronized void reset() {
		checks.clear();
	}
}
