/*
 * Lists Tousu complaint records in tousuitem rows with content, status and the three chuli fields.
 * Views are looked up once per inflated row and reused through a ViewHolder kept in the row's tag.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.Tousu;

import java.util.List;

/**
 * 订单的投诉记录：内容、状态，以及处理人、处理结果、处理时间
 */
public class TouSuAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	private List<Tousu> list;
	private Context context;

	public TouSuAdapter(List<Tousu> list, Context context) {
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
			// Each holder field must match an id in tousuitem, or findViewById leaves it null and
			// the bind below fails.
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tousuitem, null);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.jieguo = (TextView) convertView.findViewById(R.id.jieguo);
			viewHolder.shijian = (TextView) convertView.findViewById(R.id.shijian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All five texts are set on every bind, so a recycled row never keeps the previous
		// record's values.
		Tousu tousu = list.get(position);
		viewHolder.content.setText(tousu.getContent());
		viewHolder.status.setText(tousu.getStatus());
		viewHolder.name.setText(tousu.getChuli_name());
		viewHolder.jieguo.setText(tousu.getChuli_jieguo());
		viewHolder.shijian.setText(tousu.getChuli_shijian());
		return convertView;
	}

	/**
	 * Field name holds the handler's name, jieguo the result and shijian the handling time,
	 * matching the three chuli getters.
	 */
	public class ViewHolder {
		TextView content;
		TextView status;
		TextView name;
		TextView jieguo;
		TextView shijian;
	}
}
