/*
 * A TextView subclass created from a context alone; all drawing comes from TextView.
 */
package com.velneza.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * 数字角标（如购物车上的件数）。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}
}
