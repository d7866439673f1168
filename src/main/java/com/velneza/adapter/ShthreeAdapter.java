/*
 * Shows URL images in grid_itempic cells, using MyListtwoAdapter's binding.
 */
package com.velneza.adapter;

import android.content.Context;

import com.velneza.R;

import java.util.List;

/**
 * 生活多图条目的图片网格，每格一张图片
 */
public class ShthreeAdapter extends MyListtwoAdapter {

	public ShthreeAdapter(List<String> list, Context context) {
		super(list, context);
		// Can follow super() because the field is read only when a cell is first inflated.
		layout = R.layout.grid_itempic;
	}
}
