/*
 * Lists OrderChange records in changeitem rows with status, description, name and date. Views are
 * looked up once per inflated row and reused through a ViewHolder kept in the row's tag.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.OrderChange;

import java.util.List;

/**
 * 订单变更记录：状态、说明、操作人、时间
 */
public class OrderChangeAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	private List<OrderChange> list;
	private Context context;

	public OrderChangeAdapter(List<OrderChange> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.changeitem, null);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			// The description goes into the view with id content; there is no separate description
			// id in this lookup.
			viewHolder.description = (TextView) convertView.findViewById(R.id.content);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four texts are set on every bind, including recycled rows, so no earlier record's
		// text stays behind.
		OrderChange change = list.get(position);
		viewHolder.status.setText(change.getStatus());
		viewHolder.description.setText(change.getDescription());
		viewHolder.name.setText(change.getName());
		viewHolder.date.setText(change.getDate());
		return convertView;
	}

	public class ViewHolder {
		TextView status;
		TextView description;
		TextView name;
		TextView date;
	}
}
