/*
 * Binds PingJia reviews into pinlunitem rows with name, date, star rating and content. The four
 * views are found once per inflated row and kept in a ViewHolder stored in the row's tag, so
 * recycled rows skip findViewById.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.PingJia;

import java.util.List;

/**
 * 商品评价：评价人、时间、星级、内容
 */
public class MyListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so later changes to the list show on the next bind; a null
	 * list makes getCount throw.
	 */
	private List<PingJia> list;
	private Context context;

	public MyListAdapter(List<PingJia> list, Context context) {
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
		// A null convertView means a new row: inflate it and store the holder in its tag;
		// otherwise the tag already holds that row's holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pinlunitem, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.rank = (RatingBar) convertView.findViewById(R.id.rb_xing);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The rank string goes through Float.parseFloat, so "4.5" gives a rating of 4.5f, while an
		// empty or non-numeric rank throws NumberFormatException.
		PingJia pingJia = list.get(position);
		viewHolder.name.setText(pingJia.getName());
		viewHolder.date.setText(pingJia.getDate());
		// rank 为星级数字，如 "5"
		viewHolder.rank.setRating(Float.parseFloat(pingJia.getRank()));
		viewHolder.content.setText(pingJia.getContent());
		return convertView;
	}

	/**
	 * Holds one row's views after the first lookup; it lives in the row's tag for reuse.
	 */
	public class ViewHolder {
		TextView name;
		TextView date;
		RatingBar rank;
		TextView content;
	}
}
