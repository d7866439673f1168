package com.velneza.widget.tagview;

import android.content.Context;
import android.widget.TextView;

/**
 * TagListView 里的一个标签块。
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}
}
