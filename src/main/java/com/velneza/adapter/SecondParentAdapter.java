/*
 * Backs a list in which each row is one group of SPitem records, shown as a header plus a
 * non-scrolling grid fed by a fresh SecondChildAdapter on every bind. Tapping a row's header opens
 * WeidianSintwoActivity carrying the current pindao value. Tapping a grid cell opens
 * RefreshActivity with that cell's src_uid and item_id. Groups arrive through the constructor,
 * addItems or addAllList. setPindao may change the channel at any time, because pindao is only
 * read when a header is clicked.
 */
package com.velneza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.SPitem;
import com.velneza.ui.RefreshActivity;
import com.velneza.ui.WeidianSintwoActivity;
import com.velneza.utils.LogUitl;
import com.velneza.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SecondParentAdapter extends BaseAdapter implements ListAdapter {
	private Context context;// 上下文
	/**
	 * The outer index is the row position and the inner index is the grid cell within that row.
	 */
	private List<List<SPitem>> list;// 商品列表
	private LayoutInflater inflater;
	private String pindao = "1";// 传入的频道

	public SecondParentAdapter(List<List<SPitem>> list, Context context) {
		this.list = list;

		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Drops every current group and keeps only the given one, so after three groups getCount
	 * returns 1. The list passed to the constructor is no longer referenced, and no refresh is
	 * triggered here.
	 */
	public void addItems(List<SPitem> lists) {
		list = new ArrayList<List<SPitem>>();
		list.add(lists);
		LogUitl.sysLog("这里面刷新", lists.size() + "");
	}

	public void addAllList(List<List<SPitem>> lists) {
		LogUitl.sysLog("刷新all第一", lists.size() + "");
		LogUitl.sysLog("刷新all第二", lists.size() + "");
		// Appends in place, so while the constructor's list is still held, the caller's list grows
		// too.
		list.addAll(lists);
		LogUitl.sysLog("这里面刷新", list.size() + "");
		this.notifyDataSetChanged();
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
			convertView = inflater.inflate(R.layout.secondparentitem,
					null,
					false);

			childListViewItem.myListView = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);

			childListViewItem.headLayout = (RelativeLayout) convertView
					.findViewById(R.id.baoxiu);
			childListViewItem.name = (TextView) convertView
					.findViewById(R.id.name);

			convertView.setTag(childListViewItem);
		} else {
			childListViewItem = (ChildListViewItem) convertView.getTag();
		}
		SecondChildAdapter secondChildAdapter = new SecondChildAdapter(list
				.get(position), context);

		// Listeners are set on every bind because a recycled row must act for the position it now
		// shows.
		childListViewItem.headLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								WeidianSintwoActivity.class);
						// Starting an activity from a context that is not an Activity requires the
						// new-task flag.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("pindao", pindao);
						context.startActivity(intent);
					}
				});

		childListViewItem.myListView.setAdapter(secondChildAdapter);
		childListViewItem.myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(context,
								RefreshActivity.class);
						// arg2 is the cell index in this row's grid, so it selects from the group
						// at the captured position.
						intent.putExtra("src_uid", list.get(position).get(arg2)
								.getSrc_uid());
						intent.putExtra("item_id", list.get(position).get(arg2)
								.getItem_id());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
		return convertView;
	}

	public class ChildListViewItem {
		NoScrollGridView myListView;
		RelativeLayout headLayout;
		TextView name;
	}

	public int getNum(TextView textView) {
		int b = Integer.parseInt(textView.getText().toString());
		return b;
	}

	public void setPindao(String pd) {
		pindao = pd;
	}
}
