/*
 * Stores push content from XinGe in two static fields of VelnezaApplication, which the UI reads
 * later. XiaoMiReceiver calls the same notice method, so both services land in the same place.
 */
package com.velneza.receiver;

import android.content.Context;

import com.velneza.ui.VelnezaApplication;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送：把推送内容交给 VelnezaApplication.NotifyContent。应用运行时收到的透传消息在首页以“通知”对话框显示
 * （isshow），点通知栏打开的在保修卡页全屏显示（TuiSongActivity）
 */
public class XinGeReceiver extends XGPushBaseReceiver {

	/** 交给界面的推送内容；isshow：应用运行时收到（对话框），否则是点通知栏打开的（全屏） */
	static void notice(String content, boolean isshow) {
		// Each push overwrites the previous content and flag, so only the latest message survives
		// until the UI reads it.
		VelnezaApplication.NotifyContent = content;
		VelnezaApplication.isshow = isshow;
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		notice(message.getContent(), true);
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		notice(message.getContent(), false);
	}
}
