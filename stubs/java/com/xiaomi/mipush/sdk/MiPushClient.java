// Stand-in for the Xiaomi push SDK (a push server that can't be had): aliases, user accounts and topics
// are recorded in static, thread-safe state; nothing is sent. The category argument is ignored.
// Test-only: isRegistered() (registerPush was called), aliases(), userAccounts(), topics(), calls()
// (every call in order, e.g. "registerPush:<appId>", "setAlias:12", "unsetUserAccount:abc",
// "subscribe:abc"), setRegId(String) (what getRegId returns, registered or not; default
// "stand-in-regid"), reset(), sendPassThroughMessage(Context, MiPushMessage): a pass-through message
// arrives: the SDK broadcasts it to the app's PushMessageReceiver, and openNotification(Context,
// MiPushMessage): the user taps a pushed notification: the SDK broadcasts it as tapped and starts the
// app's launcher activity with the message as the intent extra "key_message".
package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import android.content.Context;
import android.content.Intent;

public class MiPushClient {

	static final String KEY_MESSAGE = "key_message";
	private static final String DEFAULT_REG_ID = "stand-in-regid";

	private static boolean registered;
	private static String regId = DEFAULT_REG_ID;
	private static final Set<String> aliases = new LinkedHashSet<String>();
	private static final Set<String> userAccounts = new LinkedHashSet<String>();
	private static final Set<String> topics = new LinkedHashSet<String>();
	private static final List<String> calls = new ArrayList<String>();

	public static synchronized void registerPush(Context context, String appId, String appKey) {
		registered = true;
		calls.add("registerPush:" + appId);
	}

	/** 同一台设备的注册 id（测试可改）；未调用 registerPush 时也不为 null */
	public static synchronized String getRegId(Context context) {
		return regId;
	}

	public static synchronized void setAlias(Context context, String alias, String category) {
		aliases.add(alias);
		calls.add("setAlias:" + alias);
	}

	public static synchronized void unsetAlias(Context context, String alias, String category) {
		aliases.remove(alias);
		calls.add("unsetAlias:" + alias);
	}

	public static synchronized void setUserAccount(Context context, String userAccount, String category) {
		userAccounts.add(userAccount);
		calls.add("setUserAccount:" + userAccount);
	}

	public static synchronized void unsetUserAccount(Context context, String userAccount, String category) {
		userAccounts.remove(userAccount);
		calls.add("unsetUserAccount:" + userAccount);
	}

	public static synchronized void subscribe(Context context, String topic, String category) {
		topics.add(topic);
		calls.add("subscribe:" + topic);
	}

	/** Test-only. */
	public static synchronized boolean isRegistered() {
		return registered;
	}

	/** Test-only. */
	public static synchronized Set<String> aliases() {
		return new LinkedHashSet<String>(aliases);
	}

	/** Test-only. */
	public static synchronized Set<String> userAccounts() {
		return new LinkedHashSet<String>(userAccounts);
	}

	/** Test-only. */
	public static synchronized Set<String> topics() {
		return new LinkedHashSet<String>(topics);
	}

	/** Test-only. */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	/** Test-only. */
	public static synchronized void setRegId(String id) {
		regId = id;
	}

	/** Test-only. */
	public static synchronized void reset() {
		registered = false;
		regId = DEFAULT_REG_ID;
		aliases.clear();
		userAccounts.clear();
		topics.clear();
		calls.clear();
	}

	/** Test-only: a pass-through message arrives. */
	public static void sendPassThroughMessage(Context context, MiPushMessage message) {
		message.setNotified(false);
		broadcast(context, message);
	}

	private static void broadcast(Context context, MiPushMessage message) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra(KEY_MESSAGE, message));
	}

	/** Test-only: the user taps a pushed notification; returns the intent started. */
	public static Intent openNotification(Context context, MiPushMessage message) {
		message.setNotified(true);
		broadcast(context, message);
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.putExtra(KEY_MESSAGE, message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return intent;
	}
}
