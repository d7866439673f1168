/*
 * Renders a list of MyRegion names, one text row each. The row at clickposition is painted with a
 * caller-given background while the others are cleared. setPosition changes the colour and the
 * row, then refreshes.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.time.MyRegion;

import java.util.List;

public class ThreeAdapter extends BaseAdapter {
	Context context;
	private List<MyRegion> list;
	/**
	 * -1 leaves every row's background untouched, so recycled rows keep whatever background they
	 * had.
	 */
	public int clickposition = 0;
	public int color;// 被选中的颜色
	public int colortwo;
	public int type = 0;

	public void setPosition(int color, int second_color, int position) {
		this.clickposition = position;
		this.color = color;// 被选中的颜色
		this.colortwo = second_color;
		notifyDataSetChanged();
	}

	public ThreeAdapter(Context context, List<MyRegion> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取一个ListView的一行的view对象。
		View view = convertView;
		// 如果缓存对象为空，则加载一个新的view
		if (convertView == null) {
			// No holder is used, so the TextView is looked up on every bind.
			view = LayoutInflater.from(context).inflate(R.layout.popuwindowitem,
					null);
		}
		// 获取id为groupItem的TextView
		final TextView textView1 = (TextView) view
				.findViewById(R.id.groupItem);
		textView1.setText(list.get(position).getName());
		if (clickposition == -1) {
		} else {
			if (position == clickposition) {

				// color is a resource id. Before setPosition it is 0, and setBackgroundResource(0)
				// removes the background of row 0.
				view.setBackgroundResource(color);

			} else {

				view.setBackgroundResource(R.color.transparent);

			}
		}
		return view;
	}

}
