/*
 * Adds nothing to ViewPager beyond a constructor taking only a context.
 */
package com.velneza.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * 登录页用的 ViewPager（只声明了字段，没有额外调用）。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}
}
