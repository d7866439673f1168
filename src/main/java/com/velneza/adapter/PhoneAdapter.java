/*
 * Shows an array of phone number strings, one per phone_item row, reusing each row's TextView
 * through a ViewHolder kept in its tag.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.R;

/**
 * 电话号码列表（拨号对话框），每行一个号码；getItem 返回号码
 */
public class PhoneAdapter extends BaseAdapter {
	private Context context;
	private String[] numbers;

	public PhoneAdapter(Context context, String[] numbers) {
		this.context = context;
		this.numbers = numbers;
	}

	@Override
	public int getCount() {
		// The count is the array length; a null array throws here.
		return numbers.length;
	}

	/**
	 * Narrows the return type to String, so a click handler can read the chosen number without a
	 * cast.
	 */
	@Override
	public String getItem(int position) {
		return numbers[position];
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
			convertView = LayoutInflater.from(context).inflate(R.layout.phone_item, null);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row never shows a stale number.
		viewHolder.phone.setText(numbers[position]);
		return convertView;
	}

	public class ViewHolder {
		TextView phone;
	}
}
