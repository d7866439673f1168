/*
 * Feeds a list view with ShengHuo items, inflating one of three row layouts chosen by each item's
 * buju string and filling it with a single image or an image grid, a date header, title, summary
 * and button text. Each getView call inflates a new row view rather than reusing convertView.
 * addItems and clearItem change the shared list and then refresh the view. setNet makes the next
 * addItems replace the list instead of appending to it. Tapping the row or its middle area opens
 * WebViewActivity with the item's link, first image, title and summary.
 */
package com.velneza.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.ShengHuo;
import com.velneza.ui.WebViewActivity;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MultAdapter extends BaseAdapter {
	/**
	 * Held by reference from the constructor, so addItems and clearItem also change the list the
	 * caller passed in.
	 */
	public List<ShengHuo> list;
	public Context context;
	/**
	 * Shows the same drawable while loading, for an empty URI and on failure, caches in memory and
	 * on disk, and decodes to RGB_565 at 2 bytes per pixel.
	 */
	public DisplayImageOptions options;
	public ImageLoadingListener listener;
	public ImageLoader imageLoader;
	/**
	 * One-shot flag: when true, the next addItems clears the list first and then sets it back to
	 * false.
	 */
	public boolean isNet=false;

	public MultAdapter(Context context, List<ShengHuo> list) {
		this.context = context;
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic2_03)
				.showImageForEmptyUri(R.drawable.pic2_03).showImageOnFail(R.drawable.pic2_03)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// All four callbacks are empty; the listener is passed to every displayImage call, so
		// loading events trigger nothing beyond the loader's own placeholder handling.
		listener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

		};
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public class TwoHolder extends ViewHolder {
		Button tButton;
		ImageView imageView;
	}

	public class OneHolder extends ViewHolder {
		ImageView imageView;
		GridView gridView;
	}

	public void setNet(boolean flag){
		this.isNet=flag;
	}
	public class ViewHolder {

	}
    /**
     * Appends the new items, or replaces the list if setNet(true) was called. For example, with 10
     * items and isNet true, adding 5 leaves 5; with isNet false, it leaves 15.
     */
    public void addItems(List<ShengHuo> itme){
    	// after a network refresh the old items are replaced instead of appended
    	if(isNet){
    		list.clear();
    		setNet(false);
    	}
    	list.addAll(itme);
    	LogUitl.sysLog("适配器中的长度",list.size()+"");
    	notifyDataSetChanged();
    }
    /**
     * Empties the shared list and refreshes, so getCount becomes 0.
     */
    public void clearItem(){
    	list.clear();
    	notifyDataSetChanged();
    }
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ViewHolder getHolder(int position) {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// The position must be within the list; the item is captured as final for the click
		// listeners below.
		final ShengHuo item = list.get(position);
		// layout is chosen by the item's "buju" type
		String type = item.getBuju();
		// "1" inflates fxone with one image, "2" inflates fxtwo with a grid fed every image URL
		// through ShthreeAdapter, and any other value inflates fxthree. getBuju must not be null.
		// The single-image branches need at least one image URL because they read get(0).
		if (type.equals("1")) {
			view = LayoutInflater.from(context).inflate(R.layout.fxone, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageLoader.displayImage(item.getImage_url().get(0), imageView,
					options, listener);
		} else if (type.equals("2")) {
			view = LayoutInflater.from(context).inflate(R.layout.fxtwo, null);
			NoScrollGridView gridView = (NoScrollGridView) view
					.findViewById(R.id.gridview);
			gridView.setAdapter(new ShthreeAdapter(item.getImage_url(),
					context));
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.fxthree, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			imageLoader.displayImage(item.getImage_url().get(0), imageView,
					options, listener);
		}
		// The timestamp is formatted as yyyy-MM-dd and passed to Utils.getTime. Elements 1 and 2
		// of the result feed the month and day labels, so that result needs at least three
		// entries.
		String date=Utils.TimeStamp2Date(item.getTimestamp(), "yyyy-MM-dd");
		
		String[] dates=Utils.getTime(date);
		final RelativeLayout head = (RelativeLayout) view.findViewById(R.id.head);
		// pinned items hide the date header
		if(item.getZhiding().equals("1")){
			head.setVisibility(View.GONE);
		}else{
			// The row is freshly inflated, so the header starts visible; only unpinned rows need
			// their day and month texts filled.
			TextView today=(TextView) view.findViewById(R.id.today);
			today.setText(Utils.getDay(dates[2]));
			
			TextView month=(TextView) view.findViewById(R.id.month);
			month.setText(Utils.getMon(dates[1]));
		}

		RelativeLayout doRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.mid);
		Button button = (Button) view.findViewById(R.id.messagebutton);
		// The middle area and the whole row start the same activity with the same extras.
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
		doRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				String url = item.getClick_url();
				// click_url is appended directly to a fixed host prefix, so it has to supply its
				// own leading path separator.
				intent.putExtra("url", "http://app.appservice.example" + url);

				// The logo extra reads get(0), so a click also needs at least one image URL, even
				// on grid rows.
				intent.putExtra("logo", item.getImage_url().get(0));
				intent.putExtra("title", item.getTitle());
				intent.putExtra("mess", item.getJianjie());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				String url = item.getClick_url();
				intent.putExtra("logo", item.getImage_url().get(0));
				intent.putExtra("url", "http://app.appservice.example" + url);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("mess", item.getJianjie());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView title = (TextView) view.findViewById(R.id.title);
		name.setText(item.getTitle());
		title.setText(item.getJianjie());
		Button b = (Button) view.findViewById(R.id.messagebutton);
		// Same messagebutton view as button above; its label is the item's biaoqian.
		b.setText(item.getBiaoqian());
		LogUitl.sysLog("时间", Utils.TimeStamp2Date(item.getTimestamp(), "yyyy-MM-dd HH:mm"));
		return view;
	}

}
