/*
 * Shows one row per PpGj entry: the brand name from getPinpai above a nested MyListView listing
 * that entry's getGuanJias through a ZsChildAdapter. Row views are reused via a holder kept in the
 * tag. The nested adapter is rebuilt on every bind, so a recycled row shows only the current
 * entry's list.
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
import com.velneza.cla.PpGj;
import com.velneza.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/****
 * 这个适配器用来显示品牌及其对应的管家列表
 * 
 * ***/
public class ZsParentAdapter extends BaseAdapter implements ListAdapter {
	private Context context;// 上下文
	private List<PpGj> list;// 管家列表
	private LayoutInflater inflater;

	public ZsParentAdapter(List<PpGj> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ChildListViewItem childListViewItem;

		if (convertView == null) {
			childListViewItem = new ChildListViewItem();
			convertView = inflater.inflate(R.layout.zsitem, null, false);

			childListViewItem.myListView = (MyListView) convertView
					.findViewById(R.id.activity_googlecards_listview);

			childListViewItem.name = (TextView) convertView
					.findViewById(R.id.pinpai);
			convertView.setTag(childListViewItem);
		} else {
			childListViewItem = (ChildListViewItem) convertView.getTag();
		}
		// Read once per bind and used for both the title and the nested list.
		PpGj pg = list.get(position);
		new ArrayList<>();
		childListViewItem.name.setText(pg.getPinpai());
		ZsChildAdapter secondChildAdapter = new ZsChildAdapter(pg.getGuanJias(),
				context);
		childListViewItem.myListView.setAdapter(secondChildAdapter);

		return convertView;
	}

	public class ChildListViewItem {
		MyListView myListView;
		TextView name;
	}

	/**
	 * Parses the view's text with Integer.parseInt, which throws NumberFormatException for empty
	 * or non-numeric text.
	 */
	public int getNum(TextView textView) {
		int b = Integer.parseInt(textView.getText().toString());
		return b;
	}
}
