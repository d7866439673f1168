/*
 * Lists String titles, each row showing its title above a non-scrolling grid and a header area.
 * The grid gets a WdChildAdapter built over a fixed list of two empty strings, so every row's grid
 * has two cells whatever the title. Clicking the header opens WeidianSintwoActivity without
 * extras.
 */
package com.velneza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.ui.WeidianSintwoActivity;
import com.velneza.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class WdParentAdapter extends BaseAdapter implements ListAdapter {
	private Context context;// 上下文
	/**
	 * Each string is one row's title.
	 */
	private List<String> list;// 商品列表
	private LayoutInflater inflater;

	public WdParentAdapter(List<String> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ChildListViewItem childListViewItem;
		// Views are created once per recycled row, and their children are cached in a holder set
		// as the tag.
		if (convertView == null) {
			childListViewItem = new ChildListViewItem();
			convertView = inflater.inflate(R.layout.wdparentitem, null,
					false);

			childListViewItem.myListView = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			childListViewItem.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.baoxiu);
			childListViewItem.name = (TextView) convertView
					.findViewById(R.id.name);
			convertView.setTag(childListViewItem);
		} else {
			childListViewItem = (ChildListViewItem) convertView.getTag();
		}
		childListViewItem.name.setText(list.get(position));
		// Built afresh on each bind, so rows never share the child list.
		List<String> mylist = new ArrayList<String>();
		mylist.add("");
		mylist.add("");
		WdChildAdapter secondChildAdapter = new WdChildAdapter(mylist, context);

		childListViewItem.myListView.setAdapter(secondChildAdapter);
		childListViewItem.relativeLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								WeidianSintwoActivity.class);
						// Needed because the stored context may not be an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});

		return convertView;
	}

	public class ChildListViewItem {
		RelativeLayout relativeLayout;
		NoScrollGridView myListView;
		TextView name;
	}

	/**
	 * Returns the text as an int; empty or non-numeric text throws NumberFormatException.
	 */
	public int getNum(TextView textView) {

		int b = Integer.parseInt(textView.getText().toString());
		return b;
	}
}
