// Stand-in for the Tencent XG push SDK (a push server that can't be had): registration, account and
// tags are recorded in static, thread-safe state; nothing is sent and no service is bound.
// Test-only: isRegistered(), account() (the account of the last registerPush(Context, String); null
// when none), tags(), calls() (every call in order, e.g. "registerPush", "registerPush:12",
// "setTag:abc", "unregisterPush"), reset(); sendTextMessage(Context, String): a text (pass-through)
// message arrives: the SDK broadcasts it to the app's XGPushBaseReceiver; clickNotification(Context,
// String): the user taps a pushed notification: the SDK broadcasts the click to that receiver and starts
// the app's launcher activity.
package com.tencent.android.tpush;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;
import android.content.Intent;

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

	/** Test-only: a text message arrives. */
	public static void sendTextMessage(Context context, String content) {
		broadcast(context, XGPushBaseReceiver.ACTION_PUSH_MESSAGE, content);
	}

	private static void broadcast(Context context, String action, String content) {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
	}

	/** Test-only: the user taps a pushed notification; returns the intent started. */
	public static Intent clickNotification(Context context, String content) {
		broadcast(context, XGPushBaseReceiver.ACTION_FEEDBACK, content);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return intent;
	}

	/** Test-only. */
	public static synchronized void reset() {
		registered = false;
		account = null;
		tags.clear();
		calls.clear();
	}
}
