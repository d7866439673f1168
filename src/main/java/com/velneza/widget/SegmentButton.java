package com.velneza.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 分段按钮的容器（Card 里只声明了字段，没有调用）。
 */
public class SegmentButton extends LinearLayout {

	public SegmentButton(Context context) {
		super(context);
	}
}
