/*
 * Shows a paged list of product recommendations fetched from a server, filtered by the current
 * address, a category id (dlid), a search name, a sort code and an after-sales flag. Requests go
 * through chenkSuggest, whose success callback stores the response in dataString and posts message
 * 1 to the handler, which parses it and replaces or appends adapter rows; category lists (message
 * 4) and location fixes (message 5) reach the UI through the same handler. The fields num, flag
 * and isfirst hold shared paging state: the init methods reset them, the scroll listener advances
 * num near the list end, and the handler decides whether more pages exist. Tabs, a price toggle,
 * popup menus and the search screen change the filters, and each change restarts from page 0.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.R;
import com.velneza.adapter.PopuLocationAdapter;
import com.velneza.adapter.PopuwindowAdapter;
import com.velneza.cla.DaLei;
import com.velneza.cla.SPitem;
import com.velneza.db.DbService;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Message;
import com.velneza.utils.MyLoader;
import com.velneza.utils.Utils;
import com.velneza.widget.AllDialog;
import com.velneza.widget.CustomProgressDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindTuiActivity extends Activity implements OnClickListener,
		AMapLocationListener {
	private ImageButton backButton;
	private TextView liftText, midTextView, rightTextView, jiageTextView, chengshi;
	private ImageView liftline, midline, rightline, jiageline;
	private ImageView jiageImg;
	private SharedPreferences preferences;
	private LinearLayout jiageLayout;
	/**
	 * Tab index field; none of the shown methods reads it.
	 */
	private int currIndex = 0;
	private View noDataView;
	private ListView listView;
	private View showView;
	private GoogleCardsAdapter googleCardsAdapter;
	private List<String> list;
	private TextView bottomTextView,bottomTextView2;
	private View bottomView,bottomView2;
	private int clickposition = -1;
	/**
	 * First visible row at which the sticky view was last shown or hidden; the scroll listener
	 * compares against it.
	 */
	private int showPosition = 0;
	/**
	 * Zero-based page index sent as "page"; 0 means the next response replaces the rows instead of
	 * appending.
	 */
	private int num = 0;
	/**
	 * Price tab state: 1 means the next tap requests sort "3", 2 means it requests sort "4";
	 * initJiage resets it to 1.
	 */
	private int price = 0;
	private String tid = "";
	private String tuijian = "0";//推荐标志
	private String baoshouhou = "0";//售后标志
	private String ershou = "0";//二手标志
	private CallBackNet callBackNetRight2;
	private CustomProgressDialog dialog2 = null;
	private String dataString = "";
	/**
	 * Sort code sent to the server; tabs set "1", "2", "3" or "4", and initData("-1") keeps the
	 * current value.
	 */
	private String sort = "1";
	private View headView;
	private String name = "";
	private Handler handler;
	private RelativeLayout headLayout;
	/**
	 * Category filter sent as "dlid"; "-1" is the id of the "全部" entry that showWindow inserts.
	 */
	private String dlid = "-1";
	/**
	 * Becomes true only when a page response has been handled; the scroll listener loads the next
	 * page only while it is true, so one request is in flight at a time.
	 */
	private boolean isfirst = false;
	/**
	 * Whether the server may have more pages; set false when a page returns fewer than 10 rows.
	 */
	private boolean flag = true;
	/**
	 * Shows the progress dialog only for the first request after a reset; the first success clears
	 * it so scroll loads run without the dialog.
	 */
	private boolean ishow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findtui);
		// Raising the load flag makes the first onResume call initData("-1"), which is where the
		// first product page is requested.
		Message.setLoad(true);
		initView();
		 daleiUrl="http://app.repairshop.example/u/product/dalei/list";
		// getIntentMess creates dialog2, so it must run before getDaLei, which shows that dialog
		// straight away.
		getIntentMess();
		getDaLei(daleiUrl);
		// Network callbacks post here so that parsing and view updates run on the thread that
		// created this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// The parsed page replaces sPitems; the adapter keeps the list it was built
					// with, so rows reach it only through clearData and addItems below.
					sPitems = new ArrayList<SPitem>();
					sPitems = UidParser.getSearch(dataString);
					// 第一页替换原来的行，后面的页接在后面
					if (num == 0) {
						googleCardsAdapter.clearData();
					}
					googleCardsAdapter.addItems(sPitems);
					// Reopens the scroll-triggered loading that was blocked while this request was
					// pending.
					isfirst = true;
					// Page size is 10, matching "page_count"; e.g. 10 rows keeps paging on, 7 rows
					// ends it and sets the footer to "no more data".
					if (sPitems.size() < 10) {
						flag = false;
					} else {
						flag = true;
					}
					// Undoes any negative padding left by an earlier short first page before
					// showing the footer again.
					bottomView.setPadding(0, 0, 0, 0);
					bottomView.setVisibility(View.VISIBLE);
					// A first page with fewer than 5 rows hides the footer and pulls it up by its
					// own height so it takes no space.
					if (num == 0 && sPitems.size() < 5) {
						bottomView.setVisibility(View.GONE);
						bottomView.setPadding(0, -bottomView.getHeight(), 0, 0);
					}
					if (sPitems.size() > 0 && num == 0) {
						listView.setSelection(0);
					}
					// The empty-state view appears only when page 0 itself returns nothing; an
					// empty later page leaves the existing rows showing.
					if (num == 0 && sPitems.size() == 0) {
						noDataView.setVisibility(View.VISIBLE);
					} else {
						noDataView.setVisibility(View.GONE);
					}
					if (!flag) {
						bottomTextView.setText("没有更多数据了！");
					}
					LogUitl.sysLog("数据的长度是", sPitems.size() + "num" + num);
					break;
				case 4:
					String daileis = (String) msg.obj;
					daLeis = UidParser.getDaLeis(daileis);
					// Clearing the cached popup makes the next showWindow rebuild it from the
					// newly parsed category list.
					popupWindow = null;
					
					LogUitl.sysLog("打雷帅选数据", daileis+daLeis.size());
					break;
				case 5://定位成功
					// District text saved by onLocationChanged; reloading with "-1" keeps the
					// current sort but uses the new address.
					chengshi.setText(preferences.getString("weizhi", "海淀区"));
					initData("-1");
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Starts the price tab unselected with price 1, so its first tap requests sort "3".
		initJiage();
	}


	private void initView() {
		chengshi=(TextView)findViewById(R.id.chengshi);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		noDataView = (View) findViewById(R.id.nodata);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		darkvView=(View)findViewById(R.id.dark);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		showView = (View) findViewById(R.id.sticky);
		headView = getLayoutInflater().inflate(R.layout.findheader, null);
		// The header, and the footer added in initMid, go on before setAdapter, which older
		// ListView versions require.
		listView.addHeaderView(headView);
		parentLayout = (LinearLayout) findViewById(R.id.showparentlayout);
		headLayout = (RelativeLayout) findViewById(R.id.head);
		views = new ArrayList<View>();
		liftText = (TextView) findViewById(R.id.text1);
		jiageLayout = (LinearLayout) findViewById(R.id.jigelayout);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		jiageTextView = (TextView) findViewById(R.id.text4);
		jiageline = (ImageView) findViewById(R.id.linejiage);
		jiageImg = (ImageView) findViewById(R.id.jiage);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		rightline = (ImageView) findViewById(R.id.lineright);
		// Indices 0, 1 and 3 select sort "1", "2" or the price toggle; index 2 switches to the
		// after-sales filter (see YkOnClickListener).
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		jiageLayout.setOnClickListener(new YkOnClickListener(3));
		midTextView.setCompoundDrawables(
				null,
				getResources().getDrawable(R.drawable.jiantouthree),
				getResources().getDrawable(R.drawable.jiantouthree),
				null
				);
		initMid();
	}

	private void initViews() {
		View view1 = getLayoutInflater().inflate(R.layout.image_item, null);
		initMid();
		View view3 = getLayoutInflater().inflate(R.layout.image_item, null);
		views.add(view1);
		views.add(view3);
	}

	/**
	 * Builds the footer, wraps the product adapter in a swing-in animation adapter and installs
	 * the paging scroll listener.
	 */
	private void initMid() {
		list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			list.add("ss");
		}
		addBottom();
		listView.addFooterView(bottomView);
		// sPitems is already initialised by its field initializer when onCreate runs, so the
		// adapter gets that empty list as its backing store.
		googleCardsAdapter = new GoogleCardsAdapter(sPitems, this);
		AnimationAdapter animCardArrayAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapter);
		// The animation adapter needs the list view so it can animate rows as they appear.
		animCardArrayAdapter.setAbsListView(listView);
		listView.setAdapter(animCardArrayAdapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", "" + scrollState);

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Toggles the sticky view after the list moves at least two rows from the last
				// toggle point. From 0, reaching 2 hides it and records 2; returning to 0 shows it
				// again. A jump of more than two rows in one callback toggles as well.
				if ((firstVisibleItem - showPosition) >= 2) {
					showView.setVisibility(View.GONE);
					showPosition = firstVisibleItem;
				}
				if ((showPosition - firstVisibleItem) >= 2) {
					Log.e("777777777777777777", "sssssssss" + showPosition);
					showView.setVisibility(View.VISIBLE);
					Log.e("777777777777777777", firstVisibleItem + "");
					showPosition = firstVisibleItem;
				}
				// 接近列表底部时加载下一页
				if ((totalItemCount - firstVisibleItem - visibleItemCount) <= 5
						&& flag && isfirst) {
					// Example: with header, 10 rows and footer, totalItemCount is 12;
					// firstVisibleItem 2 and 5 visible leave 5 rows, so page 1 is requested.
					// Clearing isfirst stops later callbacks repeating the request until the
					// handler processes the response; a failed request leaves it false.
					isfirst = false;
					bottomTextView.setText("正在加载中...");
					num++;
					getShopAbout();
				}
				Log.e("two", firstVisibleItem + "33" + visibleItemCount + "44"
						+ totalItemCount);

			}
		});
	}

	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}
		return items;
	}

	PopupWindow popupWindow;
	PopupWindow popupWindows;
	PopupWindow popupWindowcity;
	ListView lv_group;
	/**
	 * Content view and list of the popup built most recently; each show method reassigns them when
	 * it builds its own popup.
	 */
	View view;
	private LocationManagerProxy mLocationManagerProxy;
	private View darkvView;

	List<String> groups;
	/**
	 * Popup offering "我的位置", which starts a location fix through init(), or "其他", which opens
	 * ThreeLocationActivity to choose an address.
	 */
	private void showWindowLocation(View parent) {
		// Dims the screen behind the popup; the dismiss listener hides the dark layer again.
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);
		// The popup is built once and reused on later calls.
		if (popupWindows == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlocation, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			// 加载数据
			groupss = new ArrayList<String>();
			groupss.add("我的位置");
			groupss.add("其他");
			layoutInflater.inflate(R.layout.grid_item, null);

			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(
					FindTuiActivity.this, groupss);
			lv_group.setAdapter(groupAdapter);
			// Fewer than 6 entries use the content height; otherwise the height is capped at 6
			// rows of 44dp, e.g. 6 × Dp2Px(44).
			if (groupss.size() < 6)
				popupWindows = new PopupWindow(view,
						266, LayoutParams.WRAP_CONTENT);
			else
				popupWindows = new PopupWindow(view,
						266, Utils.Dp2Px(FindTuiActivity.this,
								44.0F) * 6);
		}

		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup or the back key dismiss it.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) this
				.getSystemService(WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindows.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder",
				"popupWindow.getWidth()/2:" + popupWindows.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindows.showAtLocation(parent, Gravity.NO_GRAVITY, 20,
				location[1] + parent.getHeight() + 15);
		popupWindows.showAsDropDown(parent);
		popupWindows.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					init();
					
				} else {
					// Raising the load flag makes onResume reload the list when the user returns
					// with a new address.
					Intent intent = new Intent(getApplicationContext(),
							ThreeLocationActivity.class);
					Message.setLoad(true);
					startActivity(intent);
				}
				if (popupWindows != null)
					popupWindows.dismiss();
			}
		});

	}

	/**
	 * Category popup: the list comes from getDaLei via handler message 4, and choosing an entry
	 * sets dlid and reloads from page 0.
	 */
	private void showWindow(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);

		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlist, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			// 加载数据
			layoutInflater.inflate(R.layout.grid_item, null);

			DaLei daLei=new DaLei();
			daLei.setDlid("-1");
			daLei.setName("全部");
			// "全部" with dlid "-1" is inserted at index 0 when the popup is built, so adapter
			// positions equal daLeis indices in the click handler.
			daLeis.add(0, daLei);
			PopuLocationAdapter groupAdapter = new PopuLocationAdapter(FindTuiActivity.this,daLeis );
			lv_group.setAdapter(groupAdapter);
			if (daLeis.size() < 6)
				popupWindow = new PopupWindow(view,
						266, LayoutParams.WRAP_CONTENT);
			else
				popupWindow = new PopupWindow(view,
						266, Utils.Dp2Px(FindTuiActivity.this,
								44.0F) * 6);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) this
				.getSystemService(WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, windowManager
				.getDefaultDisplay().getWidth()
				- popupWindow.getWidth() - 20, location[1] + parent.getHeight()
				+ 15);
		popupWindow.showAsDropDown(parent);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});
		// Reassigned on every show because lv_group may now refer to another popup's list.
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// initDataPopu keeps sort and baoshouhou and clears the rows at once, unlike
					// initData.
					dlid=	daLeis.get(position).getDlid();	
					initDataPopu();
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});

	}

	List<String> groupcity;
	List<String> groupsheng;
	List<String> groupx;
	List<String> groupss;
	private ListView cityListView;
	private ListView shengListView;
	private ListView xianListView;
	private String shopid;
	/**
	 * District popup built from a fixed list; choosing any entry opens SerachBigActivity
	 * regardless of the position tapped.
	 */
	private void showWindowAll(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);
		if (popupWindowcity == null) {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.popuwindowlist, null);
		lv_group = (ListView) view.findViewById(R.id.lvGroup);
		// 加载数据
		 groups = new ArrayList<String>();
		 groups.add("海淀区");
		 groups.add("东城区");
		 groups.add("朝阳区");
		 groups.add("房山区");
		 groups.add("西城区");
		 groups.add("房山区");
		 groups.add("西城区");
		layoutInflater.inflate(R.layout.grid_item, null);
		PopuwindowAdapter groupAdapter = new PopuwindowAdapter(
				FindTuiActivity.this, groups);
		lv_group.setAdapter(groupAdapter);
		if (groups.size() < 6)
			popupWindowcity = new PopupWindow(view,
					266, LayoutParams.WRAP_CONTENT);
		else
			popupWindowcity = new PopupWindow(view,
					266, Utils.Dp2Px(FindTuiActivity.this,
							44.0F) * 6);
		}
		
		popupWindowcity.setFocusable(true);
		popupWindowcity.setOutsideTouchable(true);
		popupWindowcity.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) this
				.getSystemService(WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindowcity.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindowcity.showAtLocation(parent, Gravity.NO_GRAVITY, windowManager
				.getDefaultDisplay().getWidth()
				- popupWindowcity.getWidth() - 20, location[1] + parent.getHeight()
				+ 15);
		popupWindowcity.showAsDropDown(parent);
		popupWindowcity.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),SerachBigActivity.class);
				startActivity(intent);
				if (popupWindowcity != null)
					popupWindowcity.dismiss();
			}
		});

	}

	/**
	 * Handles the search bar, the location button and the category button; the search screen gets
	 * the current dlid and reports back through onActivityResult.
	 */
	public void myclick(View v) {
		switch (v.getId()) {
		case R.id.searchlayout:
			Intent intent = new Intent(this, SerachActivity.class);
			Message.setLoad(true);
			intent.putExtra("dlid", dlid);
			startActivityForResult(intent, 1);
			break;
		case R.id.dingwei:
			showWindowLocation(v);
			break;
		case R.id.dlsx:
			showWindow(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the back button is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	public void getMore() {

	}

	/**
	 * Resets the price tab to its unselected look and state; every other tab calls it so the price
	 * arrow starts over.
	 */
	public void initJiage() {
		jiageline.setVisibility(View.INVISIBLE);
		jiageTextView.setTextColor(getResources().getColor(
				R.color.deepcleantabpress));
		jiageImg.setBackgroundResource(R.drawable.jiage_jiantouone);
		price = 1;
	}

	/**
	 * Shows a toast and returns when there is no network, shows dialog2 only while ishow is set,
	 * and runs the request through LoginRightManager; what selects the response handling (1 =
	 * product page, 2 = only logged) and flag is passed on unchanged.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String uri,
			final int flag, final int what) {
		// 判断网络状况
		if (!Utils.isNetAvaliable(this)) {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
			if (dialog2.isShowing()) {
				dialog2.dismiss();
			}
			return;
		}
		if (ishow) {
			dialog2.show();
		}
		// dataString is written before the message is sent, so the handler always parses the
		// response that triggered it.
		callBackNetRight2 = new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				ishow = false;
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				if (what == 1) {
					LogUitl.sysLog("商品总数据", result);
					dataString = result;
					handler.sendEmptyMessage(what);
				}
				if (what == 2) {
					LogUitl.sysLog("收藏是否成功", result);
				}
			}

			// On failure only the dialog closes; isfirst stays false, so scroll paging stays off
			// until a later request succeeds.
			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
			}
		};
		new LoginRightManager(nameValuePair, uri, callBackNetRight2, this, flag)
				.login(this);
	}

	/**
	 * Collects every active filter plus the address ids from VelnezaApplication.ADDRESS; callers
	 * set num and the filters first.
	 */
	public void getShopAbout() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("sheng_id", VelnezaApplication.ADDRESS
				.getSheng().toString().trim()));
		mess.add(new BasicNameValuePair("shi_id", VelnezaApplication.ADDRESS
				.getShi().toString().trim()));
		mess.add(new BasicNameValuePair("xian_id", VelnezaApplication.ADDRESS
				.getXian().toString().trim()));
		mess.add(new BasicNameValuePair("name", name));
		mess.add(new BasicNameValuePair("dlid", dlid));
		mess.add(new BasicNameValuePair("baoshouhou", baoshouhou));
		mess.add(new BasicNameValuePair("sort", sort));
		mess.add(new BasicNameValuePair("page", num + ""));
		// Must match the 10-row threshold the handler uses to detect the last page.
		mess.add(new BasicNameValuePair("page_count", "10"));

		String url = "http://app.repairshop.example/u/tuijian/search";
		chenkSuggest(mess, url, 2, 1);
	}

	private List<View> views;
	private LinearLayout parentLayout;

	/**
	 * Pager adapter over a fixed list of views; each page object is its own view, so
	 * isViewFromObject compares identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Click handler for the four tabs; the constructor index chooses which tab is highlighted and
	 * which request is made.
	 */
	private class YkOnClickListener implements OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 1) {
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				initJiage();
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				initData("2");
			} else if (index == 0) {
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				initJiage();
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				initData("1");
			} else if (index == 3) {
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				// Price toggles between sort "3" and "4": from the initial price 1 a tap gives "3"
				// and price 2, the next tap gives "4" and price 1.
				if (price == 0) {
					jiageImg.setBackgroundResource(R.drawable.jiantoutwo);
					price = 1;
					initData("4");
				} else if (price == 1) {
					jiageImg.setBackgroundResource(R.drawable.jiantouthree);
					price = 2;
					initData("3");
				} else {
					initData("4");
					jiageImg.setBackgroundResource(R.drawable.jiantoutwo);
					price = 1;
				}
				jiageline.setVisibility(View.VISIBLE);
				jiageTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftline.setVisibility(View.INVISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				initJiage();
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				// The after-sales tab keeps the current sort and sets baoshouhou to "1".
				initData();
			}
		}
	}

	/**
	 * Footer that shows loading or end-of-data text; it starts invisible until a page arrives.
	 */
	public void addBottom() {
		bottomView = (View) getLayoutInflater().inflate(R.layout.shbottom,
				null);

		bottomTextView = (TextView) bottomView.findViewById(R.id.shbottom);
		bottomView.setVisibility(View.INVISIBLE);
	}

	/**
	 * dlid may be absent from the intent, in which case getStringExtra leaves it null.
	 */
	public void getIntentMess() {
		dlid = getIntent().getStringExtra("dlid");
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	/**
	 * Restarts paging from page 0 with baoshouhou "0"; "-1" keeps the existing sort. Old rows
	 * remain until the handler clears them when the page-0 response arrives.
	 */
	public void initData(String sorts) {
		// Position 1 is the first row after the header view.
		listView.setSelection(1);
		if (!sorts.equals("-1"))
			sort = sorts;
		baoshouhou = "0";
		num = 0;
		isfirst = false;
		flag = true;
		bottomView.setVisibility(View.INVISIBLE);
		ishow = true;
		getShopAbout();
	}

	/**
	 * Restarts from page 0 keeping sort, baoshouhou, dlid and name, clearing the rows immediately.
	 */
	public void initDataPopu() {
		num = 0;
		isfirst = false;
		flag = true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow = true;
		getShopAbout();
	}

	/**
	 * Restarts from page 0 with baoshouhou "1" and the current sort, clearing the rows
	 * immediately.
	 */
	public void initData() {
		listView.setSelection(0);
		baoshouhou = "1";
		num = 0;
		isfirst = false;
		flag = true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow = true;
		getShopAbout();
	}

	private List<DaLei> daLeis=new ArrayList<>();
	private String daleiUrl="";
	private RegisterTask registerTask2;

	/**
	 * Fetches the category list through RegisterTask; the raw result is handed to the handler as
	 * message 4 for parsing.
	 */
	public void getDaLei(String url) {
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask2 = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// Message.obtain reuses a pooled message; the response travels in obj.
				android.os.Message message = android.os.Message.obtain();
				message.obj = result;
				message.what = 4;
				handler.sendMessage(message);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败", "");
			}

		}, this, 1);
		registerTask2.execute(url);
	};

	/**
	 * Row adapter for product cards; it ignores the parent's storage and counts and binds rows
	 * from its own SPitem list, which clearData and addItems change.
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		List<SPitem> list;
		Context context;

		public GoogleCardsAdapter(List<SPitem> list, Context context) {
			super();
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
		public long getItemId(int arg0) {
			return arg0;
		}

		public void clearData() {
			list.clear();
			notifyDataSetChanged();
		}

		/**
		 * notifyDataSetChanged makes the list, through the animation wrapper, redraw with the new
		 * rows.
		 */
		public void addItems(List<SPitem> itme) {
			list.addAll(itme);
			LogUitl.sysLog("数据的长度", list.size() + "");
			notifyDataSetChanged();
		}

		public class ViewHolder {
			TextView priced;
			TextView name;// 名字
			TextView priceTextView;
			TextView numTextView;
			TextView shopTextView;
			TextView tuishopTextView;
			TextView messageTextView;
			ImageView imageView;
			LinearLayout parentLayout;

		}

		/**
		 * Recycles row views through a ViewHolder stored in the view's tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.findshopitemh, null);
				viewHolder.priced = (TextView) view
						.findViewById(R.id.pricetwo);
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				viewHolder.priceTextView = (TextView) view
						.findViewById(R.id.price);
				viewHolder.numTextView = (TextView) view
						.findViewById(R.id.tv_goods_bagweight);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
				viewHolder.shopTextView = (TextView) view.findViewById(R.id.num);
				viewHolder.tuishopTextView = (TextView) view
						.findViewById(R.id.productshop);
				viewHolder.messageTextView = (TextView) view
						.findViewById(R.id.message);
				viewHolder.parentLayout = (LinearLayout) view
						.findViewById(R.id.parentlayout);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			final SPitem iPitem = list.get(position);
			// The image is loaded into the recycled view each bind, so the row shows the current
			// item's picture.
			MyLoader.LoadImg(viewHolder.imageView, iPitem.getImage_url());
			viewHolder.name.setText(iPitem.getItem_name());
			viewHolder.priceTextView.setText(Utils.getPrice(iPitem.getJiage_max(), iPitem.getJiage_min()));
			viewHolder.numTextView.setText(iPitem.getXiaoliang() + "件");
			viewHolder.tuishopTextView.setText(iPitem.getTuijian_shop_name());
			viewHolder.shopTextView.setText(iPitem.getShop_name());
			viewHolder.messageTextView.setText(iPitem.getTuijianyu());
			// setPaintFlags adds strike-through to the paint's existing flags on that text.
			viewHolder.priced.setPaintFlags(viewHolder.priced.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			final TextView message = (TextView) view
					.findViewById(R.id.message);
			// position is captured per bind, so the click opens RefreshActivity with the item id
			// and source uid of the row shown.
			viewHolder.parentLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, RefreshActivity.class);
					intent.putExtra("item_id", list.get(position).getItem_id());
					intent.putExtra("src_uid", list.get(position).getSrc_uid());
					context.startActivity(intent);
				}
			});
			final String etString = list.get(position).getTuijianyu();
			// Recommendation text up to 30 characters is shown as is.
			if (etString.length() <= 30) {
				message.setText(etString);

			} else {
				// 超过30字时截断，末尾加可点击的“全文”查看完整内容
				String show = etString.substring(0, 30);
				// Example: 45 characters become 30 + "...." + "全文" = 36 characters, and the spans
				// below cover the last two, indices 34 to 36.
				show += "...." + "全文";
				SpannableString spannableString = new SpannableString(show);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.RED),
						show.length() - 2, show.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Tapping "全文" opens AllDialog with the full, untruncated recommendation text.
				spannableString.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						new AllDialog(context, iPitem.getTuijianyu()).show();
					}
				}, show.length() - 2, show.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A zero highlight colour is transparent, so tapping the link does not tint its
				// background.
				message.setHighlightColor(0);
				spannableString.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.ffleyd)),
						show.length() - 2, show.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				message.setText(spannableString);
				// Without LinkMovementMethod the ClickableSpan would not receive taps.
				message.setMovementMethod(LinkMovementMethod.getInstance());
			}
			return view;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The search screen returns result code 1 with the entered name, which then filters a
		// fresh page-0 load.
		if (resultCode == 1) {
			LogUitl.sysLog("onActivityResult", "进入里面");
			name = data.getExtras().getString("name");

			initDataPopu();
		}
		LogUitl.sysLog("onActivityResult", "");
	}

	private List<SPitem> sPitems = new ArrayList<SPitem>();

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * Handles a location fix: stores the address globally and in preferences, stops location
	 * updates and reloads the list through handler message 5.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// The address ids sent by getShopAbout come from this object.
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
			// The district is what onResume and handler message 5 show in the location label.
			editor.putString("weizhi", location.getDistrict());
			editor.putBoolean("dingwei", true);
			editor.commit();
			Log.e("findactivity",
					"locationService is " + VelnezaApplication.ADDRESS.toString());
			// Removing updates and destroying the proxy after the first non-null fix makes each
			// init() call yield one reload.
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
				mLocationManagerProxy = null;
			}
			dialog2.show();
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * Starts a location request through the network provider with GPS disabled; results arrive in
	 * onLocationChanged(AMapLocation).
	 */
	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData(
				"lbs", -1L, 15.0F, this);
		
	}
	/**
	 * Reloads only when the load flag is raised (first start, or after location or search screens
	 * set it), then clears it so ordinary resumes keep the list.
	 */
	@Override
	protected void onResume() {
		if (Message.isLoad()) {
			initData("-1");
			Message.setLoad(false);
		}
		// Falls back to "海淀区" until a location fix has stored a district.
		chengshi.setText(preferences.getString("weizhi", "海淀区"));
		super.onResume();
	}

	/**
	 * Releases the location proxy if the activity closes before a fix arrives.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}
}
