/*
 * Turns each SecondImage into its URL string and hands the URL list to ShthreeAdapter, which shows
 * one image per grid cell.
 */
package com.velneza.adapter;

import android.content.Context;

import com.velneza.cla.SecondImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手详情的图片网格，每格一张图片
 */
public class EsGridAdapter extends ShthreeAdapter {

	public EsGridAdapter(List<SecondImage> list, Context context) {
		super(urls(list), context);
	}

	/**
	 * Must be static because it runs inside the super(...) call, before this object exists; URLs
	 * keep the list order, and a null list throws.
	 */
	private static List<String> urls(List<SecondImage> list) {
		List<String> urls = new ArrayList<String>();
		for (SecondImage image : list) {
			urls.add(image.getUrl());
		}
		return urls;
	}
}
