/*
 * Shows each string from the list as the text of a wdchileitem cell, reusing the cell's TextView
 * through a ViewHolder kept in its tag.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.R;

import java.util.List;

/**
 * 微店分组里的网格，每格一个固定的商品位，文字取自列表
 */
public class WdChildAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	private List<String> list;
	private Context context;

	public WdChildAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wdchileitem, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Strings are shown as given; a null entry shows as empty text, since TextView treats null
		// as "".
		viewHolder.name.setText(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		TextView name;
	}
}
