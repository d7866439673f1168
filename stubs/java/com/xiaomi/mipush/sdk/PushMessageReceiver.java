// Stand-in for the Xiaomi push SDK (a push server that can't be had): the base of the app's push receiver. The SDK
// broadcasts the message to it (see MiPushClient.sendPassThroughMessage and openNotification) and onReceive hands it
// to onNotificationMessageClicked when the user tapped its notification, else to onReceivePassThroughMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

	@Override
	public final void onReceive(Context context, Intent intent) {
		MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(MiPushClient.KEY_MESSAGE);
		if (message.isNotified()) {
			onNotificationMessageClicked(context, message);
		} else {
			onReceivePassThroughMessage(context, message);
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}
}
