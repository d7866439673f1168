/*
 * Binds SPitem products into shopgriditem cells with image, name, price text and shop name,
 * caching the views in a ViewHolder stored in each cell's tag. No click listener is set here;
 * ShopChildAdapter adds one to the view this returns.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.SPitem;
import com.velneza.utils.MyLoader;
import com.velneza.utils.Utils;

import java.util.List;

/**
 * 商品网格，每格显示图片、名称、价格和店铺；点击由所在列表处理
 */
public class SecondChildAdapter extends BaseAdapter {
	/**
	 * Protected so subclasses such as ShopChildAdapter read the same item for a position as the
	 * cell shows.
	 */
	protected List<SPitem> list;
	/**
	 * Protected; ShopChildAdapter starts the item page with it.
	 */
	protected Context context;

	public SecondChildAdapter(List<SPitem> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.shopgriditem, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.jiage = (TextView) convertView.findViewById(R.id.jiage);
			viewHolder.shopname = (TextView) convertView.findViewById(R.id.shopname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SPitem item = list.get(position);
		// The image URL is handed to MyLoader.LoadImg on every bind, recycled cells included.
		MyLoader.LoadImg(viewHolder.image, item.getImage_url());
		viewHolder.name.setText(item.getItem_name());
		// The price text is built by Utils.getPrice from the max value first and the min value
		// second, in that argument order.
		viewHolder.jiage.setText(Utils.getPrice(item.getJiage_max(), item.getJiage_min()));
		viewHolder.shopname.setText(item.getShop_name());
		return convertView;
	}

	public class ViewHolder {
		ImageView image;
		TextView name;
		TextView jiage;
		TextView shopname;
	}
}
