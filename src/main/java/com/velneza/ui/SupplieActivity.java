/*
 * Shows a device's consumable parts and lets the user reset a part's replacement reminder or
 * follow its purchase link. onCreate inflates the layout and builds a ReGetdata callback that runs
 * initData. getIntentData then reads the extras, attaches the adapter and starts the first load.
 * initData posts the device id through LoginRightManager, and the success callback hands the
 * response to the handler as what 1, which parses it, shows the purchase date and replaces the
 * adapter's rows. A successful reset in the adapter calls back through ReGetdata, so the whole
 * list is fetched again.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.SheBei;
import com.velneza.cla.SupplieItem;
import com.velneza.cla.Supplies;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.MyListView;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SupplieActivity extends Activity {
	/**
	 * Backing list given to the adapter when it is built; the adapter's addItems clears and
	 * refills the list object it was given.
	 */
	private List<SupplieItem> items;
	private GoogleCardsAdapter adapter;
	private MyListView listView;
	private TextView titlename, name, xinghao, buytime, beizhu;
	private ImageButton backButton;
	/**
	 * did and dataString come from the "did" and "shebei" extras; url is the list endpoint set in
	 * initView.
	 */
	private String did = "", url = "", title = "", lid = "", pid = "",
			dataString = "";

	private CallBackNet callBackNet;
	private CustomProgressDialog dialog2;
	private ScrollView scrollView;
	private Supplies supplies;

	private SheBei sheBei;
	private Handler handler;
	private ReGetdata reGetdata;

	/**
	 * Lets the adapter ask the activity to reload the list after a reset request succeeds.
	 */
	public interface ReGetdata {
		public void getdata();
	}

	/**
	 * Keeps its rows in its own SupplieItem list rather than the Integer storage of the base
	 * class, so getCount reports list.size().
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		private List<SupplieItem> list;
		Context context;
		private CallBackNet adapterBackNet;
		ReGetdata reGetdata;
		String did, urlString,dataString;

		public GoogleCardsAdapter(List<SupplieItem> list, Context context,ReGetdata reGetdata,String did,String shebeiData) {
			this.list = list;
			this.context = context;
			this.did=did;
			this.reGetdata=reGetdata;
			urlString="http://app.repairapp.example/app/supplies/retiming";
			dataString=shebeiData;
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
			return arg0;
		}

		public void addItems(List<SupplieItem> itme) {
			list.clear();
			list.addAll(itme);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder viewHolder;
			// Inflates and looks up child views only when no recycled row is supplied; the holder
			// is cached in the tag so reused rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.mufunctionitem, null);

				viewHolder.backLayout = (RelativeLayout) convertView
						.findViewById(R.id.parentlayout);
				viewHolder.changeTextView = (TextView) convertView
						.findViewById(R.id.changetime);
				viewHolder.nextTextView = (TextView) convertView
						.findViewById(R.id.nexttime);
				viewHolder.resetTextView = (TextView) convertView
						.findViewById(R.id.reset);
				viewHolder.buyTextView = (TextView) convertView
						.findViewById(R.id.buy);
				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.title);

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}
			final SupplieItem supplie = list.get(position);
			// The change interval is shown in months, so a value of 3 displays as "3个月".
			viewHolder.changeTextView.setText(supplie.getChange() + "个月");
			viewHolder.nextTextView.setText(Utils.getYYSJ(supplie.getNextime()));


			viewHolder.titleTextView.setText(supplie.getSname());
			String isRed = supplie.getIsred();

			// Row colour depends on position, and the next-time text turns red when the item is
			// flagged.
			setBack(viewHolder.backLayout, isRed, position,
					viewHolder.nextTextView);

			viewHolder.resetTextView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 重置时间提醒
							List<NameValuePair> pairs = new ArrayList<NameValuePair>();
							// The reset request carries the device id and this item's supplies id;
							// the adapter's chenkSuggest ignores the what argument.
							pairs.add(new BasicNameValuePair("did", did));
							pairs.add(new BasicNameValuePair("suplid", supplie
									.getSuplid()));
							chenkSuggest(pairs, urlString, 1, 1);
						}
					});
			viewHolder.buyTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 购买耗材
					String srcuid = "0";
					 // Links with "/item/" yield an item id and source uid. For example
					 // ".../item/123?src_uid=45&x=1" gives item "123" and uid "45". Without
					 // "src_uid=" the uid stays "0", and the uid ends at the first '&' or '#'.
					 String url=supplie.getBuyurl();
					 if (url.contains("/item/")) {
							String oneStrings[] = url.split("/item/");
							String itemid = oneStrings[1].split("\\?")[0];
							if (url.contains("src_uid=")) {
								String threeStrings[] = url.split("src_uid=");
								srcuid = threeStrings[1].split("[&#]")[0];
							}
							Intent intent = new Intent(context,
									RefreshActivity.class);
							intent.putExtra("item_id", itemid);
							intent.putExtra("src_uid", srcuid);
							// NEW_TASK is needed because the adapter was built with the
							// application context, and starting an activity from a non-Activity
							// context requires it.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							context.startActivity(intent);
						} else if (url.contains("http://www.repairpartner.example")) {
							Intent intent = new Intent(context,BaoXiuActivity.class);
							intent.putExtra("shebei", dataString);
							intent.putExtra("flag", true);
							intent.putExtra("haocai", "更换耗材："+supplie.getSname());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							context.startActivity(intent);
						}else{
							 Intent intent=new Intent(context,WebViewActivity.class);
							 intent.putExtra("url", supplie.getBuyurl());
							 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							 context.startActivity(intent);
						}
				}
			});
			return convertView;
		}

		public void setBack(View view, String isred, int position,TextView textView) {
			// 3 is the stroke width and 20 the corner radius, both in pixels; the stroke shares
			// the text colour, white by default or red when flagged.
			int redColor = 3;
			int fillColor;
			int leXed = 20;
			int textColorInt = Color.parseColor("#ffffff");
			
			// isred must be non-null, since equals is called on it directly.
			if (isred.equals("1")) {
				textColorInt = Color.parseColor("#e60012");
			}
			
			textView.setTextColor(textColorInt);
			// Fill colours cycle every five rows. For example, position 7 gives 7 % 5 = 2, so the
			// fill is "#fa7377".
			if (position%5==0) {
				fillColor = Color.parseColor("#5ed672");
			}else if (position%5==1) {
				fillColor = Color.parseColor("#fab732");
			}else if (position%5==2) {
				fillColor = Color.parseColor("#fa7377");
			}else if (position%5==3) {
				fillColor = Color.parseColor("#d761e2");
			}else{
				fillColor = Color.parseColor("#36d1d2");
			}
			
			
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(leXed);
			gd.setStroke(redColor, textColorInt);
			view.setBackground(gd);

		}

		public class ViewHolder {
			RelativeLayout backLayout;
			TextView changeTextView, nextTextView, resetTextView,
					buyTextView, titleTextView;
		}

		/**
		 * Runs only when the network is up, otherwise it shows the no_net string. On success it
		 * logs the reply and triggers a reload through reGetdata; on failure it shows a retry
		 * toast.
		 */
		public void chenkSuggest(List<NameValuePair> nameValuePair,
				String url, int flag, final int what) {
			if (Utils.isNetAvaliable(context)) {

				adapterBackNet = new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						LogUitl.sysLog("时间重置", result);
						reGetdata.getdata();
					}

					@Override
					public void onFailed() {
						ToastUtil.show(context, "操作失败，请重试！");
					}
				};
				LoginRightManager loginRightManager = new LoginRightManager(
						nameValuePair, url, adapterBackNet, context, flag);
				loginRightManager.login(context);
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mulhaocai);
		initView();
		reGetdata=new ReGetdata() {
			
			@Override
			public void getdata() {
				initData();
			}
		};
		getIntentData();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Shadows the field of the same name; this holds the raw server response, not
					// the device data extra.
					String dataString = (String) msg.obj;

					// Parses the response, shows the formatted purchase date and replaces all
					// adapter rows with the parsed items.
					supplies = UidParser.getSupplie(dataString);
					buytime.setText(Utils.getYYSJ(supplies.getBuydate()));
					adapter.addItems(supplies.getItems());
					scrollView.smoothScrollTo(0, 10);
					break;

				}

			}
		};
	}

	public void initView() {
		titlename = (TextView) findViewById(R.id.titlename);
		dialog2 = CustomProgressDialog.createDialog(this);
		url = "http://app.repairapp.example/app/getsupplies";
		name = (TextView) findViewById(R.id.mingzi);
		xinghao = (TextView) findViewById(R.id.xinghao);
		buytime = (TextView) findViewById(R.id.buytime);
		beizhu = (TextView) findViewById(R.id.beizhu);
		listView = (MyListView) findViewById(R.id.listview);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		items = new ArrayList<SupplieItem>();

	}

	public void initData() {
		List<NameValuePair> dataValuePair = new ArrayList<NameValuePair>();
		dataValuePair.add(new BasicNameValuePair("did", did));
		chenkSuggest(dataValuePair, url, 1, 1);
		// Replaces the items field with five empty placeholders after the request has started; the
		// adapter keeps the list it received at construction.
		items = new ArrayList<SupplieItem>();
		for (int i = 0; i < 5; i++) {
			SupplieItem item = new SupplieItem();
			items.add(item);
		}
		
	}

	public void getIntentData() {
		title = getIntent().getStringExtra("title");
		did = getIntent().getStringExtra("did");
		dataString=getIntent().getStringExtra("shebei");
		titlename.setText(title + "-耗材管理");
		xinghao.setText(getIntent().getStringExtra("xinghao"));
		beizhu.setText(getIntent().getStringExtra("beizhu"));
		// The application context passed here is why the adapter's intents add
		// FLAG_ACTIVITY_NEW_TASK.
		adapter = new GoogleCardsAdapter(items,getApplicationContext(),reGetdata,did,dataString);
		listView.setAdapter(adapter);
		// Starts the first fetch once did is known, since the request body depends on it.
		initData();
	}

	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int flag, final int what) {
		if (Utils.isNetAvaliable(this)) {
			// The dialog stays visible until the callback dismisses it on success or on failure.
			dialog2.show();
			callBackNet = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// Passes the response and the caller's what code to the handler, which updates
					// the views.
					Message m = Message.obtain();
					m.obj = result;
					m.what = what;
					handler.sendMessage(m);
					LogUitl.sysLog("耗材管理", result);

				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// Only what 2 posts message 11 on failure; initData passes 1, so its failures
					// just close the dialog.
					if (what == 2) {
						handler.sendEmptyMessage(11);
					}

				}
			};
			LoginRightManager loginRightManager = new LoginRightManager(
					nameValuePair, url, callBackNet, this, flag);
			loginRightManager.login(this);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

}
