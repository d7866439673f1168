/*
 * Lists Spparent groups, each row showing the group's name above a non-scrolling grid. The grid's
 * cells come from a ShopChildAdapter built over the group's own list. Views are reused through a
 * holder stored as the row's tag, and a new child adapter is created on every bind.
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
import com.velneza.cla.Spparent;
import com.velneza.widget.NoScrollGridView;

import java.util.List;

public class ShopParentAdapter extends BaseAdapter implements ListAdapter {
	private Context context;// 上下文
	/**
	 * One Spparent per row, in display order.
	 */
	private List<Spparent> list;// 商品列表
	private LayoutInflater inflater;

	public ShopParentAdapter(List<Spparent> list, Context context) {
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
			convertView = inflater.inflate(R.layout.shopparentitem,
					null, false);

			childListViewItem.myListView = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			childListViewItem.name = (TextView) convertView
					.findViewById(R.id.pinpai);
			convertView.setTag(childListViewItem);
		} else {
			childListViewItem = (ChildListViewItem) convertView.getTag();
		}
		childListViewItem.name.setText(list.get(position).getName());
		// A new child adapter per bind keeps a recycled row's grid from showing the previous
		// group.
		ShopChildAdapter secondChildAdapter = new ShopChildAdapter(list
				.get(position).getList(), context);

		childListViewItem.myListView.setAdapter(secondChildAdapter);

		return convertView;
	}

	public class ChildListViewItem {
		NoScrollGridView myListView;
		TextView name;
	}

	/**
	 * Parses the text as a decimal int; empty or non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getNum(TextView textView) {
		int b = Integer.parseInt(textView.getText().toString());
		return b;
	}
}
