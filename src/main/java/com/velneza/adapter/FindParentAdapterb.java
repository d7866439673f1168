/*
 * Lists groups of popular items (BKparent), each row showing a date split over two text fields and
 * a non-scrolling grid of all the group's items through a fresh FindChildcAdapter. addItems
 * appends a batch of groups and refreshes. Calling setNet(true) first makes the next addItems
 * replace the list instead of appending.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.BKparent;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FindParentAdapterb extends BaseAdapter implements ListAdapter {

	private List<BKparent> list;

	private LayoutInflater inflater;

	private Context context;

	public boolean isNet = false;

	public void setNet(boolean isNet) {
		this.isNet = isNet;
	}

	public void addItems(List<BKparent> itme) {
		// Only the one call after setNet(true) replaces, because the flag is reset here. Example:
		// with 10 rows, setNet(true) then addItems of 5 leaves 5, and another addItems of 5 gives
		// 10.
		if (isNet) {
			list.clear();
			setNet(false);
		}
		// The constructor's list is changed in place, so the caller's list changes too.
		list.addAll(itme);
		LogUitl.sysLog("适配器中的长度", list.size() + "");
		notifyDataSetChanged();
	}

	public FindParentAdapterb(List<BKparent> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers cannot reach a group through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChildListViewItem childListViewItem;
		/**
		 * 复用
		 */
		if (convertView == null) {
			childListViewItem = new ChildListViewItem();
			convertView = inflater.inflate(R.layout.findparentitemb, null,
					false);
			childListViewItem.myListView = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			// 设置大类名称
			childListViewItem.name = (TextView) convertView
					.findViewById(R.id.name);
			convertView.setTag(childListViewItem);

		} else {
			childListViewItem = (ChildListViewItem) convertView.getTag();
		}
		/**
		 * 日期
		 */
		List<String> dates = new ArrayList<String>();
		// Utils.getTime must return at least two elements: the second goes through Utils.getMon
		// into R.id.today, and the first goes into R.id.month unchanged.
		String[] da = Utils.getTime(list.get(position).getTimeString());
		TextView today = (TextView) convertView.findViewById(R.id.today);
		today.setText(Utils.getMon(da[1]));
		TextView month = (TextView) convertView.findViewById(R.id.month);
		month.setText(da[0]);

		/**
		 * 适配器
		 */

		FindChildcAdapter adapter = new FindChildcAdapter(
				list.get(position).getList(), context);
		// Each bind builds a new child adapter over the group's full item list.
		childListViewItem.myListView.setAdapter(adapter);
		return convertView;
	}

	public int getNum(TextView textView) {
		// Throws NumberFormatException when the text is not a plain integer, for example 12a.
		int num = Integer.parseInt(textView.getText().toString());
		return num;
	}

	/**
	 * 封装成员的内部类
	 */
	public class ChildListViewItem {
		// 大类的名称
		TextView name;
		NoScrollGridView myListView;
	}

}
