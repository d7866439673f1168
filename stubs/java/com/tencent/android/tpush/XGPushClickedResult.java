// Stand-in for the Tencent XG push SDK: a notification the user tapped, as XGPushBaseReceiver.onNotifactionClickedResult
// gets it.
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String content;

	XGPushClickedResult(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
