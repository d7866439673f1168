/*
 * Shows text rows in popuwindowitem, taking each row's text from getText rather than from the list
 * directly. Subclasses override getCount, getItem and getText to use another source while keeping
 * this row binding.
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
 * 弹出窗口里的文字列表，每行一项
 */
public class PopuwindowAdapter extends BaseAdapter {
	/**
	 * Protected so subclasses can inflate with it; the list stays private, so subclasses reach
	 * data only through the overridable methods.
	 */
	protected Context context;
	private List<String> list;

	public PopuwindowAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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

	/**
	 * 第 position 行显示的文字
	 */
	protected String getText(int position) {
		// Default reads the string list; overriding this changes the shown text without touching
		// getView.
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.popuwindowitem, null);
			viewHolder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Goes through getText, the hook PopuLocationAdapter relies on to show DaLei names.
		viewHolder.groupItem.setText(getText(position));
		return convertView;
	}

	public class ViewHolder {
		TextView groupItem;
	}
}
