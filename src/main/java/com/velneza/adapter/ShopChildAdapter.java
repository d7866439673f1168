/*
 * Reuses SecondChildAdapter's cell binding and adds a click listener that starts RefreshActivity
 * with the item's src_uid and item_id as extras.
 */
package com.velneza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.velneza.cla.SPitem;
import com.velneza.ui.RefreshActivity;

import java.util.List;

/**
 * 店铺的商品网格：同 SecondChildAdapter，点击一格打开该商品
 */
public class ShopChildAdapter extends SecondChildAdapter {

	public ShopChildAdapter(List<SPitem> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Final so the anonymous listener can capture the item for this position.
		final SPitem item = list.get(position);
		// Set on every bind, replacing any listener on a recycled cell, so a tap opens the item
		// now shown rather than an earlier one.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RefreshActivity.class);
				intent.putExtra("src_uid", item.getSrc_uid());
				intent.putExtra("item_id", item.getItem_id());
				// context 可能不是 Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
