/*
 * Shows DaLei names in the popup row layout by overriding every PopuwindowAdapter method that
 * reads its string list.
 */
package com.velneza.adapter;

import android.content.Context;

import com.velneza.cla.DaLei;

import java.util.List;

/**
 * 弹出窗口里的大类列表，每行显示大类名称
 */
public class PopuLocationAdapter extends PopuwindowAdapter {
	private List<DaLei> daLeis;

	public PopuLocationAdapter(Context context, List<DaLei> daLeis) {
		// The base list is null; this works because getCount, getItem and getText, the only base
		// methods reading it, are all overridden, so it is never read.
		super(context, null);
		this.daLeis = daLeis;
	}

	@Override
	public int getCount() {
		return daLeis.size();
	}

	@Override
	public Object getItem(int position) {
		return daLeis.get(position);
	}

	@Override
	protected String getText(int position) {
		return daLeis.get(position).getName();
	}
}
