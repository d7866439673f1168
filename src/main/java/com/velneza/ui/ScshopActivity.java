/*
 * Shows the list returned by the favorites endpoint for type "shop", using the same request flow
 * as ScProductActivity. onCreate sets the title, builds a Handler and calls getDianPu.
 * chenkSuggest checks the network, shows a progress dialog and sends the request through
 * LoginRightManager. On success the callback stores the response in dataString and sends message
 * 1. The Handler parses that response into DianPu objects with UidParser, installs a
 * GoogleCardsAdapter and makes each row open ProductActivity with the shop's uid under "id".
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.DianPu;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScshopActivity extends Activity implements OnClickListener {
	private ImageButton backButton;
	private CustomProgressDialog dialog2 = null;
	private CallBackNet callBackNetRight2;
	private ListView listView;
	private List<DianPu> dianPus;
	private Handler handler;
	/**
	 * Response body shared between the network callback, which writes it, and the Handler, which
	 * parses it after message 1 arrives.
	 */
	private String dataString = "";
	private String type = "shop";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoucangshop);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		dialog2 = CustomProgressDialog.createDialog(this);
		backButton = (ImageButton) findViewById(R.id.back);
		((TextView) findViewById(R.id.title)).setText("收藏的店铺");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Bound to the UI thread because it is created in onCreate; only message 1 is handled, and
		// it rebuilds the list.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The empty list is overwritten at once by the result of getDianPusc.
					dianPus = new ArrayList<DianPu>();
					dianPus = UidParser.getDianPusc(dataString);
					listView.setAdapter(new GoogleCardsAdapter(dianPus, getApplicationContext()));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							// The Intent is built from the application context, but startActivity
							// is called on the activity, so it starts in this activity's task.
							Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
							// Index i maps straight into dianPus because the adapter holds the
							// same list object.
							intent.putExtra("id", dianPus.get(i).getShop_uid());
							((ScshopActivity) ScshopActivity.this).startActivity(intent);
						}
					});
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The shops are fetched once each time the activity is created.
		getDianPu();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Requests page 0 with page_count 200 and type "shop", using what=1 so that the result reaches
	 * the Handler.
	 */
	public void getDianPu() {
		List<NameValuePair> shenghuoList = new ArrayList<NameValuePair>();
		shenghuoList.add(new BasicNameValuePair("page", "0"));
		shenghuoList.add(new BasicNameValuePair("page_count", "200"));
		shenghuoList.add(new BasicNameValuePair("type", type));
		String url = "http://app.shop.example/u/my/favorite/list";
		chenkSuggest(shenghuoList, url, 1, 1);
	}

	/**
	 * With no network a toast is shown and nothing else happens. Otherwise the dialog appears and
	 * stays until onSuccess or onFailed dismisses it.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url, final int to, final int what) {
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					if (what == 1) {
						LogUitl.sysLog("商品总数据", result);
						dataString = result;
						handler.sendEmptyMessage(what);
					}

				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}
			};
			LoginRightManager loginHRight = new LoginRightManager(nameValuePair, url, callBackNetRight2, this, to);
			loginHRight.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes its rows from the DianPu list it is given; getCount and getView read that list, not
	 * the superclass's Integer items.
	 */
	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		private List<DianPu> list;
		private Context context;

		public GoogleCardsAdapter(List<DianPu> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Integer getItem(int location) {
			return super.getItem(location);
		}

		@Override
		public long getItemId(int position) {
			// The id is the row position, so it matches the index used in the click listener.
			return position;
		}

		/**
		 * Empties the list shared with the activity but does not notify the ListView.
		 */
		public void clearData() {
			list.clear();
		}

		/**
		 * Appends the items, logs the new size and calls notifyDataSetChanged so the rows are
		 * redrawn with the larger count.
		 */
		public void addItems(List<DianPu> itme) {
			list.addAll(itme);
			LogUitl.sysLog("数据的长度", String.valueOf(list.size()));
			this.notifyDataSetChanged();

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Views are looked up only when a row is first inflated; recycled rows take the cached
			// holder from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.scshopitem, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.name = (TextView) convertView.findViewById(R.id.spname);
				viewHolder.xingxingLayout = (LinearLayout) convertView.findViewById(R.id.xingxing);
				viewHolder.numTextView = (TextView) convertView.findViewById(R.id.shangpin);
				viewHolder.shopTextView = (TextView)convertView.findViewById(R.id.shoucang);
				viewHolder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parentlayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			DianPu iPitem=list.get(position);
			// The rank is parsed as a decimal int and used as the number of stars. A non-numeric
			// rank throws NumberFormatException, and zero or a negative value shows no stars.
			int xing=Integer.parseInt(iPitem.getRank());
			viewHolder.name.setText(iPitem.getName());
			viewHolder.numTextView.setText(iPitem.getItem_count());
			viewHolder.shopTextView.setText(iPitem.getFav_count());
			// one star image per rank level
			LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.xingxing);
			// A recycled row still holds the previous row's stars, so they must be cleared;
			// otherwise a row reused from rank 5 for rank 2 would show 7 stars.
			linearLayout.removeAllViews();
			for (int i = 0; i < xing; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.levelx);
				linearLayout.addView(imageView);
			}
			DianPu iPitem1 = list.get(position);
			// The shop logo is loaded with loadShoplogo, whereas item rows use LoadImg.
			MyLoader.loadShoplogo(viewHolder.imageView,iPitem1.getImage_url());
			return convertView;
		}

			/**
			 * Caches a row's child views, including the star container, for reuse in getView.
			 */
			public class ViewHolder {

				ImageView imageView;
				TextView name, priceTextView, shopTextView, tuishopTextView, numTextView, messageTextView, priced;
				RelativeLayout parentLayout;
				LinearLayout xingxingLayout;
			}
	}
}
