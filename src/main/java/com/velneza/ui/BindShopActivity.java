/*
 * Shows a paged list of products filtered by region, category, search name, after-sales flag and
 * sort order, with tab headers and popup menus to change the filters. Each refresh path (tabs,
 * category popup, search result, resume, location fix) resets the paging fields and calls
 * getShopAbout, which sends the query through chenkSuggest. The network callback stores the reply
 * in dataString and signals the Handler built in onCreate, which parses it into the
 * GoogleCardsAdapter rows. The scroll listener asks for the next page near the end of the list,
 * gated by the isfirst and flag fields that the Handler sets. Category data arrives on Handler
 * message 4, and a location fix updates the shared address and triggers message 5.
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
import android.os.Message;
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

/**
 * The view click listener is registered only on the back button, and only the AMapLocation
 * callback of the location listener acts on a fix.
 */
public class BindShopActivity extends Activity implements OnClickListener,AMapLocationListener{
	private RegisterTask registerTask2;
	private CallBackNet callBackNetRight2;
	private SharedPreferences preferences;
	private RelativeLayout headLayout;
	private ListView listView;
	private View showView;
	private View headView;
	private List<View> views;
	private int currIndex = 0;
	private TextView midTextView;
	private TextView rightTextView;
	private TextView liftText;
	private ImageView liftline;
	private ImageView midline;
	private ImageView rightline;
	private ImageView jiageline;
	private TextView jiageTextView;
	private ImageView jiageImg;
	private List<String> list;
	private LinearLayout jiageLayout;
	private GoogleCardsAdapter googleCardsAdapter;
	private TextView bottomTextView,bottomTextView2,chengshi;
	private int clickposition=-1;
	private int showPosition=0;
	/**
	 * num is the page index sent as "page": it starts at 0, each scroll load raises it by one, and
	 * a failed load lowers it again. price holds the state of the price tab's sort toggle (0, 1 or
	 * 2).
	 */
	private int num=0,price=0;
	private String tid ="";
	private String tuijian="0";
	private String baoshouhou="0";
	private String ershou="0";
	/**
	 * sort and baoshouhou are sent with every query. sort becomes "1" to "4" through the tabs, and
	 * baoshouhou is "1" only after the third tab.
	 */
	private String sort="1";
	private CustomProgressDialog dialog2 = null;
	private View bottomView,bottomView2,darkvView;
	private Handler handler;
	private String dataString="";  //返回的数据
	private String name="";
	/**
	 * getIntentMess replaces this default with the launching intent's "dlid" extra, and a category
	 * pick in the popup replaces it again.
	 */
	private String dlid="-1";
	/**
	 * isfirst is true only after a page reply has been handled and no scroll load is pending. flag
	 * turns false once a short page marks the end of the data.
	 */
	private boolean isfirst=false,flag=true;
	/**
	 * Controls whether the next request shows the progress dialog. The first successful reply
	 * clears it, and each reset method sets it again.
	 */
	private boolean ishow=true;
	private List<SPitem> sPitems=new ArrayList<SPitem>();
	private List<DaLei> daLeis= new ArrayList<DaLei>();
	ListView lv_group;
	
	View view;
	private String daleiUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindshop);
		initView();
		daleiUrl="http://app.mallhost.example/u/product/dalei/list";
		// Must run before getShopAbout and getDaLei, because it creates dialog2 and both of those
		// use it.
		getIntentMess();
		getShopAbout();
		getDaLei(daleiUrl);
		// Callbacks post here: what 1 means a product page is waiting in dataString, 4 carries
		// category JSON in obj, and 5 follows a stored location fix.
		handler=new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Page 0 replaces the rows (onCreate and onResume each ask for it), a later
					// page is appended. isfirst goes back to true so the scroll listener
					// may ask for the next page. A page shorter than the page_count of 10 sent in
					// getShopAbout clears flag and stops further paging.
					sPitems=new ArrayList<SPitem>();
					sPitems=UidParser.getSearch(dataString);
					if(num==0){
						googleCardsAdapter.clearData();
					}
					googleCardsAdapter.addItems(sPitems);
					isfirst=true;
					if(sPitems.size()<10){
						flag=false;
					}else{
						flag=true;
					}
					bottomView.setPadding(0, 0, 0, 0);
					bottomView.setVisibility(View.VISIBLE);
					// A first page of fewer than five rows hides the footer and pulls it up by its
					// own height with negative top padding. The padding reset above restores it on
					// the next reply.
					if(num==0&&sPitems.size()<5){
						bottomView.setVisibility(View.GONE);
						bottomView.setPadding(0, -bottomView.getHeight(), 0, 0);
					}
					if(sPitems.size()>0&&num==0){
						listView.setSelection(0);
					}
					// Set only after a short page, so the footer reads "no more data" once paging
					// has ended.
					if(!flag){
						bottomTextView.setText("没有更多数据了！");
					}
					LogUitl.sysLog("数据的长度是",""+sPitems.size()+"num"+num);
					break;
				case 4:
					String obj = (String) msg.obj;                 //获取到大类信息
					daLeis =UidParser.getDaLeis(obj);
					// showWindow builds its popup only when this field is null, so clearing it
					// makes the next category popup use the fresh daLeis list.
					popupWindow=null;
					LogUitl.sysLog("打雷帅选数据", obj+daLeis.size());
					break;
				case 5://定位成功
					// Shows the district that onLocationChanged saved, or the default when none
					// was saved, then reloads page 0. Passing "-1" keeps the current sort.
					chengshi.setText(preferences.getString("weizhi", "海淀区"));
					initData("-1");
					break;
				}
				super.handleMessage(msg);
			}

		};
	}
	/**
	 * Opens preferences first, because onResume and the Handler read them. Wires the four tab
	 * listeners and ends with initMid, which creates the footer and the adapter.
	 */
	private void initView() {
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		chengshi=(TextView) findViewById(R.id.chengshi);
		backButton=(ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		darkvView=findViewById(R.id.dark);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		showView=findViewById(R.id.sticky);
		headView=getLayoutInflater().inflate(R.layout.findheader, null);
		// The header is added before initMid sets the adapter, because older platform versions
		// accept headers only before setAdapter.
		listView.addHeaderView(headView);
		parentLayout = (LinearLayout) findViewById(R.id.showparentlayout);
		headLayout=(RelativeLayout) findViewById(R.id.head);

		views = new ArrayList<View>();
		/**
		 * header里的相关内容
		 */
		liftText=(TextView) findViewById(R.id.text1);
		jiageLayout=(LinearLayout) findViewById(R.id.jigelayout);
		midTextView=(TextView) findViewById(R.id.text2);
		rightTextView=(TextView) findViewById(R.id.text3);
		jiageTextView=(TextView) findViewById(R.id.text4);
		jiageline=(ImageView) findViewById(R.id.linejiage);
		jiageImg=(ImageView) findViewById(R.id.jiage);
		liftline=(ImageView) findViewById(R.id.lineleft);
		midline=(ImageView) findViewById(R.id.linemid);
		rightline=(ImageView) findViewById(R.id.lineright);
		// The tab index picks the action: 0 sorts by "1", 1 by "2", 3 toggles price sorting, and
		// any other index turns on the after-sales filter.
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		jiageLayout.setOnClickListener(new YkOnClickListener(3));
		
		midTextView.setCompoundDrawables(null, getResources().getDrawable(R.drawable.jiantouthree),getResources().getDrawable(R.drawable.jiantouthree), null);
		initMid();
	}


    /**
	 * 需要添加的VIew
	 */
	private void initViews() {
        
        //定义两个布局
		View view = getLayoutInflater().inflate(R.layout.image_item, null);	 
		initMid();
		View view3 = getLayoutInflater().inflate(R.layout.image_item, null);
        views.add(view);
        views.add(view3);
       
	}
	/**
	 * googlecardView里的所有内容
	 */

	private void initMid() {

		list=new ArrayList<String>();
		for(int i=0;i<10;i++){
			list.add("ss");
		}
		// addBottom must come first: it creates bottomView and bottomTextView, which the Handler
		// and scroll listener change later.
		addBottom();
		listView.addFooterView(bottomView);
		// The adapter keeps the list object held by sPitems at this moment. The Handler later
		// points the field at new lists, so rows live in this first list and change only through
		// clearData and addItems.
		googleCardsAdapter=new GoogleCardsAdapter(sPitems, this);

		// The wrapper animates rows sliding in from the left. It is given the list view before it
		// becomes that view's adapter.
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(googleCardsAdapter);
		animAdapter.setAbsListView(listView);
		listView.setAdapter(animAdapter);

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState+"");
			}
			/**
			 * firstVisibleItem展示出的第一项，
			 * visibleItemCount展示出的view数目，
			 * totalItemCount总共有几项
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// showPosition follows the first visible row in steps of at least two. Two rows
				// down hides the sticky view and two rows up shows it. If the first visible row
				// moves by three or more between callbacks, the matching test still fires and
				// showPosition moves with it.
				if(firstVisibleItem-showPosition>=2){
					showView.setVisibility(View.GONE);
					showPosition=firstVisibleItem;
				}
				if(showPosition-firstVisibleItem>=2){
					Log.e("777777777777777777", "sssssssss"+showPosition);
					showView.setVisibility(View.VISIBLE);
					Log.e("777777777777777777", ""+firstVisibleItem);
					showPosition=firstVisibleItem;
				}
				// Loads more when five or fewer items lie below the visible window; the counts
				// include the header and footer. For example, a total of 12 (header, 10 rows,
				// footer) with the first visible at 2 and 5 visible gives 12-2-5=5, which triggers
				// page 1. Clearing isfirst at once stops further scroll callbacks from sending
				// duplicate requests before the reply.
				if((totalItemCount-firstVisibleItem-visibleItemCount)<=5&&flag&&isfirst){
					isfirst=false;
					bottomTextView.setText("正在加载中...");
					num=num+1;
					getShopAbout();
				}
				Log.e("two", firstVisibleItem+"33"+visibleItemCount+"44"+totalItemCount);
			}
		});
	}



	private ImageButton backButton;
	private ListView cityListView,shengListView,xianListView;
	private String shopid;
	private LinearLayout parentLayout;
	private LocationManagerProxy mLocationManagerProxy;

	private ArrayList<String> getItem() {
		ArrayList<String> items=new ArrayList<String>();
		for(int i=0;i<5;i++){
			items.add("ss");
		}
		return items;
	}

	/**
	 * Each popup is built on its first show and then reused. Only popupWindow is ever cleared, by
	 * message 4.
	 */
	PopupWindow popupWindow,popupWindows,popupWindowcity;
	@SuppressWarnings("deprecation")
	private void showWindowLocation(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);// 0~255透明度值
		if (popupWindows == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
			view = lay.inflate(R.layout.popuwindowlocation, null);	
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groupss=new ArrayList<String>();
			groupss.add("我的位置");
			groupss.add("其他");
			lay.inflate(R.layout.grid_item, null);
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(this, groupss);
			lv_group.setAdapter(groupAdapter);
			// With fewer than six rows the height wraps the content; otherwise it is fixed at six
			// 44dp rows. Here there are always two rows, so the height wraps. The width is a fixed
			// 266 pixels.
			if(groupss.size()<6){
				popupWindows = new PopupWindow(view, 266, LayoutParams.WRAP_CONTENT);
			}else{
				popupWindows = new PopupWindow(view, 266, Utils.Dp2Px(this, 44)*6);
			}
		}
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);  
		int xPos=manager.getDefaultDisplay().getWidth()/2 - popupWindows.getWidth()/2;  
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"+manager.getDefaultDisplay().getWidth()/2);
		Log.i("coder", "popupWindow.getWidth()/2:"+popupWindows.getWidth()/2);
		Log.i("coder", "xPos:"+xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Placed 20 pixels from the left edge and 15 pixels below the bottom of the tapped view.
		popupWindows.showAtLocation(parent, Gravity.NO_GRAVITY, 20, location[1]+parent.getHeight() + 15);
		popupWindows.showAsDropDown(parent);
		popupWindows.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});
			lv_group.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					if(position==0){
						init();
					}else{
						Intent intent=new Intent(getApplicationContext(), ThreeLocationActivity.class);
						startActivity(intent);
					}
					if (popupWindows != null) {
						popupWindows.dismiss();
					}
				};
		});
	}
	List<String> groupx;
	List<String> groupcity;
	List<String> groupsheng;
	
	List<String> groups;
	List<String> groupss;
	@SuppressWarnings("deprecation")
	private void showWindow(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);// 0~255透明度值
		if (popupWindow == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
			view = lay.inflate(R.layout.popuwindowlist, null);	
			lv_group = (ListView) view.findViewById(R.id.lvGroup);

			lay.inflate(R.layout.grid_item, null);
			PopuLocationAdapter groupAdapter = new PopuLocationAdapter(this, daLeis);
			lv_group.setAdapter(groupAdapter);
			if(daLeis.size()<6){
				popupWindow = new PopupWindow(view, 266, LayoutParams.WRAP_CONTENT);
			}else{
				popupWindow = new PopupWindow(view, 266, Utils.Dp2Px(this, 44)*6);
			}
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);  
		int xPos=manager.getDefaultDisplay().getWidth()/2 - popupWindow.getWidth()/2;  
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"+manager.getDefaultDisplay().getWidth()/2);
		Log.i("coder", "popupWindow.getWidth()/2:"+popupWindow.getWidth()/2);
		Log.i("coder", "xPos:"+xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// The x position aligns the popup 20 pixels in from the right edge of the display: display
		// width minus popup width minus 20.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, manager.getDefaultDisplay().getWidth()-popupWindow.getWidth()-20, location[1]+parent.getHeight() + 15);
		popupWindow.showAsDropDown(parent);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});
			lv_group.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					// The popup list has no header, so the position indexes daLeis directly.
					dlid=daLeis.get(position).getDlid();
					initDataPopu();
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				};
		});
	}
	
	@SuppressWarnings("deprecation")
	private void showWindowAll(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);// 0~255透明度值
		if (popupWindowcity == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
			view = lay.inflate(R.layout.popuwindowlist, null);	
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups=new ArrayList<String>();
			groups.add("海淀区");
			groups.add("东城区");
			groups.add("朝阳区");
			groups.add("房山区");
			groups.add("西城区");
			groups.add("房山区");
			groups.add("西城区");
			lay.inflate(R.layout.grid_item, null);
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(this, groups);
			lv_group.setAdapter(groupAdapter);
			// The seven entries take the second branch, so the height is capped at six 44dp rows
			// and the last row needs scrolling.
			if(groups.size()<6){
				popupWindowcity = new PopupWindow(view, 266, LayoutParams.WRAP_CONTENT);
			}else{
				popupWindowcity = new PopupWindow(view, 266, Utils.Dp2Px(this, 44)*6);
			}
		}
		popupWindowcity.setFocusable(true);
		popupWindowcity.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindowcity.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);  
		int xPos=manager.getDefaultDisplay().getWidth()/2 - popupWindowcity.getWidth()/2;  
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"+manager.getDefaultDisplay().getWidth()/2);
		Log.i("coder", "popupWindow.getWidth()/2:"+popupWindow.getWidth()/2);
		Log.i("coder", "xPos:"+xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindowcity.showAtLocation(parent, Gravity.NO_GRAVITY, manager.getDefaultDisplay().getWidth()-popupWindowcity.getWidth()-20, location[1]+parent.getHeight() + 15);
		popupWindowcity.showAsDropDown(parent);
		popupWindowcity.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});
			lv_group.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
					Intent intent=new Intent(getApplicationContext(), SerachBigActivity.class);
					startActivity(intent);
					if (popupWindowcity != null) {
						popupWindowcity.dismiss();
					}
				};
		});
	}
	
	/**
	 * Dispatches by view id. The search screen gets the current dlid and is started for a result
	 * with request code 1, which onActivityResult reads.
	 */
	public void myclick(View v){
		Intent intent;
		switch (v.getId()) {
		case R.id.dingwei:
			showWindowLocation(v);
			break;
		case R.id.searchlayout:
			intent=new Intent(this,SerachActivity.class);
			intent.putExtra("dlid", dlid);
			startActivityForResult(intent, 1);
			break;
			case R.id.dlsx:
			showWindow(v);	
			break;
		default:
			break;
		}
	}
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



	public void getMore(){


	}

	/**
	 * Serves a fixed list of page views. instantiateItem returns the view itself as the page key,
	 * so isViewFromObject only needs an identity check.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 普通页卡头部监听事件
	 * 
	 */
	private class YkOnClickListener implements OnClickListener {
		private int index = 0;
		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			if(index==1){
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				// initJiage resets the price tab and sets price to 1, so the next price click
				// sends sort "4".
				initJiage();
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				initData("2");
			}else if(index==0){
				liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				initJiage();
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				initData("1");
			}
			else if(index==3){
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				// price cycles through the sorts: 0 sends "3" and moves to 1, 1 sends "4" and
				// moves to 2, and 2 sends "3" and moves back to 1. For example, clicks from a
				// fresh start send "3", "4", "3".
				if(price==0){
					jiageImg.setBackgroundResource(R.drawable.jiantoutwo);
					price=1;
					initData("3");
				}
				else if(price==1){
					jiageImg.setBackgroundResource(R.drawable.jiantouthree);
					price=2;
					initData("4");
				}else{
					initData("3");
					jiageImg.setBackgroundResource(R.drawable.jiantoutwo);
					price=1;
				}
				jiageline.setVisibility(View.VISIBLE);
				jiageTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				liftline.setVisibility(View.INVISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			}else{
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				initJiage();
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				// The no-argument initData keeps the current sort and sets baoshouhou to "1".
				initData();
			}
		}

	}
	/**
	 * Clears the price tab's highlight and arrow and sets price to 1.
	 */
	public void initJiage(){
		jiageline.setVisibility(View.INVISIBLE);
		jiageTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
		jiageImg.setBackgroundResource(R.drawable.jiage_jiantouone);
		price=1;
	}




	/**
	 * what chooses how a reply is handled: 1 stores it in dataString and signals the Handler, 2 is
	 * only logged. The int flag parameter goes to LoginRightManager, not to the paging field of
	 * the same name. Offline, it shows a toast and no request is sent.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url, int flag,final int what) {
		if (Utils.isNetAvaliable(BindShopActivity.this)) {
		if(ishow){
			dialog2.show();
		}
		callBackNetRight2 = new CallBackNet() {

			public void onSuccess(final String result) {
				// Cleared on success, so later scroll loads run without the dialog until a reset
				// sets ishow again.
				ishow=false;
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				if(what==1){
					LogUitl.sysLog("商品总数据", result);
					dataString=result;
					handler.sendEmptyMessage(what);
				}
				if(what==2){
					LogUitl.sysLog("收藏是否成功", result);
				}
			}

			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// Undoes the scroll load's page increment and reopens the scroll trigger, so the
				// next trigger asks for the same page again. For example, a failed page 2 sets num
				// back to 1, and the next trigger raises it to 2 again.
				if(num>0){
					num--;
					isfirst=true;
				}
			}

		};
		// A new manager and callback are made for each request, so the callback fields always
		// belong to the latest call.
		LoginRightManager manager = new LoginRightManager(nameValuePair, url, callBackNetRight2,
				BindShopActivity.this, flag);
		manager.login(BindShopActivity.this);
		
		} else {
			Toast.makeText(BindShopActivity.this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
			if (dialog2.isShowing()) {
				dialog2.dismiss();
			}
		}
	}
	/**
	 * Builds the query from the shared region ids, name, dlid, after-sales flag, sort and current
	 * page. The reply goes to the Handler as message 1.
	 */
	public void getShopAbout(){
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("sheng_id",  VelnezaApplication.ADDRESS.getSheng().toString().trim()));
		mess.add(new BasicNameValuePair("shi_id", 	 VelnezaApplication.ADDRESS.getShi().toString().trim()));
		mess.add(new BasicNameValuePair("xian_id",   VelnezaApplication.ADDRESS.getXian().toString().trim()));
		mess.add(new BasicNameValuePair("name",		 name));
		mess.add(new BasicNameValuePair("dlid",  	 dlid));
		mess.add(new BasicNameValuePair("baoshouhou",baoshouhou));
		mess.add(new BasicNameValuePair("sort",      sort));
		mess.add(new BasicNameValuePair("page",      ""+num ));
		// The Handler treats a page of fewer than 10 rows as the last page, so this size and that
		// test must change together.
		mess.add(new BasicNameValuePair("page_count","10"));
		String url = "http://app.mallhost.example/u/tuijian/search"; 
		chenkSuggest(mess, url, 2, 1);
	}
	/**
	 * The footer starts invisible and is shown only once a page reply arrives.
	 */
	public void addBottom() {              //添加底部
		bottomView = getLayoutInflater().inflate(R.layout.shbottom, null);            //添加底部加载的   
		bottomTextView = (TextView) bottomView.findViewById(R.id.shbottom);
		bottomView.setVisibility(View.INVISIBLE);
	}
	public void getIntentMess(){
		dlid=getIntent().getStringExtra("dlid");
		dialog2 = CustomProgressDialog.createDialog(BindShopActivity.this);
	}
	/**
	 * Rows come from the SPitem list passed in, not from the base class's items. getCount and
	 * getView read that list, while clearData and addItems change it in place and notify the view.
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		
		List<SPitem> list;
		Context context;
		
		public GoogleCardsAdapter(List<SPitem> list,Context context) {
			this.list = list;
			this.context=context;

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
		
		public class ViewHolder {
			
			ImageView imageView;
			TextView priced;
			TextView name;
			TextView priceTextView;
			TextView numTextView;
			TextView messageTextView;
			TextView shopTextView;
			TextView tuishopTextView;
			LinearLayout parentLayout;	
		}
		public void clearData(){
			list.clear();
			notifyDataSetChanged();
		}
		public void addItems(List<SPitem> itme){
			list.addAll(itme);
			LogUitl.sysLog("数据的长度", list.size()+"");
			notifyDataSetChanged();
			
		}
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final ViewHolder viewHolder;
			// A recycled row reuses the holder stored in its tag. Only a new row inflates the
			// layout and looks up its views.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.findshopitemh,null);
				viewHolder.priced=(TextView)convertView.findViewById(R.id.pricetwo);
				viewHolder.name=(TextView) convertView.findViewById(R.id.name);
				viewHolder.priceTextView=(TextView) convertView.findViewById(R.id.price);
				viewHolder.numTextView=(TextView) convertView.findViewById(R.id.tv_goods_bagweight);
				viewHolder.imageView=(ImageView) convertView.findViewById(R.id.image);
				viewHolder.shopTextView=(TextView) convertView.findViewById(R.id.num);
				viewHolder.tuishopTextView=(TextView) convertView.findViewById(R.id.productshop);
				viewHolder.messageTextView=(TextView) convertView.findViewById(R.id.message);
				viewHolder.parentLayout=(LinearLayout) convertView.findViewById(R.id.parentlayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final SPitem iPitem=list.get(position);
			MyLoader.LoadImg(viewHolder.imageView, iPitem.getImage_url());
			viewHolder.name.setText(iPitem.getItem_name());
			
			viewHolder.priceTextView.setText(Utils.getPrice(iPitem.getJiage_max(), iPitem.getJiage_min()));
			viewHolder.numTextView.setText(iPitem.getXiaoliang()+"件");
			viewHolder.tuishopTextView.setText(iPitem.getTuijian_shop_name());
			viewHolder.shopTextView.setText(iPitem.getShop_name());
			viewHolder.messageTextView.setText(iPitem.getTuijianyu());
			// Adds strike-through to the priced text while keeping its other paint flags.
			viewHolder.priced.getPaint().setFlags(viewHolder.priced.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			final TextView message=(TextView) convertView.findViewById(R.id.message);
			// The listener is rebound on each call, so a recycled row opens the item at its
			// current position with that item's item_id and src_uid.
			viewHolder.parentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, RefreshActivity.class);                //跳转到详情页面
				    it.putExtra("item_id", list.get(position).getItem_id());
				    it.putExtra("src_uid", list.get(position).getSrc_uid());
					context.startActivity(it);
					
				}
			});
			String data =list.get(position).getTuijianyu();
			// Text under 30 characters is shown as is. Longer text is cut to 30 characters, then a
			// comma and a two-character label are added, and only that label is coloured and
			// clickable to open AllDialog with the full text. For example, a 45-character text
			// becomes 33 characters with the spans on 31 to 33.
			if(data.length()<30){
				message.setText(data);
		 	} else {
		 		data = data.substring(0, 30);
		 		data += ","+"全文";
		 		SpannableString ss = new SpannableString(data);
		 		ss.setSpan(new ForegroundColorSpan(Color.RED), data.length()-2,data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 		ss.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						new AllDialog(context,iPitem.getTuijianyu()).show();
					}
		 		
		 		}, data.length()-2,data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 		// A transparent highlight keeps the tapped label from showing a highlight colour.
		 		message.setHighlightColor(Color.TRANSPARENT);
		 		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ffleyd)), data.length()-2, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 		message.setText(ss);
		 		// LinkMovementMethod is what lets the ClickableSpan receive taps on the text.
		 		message.setMovementMethod(LinkMovementMethod.getInstance());
			}
		return convertView;
		}
		
	}
	/**
	 * Any type other than "-1" replaces sort. It
	 * clears the after-sales filter, resets paging and reloads page 0.
	 */
	public void initData(String type){                      //切换按钮的操作
		if(!type.equals("-1")){
			sort=type;
		}
		baoshouhou="0";
		num=0;
		// All three reset methods clear isfirst, so the scroll listener cannot load page 1 until
		// the Handler has handled the page 0 reply.
		isfirst=false;
		flag=true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow=true;
		getShopAbout();
	}
	/**
	 * Resets paging and reloads page 0, keeping sort and baoshouhou. It is used after a category
	 * pick, a search result and on each resume.
	 */
	public void initDataPopu(){                      //打雷师选的操作
		num=0;
		isfirst=false;
		flag=true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow=true;
		getShopAbout();
	}
	/**
	 * Also scrolls the list back to its first item before reloading.
	 */
	public void initData(){                      //按钮的操作和详情
		listView.setSelection(0);
		baoshouhou="1";
		num=0;
		isfirst=false;
		flag=true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow=true;
		getShopAbout();
	}
	/**
	 * Runs the category request. A success forwards the raw reply to the Handler as message 4; a
	 * failure only logs, leaving daLeis as it was.
	 */
	public void getDaLei(String daleiUrl) {
		// Shows the dialog only if it is not already up, because getShopAbout may have just opened
		// it in onCreate.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask2 = new RegisterTask(new CallBackNet() {

			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				Message message = Message.obtain();
				message.obj = result;// 获取到大类信息
				message.what = 4;
				handler.sendMessage(message);
			}

			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败","");
			}

		}, this, 1);
		registerTask2.execute(daleiUrl);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 carries "name", and requestCode is not checked. onResume runs after
		// this, so initDataPopu() reloads again with the same name.
		if(resultCode==1){
			LogUitl.sysLog("onActivityResult","进入里面");
	    	// The returned name is sent as the query "name" on every later request until another
	    	// result replaces it.
	    	name=data.getExtras().getString("name");
	    	initDataPopu();
	    }
		LogUitl.sysLog("onActivityResult","");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// "weizhi" holds the district saved by onLocationChanged; the default is shown until one
		// exists.
		chengshi.setText(preferences.getString("weizhi", "海淀区"));
		initDataPopu();
	}
	/**
	 * These platform location callbacks do nothing; only the AMapLocation overload acts on a fix.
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
	// A null fix is ignored. Otherwise the address is rebuilt from the fix and stored in
	// preferences, updates stop, and message 5 reloads the list for the new region.
	if (location != null) {
		VelnezaApplication.ADDRESS = DbService.getAddress(
				location.getProvince(),
				location.getCityCode(),
				location.getCity(),
				location.getAdCode(),
				location.getAddress()
				);
		SharedPreferences.Editor editor= preferences.edit();
		editor.putString("province", location.getProvince());
		editor.putString("CityCode", location.getCityCode());
		editor.putString("City",location.getCity());
		editor.putString("AdCode", location.getAdCode());
		editor.putString("Address", location.getAddress());
		editor.putString("weizhi", location.getDistrict());
		editor.putBoolean("dingwei", true);
		editor.commit();
		Log.e("findactivity", "locationService is "+VelnezaApplication.ADDRESS.toString());
		// Stopping here and clearing the proxy makes each request a single fix, and stopLocation
		// later finds null and does nothing.
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
		mLocationManagerProxy = null;
		// The dialog stays up through the reload; chenkSuggest dismisses it when the reply or
		// failure arrives.
		dialog2.show();
		handler.sendEmptyMessage(5);
		}
	}
	@Override
	protected void onDestroy() {
		stopLocation();
		super.onDestroy();
	}
	/**
	 * The null check lets onDestroy and init call this whether or not a request is active.
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
	}
	/**
	 * Stops any earlier request first, so at most one proxy listens. It then asks for
	 * network-based location with GPS off, and the fix arrives in onLocationChanged.
	 */
	private void init() {
		stopLocation();
		mLocationManagerProxy = LocationManagerProxy.getInstance(BindShopActivity.this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
	}
}
