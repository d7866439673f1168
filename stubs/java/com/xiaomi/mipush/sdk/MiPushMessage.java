// Stand-in for the Xiaomi push SDK (a push server that can't be had): a pushed message. The SDK hands it
// to the app's push receiver (PushMessageReceiver) and, when its notification is tapped, to the app's launcher
// activity as the Serializable intent extra "key_message" (see MiPushClient.openNotification).
// Test-only: setContent(String).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	/** Shown as a notification (and tapped), not passed through. */
	private boolean notified;

	public MiPushMessage() {
	}

	public String getContent() {
		return content;
	}

	public boolean isNotified() {
		return notified;
	}

	void setNotified(boolean notified) {
		this.notified = notified;
	}

	/** Test-only. */
	public void setContent(String content) {
		this.content = content;
	}
}
