/*
 * Lists the repair orders for the device named by the "did" intent extra, as an animated card
 * list. onCreate builds the views and a Handler, and getIntentMess fills the request parameters.
 * chenkSuggest then posts them through LoginRightManager while a progress dialog shows. On success
 * the body is kept in dataString and message 1 is sent. The handler parses it into SheBei items,
 * wraps GoogleCardsAdapter in a swing-in animation, and opens BaoXiuDetaiActivity on a click.
 * GoogleCardsAdapter draws each row from its own SheBei list, choosing a logo asset by category
 * name.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.SheBei;
import com.velneza.db.PinPaiService;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyBaoxiuiActivity extends Activity implements OnClickListener {
	private ViewPager viewPager;
	private List<View> views;
	private int currIndex = 0;
	private ImageButton backButton;
	private ListView listView;
	private List<String> list;

	private GoogleCardsAdapter googleCardsAdapter;

	private int clickposition = -1;

	private List<NameValuePair> nameValuePair;
	private String url;
	private CallBackNet callBackNetRight2;

	private CustomProgressDialog dialog2 = null;
	/**
	 * Response body passed from onSuccess to the handler, which reads it when message 1 arrives.
	 */
	private String dataString = "";

	/**
	 * Replaced each time message 1 is handled; item clicks index into whichever list is current.
	 */
	private List<SheBei> sheBeis;
	private Handler handler;
	private String did;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mybaoxiu);
		dialog2 = CustomProgressDialog.createDialog(this);
		initView();
		nameValuePair = new ArrayList<NameValuePair>();
		// Built before getIntentMess starts the request, so onSuccess has a handler to post to.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					LogUitl.sysLog("数据解析", dataString);
					sheBeis = UidParser.getbaoxius(dataString);
					googleCardsAdapter = new GoogleCardsAdapter(sheBeis,
							                                getApplicationContext());
					// The animation adapter is given the list view before it becomes that view's
					// adapter.
					AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
							googleCardsAdapter);
					animAdapter.setAbsListView(listView);
					listView.setAdapter(animAdapter);
					listView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// Positions map straight onto sheBeis, because the adapter counts and
							// draws from the same list.
							SheBei sheBei = sheBeis.get(position);
							Intent intent = new Intent(getApplicationContext(),
									BaoXiuDetaiActivity.class);
							intent.putExtra("bid", sheBeis.get(position)
									.getBid());
							LogUitl.sysLog("数据传递过去的bid", sheBei.getBid());
							// The title joins pid_name and lid_name with no separator, the same
							// text the row shows.
							intent.putExtra("title", sheBei.getPid_name()
									+ sheBei.getLid_name());
							startActivity(intent);
						}
					});
				}
				super.handleMessage(msg);
			}
		};
		getIntentMess();
	}

	private void initView() {
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		initMid();
	}

	private void initMid() {
		list = new ArrayList<String>();
		// The list view found here is filled later, when the handler receives data.
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		for (int i = 0; i < 10; i++) {
			list.add("ss");
		}
	}

	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}
		return items;
	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes this screen.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	public void chenkSuggest() {

		// Without a network a toast is shown and no request is made. With one, the dialog is
		// dismissed on both success and failure, and a failure leaves the list empty.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {

						dialog2.dismiss();
					}
					LogUitl.sysLog("商品总数据", result);
					dataString = result;
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {

						dialog2.dismiss();
					}

				}
			};

			// Uses the url and nameValuePair set by getIntentMess, so this must not run before it.
			LoginRightManager l2 = new LoginRightManager(nameValuePair, url,
					callBackNetRight2, this, 2);
			l2.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void getIntentMess() {
		url = "http://app.repairhub.example/u/baoxiu/list";
		// A missing extra gives null, which is still sent as the "did" value.
		did = this.getIntent().getStringExtra("did");
		nameValuePair.add(new BasicNameValuePair("did", did));
		// Asks for page "0" with page_count "99" in one request.
		nameValuePair.add(new BasicNameValuePair("page", "0"));
		nameValuePair.add(new BasicNameValuePair("page_count", "99"));
		chenkSuggest();
	}

	/**
	 * Row data comes from the SheBei list given to the constructor; getCount and getView read only
	 * that list.
	 */
	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		private Context context;
		private List<SheBei> list;
		private ImageLoader loader;
		private DisplayImageOptions options;

		public GoogleCardsAdapter(List<SheBei> list, Context context) {
			this.list = list;
			this.context = context;
			// Uses the shared ImageLoader instance. The options show the launcher icon when the
			// URI is empty.
			loader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher).build();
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
		public long getItemId(int arg0) {
			// The item id equals the row position.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// New rows are inflated once and their child views cached in the tag, so recycled rows
			// skip the lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.baoxiuitem, null);
				viewHolder.content = (ImageView) convertView
						.findViewById(R.id.icon);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.timeTextView = (TextView) convertView
						.findViewById(R.id.time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("assets://");
			if (PinPaiService.getPathPinLei(list.get(position).getLid_name()) != null) {
				sBuffer.append(PinPaiService.getPathPinLei(list.get(position).getLid_name()));
				LogUitl.sysLog("这个是获得logo地址", 
				        PinPaiService.getPathPinLei(list.get(position).getLid_name())+ list.get(position).getLid_name());
				if (viewHolder != null && viewHolder.content != null) {
					loader.displayImage(sBuffer.toString(),
							viewHolder.content, options);
				}
			} else {
				if (viewHolder != null && viewHolder.content != null) {
					sBuffer.append("other_1.png");
					loader.displayImage(sBuffer.toString(),
							viewHolder.content, options);
				}
			}

			// Shows pid_name followed by lid_name, and the timestamp formatted by Utils.getYYSJ.
			viewHolder.textView.setText(list.get(position).getPid_name()
					+ list.get(position).getLid_name());
			viewHolder.timeTextView.setText(Utils.getYYSJ(list.get(position)
					.getTimestamp()));
			return convertView;
		}

		public class ViewHolder {
			ImageView content;
			TextView textView;
			TextView timeTextView;
		}
	}

}
