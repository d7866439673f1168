package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneza.R;
import com.velneza.cla.SecondImage;
import com.velneza.utils.MyLoader;

import java.util.List;

/**
 * 二手详情的图片网格，每格一张图片
 */
public class EsGridAdapter extends BaseAdapter {
	private List<SecondImage> list;
	private Context context;

	public EsGridAdapter(List<SecondImage> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_itempic, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyLoader.LoadImg(viewHolder.image, list.get(position).getUrl());
		return convertView;
	}

	public class ViewHolder {
		ImageView image;
	}
}
