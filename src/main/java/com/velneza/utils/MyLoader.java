/*
 * Loads network images into ImageViews through the shared image loader; the three methods differ
 * only in their placeholder drawable.
 */
package com.velneza.utils;

import android.widget.ImageView;

import com.velneza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载：商品图、发票/铭牌照片、店铺 logo
 */
public class MyLoader {

	/**
	 * One drawable covers loading, an empty URI and failure. Results are cached in memory and on
	 * disk, and a new options object is built on each call.
	 */
	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void LoadImg(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options(R.drawable.pic2_03));
	}

	public static void Loadfapiao(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options(R.drawable.press_picture2x));
	}

	public static void loadShoplogo(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options(R.drawable.ic_launcher));
	}
}
