/*
 * Fills the shared share service in two steps and opens its share panel. setData stores the title,
 * content and image URL in statics. Umeng joins them with the link into one text and sets the
 * image. postShare then opens the panel with whatever was set last.
 */
package com.velneza.utils;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：先 setData 设内容，再 Umeng 设链接，postShare 打开分享面板
 */
public class Umeng {

	/**
	 * One service instance serves the whole process, so content set from one screen stays in place
	 * for the next share.
	 */
	public static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private static String title = "";
	private static String content = "";
	private static String imageUrl = "";

	public static void setData(String title, String content, String imageUrl) {
		Umeng.title = title;
		Umeng.content = content;
		Umeng.imageUrl = imageUrl;
	}

	public static void Umeng(Activity activity, String url) {
		// For example, title "T", content "C" and url "U" give "T C U". Before setData runs, the
		// fields are empty strings.
		mController.setShareContent(title + " " + content + " " + url);
		mController.setShareMedia(new UMImage(activity, imageUrl));
	}

	public static void postShare(Activity activity, View darkView) {
		mController.openShare(activity, false);
	}
}
