/*
 * A ShopChildAdapter grid that uses the activity argument as the context for inflating cells and
 * starting the item page.
 */
package com.velneza.adapter;

import android.content.Context;

import com.velneza.cla.SPitem;

import java.util.List;

/**
 * 商品页的相关商品网格，点击一格从所在的商品页打开该商品
 */
public class MyAboutGridAdapter extends ShopChildAdapter {

	public MyAboutGridAdapter(List<SPitem> list, Context context, Context activity) {
		super(list, activity);
	}
}
