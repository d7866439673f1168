/*
 * Forwards Xiaomi push messages to XinGeReceiver.notice so both push services share one path.
 * Pass-through messages are flagged for the in-app dialog; clicked notifications are flagged for
 * the full-screen page.
 */
package com.velneza.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送：同信鸽（XinGeReceiver）。点通知栏时小米推送还把消息放在 "key_message" 里打开闪屏页
 */
public class XiaoMiReceiver extends PushMessageReceiver {

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		XinGeReceiver.notice(message.getContent(), true);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		XinGeReceiver.notice(message.getContent(), false);
	}
}
