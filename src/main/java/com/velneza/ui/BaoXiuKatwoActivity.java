/*
 * Shows a three-page swipe screen. The pages are the user's registered devices, their second-hand
 * listings, and the service outlets assigned to them. onCreate loads preferences, builds the pages
 * and starts a source check. It then settles the current address from saved or located data,
 * offering a switch when the located district differs from the saved one. onResume re-reads the
 * login flag and fires three background requests whose results come back as numbered messages on
 * one Handler, which parses them and refills the adapters. The raw device response is kept in the
 * static secondData and passed as an extra to detail and edit screens.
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
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.R;
import com.velneza.adapter.PopuwindowAdapter;
import com.velneza.adapter.ZsChildAdapter;
import com.velneza.adapter.ZsParentAdapter;
import com.velneza.cla.DeleteInter;
import com.velneza.cla.GuanJia;
import com.velneza.cla.LaiYuan;
import com.velneza.cla.PpGj;
import com.velneza.cla.SheBei;
import com.velneza.db.DbService;
import com.velneza.db.PinPaiService;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.netTask.RegisterTasktwo;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLocation;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomDialog;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;
import com.zenlaren.domain.Address;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener for the three option views and AMapLocationListener so location fixes
 * arrive directly in this activity.
 */
public class BaoXiuKatwoActivity extends Activity implements View.OnClickListener,
		AMapLocationListener {
	private TextView liftText;
	private TextView midTextView;
	private TextView rightTextView;
	private ViewPager viewPager;
	private List<View> views;
	private View clickview1;
	private View clickview2;
	private View clickview3;
	private int currIndex = 0;
	private int clickposition = -1;// 判断当前点击的是哪一个tab
	private boolean kindFlag = true;
	private ListView listView;
	private ListView listViews;
	private LinearLayout addnewLayout;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private List<String> list;
	/**
	 * Device items shown on page 0; the list object is owned by GoogleCardsAdapter and refilled in
	 * place by message 4.
	 */
	private List<SheBei> sheBeis = new ArrayList<SheBei>();
	private Button baoxiuButton;
	private boolean islogin = false;
	private CustomProgressDialog dialog2 = null;
	private RegisterTask registerTask2;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String gouwuurl = "";
	private LinearLayout addnewLayouts;
	/**
	 * Second-hand items shown on page 1; handed to GoogleCardsAdapters and refilled in place by
	 * message 5.
	 */
	private List<SheBei> ershous = new ArrayList<SheBei>();
	private RelativeLayout showone;
	private TextView textone;
	private RelativeLayout showtwo;
	private TextView texttwo;
	/**
	 * True until the second page is first shown, whether by a swipe or a tab click.
	 */
	private boolean minflag = true;
	private ListView zsListView;
	private LinearLayout twoLayout;
	/**
	 * Index of the currently selected page, from 0 to 2.
	 */
	private int positon = 0;
	private List<GuanJia> guanJias;
	private String thirdUrl = "";
	private GoogleCardsAdapter googleCardsAdapter;
	private GoogleCardsAdapters googleCardsAdapters;
	private TextView dataTextView;
	private String qiehuanString = "";
	private RelativeLayout showthree;
	private TextView textthree;
	/**
	 * Parsed source-check result; starts as an empty object and is replaced by message 11. An
	 * m_uid of "0" marks that no redirect is pending.
	 */
	private LaiYuan laiYuan = new LaiYuan();
	private String laiYuanstring;
	private Button secondButton;
	private Button myButton;
	private ZsParentAdapter zsParentAdapter;
	/**
	 * Static so the static nested card adapters can read it without an activity reference; it
	 * holds the last device response, or stays empty until one succeeds.
	 */
	static String secondData = "";// 设备界面的接口信息
	/**
	 * Set once message 11 has been handled; it guards the pending-redirect check in onResume.
	 */
	private boolean laiyuanFlag = false;

	/*
	 * 关于定位的部分
	 */
	private LocationManagerProxy mLocationManagerProxy;
	private MyLocation myLocation;
	private DeleteDialog deleteDialog;
	/**
	 * Raw response text of the last second-hand request.
	 */
	private String ershouString;
	private CustomDialog.Builder ibuilder;

	private String m_uid;
	private RegisterTasktwo registerTasktwo;
	/*
	 * 关于气泡设置
	 */
	PopupWindow popupWindow;
	/**
	 * Rows of the filter popup, filled once when showWindow first builds it.
	 */
	List<String> groups;
	ListView lv_group;
	View view;
	private ImageView liftline;
	private ImageView midline;
	private ImageView rightline;
	/**
	 * Full-screen dim layer shown behind the filter popup and hidden when it is dismissed.
	 */
	private View darkvView;
	/**
	 * Main-thread handler for every network and location result: 3 outlets, 4 devices, 5
	 * second-hand items, 6 any failed getMess request, 10 a new location fix, 11 the source check.
	 * It is created on the UI thread, so its cases may touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				// 第三个接口，专属的管家信息
				String gjData = (String) msg.obj; // 获得的数据
				LogUitl.sysLog("专属管家信息", gjData);
				// A response containing "pinpai" anywhere is treated as a per-brand outlet list
				// for ZsParentAdapter; anything else is parsed as a flat outlet list for
				// ZsChildAdapter. The header text differs accordingly, and only the brand branch
				// sets the divider height to zero.
				if (gjData.contains("pinpai")) {

					List<PpGj> ppGjs = UidParser.getPpGj(gjData);
					zsParentAdapter = new ZsParentAdapter(ppGjs,
							BaoXiuKatwoActivity.this);
					zsListView.setAdapter(zsParentAdapter);
					dataTextView.setText("您已登记的品牌电器在本市的售后维修网点。");
					zsListView.setDividerHeight(0);
				} else {
					LogUitl.sysLog("进入的是一个联系", "");
					guanJias = UidParser.getGj(gjData);
					zsListView.setAdapter(new ZsChildAdapter(guanJias,
							BaoXiuKatwoActivity.this));
					dataTextView.setText("您的专属维修服务网点，电器相关服务均可联系该网点。");
				}
				break;
			case 4:
				String data = (String) msg.obj; // 获得的数据
				// Stored in the static field so the buttons and the static adapters can hand the
				// raw device list to other screens as an extra.
				secondData = data;
				List<SheBei> mysheBeis = UidParser.getSheBeis(data);
				LogUitl.sysLog("我的设备数据", mysheBeis.size() + data);
				com.velneza.utils.Message.setShebeidata(data);
				// Replaces the contents of sheBeis in place and notifies the animated list.
				googleCardsAdapter.addItems(mysheBeis);

				break;
			case 5:
				String datas = (String) msg.obj; // 获得的数据
				ershouString = datas;
				// This local list shadows the field of the same name; addItems copies its elements
				// into the field list the second-hand adapter was built with.
				List<SheBei> ershous = UidParser.getErs(datas);
				LogUitl.sysLog("我的设备数据", ershous.size() + datas);
				googleCardsAdapters.addItems(ershous);
				break;
			case 6:
				LogUitl.sysLog("二手处理获取信息失败", "");
				break;
			case 10:
				LogUitl.sysLog("进行判断是否切换", MyLocation.getXian()
						+ preferences.getString("weizhi", ""));
				// The prompt appears only when the saved district name differs from the located
				// one. Confirming sets the global address and saves the new name; unlike the
				// prompts in onCreate, it leaves the City preference as it is.
				if (!preferences.getString("weizhi", "").equals(
						MyLocation.getXian())) {
					qiehuanString = "是否要切换到"
							+ MyLocation.getXian() + "?";
					deleteDialog = new DeleteDialog(BaoXiuKatwoActivity.this,
							"", qiehuanString, "确定", "取消");
					deleteDialog.setInter(new DeleteInter() {
						@Override
						public void deleteAddress() {
							VelnezaApplication.ADDRESS = MyLocation.getAddress();
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("weizhi", MyLocation.getXian());
							editor.commit();
						}
					});
					deleteDialog.show();
				}
				break;
			case 11:
				// laiYuanstring was stored by getFrom just before this message was posted. The
				// same text is parsed twice: once into the field used for redirects here and in
				// onResume, and once into the copy published through Message.
				laiYuan = UidParser.getLai(laiYuanstring);
				laiyuanFlag = true;
				LaiYuan myUidLaiYuan = UidParser.getLaiMuid(laiYuanstring);
				com.velneza.utils.Message.setLaiYuan(myUidLaiYuan);
				// A non-empty shop id takes precedence: the product page opens, and both shop_id
				// and m_uid are reset so neither this branch nor onResume repeats a redirect.
				if (!laiYuan.getShop_id().equals("")) {
					Intent intent = new Intent(getApplicationContext(),
							ProductActivity.class);
					intent.putExtra("id", laiYuan.getShop_id());
					laiYuan.setM_uid("0");
					laiYuan.setShop_id("");
					startActivity(intent);
				} else if (preferences.getBoolean("islogin", false)) {
					// isFlag chooses the did extra: true sends "-1" and false sends "0". m_uid is
					// reset first so the redirect happens only once.
					if (!laiYuan.getM_uid().equals("0")) {
						if (laiYuan.isFlag()) {
							laiYuan.setM_uid("0");
							Intent intent = new Intent(
									getApplicationContext(),
									NewBaoxiuActivity.class);
							intent.putExtra("did", "-1");
							startActivity(intent);
						} else {
							laiYuan.setM_uid("0");
							Intent intent = new Intent(
									getApplicationContext(),
									NewBaoxiuActivity.class);
							intent.putExtra("did", "0");
							startActivity(intent);
						}

					}
				} else {
					// Logged out with a pending m_uid: only the login screen opens and m_uid is
					// left unchanged. When the user comes back logged in, onResume sees
					// laiyuanFlag set and a non-"0" m_uid and completes the redirect to
					// NewBaoxiuActivity.
					if (!laiYuan.getM_uid().equals("0")) {
						Intent intent = new Intent(getApplicationContext(),
								LoginsActivity.class);
						startActivity(intent);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initPre runs first because everything after it reads preferences.
		// getFrom starts the source request, whose answer arrives later as message 11.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baoxiuka);
		myLocation = new MyLocation();
		initPre();
		initView();
		getFrom();
		LogUitl.sysLog("存在共享参数的数据",
				preferences.getString("City", "") + preferences.getString("weizhi", "海淀区"));
		// 如果我们首先的定位是成功的情况下
		if (!preferences.getString("City", "").equals("")
				&& Utils.isNetAvaliable(getApplicationContext())) {
			// 如果当时是由定位得到的信息
			if (preferences.getBoolean("dingwei", false)) {
				// dingwei true means the saved fields came from a location fix, so the full
				// address is rebuilt through DbService from province, city code, city, ad code and
				// address text.
				LogUitl.sysLog("进入自动定位", "");
				VelnezaApplication.ADDRESS = DbService.getAddress(
						preferences.getString("province", ""),
						preferences.getString("CityCode", ""),
						preferences.getString("City", ""),
						preferences.getString("AdCode", ""),
						preferences.getString("Address", ""));
			} else {// 否则就是手动定位的信息
				// Manually chosen address: the saved province string is parsed as an int, and city
				// and district are copied as stored.
				Address address = new Address();
				address.setSheng(Integer.parseInt(preferences.getString(
						"province", "")));
				address.setShi(preferences.getString("City", ""));
				address.setXian(preferences.getString("xian", ""));
				VelnezaApplication.ADDRESS = address;
				LogUitl.sysLog("进入手动定位", "");
			}
		} else {
			// No district located yet: fixed province, city and district codes are used, and a
			// fixed district name is saved as weizhi so the switch check below has a value to
			// compare.
			if (MyLocation.getXian().equals("")) {
				Address address = new Address();
				address.setSheng(Integer.parseInt("110000"));
				address.setShi("110100");
				address.setXian("110108");
				VelnezaApplication.ADDRESS = address;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("weizhi", "海淀区");
				editor.commit();
			} else {
				VelnezaApplication.ADDRESS = MyLocation.getAddress();
			}
		}
		LogUitl.sysLog("进行判断是否切换",
				MyLocation.getXian() + preferences.getString("weizhi", ""));
		// 判断是否经进行切换
		if (!MyLocation.getXian().equals("")
				&& !preferences.getString("weizhi", "").equals(
						MyLocation.getXian())) {
			// Reached only when a district has been located and it differs from the saved weizhi.
			// For example, with "A" saved and "B" located, the user is asked; with nothing saved,
			// "B" is adopted silently.
			qiehuanString = "您的当前位置是" + MyLocation.getXian() + ",是否要切换？";
			// An empty weizhi means no district was ever saved, so the located one is taken
			// without asking. Clearing City makes the next onCreate skip the saved-address branch
			// and use the located address instead.
			if (preferences.getString("weizhi", "").equals("")) {
				VelnezaApplication.ADDRESS = MyLocation.getAddress();
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("weizhi", MyLocation.getXian());
				MyLocation.getAddress();
				editor.putString("City", "");
				editor.commit();
			} else {
				// Confirming does what the silent path above does; cancelling keeps the saved
				// district and the address already chosen.
				deleteDialog = new DeleteDialog(BaoXiuKatwoActivity.this, "",
						qiehuanString, "切换", "取消");
				deleteDialog.setInter(new DeleteInter() {
					@Override
					public void deleteAddress() {
						VelnezaApplication.ADDRESS = MyLocation.getAddress();
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("weizhi", MyLocation.getXian());
						MyLocation.getAddress();
						editor.putString("City", "");
						editor.commit();
					}
				});
				deleteDialog.show();
			}

		}
	}

	private void initView() {
		// Placeholder dialog; the location branches create their own DeleteDialog with the real
		// message before showing it.
		deleteDialog = new DeleteDialog(this, "", "是否切换城市到?", "确定", "取消");
		loader = ImageLoader.getInstance();
		// An empty image URI shows the launcher icon; each card adapter builds its own options the
		// same way.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher).build();
		views = new ArrayList<View>();
		// Must run before the pager adapter is set, because MyViewPagerAdapter keeps this same
		// list and reads its size as the page count.
		initViews();
		darkvView = findViewById(R.id.dark);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		rightline = (ImageView) findViewById(R.id.lineright);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new YkOnPageChangeListener());
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
	}

	/**
	 * Pages are appended in this order, which fixes their indices: 0 devices, 1 second-hand items,
	 * 2 outlets. The tab listeners and page-change styling assume this order.
	 */
	private void initViews() {

		getLayoutInflater().inflate(R.layout.image_item, null);
		initMid();
		initSecond();
		initRight();

	}

	/**
	 * Builds the outlets page. The list gets no adapter until message 3 arrives; the header is
	 * added now because on older Android versions ListView rejects addHeaderView after setAdapter.
	 */
	private void initRight() {
		View view3 = getLayoutInflater().inflate(R.layout.zhuanshu, null);
		showthree = (RelativeLayout) view3.findViewById(R.id.showdingdan);
		textthree = (TextView) view3.findViewById(R.id.leftshow);
		View headView = getLayoutInflater().inflate(R.layout.listhead, null);
		dataTextView = (TextView) headView.findViewById(R.id.data);
		LinearLayout layout = (LinearLayout) view3
				.findViewById(R.id.parentview);
		zsListView = (ListView) view3.findViewById(R.id.qiantao_lv);
		zsListView.addHeaderView(headView);
		twoLayout = (LinearLayout) view3.findViewById(R.id.two);
		views.add(view3);
	}

	/**
	 * Builds the second-hand page around the field list ershous, which the adapter keeps and
	 * message 5 refills.
	 */
	private void initSecond() {
		lists = new ArrayList<String>();
		View viewsecond = getLayoutInflater().inflate(R.layout.myelectsecond,
				null);
		showtwo = (RelativeLayout) viewsecond.findViewById(R.id.showdingdan);
		texttwo = (TextView) viewsecond.findViewById(R.id.leftshow);
		listViews = (ListView) viewsecond
				.findViewById(R.id.activity_googlecards_listview);
		addnewLayouts = (LinearLayout) viewsecond.findViewById(R.id.addnew);
		secondButton = (Button) viewsecond.findViewById(R.id.fudong);
		// Floating button: logged-in users go to the second-hand editor in create mode with the
		// raw device list, and others go to login.
		secondButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (islogin) {
					Intent intent = new Intent(getApplicationContext(),
							SecondHand.class);
					intent.putExtra("isbianji", false);
					intent.putExtra("shebei", secondData);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intent);
				}

			}

		});
		// No login check here; onResume makes this layout visible only when the user is logged in.
		addnewLayouts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SecondHand.class);
				intent.putExtra("isbianji", false);
				intent.putExtra("shebei", secondData);
				startActivity(intent);
			}
		});
		googleCardsAdapters = new GoogleCardsAdapters(ershous, this);
		// The swing-in wrapper is given the list view it animates before it becomes that list's
		// adapter, so rows slide in from the left as they appear.
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapters);
		animAdapter.setAbsListView(listViews);
		listViews.setAdapter(animAdapter);
		views.add(viewsecond);

	}

	/**
	 * Builds the device page; its adapter wraps the field list sheBeis, which message 4 refills.
	 */
	private void initMid() {
		if (islogin) {
			LogUitl.sysLog("这里", "");
		}
		list = new ArrayList<String>();
		View view2 = getLayoutInflater().inflate(R.layout.myelect, null);
		showone = (RelativeLayout) view2.findViewById(R.id.showdingdan);
		textone = (TextView) view2.findViewById(R.id.leftshow);
		showone = (RelativeLayout) view2.findViewById(R.id.showdingdan);
		textone = (TextView) view2.findViewById(R.id.leftshow);
		listView = (ListView) view2
				.findViewById(R.id.activity_googlecards_listview);
		addnewLayout = (LinearLayout) view2.findViewById(R.id.addnew);
		// Add-device entry: logged-in users reach NewBaoxiuActivity with did "0", the same value
		// the source redirect sends when isFlag is false.
		addnewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (islogin) {
					Intent intent = new Intent(getApplicationContext(),
							NewBaoxiuActivity.class);
					intent.putExtra("did", "0");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intent);
				}
			}
		});

		googleCardsAdapter = new GoogleCardsAdapter(sheBeis, this);
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
				googleCardsAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
		baoxiuButton = (Button) view2.findViewById(R.id.baoxiu);
		// Repair button: passes the raw device list from the last successful device request, which
		// is empty if none has finished yet.
		baoxiuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin) {
					Intent intent = new Intent(getApplicationContext(),
							BaoXiuActivity.class);
					intent.putExtra("data", secondData);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intent);
				}
			}
		});
		views.add(view2);
	}

	/**
	 * Returns a new list holding the string "ss" five times.
	 */
	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}
		return items;
	}

	/**
	 * Gives exactly one of the three option views the xuanzhong background and resets the other
	 * two to the border background.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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

	/**
	 * Click dispatcher keyed on view id: the search bar opens the search screen, dlsx opens the
	 * filter popup, and any other id is ignored.
	 */
	public void myclick(View v) {
		switch (v.getId()) {
		case R.id.searchlayout:
			Intent intent = new Intent(this, SerachActivity.class);
			startActivity(intent);
			break;
		case R.id.dlsx:
			showWindow(v);
			break;

		default:
			break;
		}
	}

	/**
	 * 筛选，弹出pop的内容
	 * 
	 * @param parent
	 */
	private void showWindow(View parent) {
		// Dims the screen behind the popup; an alpha of 110 out of 255 keeps the content partly
		// visible until the dismiss listener hides the layer again.
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);
		// The popup, its list and its adapter are built once and reused on later calls, so changes
		// made to groups after the first call do not show.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlist, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups = new ArrayList<String>();
			groups.add("海淀区");
			groups.add("东城区");
			groups.add("朝阳区");
			groups.add("房山区");
			groups.add("西城区");
			groups.add("房山区");
			groups.add("西城区");
			// 加载布局文件

			layoutInflater.inflate(R.layout.grid_item, null);
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(this, groups);
			lv_group.setAdapter(groupAdapter);
			// groups holds seven entries, so the else branch applies. The height is six rows of 44
			// dp, e.g. 6 × 88 = 528 px at density 2.0, and the rest scrolls. The width is a fixed
			// 266 px.
			if (groups.size() < 6) {
				popupWindow = new PopupWindow(view, 266,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				popupWindow = new PopupWindow(view, 266,
						Dp2Px(this, 44) * 6);
			}
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is needed for outside touches and back presses to dismiss the
		// popup on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// xPos is only logged; the placement below uses its own formula.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder",
				"windowManager.getDefaultDisplay().getWidth()/2:"
						+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Puts the popup's left edge 20 px short of room for its width at the right screen edge,
		// and its top 15 px below the anchor. On a 1080 px wide screen, x = 1080 − 266 − 20 = 794.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, windowManager
				.getDefaultDisplay().getWidth()
				- popupWindow.getWidth() - 20, location[1] + parent.getHeight()
				+ 15);

		popupWindow.showAsDropDown(parent);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});
		// Every row opens the same search screen whatever its position, then closes the popup.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						SerachBigActivity.class);
				startActivity(intent);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. For example, 44
	 * dp at density 1.33 gives 58.52 + 0.5 = 59.02, so 59.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Serves the fixed page views built in initViews. The page view itself is the key returned
	 * from instantiateItem, which is why isViewFromObject compares identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Keeps the tab row in step with swipes. The selected page's title gets the deepcleantab
	 * colour and its underline; the other two get the pressed colour and hidden underlines.
	 */
	public class YkOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Index 1 is the second-hand page; minflag records the first time it is shown.
			if (arg0 == 1) {
				if (minflag) {
					if (islogin) {
						LogUitl.sysLog("这里", "");
					}
					minflag = false;
				}
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);

			} else if (arg0 == 0) {

				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);

			} else {
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}
			// positon is written both here and by YkOnClickListener.
			positon = arg0;
		}
	}

	/**
	 * Tab title handler for one page index. setCurrentItem also fires onPageSelected when the page
	 * changes, so both paths apply the same styling and must be edited together.
	 */
	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
			if (index == 1) {
				if (minflag) {
					if (islogin) {
						LogUitl.sysLog("这里", "");
					}
					minflag = false;
				}
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else if (index == 0) {
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}
			positon = index;
		}
	}

	/**
	 * Card adapter for the device page. It keeps its own SheBei list and overrides getCount over
	 * it, instead of using the Integer items of its base class.
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		private List<SheBei> list;
		Context context;
		private ImageLoader loader;
		private DisplayImageOptions options;
		private PinPaiService service;

		public GoogleCardsAdapter(List<SheBei> list, Context context) {
			service = new PinPaiService(context);
			this.list = list;
			this.context = context;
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
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Replaces the contents in place. The held list is cleared first, so the argument must be
		 * a different list object or the result would be empty.
		 */
		public void addItems(List<SheBei> itme) {
			list.clear();
			list.addAll(itme);
			this.notifyDataSetChanged();
		}

		public class ViewHolder {
			ImageView content;
			TextView name;
			Button button;
			TextView guige;
			TextView pinpai;
			RelativeLayout parentLayout;
			Button up;
			Button down;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent_) {
			// Row views are recycled with a ViewHolder kept as the tag. Every binding below runs
			// on each call, so a recycled row never keeps the previous item's text, visibility or
			// click target.
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myelectitem, null);
				viewHolder.content = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.myelecname);
				viewHolder.button = (Button) convertView
						.findViewById(R.id.shuomingshu);
				viewHolder.guige = (TextView) convertView.findViewById(R.id.num);
				viewHolder.pinpai = (TextView) convertView
						.findViewById(R.id.price);
				viewHolder.parentLayout = (RelativeLayout) convertView
						.findViewById(R.id.parentlayout);
				viewHolder.up = (Button) convertView.findViewById(R.id.up);
				viewHolder.down = (Button) convertView.findViewById(R.id.down);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final SheBei sheBei = list.get(position);
			viewHolder.guige.setText(sheBei.getXid_name());
			viewHolder.name.setText(sheBei.getLid_name());
			viewHolder.pinpai.setText(list.get(position).getPid_name());
			// is_ebook "0" hides the manual button; INVISIBLE rather than GONE keeps the row
			// layout the same.
			if (sheBei.is_ebook.equals("0"))
				viewHolder.button.setVisibility(View.INVISIBLE);
			else
				viewHolder.button.setVisibility(View.VISIBLE);
			// The day count gets a 天 suffix, so 30 is shown as "30天".
			viewHolder.up.setText(sheBei.getTip_tianshu() + "天");
			viewHolder.down.setText(sheBei.getTip_xiangmu());
			viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tapped device is published through Message before the detail screen
					// starts, and RE_ZHOUQI is reset to null for that screen.
					com.velneza.utils.Message.setSheBei(sheBei);
					Intent intent = new Intent(context, DiqiDetail.class);
					intent.putExtra("tianshu", sheBei.getTip_tianshu());
					intent.putExtra("xiangmu", sheBei.getTip_xiangmu());
					intent.putExtra("did", sheBei.getDid());
					intent.putExtra("data", secondData);
					intent.putExtra("vedio", sheBei.getIs_video_book());
					VelnezaApplication.RE_ZHOUQI = null;
					context.startActivity(intent);

				}
			});
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("assets://");

			PinPaiService.getInstance(context);
			if (PinPaiService.getPathPinLei(
					list.get(position).getLid_name()) != null) {
				sBuffer.append(PinPaiService.getPathPinLei(list.get(position).getLid_name()));
				LogUitl.sysLog("这个是获得logo地址", PinPaiService
						.getPathPinLei(list.get(position).getLid_name())
						+ list.get(position).getLid_name());
				if (viewHolder != null && viewHolder.content != null) {
					loader.displayImage(sBuffer.toString(), viewHolder.content,
							options);
				}
			} else {
				if (viewHolder != null && viewHolder.content != null) {
					sBuffer.append("other_1.png");
					loader.displayImage(sBuffer.toString(), viewHolder.content,
							options);
				}
			}

			return convertView;
		}
	}

	/**
	 * Card adapter for second-hand items. It has the same list ownership and recycling as
	 * GoogleCardsAdapter, with a status text in place of the manual and reminder buttons.
	 */
	static class GoogleCardsAdapters extends ArrayAdapter<Integer> {
		private List<SheBei> list;
		Context context;
		private ImageLoader loader;
		private DisplayImageOptions options;
		private PinPaiService service;

		public GoogleCardsAdapters(List<SheBei> list, Context context) {
			this.list = list;
			this.context = context;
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
		public long getItemId(int position) {
			return position;
		}

		public void addItems(List<SheBei> itme) {
			list.clear();
			list.addAll(itme);
			this.notifyDataSetChanged();
		}

		public class ViewHolder {
			ImageView content;
			TextView name;
			Button button;
			TextView guige;
			TextView pinpai;
			RelativeLayout parentLayout;
			TextView status;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent_) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myelectitemsecond, null);
				viewHolder.content = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.myelecname);
				viewHolder.guige = (TextView) convertView.findViewById(R.id.num);
				viewHolder.pinpai = (TextView) convertView
						.findViewById(R.id.price);
				viewHolder.status = (TextView) convertView.findViewById(R.id.clzt);
				viewHolder.parentLayout = (RelativeLayout) convertView
						.findViewById(R.id.parentlayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final SheBei sheBei = list.get(position);
			// Opens the second-hand detail for this item's ershou_id, passing the raw device list
			// as well.
			viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ErshouDetil.class);
					intent.putExtra("ershou_id", sheBei.getErshou_id());
					intent.putExtra("shebei", secondData);
					context.startActivity(intent);
				}
			});
			viewHolder.guige.setText(sheBei.getXid_name());
			viewHolder.name.setText(sheBei.getLid_name());
			viewHolder.pinpai.setText(list.get(position).getPid_name());
			viewHolder.status.setText(sheBei.getZhuangtai());

			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("assets://");

			// Same logo rule as the device adapter: the category path from PinPaiService, else
			// other_1.png.
			if (PinPaiService.getPathPinLei(
					list.get(position).getLid_name()) != null) {
				sBuffer.append(PinPaiService.getPathPinLei(list.get(position).getLid_name()));
				if (viewHolder != null && viewHolder.content != null) {
					loader.displayImage(sBuffer.toString(), viewHolder.content,
							options);
				}
			} else {
				if (viewHolder != null && viewHolder.content != null) {
					sBuffer.append("other_1.png");
					loader.displayImage(sBuffer.toString(), viewHolder.content,
							options);
				}
			}

			return convertView;
		}
	}

	private List<String> lists;

	/**
	 * Runs a background request and routes the result to the handler. Success posts the response
	 * text with the caller's what code (3, 4 or 5 from onResume). Any failure posts 6, which is
	 * only logged, so the affected list keeps its previous items. dialog2 must already exist, so
	 * initPre has to have run.
	 */
	public void getMess(String url, final int what) {
		dialog2.show();
		registerTask2 = new RegisterTask(new com.velneza.easiuweb.network.CallBackNet() {

			@Override
			public void onSuccess(String result) {
				dialog2.dismiss();
				// This is android.os.Message from the imports; the utility class of the same
				// simple name is always written fully qualified in this class.
				Message message = Message.obtain();
				message.obj = result;
				message.what = what;
				LogUitl.sysLog("获取成功", result);
				handler.sendMessage(message);
			}

			@Override
			public void onFailed() {
				LogUitl.sysLog("获取失败", "");
				dialog2.dismiss();
				handler.sendEmptyMessage(6);
			}
		}, this, 1);
		registerTask2.execute(url);
	}

	/**
	 * Must run before any other setup: it creates the progress dialog used by getMess and opens
	 * the private userinfo preferences read throughout onCreate and onResume.
	 */
	public void initPre() {
		dialog2 = CustomProgressDialog.createDialog(this);
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		thirdUrl = "http://app.service-host.example/u/guanjia/list";
		// islogin is still false here; its real value is read in onResume.
		LogUitl.sysLog("判断是否登录", islogin + "");
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so a login made elsewhere shows here: the login flag
		// is re-read and all three lists are requested again each time.
		LogUitl.sysLog("这里", "返回到onresume");
		// When isshow is true, the notification is shown as a dialog and then cleared. The
		// TuiSongActivity check near the end therefore fires only for a pending notification while
		// isshow is false.
		if (VelnezaApplication.NotifyContent != null
				&& VelnezaApplication.isshow == true) {
			ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle("通知");
			ibuilder.setMessage(VelnezaApplication.NotifyContent);
			ibuilder.setPositiveButton(R.string.confirm, null);
			ibuilder.create().show();
			VelnezaApplication.NotifyContent = null;
		}
		// Re-read on each resume; every branch below depends on it.
		islogin = preferences.getBoolean("islogin", false);
		if (islogin) {
			LogUitl.sysLog("这里", "");
			String url = "http://app.service-host.example/u/device/list";
			getMess(url, 4);
		}
		if (islogin) {
			LogUitl.sysLog("这里", "这个应该进行的是第二项");
			String url = "http://app.service-host.example/u/ershou/list";
			getMess(url, 5);
		}
		if (islogin) {
			getMess(thirdUrl, 3);
			// Completes a redirect left pending by message 11 when the user was logged out.
			// laiyuanFlag shows the source check has answered, and a non-"0" m_uid shows it has
			// not been handled. m_uid is reset before starting, so this runs once.
			if (laiyuanFlag && !laiYuan.getM_uid().equals("0")) {
				if (laiYuan.isFlag()) {
					laiYuan.setM_uid("0");
					Intent intent = new Intent(getApplicationContext(),
							NewBaoxiuActivity.class);
					intent.putExtra("did", "-1");
					startActivity(intent);
				} else {
					laiYuan.setM_uid("0");
					Intent intent = new Intent(getApplicationContext(),
							NewBaoxiuActivity.class);
					intent.putExtra("did", "0");
					startActivity(intent);
				}
			}
		}
		// Logged out: lists and add entries are hidden, and each page shows a prompt that opens
		// the login screen. Logged in: the reverse, with the prompt texts still updated though
		// hidden.
		if (!islogin) {
			listView.setVisibility(View.GONE);
			listViews.setVisibility(View.GONE);
			zsListView.setVisibility(View.GONE);
			addnewLayout.setVisibility(View.GONE);
			addnewLayouts.setVisibility(View.GONE);
			showone.setVisibility(View.VISIBLE);
			textone.setText("您还没有登录，");
			showtwo.setVisibility(View.VISIBLE);
			texttwo.setText("您还没有登录，");
			showthree.setVisibility(View.VISIBLE);
			textthree.setText("您还没有登录，");
			showone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intent);
				}
			});
			showtwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intent);
				}
			});
			showthree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intent);
				}
			});

		} else {
			listView.setVisibility(View.VISIBLE);
			listViews.setVisibility(View.VISIBLE);
			zsListView.setVisibility(View.VISIBLE);
			addnewLayout.setVisibility(View.VISIBLE);
			addnewLayouts.setVisibility(View.VISIBLE);
			showone.setVisibility(View.GONE);
			textone.setText("您还没有登录!");
			showtwo.setVisibility(View.GONE);
			texttwo.setText("您还没有登录!");
			showthree.setVisibility(View.GONE);
			textthree.setText("您还没有登录!");
		}
		if (VelnezaApplication.NotifyContent != null) {
			Intent intent = new Intent(getApplicationContext(),
					TuiSongActivity.class);
			startActivity(intent);
		}
		super.onResume();
		// The analytics session resumes after the framework's onResume; onPause ends it.
		MobclickAgent.onResume(this);
	}

	private CallBackNet callBackNetRight2;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down shows Utils.dialogShow and is reported as handled; other keys get the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Utils.dialogShow(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUitl.sysLog("进入了onpause", "");
		MobclickAgent.onPause(this);
	}

	/**
	 * Required by the listener interface; only the AMapLocation overload does any work.
	 */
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

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes are ignored, and the listener stays registered until a non-null one arrives.
		if (location != null) {
			// The fix is turned into an Address through DbService and stored with its district in
			// MyLocation, where message 10 and the switch dialogs read it.
			MyLocation.setAddress(DbService.getAddress(
					location.getProvince(), location.getCityCode(),
					location.getCity(), location.getAdCode(),
					location.getAddress()));
			MyLocation.setXian(location.getDistrict());
			Log.e("LocaitionService",
					"locationService is " + location.getDistrict()
							+ VelnezaApplication.ADDRESS.toString());
			// Posting 10 runs the switch prompt on the handler. Updates are then removed and the
			// proxy destroyed, so only the first non-null fix is used. The log above reads
			// VelnezaApplication.ADDRESS, which every branch of onCreate sets beforehand.
			handler.sendEmptyMessage(10);
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
	}

	/**
	 * Registers this activity for network-only location updates. Each fix arrives in
	 * onLocationChanged(AMapLocation), which stops updates after the first non-null one.
	 */
	private void init() {
		mLocationManagerProxy = LocationManagerProxy
				.getInstance(BaoXiuKatwoActivity.this);

		// 禁用gps模式，只用网络定位
		mLocationManagerProxy.setGpsEnable(false);

		// 网络定位，间隔20秒、最小距离15米
		mLocationManagerProxy.requestLocationData("lbs",
				20000, 15, this);

	}

	/**
	 * Starts the source check. On success the raw response is stored in laiYuanstring before 11 is
	 * posted, the order the handler relies on. Failure does nothing, so laiyuanFlag stays false
	 * and onResume never redirects.
	 */
	private void getFrom() {
		registerTasktwo = new RegisterTasktwo(
				new com.velneza.netTask.CallBackNet() {

					@Override
					public void onSuccess(String result) {
						LogUitl.sysLog("来源", result);
						laiYuanstring = result;
						handler.sendEmptyMessage(11);
					}

					@Override
					public void onFailed() {

					}
				}, this);
		registerTasktwo.execute("http://app.service-host.example/app/checkvipdown");
		LogUitl.sysLog("来源信息", "http://app.service-host.example/app/checkvipdown");
	}
}
