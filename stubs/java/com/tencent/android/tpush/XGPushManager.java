// Stand-in for the Tencent XG push SDK (a push server that can't be had): registration, account and
// tags are recorded in static, thread-safe state; nothing is sent and no service is bound.
// Test-only: isRegistered(), account() (the account of the last registerPush(Context, String); null
// when none), tags(), calls() (every call in order, e.g. "registerPush", "registerPush:12",
// "setTag:abc", "unregisterPush"), reset().
package com.tencent.android.tpush;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;

public class XGPushManager {

	private static boolean registered;
	private static String account;
	private static final Set<String> tags = new LinkedHashSet<String>();
	private static final List<String> calls = new ArrayList<String>();

	public static synchronized void registerPush(Context context) {
		registered = true;
		calls.add("registerPush");
	}

	public static synchronized void registerPush(Context context, String account) {
		registered = true;
		XGPushManager.account = account;
		calls.add("registerPush:" + account);
	}

	public static synchronized void setTag(Context context, String tag) {
		tags.add(tag);
		calls.add("setTag:" + tag);
	}

	/** 注销后不再收推送：账号和标签都不再有效 */
	public static synchronized void unregisterPush(Context context) {
		registered = false;
		account = null;
		tags.clear();
		calls.add("unregisterPush");
	}

	/** Test-only. */
	public static synchronized boolean isRegistered() {
		return registered;
	}

	/** Test-only. */
	public static synchronized String account() {
		return account;
	}

	/** Test-only. */
	public static synchronized Set<String> tags() {
		return new LinkedHashSet<String>(tags);
	}

	/** Test-only. */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	/** Test-only. */
	public static synchronized void reset() {
		registered = false;
		account = null;
		tags.clear();
		calls.clear();
	}
}
