/*
 * Gives a ViewFlow pager one full-size ImageView per URL string and loads each URL through
 * MyLoader.LoadImg. Recycled views are reused, so only the image is set again.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velneza.imageWidget.ViewFlow;
import com.velneza.utils.MyLoader;

import java.util.List;

/**
 * 首页轮播图，每页一张图片；图片列表可为空
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> imageList;

	public ImageAdapter(ViewFlow viewFlow, Context context, List<String> imageList) {
		this.context = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		// A null image list counts as zero pages, so the flow shows nothing instead of failing.
		if (imageList == null) {
			return 0;
		}
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so it relies on being called only for positions below
		// getCount.
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a newly created view gets its scale type and layout params; a recycled view already
		// carries them.
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		MyLoader.LoadImg(imageView, imageList.get(position));
		return imageView;
	}
}
