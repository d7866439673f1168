/*
 * Shows a paged, animated list of shops for one of two types, filtered by the stored province,
 * city and district and an optional search name. initData resets paging and bumps requestSeq,
 * getDianPu builds the page request, chenkSuggest sends it and posts the raw reply to the handler,
 * and the handler parses the page and appends up to ten shops. Scrolling near the end of the list
 * asks for the next page. A shared Message.isLoad flag makes onResume reload once; it is set on
 * creation and before leaving for the search or location screens. Choosing the current location in
 * the popup starts an AMap fix that stores the address and reloads through handler message 5.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.R;
import com.velneza.adapter.PopuwindowAdapter;
import com.velneza.adapter.ZsParentAdapter;
import com.velneza.cla.DaLei;
import com.velneza.cla.DianPu;
import com.velneza.db.DbService;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Message;
import com.velneza.utils.MyLoader;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品页面
 *
 */
public class WDbehindActivity extends Activity implements View.OnClickListener,
AMapLocationListener {
	private ListView listView;
	private ImageButton backButton;
	private View showView;
	private View clickview1, clickview2, clickview3;
	private List<View> views;
	private int currIndex = 0;
	private int clickposition = -1;
	private TextView midTextView, liftText;
	private ImageView midline, liftline;
	private ZsParentAdapter zsParentAdapter;
	private View bottomView, bottomView2;
	private TextView bottomTextView, bottomTextView2;
	private CallBackNet callBackNetRight2;
	private RegisterTask registerTask2;
	private CustomProgressDialog dialog2 = null;
	/**
	 * Raw reply of the last accepted page, written in onSuccess and parsed by handler message 1.
	 */
	private String dataString = "";
	/**
	 * Search name sent with every page request; it stays empty until a search screen returns
	 * result code 1.
	 */
	private String name = "";
	private LinearLayout singleLayout;
	private LinearLayout locationLayout;
	private ListView zsListView;
	private TextView chengshi;
	private String dlid = "-1";
	private Handler handler;
	/**
	 * True while a next-page load may start. It is cleared when a load starts and by initData, and
	 * set again when a page arrives or a later page fails.
	 */
	private boolean isfirst = false;
	/**
	 * False once a page shorter than ten items arrives, which stops scroll paging until initData
	 * runs.
	 */
	private boolean flag = true;
	/**
	 * Whether chenkSuggest shows the progress dialog. initData turns it on and the first success
	 * turns it off, so only the first page of each reload shows the dialog.
	 */
	private boolean ishow = true;
	/**
	 * Starts as the list the adapter keeps, but handler message 1 rebinds it to the latest parsed
	 * page. Its size is therefore that page's size, not the total shown.
	 */
	private List<DianPu> sPitems = new ArrayList<DianPu>();
	private List<DaLei> daLeis = new ArrayList<DaLei>();
	private List<String> list;
	private String daleiUrl = "";
	/**
	 * Zero-based page index sent as page: incremented per scroll load, reset by initData, and
	 * rolled back when a later page fails.
	 */
	private int num = 0;
	private String type = "1";
	private int what = 1;
	private List<DianPu> dianPus = new ArrayList<DianPu>();
	private GoogleCardsAdapter googleCardsAdapter;
	private SharedPreferences preferences;
	/**
	 * Shop type of the current tab, reused for every scroll page; getIntentMess sets it from the
	 * intent and the tabs switch it between 1 and 2.
	 */
	private String typeshow = "1";
	/**
	 * initData bumps this value. Each request captures it at send time and its callbacks act only
	 * if it still matches, so replies to requests sent before a tab switch or reload are dropped.
	 */
	private int requestSeq = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wdbehind);
		// Set so the first onResume loads the list; onResume clears it after loading.
		Message.setLoad(true);
		initView();
		getIntentMess();
		// Runs on the thread that created the activity. Message 5 follows a new location fix and
		// message 1 carries a page stored in dataString; other values are ignored.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 5:
					chengshi.setText(preferences.getString("weizhi", "海淀区"));
					initData(typeshow);
					break;
				case 1:
					sPitems = new ArrayList<DianPu>();
					// Parses only the latest page, which is then appended to what the adapter
					// already holds. Page 0 after initData therefore starts from an empty list.
					sPitems = UidParser.getDianPus(dataString);
					showView.setVisibility(View.GONE);

					googleCardsAdapter.addItems(sPitems);

					// The empty-result view shows only for an empty first page of type 1; type 2
					// shows nothing in that case.
					if (num == 0 && UidParser.getDianPus(dataString).size() == 0) {
						LogUitl.sysLog("进入这里", type);
						if (typeshow.equals("1")) {
							LogUitl.sysLog("进入这里", type + "sssssss");
							showView.setVisibility(View.VISIBLE);
						}
					} else {
						showView.setVisibility(View.GONE);
					}
					// This re-enables scroll paging, as onFailed does for a failed later page. After a
					// missing network no further pages load until initData runs again.
					isfirst = true;
					// A short page means the server has no more. Example: a page of 10 keeps flag
					// true so scrolling may ask for page num+1, while a page of 7 sets it false.
					if (sPitems.size() < 10) {
						flag = false;
					} else {
						flag = true;
					}
					bottomView.setPadding(0, 0, 0, 0);
					bottomView.setVisibility(View.VISIBLE);
					// A short first page hides the footer, with negative top padding of its height
					// so it takes no space. A short later page keeps the footer so the end-of-data
					// text shows below the list.
					if (num == 0 && sPitems.size() < 10) {
						bottomView.setVisibility(View.GONE);
						bottomView.setPadding(0, -bottomView.getHeight(), 0, 0);
					}
					// Scrolls back to the top only when a fresh first page has items.
					if (sPitems.size() > 0 && num == 0) {
						listView.setSelection(0);
					}
					if (!flag) {
						bottomTextView.setText("没有更多数据了！");
					}
					LogUitl.sysLog("数据的长度是",
							"" + sPitems.size() + "num" + num);
					break;
				}
			}
		};
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		// 点击位置 显示PopupWindow
		locationLayout = (LinearLayout) findViewById(R.id.locationlayout);
		showView = (RelativeLayout) findViewById(R.id.showdingdan);
		locationLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWindowLocation(v);

			}
		});
		// Same preferences file that onLocationChanged writes; weizhi holds the district shown in
		// chengshi.
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		chengshi = (TextView) findViewById(R.id.chengshi);
		singleLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.xingxing, null);

		listView = (ListView) findViewById(R.id.activity_googlecards_listview);

		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);

		// Index 0 selects type 1 and index 1 selects type 2; see YkOnClickListener.
		liftText.setOnClickListener(new YkOnClickListener(0));

		midTextView.setOnClickListener(new YkOnClickListener(1));

		// Must come after listView is found, because initMid attaches the footer, adapter and
		// scroll listener to it.
		initMid();
	}

	// 底部菜单的点击事件
	public void onClick(View v) {
		// Back closes the screen. Each of the three buttons marks its own view as selected and
		// resets the other two to the border background.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button1:
			clickview1.setBackgroundResource(R.drawable.xuanzhong);
			clickview2.setBackgroundResource(R.drawable.biankuang);
			clickview3.setBackgroundResource(R.drawable.biankuang);
			break;
		case R.id.button2:
			clickview1.setBackgroundResource(R.drawable.biankuang);
			clickview2.setBackgroundResource(R.drawable.xuanzhong);
			clickview3.setBackgroundResource(R.drawable.biankuang);

			break;
		case R.id.button3:
			clickview1.setBackgroundResource(R.drawable.biankuang);
			clickview2.setBackgroundResource(R.drawable.biankuang);
			clickview3.setBackgroundResource(R.drawable.xuanzhong);
			break;

		}
	}

	public void myclick(View view) {
		switch (view.getId()) {
		case R.id.searchlayout:
			Intent intent = new Intent(this, SerachActivity.class);
			// The load flag set after this makes onResume reload on return, using whatever name
			// onActivityResult stored.
			intent.putExtra("flag", false);
			startActivityForResult(intent, 1);
			Message.setLoad(true);
			break;

		}
	}

	// 初始化商品信息
	private void initMid() {
		list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {

			list.add("ss");
		}
		// addBottom must run first so bottomView exists. The footer is added before setAdapter,
		// which older ListView versions require.
		addBottom();
		listView.addFooterView(bottomView);
		// The adapter keeps the initial sPitems list as its own, so later reassigning sPitems does
		// not change what it shows.
		googleCardsAdapter = new GoogleCardsAdapter(sPitems, this);
		// The swing-in wrapper animates rows as they appear and needs the list view set on it.
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState + "");

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 接近列表底部时加载下一页
				if (totalItemCount - firstVisibleItem - visibleItemCount <= 5) {
					if (flag && isfirst) {
						// Clearing isfirst before the request keeps further scroll events from
						// sending the same page again until the reply or failure arrives.
						isfirst = false;
						bottomTextView.setText("正在加载中...");
						num++;
						getDianPu(typeshow, what);
					}
				}

				Log.e("two", firstVisibleItem + "33" + visibleItemCount + "44"
						+ totalItemCount);
			}
		});

	}

	public void addBottom() {
		bottomView = getLayoutInflater().inflate(R.layout.shbottom, null);
		bottomTextView = (TextView) bottomView.findViewById(R.id.shbottom);
		// Stays hidden until the first page decides whether the footer is needed.
		bottomView.setVisibility(View.INVISIBLE);
	}

	public void getIntentMess() {
		dialog2 = CustomProgressDialog.createDialog(this);
		// The type extra must be present, because equals is called on it below. Any value other
		// than 1 highlights the second tab.
		typeshow = getIntent().getStringExtra("type");
		type = getIntent().getStringExtra("type");
		// tab点击显示
		if (type.equals("1")) {
			liftText.setTextColor(getResources().getColor(
					R.color.deepcleantab));
			midTextView.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			liftline.setVisibility(View.VISIBLE);
			midline.setVisibility(View.INVISIBLE);
		} else {
			midTextView.setTextColor(getResources().getColor(
					R.color.deepcleantab));
			liftText.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			midline.setVisibility(View.VISIBLE);
			liftline.setVisibility(View.INVISIBLE);
		}

	}

	// 获取数据
	public void getDianPu(String type, int what) {
		LogUitl.sysLog("调用了getdianpu", "");
		// VelnezaApplication.ADDRESS must already hold province, city and district values, or
		// building these parameters fails.
		List<NameValuePair> list2 = new ArrayList<NameValuePair>();
		list2.add(new BasicNameValuePair("sheng_id",
				VelnezaApplication.ADDRESS.getSheng().toString().trim()));
		list2.add(new BasicNameValuePair("shi_id",
				VelnezaApplication.ADDRESS.getShi().toString().trim()));
		list2.add(new BasicNameValuePair("xian_id",
				VelnezaApplication.ADDRESS.getXian().toString().trim()));
		list2.add(new BasicNameValuePair("page", num + ""));
		list2.add(new BasicNameValuePair("page_count", "10"));
		list2.add(new BasicNameValuePair("name", name));
		list2.add(new BasicNameValuePair("type", type));
		String url = "http://app.repairshop.example/u/dianpu/search";
		// what is 1 here, the only value the success callback forwards to the handler.
		chenkSuggest(list2, url, 1, what);
	}

	/**
	 * The flag parameter shadows the field of the same name and goes to LoginRightManager; it
	 * plays no part in paging. Without a network only a toast appears: no request is sent, no
	 * callback runs, and isfirst stays as it was.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int flag, final int what) {

		if (Utils.isNetAvaliable(this)) {
			if (ishow) {
				dialog2.show();
			}
			// Captured at send time and compared with requestSeq when the reply comes back.
			final int seq = requestSeq;
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					// After any success the dialog stays off for scroll loads until initData sets
					// ishow again.
					ishow = false;
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// Outdated replies still dismiss the dialog above but change no data.
					if (what == 1 && seq == requestSeq) {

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
					// Only a failed later page of the current load is undone: num goes back so the
					// next scroll retries that page. A failed first page leaves isfirst false, so
					// paging stays off until initData runs.
					if (seq == requestSeq && num > 0) {
						num--;
						isfirst = true;
					}
				}
			};
			new LoginRightManager(nameValuePair, url,
					callBackNetRight2, this, flag).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resets all paging state before asking for page 0. It hides the footer, enables the dialog,
	 * empties the adapter and bumps requestSeq so replies to earlier requests are ignored.
	 */
	public void initData(String type) {
		LogUitl.sysLog("调用了initdata", "");
		num = 0;
		requestSeq++;
		isfirst = false;
		flag = true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow = true;
		getDianPu(type, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 updates the search name; other results keep the previous one. The
		// reload itself happens in onResume.
		if (resultCode == 1) {
			LogUitl.sysLog("onActivityResult", "进入里面");
			name = data.getExtras().getString("name");
		}
		LogUitl.sysLog("onActivityResult", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden on each resume; handler message 1 shows it again if the first page is empty.
		showView.setVisibility(View.GONE);
		chengshi.setText(preferences.getString("weizhi", "海淀区"));
		// The flag is set by onCreate and before leaving for the search or location screen, so a
		// return from those reloads once. Other returns keep the current list.
		if (Message.isLoad) {
			initData(typeshow);
			Message.setLoad(false);
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Handles a single fix: it builds the shared address, stores the fix's fields and reloads
	 * through message 5. It then removes updates and releases the proxy. A null fix changes
	 * nothing and keeps the proxy.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			VelnezaApplication.ADDRESS = DbService.getAddress(
					location.getProvince(), location.getCityCode(),
					location.getCity(), location.getAdCode(),
					location.getAddress());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("province", location.getProvince());
			editor.putString("CityCode", location.getCityCode());
			editor.putString("City", location.getCity());
			editor.putString("AdCode", location.getAdCode());
			editor.putString("Address", location.getAddress());
			editor.putString("weizhi", location.getDistrict());
			// dingwei records that a located address has been stored.
			editor.putBoolean("dingwei", true);
			editor.commit();
			// Message 5 sets the city text and calls initData. It is sent after ADDRESS has been
			// filled, because getDianPu reads ADDRESS.
			handler.sendEmptyMessage(5);
			chengshi.setText(preferences.getString("weizhi", "海淀区"));
			Log.e("findactivity", "locationService is "
					+ VelnezaApplication.ADDRESS.toString());

			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
				mLocationManagerProxy = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the proxy when the activity ends before a fix arrives.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}

	/**
	 * 定位的
	 */
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Called from the popup's first entry. It requests network-based location with GPS turned off,
	 * delivered to onLocationChanged.
	 */
	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1L, 15.0F, this);
	}

	View view;
	ListView lv_group;
	PopupWindow popupWindows;
	List<String> groupss;

	private void showWindowLocation(View parent) {
		// The popup, its list and its adapter are built once and reused on later opens.
		if (popupWindows == null) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			// 定位窗口
			view = layoutInflater.inflate(R.layout.popuwindowlocation, null);

			// 初始化控件
			lv_group = (ListView) view.findViewById(R.id.lvGroup);

			// 加载数据
			groupss = new ArrayList<String>();
			groupss.add("我的位置");
			groupss.add("其他");

			// adapter
			layoutInflater.inflate(R.layout.grid_item, null);
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(
					WDbehindActivity.this, groupss);
			lv_group.setAdapter(groupAdapter);

			// With the two fixed entries the height wraps its content; a list of six or more would
			// be capped at six rows of 44 dp.
			if (groupss.size() < 6) {
				popupWindows = new PopupWindow(view, 266,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				popupWindows = new PopupWindow(view, 266,
						Utils.Dp2Px(WDbehindActivity.this, 44.0F) * 6);
			}

		}

		// 使其聚集
		popupWindows.setFocusable(true);
		// 设置允许在外点击消失
		popupWindows.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失
		popupWindows.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindows.getWidth() / 2;
		Log.i("coder",
				"windowManager.getDefaultDisplay().getWidth()/2:"
						+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindows.getWidth()
				/ 2);
		Log.i("coder", "xPos:" + xPos);

		// 获取显示component的绝对位置
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindows.showAtLocation(parent, Gravity.NO_GRAVITY, 20,
				location[1] + parent.getHeight() + 15);
		popupWindows.showAsDropDown(parent);

		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entry 0 starts a location fix. Any other entry opens the manual location screen
				// with the load flag set, so onResume reloads on return. The popup closes either
				// way.
				if (position == 0) {
					init();
				} else {
					Intent intent = new Intent(getApplicationContext(),
							ThreeLocationActivity.class);
					Message.setLoad(true);
					startActivity(intent);
				}
				if (popupWindows != null) {
					popupWindows.dismiss();
				}

			}
		});
	}

	/**
	 * Backs the list with its own DianPu list rather than the base class's items. getCount follows
	 * that list, and addItems and clearData notify the view after changing it.
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		private Context context;
		List<DianPu> list;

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
			return position;
		}

		public void clearData() {
			list.clear();
			notifyDataSetChanged();
		}

		public void addItems(List<DianPu> itme) {

			list.addAll(itme);
			LogUitl.sysLog("数据的长度", "" + list.size());
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.behinditem, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.spname);

				viewHolder.xingxingLayout = (LinearLayout) convertView
						.findViewById(R.id.xingxing);
				viewHolder.numTextView = (TextView) convertView
						.findViewById(R.id.shangpin);
				viewHolder.shopTextView = (TextView) convertView
						.findViewById(R.id.shoucang);
				viewHolder.parentLayout = (RelativeLayout) convertView
						.findViewById(R.id.parentlayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			DianPu dianPu = list.get(position);
			// rank must be a decimal integer string or parseInt throws. Its value is the number of
			// star images drawn; for example, "3" gives three.
			int rank = Integer.parseInt(dianPu.getRank());
			viewHolder.name.setText(dianPu.getName());
			viewHolder.numTextView.setText(dianPu.getItem_count());
			viewHolder.shopTextView.setText(dianPu.getFav_count());
			LinearLayout xingLayout = (LinearLayout) convertView
					.findViewById(R.id.xingxing);
			// A recycled row still holds the stars of its previous shop, so they are removed
			// before this shop's are added.
			xingLayout.removeAllViews();
			// 按等级显示星星
			for (int i = 0; i < rank; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.levelx);
				xingLayout.addView(imageView);
			}

			DianPu iPitem = list.get(position);
			MyLoader.loadShoplogo(viewHolder.imageView, iPitem.getImage_url());

			// Each bind sets a fresh listener bound to this position, so a recycled row opens its
			// new shop. A tap opens ProductActivity with that shop's uid.
			viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ProductActivity.class);
					intent.putExtra("id", list.get(position).getShop_uid());
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView imageView;
			public TextView name;
			public TextView priceTextView, numTextView;
			public TextView messageTextView;
			public TextView priced;
			public TextView shopTextView;
			public TextView tuishopTextView;
			public LinearLayout xingxingLayout;
			RelativeLayout parentLayout;
		}
	}

	/**
	 * Index 1 selects type 2 and index 0 selects type 1. Each stores typeshow before initData so
	 * later scroll pages use the same type, then recolors the tabs and underlines. Any other index
	 * only dims both tabs.
	 */
	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 1) {
				typeshow = "2";
				initData("2");
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			} else if (index == 0) {
				typeshow = "1";
				initData("1");
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
			} else {
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}
		}
	}

}
