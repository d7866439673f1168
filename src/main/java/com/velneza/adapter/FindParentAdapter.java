/*
 * Lists recommendation categories (TuiJian), one row per category. Each row shows the category
 * name, a non-scrolling grid of at most the category's first two items through a fresh
 * FindChildAdapter, and an area that opens FindTuiActivity for the category's dlid. Any name
 * containing 售后 is replaced by a fixed title.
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
import com.velneza.cla.TuiJian;
import com.velneza.cla.TuiJitem;
import com.velneza.ui.FindTuiActivity;
import com.velneza.utils.LogUitl;
import com.velneza.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FindParentAdapter extends BaseAdapter implements ListAdapter {

	private List<TuiJian> list;

	private LayoutInflater inflater;

	private Context context;

	public FindParentAdapter(List<TuiJian> list, Context context) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LogUitl.sysLog("zhuanye推荐", list.size() + "");

		ChildListViewItem childListViewItem;
		/**
		 * 复用
		 */
		if (convertView == null) {
			childListViewItem = new ChildListViewItem();
			convertView = inflater.inflate(R.layout.findparentitem, null, false);
			childListViewItem.myListView = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			childListViewItem.alLayout = (RelativeLayout) convertView
					.findViewById(R.id.alltuijian);
			// 设置大类名称
			childListViewItem.name = (TextView) convertView
					.findViewById(R.id.name);
			convertView.setTag(childListViewItem);

		} else {
			childListViewItem = (ChildListViewItem) convertView.getTag();
		}
		// 设置大类名称
		if (!list.get(position).getName().contains("售后")) {
			// Names without 售后 are shown as they are; any name containing it gets the fixed title
			// in the else branch.
			childListViewItem.name.setText(list.get(position).getName());
		} else {
			childListViewItem.name.setText("推荐店铺包售后");
		}
		LogUitl.sysLog("推荐名字", list.get(position).getName() + position);

		/**
		 * 适配器
		 */

		List<TuiJitem> showJitems = new ArrayList<TuiJitem>();
		List<TuiJitem> itJitems = list.get(position).getList();
		// getList must not return null. Example: a category with 5 items gets a new list holding
		// items 0 and 1, while one with 2 or fewer hands its own list object straight to the child
		// adapter.
		if (itJitems.size() > 2) {
			for (int i = 0; i < 2; i++) {
				showJitems.add(itJitems.get(i));
				LogUitl.sysLog("这个到底是几个", showJitems.size() + "");
			}

		} else {
			showJitems = list.get(position).getList();
		}
		// A new child adapter is built on every bind, recycled rows included, so the grid always
		// shows the category now at this position.
		FindChildAdapter adapter = new FindChildAdapter(showJitems, context);
		childListViewItem.myListView.setAdapter(adapter);

		/**
		 * 全部推荐的点击事件
		 */
		childListViewItem.alLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FindTuiActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("dlid", list.get(position).getDlid());
				LogUitl.sysLog("大类id",list.get(position).getDlid()+"");
				context.startActivity(intent);
			}
		});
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
		RelativeLayout alLayout;
		NoScrollGridView myListView;
	}

}
