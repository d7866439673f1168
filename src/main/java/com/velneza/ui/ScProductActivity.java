/*
 * Shows the list returned by the favorites endpoint for type "item". onCreate builds the views and
 * a Handler, then calls getDianPu, which sends the request through chenkSuggest. chenkSuggest
 * checks the network, shows a progress dialog and passes a CallBackNet to LoginRightManager. On
 * success the callback stores the raw response in dataString and sends message 1. The Handler then
 * parses dataString into SPitem objects with UidParser, installs a GoogleCardsAdapter and makes
 * each row open RefreshActivity with that item's item_id and src_uid.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.SPitem;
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

public class ScProductActivity extends Activity implements OnClickListener {
	private ImageButton backButton;
	private CustomProgressDialog dialog2 = null;
	private CallBackNet callBackNetRight2;
	private ListView listView;
	private List<SPitem> dianPus;
	private Handler handler;
	/**
	 * Last successful response body, written by the network callback before message 1 is sent and
	 * read by the Handler, so it must be set before sendEmptyMessage.
	 */
	private String dataString = "";
	/**
	 * Sent as the type parameter of the list request; ScshopActivity sends "shop" to the same
	 * endpoint.
	 */
	private String type = "item";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoucangshop);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		dialog2 = CustomProgressDialog.createDialog(this);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Created in onCreate, so it runs on the UI thread and lets the network callback rebuild
		// the list by posting message 1; any other message code is ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The new ArrayList is replaced at once, so dianPus ends up as exactly what
					// getscitems returns.
					dianPus = new ArrayList<SPitem>();
					dianPus = UidParser.getscitems(dataString);
					// Each message 1 installs a fresh adapter, replacing any earlier one.
					listView.setAdapter(new GoogleCardsAdapter(dianPus, getApplicationContext()));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							Intent intent = new Intent(ScProductActivity.this, RefreshActivity.class);
							// Position i indexes dianPus directly, which matches the rows because
							// the adapter keeps a reference to this same list.
							intent.putExtra("item_id", dianPus.get(i).getItem_id());
							intent.putExtra("src_uid", dianPus.get(i).getSrc_uid());
							((ScProductActivity) ScProductActivity.this).startActivity(intent);
						}
					});
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The list is loaded once per creation of the activity.
		getDianPu();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Builds the parameters for the first page (page 0, page_count 200) plus type, then calls
	 * chenkSuggest with to=1 and what=1; 1 is the only what value that the callback and the
	 * Handler act on.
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
	 * to is handed unchanged to LoginRightManager, and what chooses how onSuccess handles the
	 * result. With no network a toast is shown, and neither the dialog nor the request is started.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url, final int to, final int what) {
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					// The dialog is dismissed only if it is still showing.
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
	 * Takes its rows from the SPitem list it is given: getCount and getView read that list rather
	 * than the superclass's Integer items.
	 */
	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		private List<SPitem> list;
		private Context context;

		public GoogleCardsAdapter(List<SPitem> list, Context context) {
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
			// Row ids are positions, so the id passed to click listeners equals the index.
			return position;
		}

		/**
		 * Clears the shared list in place, which also empties the activity's dianPus. No
		 * notifyDataSetChanged is called, so the caller must trigger the refresh.
		 */
		public void clearData() {
			list.clear();
		}

		/**
		 * Appends to the same list, logs the new size and notifies the ListView so it reads
		 * getCount again; for example, 3 rows plus 2 items gives a count of 5.
		 */
		public void addItems(List<SPitem> itme) {
			list.addAll(itme);
			LogUitl.sysLog("数据的长度", String.valueOf(list.size()));
			this.notifyDataSetChanged();

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Child views are inflated and looked up only for a new row; a recycled row reuses the
			// ViewHolder kept in its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.scproduct, null);
				viewHolder.priced = (TextView) convertView.findViewById(R.id.pricetwo);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.price);
				viewHolder.numTextView = (TextView) convertView.findViewById(R.id.tv_goods_bagweight);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.shopTextView = (TextView) convertView.findViewById(R.id.productshop);
				viewHolder.tuishopTextView = (TextView) convertView.findViewById(R.id.productshop);
				viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parentlayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SPitem iPitem = list.get(position);
			MyLoader.LoadImg(viewHolder.imageView, iPitem.getImage_url());
			viewHolder.name.setText(iPitem.getItem_name());
			// Both the maximum and the minimum price are handed to Utils.getPrice, which builds
			// the price text.
			viewHolder.priceTextView.setText(Utils.getPrice(iPitem.getJiage_max(), iPitem.getJiage_min()));
			// Sales count followed by a unit suffix; for example, 12 is shown as "12件".
			viewHolder.numTextView.setText(iPitem.getXiaoliang() + "件");
			// strike through the original price
			viewHolder.priced.setPaintFlags(viewHolder.priced.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			TextView message = (TextView) convertView.findViewById(R.id.message);
			return convertView;
		}

		/**
		 * Holds a row's child views so that recycled rows skip findViewById.
		 */
		public class ViewHolder {

			ImageView imageView;
			TextView name, priceTextView, shopTextView, tuishopTextView, numTextView, messageTextView, priced;
			LinearLayout parentLayout;
		}
	}
}
