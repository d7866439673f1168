/*
 * Shows one image per row from a list of URL strings, loading each into the row's image view via
 * MyLoader.LoadImg. The row layout comes from the protected layout field, so subclasses can swap
 * the layout and keep this binding.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneza.R;
import com.velneza.utils.MyLoader;

import java.util.List;

/**
 * 商品详情图片，一行一张，按图片宽高比显示
 */
public class MyListtwoAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	/**
	 * Read only when a row is inflated, so a subclass may change it in its constructor; any layout
	 * set here needs a view with id image, or the holder's image stays null.
	 */
	protected int layout = R.layout.mylistitemimage;// 每条的布局

	public MyListtwoAdapter(List<String> list, Context context) {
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
			// Inflated with no parent view; the holder is stored in the tag so later binds of this
			// row only reload the image.
			convertView = LayoutInflater.from(context).inflate(layout, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyLoader.LoadImg(viewHolder.image, list.get(position));
		return convertView;
	}

	public class ViewHolder {
		ImageView image;
	}
}
