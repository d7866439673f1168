// Stand-in for the Tencent XG push SDK (a push server that can't be had): the base of the app's push receiver. The SDK
// broadcasts to it (see XGPushManager.sendTextMessage and clickNotification) and onReceive hands the message on: a
// text message (PUSH_MESSAGE) to onTextMessage, a tapped notification (FEEDBACK) to onNotifactionClickedResult.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final String EXTRA_CONTENT = "content";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra(EXTRA_CONTENT);
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(content));
		} else if (ACTION_FEEDBACK.equals(intent.getAction())) {
			onNotifactionClickedResult(context, new XGPushClickedResult(content));
		}
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
}
