/*
 * Lists Tuikuan records, or any subclass such as Liuyan, in tuikuanitem rows with name, date and
 * content, reusing views through a ViewHolder kept in each row's tag.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.Tuikuan;

import java.util.List;

/**
 * 订单的退款申请记录：申请人、时间、内容
 */
public class TuiKuanAdapter extends BaseAdapter {
	/**
	 * The wildcard lets a List<Liuyan> be passed as is; the list is only read here, never added
	 * to.
	 */
	private List<? extends Tuikuan> list;
	private Context context;

	public TuiKuanAdapter(List<? extends Tuikuan> list, Context context) {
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
		// A new row is inflated and its three views found once; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tuikuanitem, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Elements are read as Tuikuan, so only the three shared fields are shown, whatever the
		// subclass.
		Tuikuan item = list.get(position);
		viewHolder.name.setText(item.getName());
		viewHolder.date.setText(item.getDate());
		viewHolder.content.setText(item.getContent());
		return convertView;
	}

	public class ViewHolder {
		TextView name;
		TextView date;
		TextView content;
	}
}
