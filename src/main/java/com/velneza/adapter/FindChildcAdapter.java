/*
 * Fills a grid of popular items (BaoKuan), each cell showing the item name, a shortened
 * recommendation text, a remotely loaded image and the shop name. Texts of 20 or more characters
 * are cut to 13 and end in a coloured, clickable 全文 link that opens AllDialog with the full text.
 * Tapping the image starts RefreshActivity with the item's item_id and src_uid. FindParentAdapterb
 * creates one of these for each dated group and passes every item of the group.
 */
package com.velneza.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.BaoKuan;
import com.velneza.ui.RefreshActivity;
import com.velneza.widget.AllDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FindChildcAdapter extends BaseAdapter {
	private List<BaoKuan> list;
	private Context context;
	public DisplayImageOptions options;
	public ImageLoadingListener listener;
	public ImageLoader imageLoader;

	public FindChildcAdapter(List<BaoKuan> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// The same pic2_03 drawable stands in while loading, for an empty URL and on failure;
		// images are cached in memory and on disk, and RGB_565 stores two bytes per pixel instead
		// of four.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic2_03)
				.showImageForEmptyUri(R.drawable.pic2_03)
				.showImageOnFail(R.drawable.pic2_03).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// All four callbacks are empty, so this listener adds nothing beyond what the options do.
		listener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		};
		imageLoader = ImageLoader.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.findchileitemc, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.xinxi);

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.shopname = (TextView) convertView
					.findViewById(R.id.shopname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 设置文字推荐语
		 */
		final TextView message = (TextView) convertView.findViewById(R.id.xinxi);
		TextView view = (TextView) convertView.findViewById(R.id.namemy);
		// 设置推荐宝贝名称
		final TextView mynameView = (TextView) convertView
				.findViewById(R.id.namemy);
		// R.id.namemy is looked up twice, and this second reference is the one that receives the
		// item name.
		mynameView.setText(list.get(position).getItem_name());

		/**
		 * textview
		 */
		String data = list.get(position).getTuijianyu();
		// getTuijianyu must not be null. The threshold and the cut length differ here: a
		// 19-character text is shown whole, while a 20-character text keeps its first 13
		// characters and becomes 13 + 4 + 2 = 19 characters, with the spans covering indexes 17 to
		// 19.
		if (data.length() < 20) {
			message.setText(data);
		} else {
			data = data.substring(0, 13);
			data = data + "...." + "全文";
			SpannableString spannableString = new SpannableString(data);
			spannableString.setSpan(new ForegroundColorSpan(Color.RED),
					data.length() - 2, data.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 给最后两个字符添加点击事件
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					new AllDialog(context, list.get(position).getTuijianyu())
							.show();
				}
			};
			// 为这个子串设置点击事件
			spannableString.setSpan(clickableSpan, data.length() - 2,
					data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 防止点击变色
			message.setHighlightColor(0);
			// A second foreground colour span covers the same two characters as the red one.
			spannableString.setSpan(new ForegroundColorSpan(context
					.getResources().getColor(R.color.ffleyd)),
					data.length() - 2, data.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			message.setText(spannableString);
			// 一定要添加这个让点击事件起效
			message.setMovementMethod(LinkMovementMethod.getInstance());

		}
		/**
		 * image设置
		 */
		imageLoader.displayImage(list.get(position).getImage_url(),
				viewHolder.imageView, options, listener);
		/**
		 * 设置名字
		 */
		viewHolder.shopname.setText(list.get(position).getShop_name());
		/**
		 * 子条目图片的点击事件的跳屏
		 */
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position is captured at bind time, so the extras come from the item this cell
				// showed when it was last bound.
				Intent intent = new Intent(context, RefreshActivity.class);
				intent.putExtra("item_id", list.get(position).getItem_id());
				intent.putExtra("src_uid", list.get(position).getSrc_uid());
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView textView;
		TextView shopname;
		ImageView imageView;
	}
}
