// Stand-in for the Umeng share SDK (share and sign-in through other apps that are not here): the share
// service. It keeps the share content and image the app sets and records each opening of the share
// board; the board shows nothing and nothing is shared.
// Test-only: shareContent(), shareMedia(), sharesOpened() (simple class names of the activities that
// opened the board, in order).
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;
	private final List<String> sharesOpened = new ArrayList<String>();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public synchronized void setShareContent(String content) {
		shareContent = content;
	}

	public synchronized void setShareMedia(UMImage image) {
		shareMedia = image;
	}

	/** 打开分享面板：这里不显示 */
	public synchronized void openShare(Activity activity, boolean forceLogin) {
		sharesOpened.add(activity.getClass().getSimpleName());
	}

	/** Test-only. */
	public synchronized String shareContent() {
		return shareContent;
	}

	/** Test-only. */
	public synchronized UMImage shareMedia() {
		return shareMedia;
	}

	/** Test-only. */
	public synchronized List<String> sharesOpened() {
		return new ArrayList<String>(sharesOpened);
	}
}
