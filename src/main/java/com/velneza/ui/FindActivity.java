/*
 * Runs a three-page discovery screen on a ViewPager: a paged local-life list with an ad header on
 * the left, a recommendation list in the middle and a paged, grouped product list on the right.
 * The tab listeners and the page-change listener start the middle and right requests the first
 * time those pages are shown. Every list request goes through chenkSuggest, whose what code picks
 * how the reply is parsed, shown and cached. The main-thread handler then resets the paging flags
 * and footers. A location fix, or a changed address seen in onResume, resets the left paging state
 * and reloads page 0. First-page replies are stored by username key through the ORMLite user DAO,
 * and the recommendations can be rebuilt from that cache when there is no network.
 */
package com.velneza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.velneza.R;
import com.velneza.adapter.FindParentAdapter;
import com.velneza.adapter.FindParentAdapterb;
import com.velneza.adapter.MultAdapter;
import com.velneza.adapter.PopuwindowAdapter;
import com.velneza.cla.BKparent;
import com.velneza.cla.BaoKuan;
import com.velneza.cla.GuangGao;
import com.velneza.cla.ShengHuo;
import com.velneza.cla.TuiJian;
import com.velneza.db.DbService;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.sqllite.DatabaseHelper;
import com.velneza.sqllite.User;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomDialog;
import com.velneza.widget.CustomProgressDialog;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The ORMLite base activity provides getHelper(), which onCreate uses for the user DAO;
 * AMapLocationListener makes this activity the receiver of the fixes requested in init().
 */
public class FindActivity extends OrmLiteBaseActivity<DatabaseHelper> implements View.OnClickListener , AMapLocationListener{
	private ViewPager viewPager;
	private List<View> views;
	private TextView liftText, midTextView, rightTextView;
	private ImageView liftline, midline, rightline;
	
	private ListView listView;
	private View clickview1, clickview2, clickview3; // 选项卡
	private GoogleCardsAdapter googleCardsAdapter;
	private List<String> list;
	private int currIndex = 0;
	
	private ListView rightListView;
	public DisplayImageOptions options;
	public ImageLoader imageLoader;
	public String pagenums = "10";
	public ImageLoadingListener listener;
	private ListView myListView,secondListView;
	private MultAdapter multAdapter;
	private int clickposition = -1;
	private List<ShengHuo> shengHuos;
	private List<ShengHuo> allshengHuos = new ArrayList<ShengHuo>();
	
	private int pagenum = 10;
	/**
	 * True while the last left page was full, meaning more pages may exist; the scroll listener
	 * loads only when this and loadflag are both true.
	 */
	private boolean leftflag = false;
	/**
	 * Right-list counterpart of leftflag: set to true by handler case 5 only when the last page
	 * held at least 10 items.
	 */
	private boolean rightflag = false;
	/**
	 * Zero-based page index of the left list; it is incremented before a request, rolled back by
	 * restoreFlags on failure and reset to 0 by initParam.
	 */
	private int num = 0;
	/**
	 * Zero-based page index of the right list. It is never reset, because baoKuanAll keeps every page.
	 */
	private int rightnum = 0;
	/**
	 * Cleared after the first left page arrives and set again by initParam.
	 */
	private boolean isfirst = true;
	/**
	 * False while a left page request is in flight, so fast scrolling cannot send the same page
	 * twice; case 1 and restoreFlags set it back to true.
	 */
	private boolean loadflag = true;
	/**
	 * Same in-flight guard as loadflag, for the right list.
	 */
	private boolean rightloadflag = true;
	private List<GuangGao> guangGaos = new ArrayList<GuangGao>();
	private List<TuiJian> tuiJians = new ArrayList<TuiJian>();
	private HashMap<String, List<BaoKuan>> hashMap = new HashMap<String, List<BaoKuan>>();
	/**
	 * Holds only the most recently received right page; its size decides rightflag in handler case
	 * 5.
	 */
	private List<BaoKuan> baoKuans =new  ArrayList<BaoKuan>();
	private List<BaoKuan> baoKuanAll =new  ArrayList<BaoKuan>(); //全部的爆款数据
	/**
	 * Grouped form of baoKuanAll, rebuilt from the whole accumulated list after every right page.
	 */
	private List<BKparent> baoKuanParent =new  ArrayList<BKparent>();
	private  FindParentAdapterb rigparentAdapter;
	private FindParentAdapter parentAdapter;
	private List<String> mutList;
	
	//生活
	private View bottomView;
	private TextView bottomTextView;
	private View bottomViewmid;
	private TextView bottomTextViewmid;
	//爆款
	private View bottomView2;
	private TextView bottomTextView2;//底部提示
	private RegisterTask registerTask2;
	//用统一的回调
	private CallBackNet callBackNetRight;
	private CallBackNet callBackNetRight2;
	/**
	 * URL of the left list, stored so the scroll listener can request further pages with the same
	 * endpoint.
	 */
	private String shenghuourl;
	//定位
	private View headview;
	private ImageView headImageView;
	private LinearLayout locationLayout;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor; //sp操作
	private LocationManagerProxy mLocationManagerProxy;
	//定位
	private String address = "";

	//公用参数
	private List<NameValuePair> shenghuoList;
	private RuntimeExceptionDao<User, Integer> mUserDAO;//数据库dao
	private User user;
	//获取状态
	private String statusurl;
	//位置
	private TextView weizhiTextView;
	/**
	 * Page the ViewPager shows now, set by onPageSelected; an address change reloads the middle
	 * list only when this is 1.
	 */
	private int index = 0; //当前页
	
	//中间的记录标识
	private int nummid = 0;
	private boolean isfirstmid  = true;
	private boolean loadflagmid = true;
	//dialog
	private CustomProgressDialog dialog2 = null;
	//定位
	private boolean locationFlag = false;
	//解决重复获取的问题
	private boolean flagmid = true;
	/**
	 * True until the first right-list request starts; restoreFlags sets it back to true when that
	 * first request fails, so the next visit to the tab tries again.
	 */
	private boolean flagright = true;
	private boolean flagleft = true;
	private String status = "";
	
	/**
	 * Created as a field while the activity is built, so messages run on the main thread and
	 * network callbacks can update views here. Codes: 1 left page done, 2 new location fix, 4 ad
	 * loaded, 5 right page done; any other code falls to default.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				isfirst = false;
			// Page size is 10, so a short page marks the end: a reply of 7 items sets leftflag to
			// false and the footer shows its end text, while 10 items keep paging on.
			if (shengHuos.size() < 10) {
				leftflag = false;
			} else {
				leftflag = true;
			}
				bottomView.setVisibility(View.VISIBLE);
				loadflag = true;
				if (!leftflag) {
					bottomTextView.setText("没有更多数据了！");
				}
				LogUitl.sysLog("数据的长度是", shengHuos.size() + "'");
				break;
			case 2:
					String noaddress = VelnezaApplication.ADDRESS.getShi().toString().trim() + VelnezaApplication.ADDRESS.getXian().toString().trim();
					// Reloads only if an address was already shown and the new city/county pair
					// differs from it; an empty address, meaning none was known at onCreate, skips
					// the reload.
					if (VelnezaApplication.ADDRESS != null && !address.equals("") &&  !noaddress.equals(address)) {
						// initParam resets num to 0 and reopens loading, so the list restarts from
						// page 0 for the new place.
						initParam();
						address = VelnezaApplication.ADDRESS.getShi().toString().trim() + VelnezaApplication.ADDRESS.getXian().toString().trim();
					    initParam();
					    if(index == 1){ //中间
					    	 getZhuanYe();
					    	 flagmid = false;
					    }
						bottomView.setVisibility(View.INVISIBLE);
						// Clears the old place's rows before page 0 of the new place is appended.
						multAdapter.clearItem();
						num = 0;
						getShlist(num);
						shenghuourl = "http://app.service.example/u/shenghuo/get";
						chenkSuggest(shenghuoList,shenghuourl,1,1);
						weizhiTextView.setText(preferences.getString("weizhi", "海淀区"));
						
					}
				break;
			case 4:
				// Only the first ad is used; the header image stays hidden while the list is
				// empty.
				if(guangGaos.size()>0){
					headImageView.setVisibility(View.VISIBLE);
					imageLoader.displayImage(guangGaos.get(0).getImage_url(), headImageView,options, listener);
				}
				headImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent webIntent = new Intent(getApplicationContext(),WebViewActivity.class);
						webIntent.putExtra("url", guangGaos.get(0).getClick_url());
						startActivity(webIntent);
					}
				});
				break;
			case 5:
				flagright = false;
				// The same end-of-data rule as case 1, applied to the right list: fewer than 10
				// items in the newest page stops further paging.
				if (baoKuans.size() < 10) {
					rightflag = false;
					LogUitl.sysLog("数据的num是什么", rightnum + "'");
				} else {
					rightflag = true;
				}
				bottomView2.setVisibility(View.VISIBLE);
				rightloadflag = true;
				if (!rightflag) {
					bottomTextView2.setText("没有更多数据了！");
				}
				break;
			default:
				break;
			}
		}
	};
	PopupWindow popupWindow;
	PopupWindow popupWindowcity;
	View view;
	List<String> groups;
	List<String> groupcity;
	List<String> groupsheng;
	List<String> groupx;
	ListView lv_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find);
		// The DAO must be set before search() or any reply handler writes to the cache.
		mUserDAO = getHelper().getUserDataDao(); //初始化dao
		User cachedUser = search("shenghuo"); //查询
		if(cachedUser!=null){
			LogUitl.sysLog("数据库oncreate", search("shenghuo").getMessage());
		}
		initLoader(); //加载图片
		initView();
		statusurl = "http://app.service.example/a/islogin";
		// Every left-list request reads ids from the application address, so the first load runs
		// only when one already exists; otherwise it waits for a location fix or an address set
		// elsewhere.
		if(VelnezaApplication.ADDRESS!= null){
			address = VelnezaApplication.ADDRESS.getShi().toString().trim() + VelnezaApplication.ADDRESS.getXian().toString().trim();
			getShlist(num);
			shenghuourl = "http://app.service.example/u/shenghuo/get";
			chenkSuggest(shenghuoList,shenghuourl,1,1);
			weizhiTextView.setText(preferences.getString("weizhi","海淀区"));
		}
		
	}

	/**
	 * Wires preferences, the location button, the three pages and the tab labels; initViews must
	 * run before the pager adapter is made, since the adapter keeps the views list that initViews
	 * fills.
	 */
	private void initView() {
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		editor = preferences.edit();
		weizhiTextView = (TextView) findViewById(R.id.chengshi); //初始化位置
		//定位
		dialog2 = CustomProgressDialog.createDialog(this);
		locationLayout = (LinearLayout) findViewById(R.id.dingwei); 
		locationLayout.setOnClickListener(this);
		views = new ArrayList<View>();
		initViews();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		rightline = (ImageView) findViewById(R.id.lineright);
		// The pages sit in the order left, middle, right, so page indexes 0, 1 and 2 match the
		// YkOnClickListener indexes below.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new YkOnPageChangeListener());
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
	}

	private void initViews() {
		getLayoutInflater().inflate(R.layout.image_item, null);// 获得图片
		initLeft();
		initSec();
		initRight();
	}

	/*** 初始化左边 */
	private void initLeft() {
		// Starts the ad request before the list views exist; the reply is applied later through
		// handler case 4, after the header view is built.
		chenkGgao(); // 广告
		shengHuos = new ArrayList<ShengHuo>();
		View viewleft = (View) getLayoutInflater().inflate(R.layout.dqsh, null);
		myListView = (ListView) viewleft.findViewById(R.id.mylist);
		bottomView = (View) getLayoutInflater().inflate(R.layout.shbottom, null);
		bottomTextView = (TextView) bottomView.findViewById(R.id.shbottom);
		bottomView.setVisibility(View.INVISIBLE);
		headview = (View) getLayoutInflater().inflate(R.layout.dqshead, null);
		headImageView = (ImageView) headview.findViewById(R.id.img);
		headImageView.setVisibility(View.GONE);
		// The adapter is bound to allshengHuos; later pages are handed to it through addItems
		// rather than by replacing the list.
		multAdapter = new MultAdapter(getApplicationContext(), allshengHuos);
		// Header and footer are added before setAdapter, and both count in totalItemCount in
		// onScroll.
		myListView.addHeaderView(headview);
		myListView.addFooterView(bottomView);
		myListView.setAdapter(multAdapter);
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState + "");
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e("two", firstVisibleItem + "33" + visibleItemCount+ "44" + totalItemCount + "");
				Log.e("onscroll", firstVisibleItem + "");
				Log.e("onscroll", firstVisibleItem + "");
				// Fires when three or fewer rows remain below the visible ones; for example total
				// 12 (10 rows plus header and footer), first 2, visible 8 gives 12-2-8=2, so the
				// next page is asked for.
				if (totalItemCount - firstVisibleItem - visibleItemCount <= 3) {
					if (leftflag && loadflag) {
						loadflag = false;
						Log.e("777777777777777777", num + "");
						// The page index moves forward before the request; restoreFlags moves it
						// back if the request fails.
						num++;
						getShlist(num); // 生成下一页的参数
						chenkSuggest(shenghuoList,shenghuourl,1,1);
						bottomTextView.setText("正在加载中...");
					}
				}
				Log.e("two", firstVisibleItem + "33" + visibleItemCount+ "44" + totalItemCount + "");
			}
		});
		if(!Utils.isNetAvaliable(FindActivity.this)){
			ToastUtil.showCenter(getApplicationContext(), "网络不可用");
		}
		views.add(viewleft);
	}

	/*** 初始化中间的产品 */
	private void initSec() {
		list = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			list.add("ss");
		}
		View view = (View) getLayoutInflater().inflate(R.layout.findmiditem,null);
		rightListView = (ListView) view.findViewById(R.id.activity_googlecards_listview); // 初始化中间认证布局
		// Offline only, rebuilds the middle list from the reply last cached under the key tuijian,
		// if one exists.
		if(!Utils.isNetAvaliable(this)){
			User user = search("tuijian");
			if(user!=null){
				tuiJians = UidParser.getTuiJians(user.getMessage());
				parentAdapter = new FindParentAdapter(tuiJians, FindActivity.this);
				rightListView.setAdapter(parentAdapter);
			}
		}
		// Runs in both cases, so when offline with a cache the adapter is rebuilt over the parsed
		// cached list, and otherwise over the empty list until getZhuanYe replies.
		parentAdapter = new FindParentAdapter(tuiJians, FindActivity.this);
		rightListView.setAdapter(parentAdapter);
		views.add(view);
	}

	/*** 初始化右边 */
	private void initRight() {
		list = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			list.add("ss");
		}
		View view = (View) getLayoutInflater().inflate(R.layout.findmiditemb,null);
		bottomView2 = (View) getLayoutInflater().inflate(R.layout.shbottom, null);
		bottomTextView2 = (TextView) bottomView2.findViewById(R.id.shbottom);
		bottomView2.setVisibility(View.INVISIBLE);
		secondListView = (ListView) view.findViewById(R.id.activity_googlecards_listview); // 初始化右边爆款列表
		// The adapter shows grouped parents; each right reply builds a new one over the regrouped
		// list.
		rigparentAdapter = new FindParentAdapterb(baoKuanParent,getApplicationContext());
		secondListView.addFooterView(bottomView2);
		secondListView.setAdapter(rigparentAdapter);
		secondListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState + "");
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e("two", firstVisibleItem + "33" + visibleItemCount+ "44" + totalItemCount + "");
				Log.e("onscroll", firstVisibleItem + "");
				Log.e("onscroll", firstVisibleItem + "");
				// The right list loads its next page only when one row or fewer remains below the
				// visible ones, a tighter margin than the left list's three.
				if (totalItemCount - firstVisibleItem - visibleItemCount <= 1) {
					if (rightflag && rightloadflag) {
						rightloadflag = false;
						Log.e("777777777777777777", rightnum + "");
						rightnum++;
						getBaoKuan(); // 请求下一页爆款
						LogUitl.sysLog("在这里运行", "553");
						bottomTextView2.setText("正在加载中...");
					}
				}
				Log.e("two", firstVisibleItem + "33" + visibleItemCount+ "44" + totalItemCount + "");
			}
		});
		Utils.isNetAvaliable(FindActivity.this);
		views.add(view);
	}
	
	/*
	 * 初始化中间
	 */
	private void initMid() {
		list = new ArrayList<String>();
		View view = (View) getLayoutInflater().inflate(R.layout.behindshop,
				null);
		listView = (ListView) view.findViewById(R.id.activity_googlecards_listview);
		clickview1 = (View) view.findViewById(R.id.button1);
		clickview2 = (View) view.findViewById(R.id.button2);
		clickview3 = (View) view.findViewById(R.id.button3);
		clickview1.setOnClickListener(this);
		clickview2.setOnClickListener(this);
		clickview3.setOnClickListener(this);
		for (int i = 0; i < 10; i++) {
			list.add("ss");
		}
		googleCardsAdapter = new GoogleCardsAdapter(list, FindActivity.this);
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(googleCardsAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState + "");
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.e("onscroll", firstVisibleItem + "");
				if (totalItemCount - firstVisibleItem - visibleItemCount <= 5&& totalItemCount < 30&& !isfirst) {
					Log.e("777777777777777777", firstVisibleItem + "");
					googleCardsAdapter.addItems(getItem());
				}
				Log.e("two", firstVisibleItem + "33" + visibleItemCount+ "44" + totalItemCount + "");
			}
		});
		views.add(view);
	}

	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}
		return items;
	}

	/**
	 * Among the ids handled here, the location button is the one that initView wires to this
	 * listener; it opens the location chooser popup.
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
		case R.id.dingwei:
			showWindowLocation(v);
			break;
		default:
			break;
		}
	}
	 PopupWindow popupWindows;
	 List<String> groupss;
	 /**
	  * Builds the popup with two choices once and reuses it; each call re-applies the touch
	  * settings, shows it under the button and re-binds the item clicks.
	  */
	 private  void showWindowLocation(View v){
		 if(popupWindows==null){
			 LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 view = inflater.inflate(R.layout.popuwindowlocation, null);
			 lv_group = (ListView) view.findViewById(R.id.lvGroup);
			 groupss = new ArrayList<String>();
			 groupss.add("我的位置");
			 groupss.add("其他");
			 inflater.inflate(R.layout.grid_item, null);
			 PopuwindowAdapter gAdapter = new PopuwindowAdapter(FindActivity.this, groupss);
			 lv_group.setAdapter(gAdapter);
			 // The list always has 2 entries, so the popup takes a content-sized height; the 6-row
			 // cap in the else branch applies only to six or more entries.
			 if(groupss.size()<6){
				 popupWindows = new PopupWindow(view, 266, ViewGroup.LayoutParams.WRAP_CONTENT);
			 }else{
				 popupWindows = new PopupWindow(view, 266, Utils.Dp2Px(this, 44.0F)*6);
			 }
			
		 }
		 popupWindows.setFocusable(true);
	     popupWindows.setOutsideTouchable(true);
	     // A background drawable is set so the focusable popup closes on outside touches and Back.
	     popupWindows.setBackgroundDrawable(new BitmapDrawable());  
	     WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	     int xPos = windowManager.getDefaultDisplay().getWidth() / 2
	                - popupWindows.getWidth() / 2;
	     
	        Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
	                + windowManager.getDefaultDisplay().getWidth() / 2);
	        Log.i("coder", "popupWindow.getWidth()/2:" + popupWindows.getWidth() / 2);
	        Log.i("coder", "xPos:" + xPos);
	        
	        // Filled with the button's screen x and y; the y plus the button height plus 15 places
	        // the popup just below it.
	        int[] location = new int[2];
	        v.getLocationOnScreen(location);
	        
	        popupWindows.showAtLocation(v, Gravity.NO_GRAVITY, 20,
	                location[1] + v.getHeight()+15);
	        
	        popupWindows.showAsDropDown(v);
	        
	        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
	 			@Override
	 			public void onDismiss() {
	 			}
	 		});
	        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
					// Row 0 starts a network location fix through init(); any other row opens the
					// manual location screen.
					if(position==0){
						init();
					}else{
						Intent intent = new Intent(getApplicationContext(),ThreeLocationActivity.class);
						startActivity(intent);
					}
					if(popupWindows!=null){
						popupWindows.dismiss();
					}
				}
			});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Utils.dialogShow(this);
			return true;
		}
		// Only Back is consumed. Back on press-down shows the dialog from Utils instead of
		// finishing the activity; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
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
	 * A fix rebuilds the application address, stores its fields in the userinfo preferences and
	 * posts message 2, which reloads the lists if the place changed; a null fix only shows a toast
	 * and keeps updates running.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Must be set before message 2 is posted, because case 2 compares against this new
			// address.
			VelnezaApplication.ADDRESS = DbService.getAddress(location.getProvince(), location.getCityCode(), location.getCity(), location.getAdCode(), location.getAddress());
			editor.putString("province", location.getProvince());
			editor.putString("CityCode", location.getCityCode());
			editor.putString("City",location.getCity());
			editor.putString("AdCode", location.getAdCode());
			editor.putString("Address", location.getAddress());
			// The district stored here is what weizhiTextView shows, with a fixed default when
			// none is stored.
			editor.putString("weizhi", location.getDistrict());
			editor.putBoolean("dingwei", true);
			editor.commit();
			locationFlag = true;
			handler.sendEmptyMessage(2); //通知更新
			Log.e("findactivity","locationService is "+VelnezaApplication.ADDRESS.toString() );
			// One fix is enough: updates are removed and the proxy is released, so the next fix
			// needs another init() call.
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
				mLocationManagerProxy = null;
			}
		} else {
			ToastUtil.showCenter(getApplicationContext(), "定位失败，请手动添加位置");
		}
	}
	/*
	 * 执行定位
	 */
	private void init() {
		LogUitl.sysLog("开启了定位","正在定位");
		// Network-only positioning with GPS off; updates are asked for every 40000 ms or 15 m, but
		// onLocationChanged stops them after the first non-null fix.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, 40000, 15, this);
		LogUitl.sysLog("开启了定位","第二");
	}

	/**
	 * Serves the fixed list of three page views; nothing is inflated here, so the same view
	 * objects are added and removed as the pager moves.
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
			// Returns the view itself as the page key, which isViewFromObject matches by identity.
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

	private static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		private List<String> list;
		private Context context;

		public GoogleCardsAdapter(List<String> list, Context context) {
			this.list = list;
			this.context = context;
		}

		public class ViewHolder {
			ImageView imageView;
			TextView textView;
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

		/**
		 * 自动增加列表
		 * 
		 * @param itme
		 */
		public void addItems(List<String> itme) {
			list.addAll(itme);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			convertView = (View) LayoutInflater.from(context).inflate(R.layout.shopitemh, null);
			return convertView;
		}
	}

	/**
	 * The index field here is the tab this label selects and is separate from the activity's
	 * index, which only onPageSelected updates.
	 */
	private class YkOnClickListener implements View.OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Switching the page also calls onPageSelected when the page changes, which applies
			// the same tab styling and first-load checks.
			viewPager.setCurrentItem(index);
			if (index == 1) {
				// The middle list is fetched while flagmid is true; a successful reply or a new
				// address changes it.
				if(flagmid){
				getZhuanYe();}
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else if (index == 0) {
				liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				// flagright is cleared before the request, so a second tab selection while it is
				// in flight does not start another first-page load.
				if(flagright){
					flagright = false;
				getBaoKuan();
					LogUitl.sysLog("在这里运行", "377");
				}
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}
		}

	}

	public class YkOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Tracks the visible page for the address-change reload in handler case 2 and
			// onResume.
			index = arg0; //当前位置
			if (arg0 == 1) {
				if(flagmid){
				getZhuanYe();}
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else if (arg0 == 0) {
				liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				if(flagright){
					flagright = false;
				getBaoKuan();
					LogUitl.sysLog("在这里运行", "326");
				}
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	/**
	 * Shared sender for the three list requests. what selects the reply handling: 1 appends a left
	 * page, 3 replaces the middle list, 4 adds a right page. On failure or with no network,
	 * restoreFlags rolls the paging state back for that what. flag is passed through to
	 * LoginRightManager unchanged.
	 */
	public void chenkSuggest(final List<NameValuePair> nameValuePair,String url,int flag,final int what) {
		if (Utils.isNetAvaliable(FindActivity.this)) {
			// num is the left page index, so the progress dialog appears whenever the left list is
			// on page 0, whichever list this request is for.
			if(num == 0){
				dialog2.show();
			}
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					LogUitl.sysLog("第一个", result); 
					if(dialog2.isShowing()){
						dialog2.dismiss();
					}
					// Middle replies always replace the whole list and are cached under tuijian,
					// the key initSec reads when offline.
					if(what == 3){
						flagmid = false;
						User user = new User();
						user.setUsername("tuijian");
						user.setMessage(result);
						mUserDAO.createOrUpdate(user);
						tuiJians = UidParser.getTuiJians(result);
						LogUitl.sysLog("专业推荐", tuiJians.size() + "");
						parentAdapter = new FindParentAdapter(tuiJians, FindActivity.this);
						rightListView.setAdapter(parentAdapter);
						handler.sendEmptyMessage(what);
						if(tuiJians.size()<1){
							ToastUtil.showCenter(getApplicationContext(), "没有获取到专业推荐数据！");
						}
					}
					if(what == 4){
					flagright = false;
					// Right pages accumulate in baoKuanAll, so after pages 0 and 1 of 50 items the
					// grouping is rebuilt from all 100.
					baoKuans = new ArrayList<BaoKuan>();
					baoKuans = UidParser.getBk(result);
					baoKuanAll.addAll(baoKuans);
					LogUitl.sysLog("爆款产品的最终数据是", baoKuanAll.size()+"");
					baoKuanParent = UidParser.getbao(baoKuanAll);
					rigparentAdapter = new FindParentAdapterb(baoKuanParent, FindActivity.this);
					secondListView.setAdapter(rigparentAdapter);
					handler.sendEmptyMessage(5);
					//数据库
					if(rightnum == 0){
						user = new User();
						bottomTextView2.setClickable(false);
						secondListView.setSelection(0);
						user.setUsername("baokuan");
						user.setMessage(result);
						LogUitl.sysLog("公共参数进入数据库", num+"");
						mUserDAO.createOrUpdate(user);
					}
					}
					// Left replies are appended, then handler case 1 updates paging state from the
					// size of this page.
					if(what == 1){
						LogUitl.sysLog("公共参数", num + "");
						shengHuos = new ArrayList<ShengHuo>();
						shengHuos = UidParser.getSh(result);
						LogUitl.sysLog("生活列表", shengHuos.size() + "");
						multAdapter.addItems(shengHuos);
						handler.sendEmptyMessage(what);
						//数据库
						if(num == 0){
						user = new User();
						bottomTextView.setClickable(false);
						myListView.setSelection(0);
						user.setUsername("shenghuo");
						user.setMessage(result);
						LogUitl.sysLog("公共参数进入数据库", num+"");
						mUserDAO.createOrUpdate(user);
						}
					}
				
				}
				@Override
				public void onFailed() {
					if(dialog2.isShowing()){
						dialog2.dismiss();
					}
					// Lets the same page be asked for again on the next scroll or tab visit.
					restoreFlags(what);
				}
			};
			new LoginRightManager(nameValuePair, url,callBackNetRight2, FindActivity.this,flag).login(FindActivity.this);
		}else{
			// No request is sent, so the page index advanced by the caller is rolled back at once.
			restoreFlags(what);
			Toast.makeText(FindActivity.this,getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests one ad of type 1; the reply fills guangGaos and handler case 4 shows it, while a
	 * failure leaves the header hidden.
	 */
	public void chenkGgao() {// 广告
		List<NameValuePair> rightList2 = new ArrayList<NameValuePair>();
		rightList2.add(new BasicNameValuePair("type", "1"));
		rightList2.add(new BasicNameValuePair("count", "1"));
		String url = "http://app.service.example/u/ad/get";
		if (Utils.isNetAvaliable(FindActivity.this)) {
			callBackNetRight = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					LogUitl.sysLog("生活图片", result); 
					guangGaos = UidParser.getGaos(result);
					handler.sendEmptyMessage(4);
				}
				
				@Override
				public void onFailed() {
				}
			};
			new LoginRightManager(rightList2, url,callBackNetRight, FindActivity.this,1).login(FindActivity.this);
		}else{
			Toast.makeText(FindActivity.this,getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Shows a pending notification once, since NotifyContent is cleared after display, and repeats
	 * the address check of handler case 2 for addresses set while another screen was in front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(VelnezaApplication.NotifyContent!=null&&VelnezaApplication.isshow){
			CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle("通知");
			ibuilder.setMessage(VelnezaApplication.NotifyContent);
			ibuilder.setPositiveButton(R.string.confirm, null);
			ibuilder.create().show();
			VelnezaApplication.NotifyContent = null;
		}
		MobclickAgent.onResume(this);
		if (VelnezaApplication.ADDRESS != null) {
			String noaddress = VelnezaApplication.ADDRESS.getShi().toString().trim() + VelnezaApplication.ADDRESS.getXian().toString().trim();
			// initParam sets num to 0 here, so getShlist asks for page 0 after the old rows are
			// cleared.
			if (!address.equals("") &&  !noaddress.equals(address)) {
				initParam();
				address = VelnezaApplication.ADDRESS.getShi().toString().trim() + VelnezaApplication.ADDRESS.getXian().toString().trim();
				initParam();
				if(index == 1){
				 getZhuanYe();
				 flagmid = false;
				}
				multAdapter.clearItem();
				getShlist(num);
				shenghuourl = "http://app.service.example/u/shenghuo/get";
				chenkSuggest(shenghuoList,shenghuourl,1,1);
			}
		}
		weizhiTextView.setText(preferences.getString("weizhi", "海淀区"));
	}

	/**
	 * Pairs with MobclickAgent.onResume in onResume so the analytics session covers only the
	 * visible time.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Location updates are removed first, so no fix arrives at a destroyed activity.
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

	/**
	 * Builds the province, city and county ids from the application address, which must be
	 * non-null, and asks for 10 recommendations with what 3; nothing is sent without network.
	 */
	public void getZhuanYe() {
		if(Utils.isNetAvaliable(FindActivity.this)){
			LogUitl.sysLog("专业","进入这里");
			List<NameValuePair> rightList2 = new ArrayList<NameValuePair>();
			rightList2.add(new BasicNameValuePair("sheng_id",VelnezaApplication.ADDRESS.getSheng().toString().trim()));
			rightList2.add(new BasicNameValuePair("shi_id",VelnezaApplication.ADDRESS.getShi().toString().trim()));
			rightList2.add(new BasicNameValuePair("xian_id",VelnezaApplication.ADDRESS.getXian().toString().trim()));
			rightList2.add(new BasicNameValuePair("count","10"));
			String url = "http://app.service.example/u/tuijian/get";
			chenkSuggest(rightList2,url,2,3);
		}
	}

	/****
	 * 请求右边的爆款
	 * */
	public void getBaoKuan() {
		// Asks for page rightnum with 50 items per page using what 4; rightnum must already point
		// at the page wanted, since the scroll listener increments it before calling.
		LogUitl.sysLog("专业", "爆款");
		List<NameValuePair> rightList2 = new ArrayList<NameValuePair>();
		rightList2.add(new BasicNameValuePair("page",rightnum+""));
		rightList2.add(new BasicNameValuePair("page_count","50"));
		String url = "http://app.service.example/u/baokuan/get";
		chenkSuggest(rightList2,url,2,4);
	}
	
	public void getsatus(String url) {
		registerTask2 = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				LogUitl.sysLog("获得登录信息", result);
				Message message = Message.obtain();
				message.obj = result;
				message.what = 6;//参数
				handler.sendMessage(message);//通知参数
			}
			@Override
			public void onFailed() {
				LogUitl.sysLog("获取失败", "");
			}
		}, FindActivity.this, 1);
		registerTask2.execute(url);
	}
	/**
	 * Rebuilds the shared left-list parameters for the given page; the application address must be
	 * set. The page size of 10 here is the size that handler case 1 tests against.
	 */
	public void getShlist(int num) {
		shenghuoList = new ArrayList<NameValuePair>();
		shenghuoList.add(new BasicNameValuePair("sheng_id", VelnezaApplication.ADDRESS.getSheng().toString().trim()));
		shenghuoList.add(new BasicNameValuePair("shi_id", VelnezaApplication.ADDRESS.getShi().toString().trim()));
		shenghuoList.add(new BasicNameValuePair("xian_id", VelnezaApplication.ADDRESS.getXian().toString().trim()));
		shenghuoList.add(new BasicNameValuePair("page", num + ""));
		shenghuoList.add(new BasicNameValuePair("page_count", "10"));
	}

	/**
	 * One display setup for every image: a placeholder for loading, empty URI and failure, memory
	 * and disk caching, and RGB_565 to halve bitmap memory against ARGB_8888.
	 */
	public void initLoader() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic2_03)
				.showImageForEmptyUri(R.drawable.pic2_03)
				.showImageOnFail(R.drawable.pic2_03).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
	//数据库搜索
	private User search(String username) {
		// Returns the first cached record with the given username, or null when none exists or the
		// query throws SQLException.
		User user = null;
		try {
			List<User> users;
			users = mUserDAO.queryBuilder().where().eq("username", username).query();
			if (users.size() > 0) {
				user = (User) users.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}
	/**
	 * Resets the left list to page 0 with loading open, and sets flagmid so the middle list
	 * reloads for the new place.
	 */
	private void initParam() {
		leftflag = false;
		isfirst = true;
		loadflag = true;
		num = 0;
		flagmid = true;
	}

	/**
	 * For what 1 it reopens left loading and steps num back; for what 4 it reopens right loading
	 * and steps rightnum back. What 3 changes nothing, so flagmid stays as it was.
	 */
	private void restoreFlags(int what) {
		if (what == 1) {
			loadflag = true;
			if (num > 0) {
				num--;
			}
		} else if (what == 4) {
			rightloadflag = true;
			// At page 0 there is nothing to step back, so flagright is restored instead, which
			// lets the next visit to the right tab retry the first load.
			if (rightnum > 0) {
				rightnum--;
			} else {
				flagright = true;
			}
		}
	}
}
