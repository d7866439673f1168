/*
 * Lists GuanJia entries in zschild rows with name, lianxiren, phone text, weixin and dizhi,
 * caching the five views in a ViewHolder kept in each row's tag. The phone values are joined into
 * one string before display.
 */
package com.velneza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.GuanJia;

import java.util.List;

/**
 * 专属维修网点：名称、联系人、电话、微信、地址；电话可点击拨号
 */
public class ZsChildAdapter extends BaseAdapter {
	/**
	 * Kept by reference, not copied; a null list makes getCount throw.
	 */
	private List<GuanJia> list;
	private Context context;

	public ZsChildAdapter(List<GuanJia> list, Context context) {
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
			// All five views are looked up once per inflated row; each id must exist in zschild,
			// or the holder field stays null.
			convertView = LayoutInflater.from(context).inflate(R.layout.zschild, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.lianxiren = (TextView) convertView.findViewById(R.id.lianxiren);
			viewHolder.dianhua = (TextView) convertView.findViewById(R.id.dianhua);
			viewHolder.weixin = (TextView) convertView.findViewById(R.id.weixin);
			viewHolder.dizhi = (TextView) convertView.findViewById(R.id.dizhi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With one number the phone text is just that number with no separator, and an empty
		// collection gives empty text.
		GuanJia guanJia = list.get(position);
		viewHolder.name.setText(guanJia.getName());
		viewHolder.lianxiren.setText(guanJia.getLianxiren());
		// 多个号码用两个空格隔开，与其它页面一致
		viewHolder.dianhua.setText(TextUtils.join("  ", guanJia.getDianhuas()));
		viewHolder.weixin.setText(guanJia.getWeixin());
		viewHolder.dizhi.setText(guanJia.getDizhi());
		return convertView;
	}

	public class ViewHolder {
		TextView name;
		TextView lianxiren;
		TextView dianhua;
		TextView weixin;
		TextView dizhi;
	}
}
