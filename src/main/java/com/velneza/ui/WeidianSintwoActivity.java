/*
 * Shows one channel's product list for the current region, ten items per page, with sort and
 * filter buttons, a category popup, a location popup and a search screen. Each list load goes
 * through getTwoHour, which builds the form fields from the current filter fields, and then
 * chenkSuggest, which sends them. chenkSuggest passes the body to the handler as message 1, where
 * it is parsed and appended to the adapter. The page counter num, the flags flag and isfirst, and
 * requestSeq are shared by the scroll listener, the handler and the network callbacks, and each
 * filter change resets them before asking for page 0. Categories arrive as message 8, and a
 * location fix saves the region and reloads through message 5.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.velneza.widget.CustomProgressDialog;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Listens for clicks on the back button and the five filter buttons, and for AMap location fixes
 * that the location popup starts.
 */
public class WeidianSintwoActivity extends Activity implements OnClickListener,AMapLocationListener{
	private ImageButton backButton;
	private ListView listView;
	private List<String> list;
	private GoogleCardsAdapter googleCardsAdapter;
	private View headView,showView;
	private LinearLayout parentLayout;
	private RelativeLayout headLayout;
	private List<View> views;
	private int currIndex = 0;
	private TextView liftText,midTextView,rightTextView,searchTextView,chengshi;
	private ImageView liftline,midline,rightline,jiageImg;
	View view;
	ListView lv_group;
	PopupWindow popupWindow;
	PopupWindow popupWindows;
	PopupWindow popupWindowcity;
	List<String> groups;
	private int showPosition = 0;
	private View darkvView;
	private View clickview1,clickview2,clickview3,clickview4,clickview5;
	/**
	 * Zero-based page index. 0 is the first page, and onScroll raises it by one for each further
	 * page.
	 */
	private int num = 0;
	/**
	 * Price toggle state: 0 before the price button is used, 1 after sort "3" with the
	 * jiantouthree arrow, 2 after sort "4" with jiantoutwo. initJiage puts it back to 0.
	 */
	private int price = 0;
	private String baoshouhou = "0";
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight2;
	/**
	 * Raised on each chenkSuggest call. A success callback acts only if its captured number still
	 * equals this field, so a reply to any request older than the latest one is dropped.
	 */
	private int requestSeq = 0;

	/**
	 * The adapter is built with this list and keeps it. Handler case 1 later points the field at
	 * each freshly parsed page, which is then appended to the adapter's list.
	 */
	private List<SPitem> sPitems =new ArrayList<SPitem>();
	private RegisterTask registerTask2;
	private Handler handler;
	private CustomProgressDialog dialog2=null;
	private String dataString="",dianpuString="";
	private String name="",dlid="-1";
	private String pindao="1";
	private TextView bottomTextView,bottomTextView2;
	private View noDataView,bottomView,bottomView2;
	private String sort="1";
	private String ershou="0";
	private String pagecount="10";
	//判断是否满10个
	private boolean flag=true;
	private boolean ishow=true;
	//判断开始加载数据
	private boolean isfirst=false;
	/**
	 * Categories for the popup. showWindow inserts a 全部 entry with dlid "-1" at index 0 when it
	 * builds the popup.
	 */
	private List<DaLei> daLeis=new ArrayList<DaLei>();
	private String daleiUrl="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weidiansigletwo);
		// Sets the reload flag so the first onResume calls initData, which loads page 0. onCreate
		// itself sends no list request.
		Message.setLoad(true);
		initView();
		daleiUrl="http://api.mall.example/u/product/dalei/list";
		// Must run before getDaLei, because it creates dialog2, which getDaLei shows.
		getIntentMess();
		//加载大类
		getDaLei(daleiUrl);
		// Message 1 carries a list page through dataString, 4 and 8 carry a category list in
		// msg.obj, and 5 reloads after a location fix.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					sPitems = new ArrayList<SPitem> ();
					// The parsed page replaces sPitems, and the adapter appends these items to the
					// list it already holds.
					sPitems=UidParser.getShoPitems(dataString);
					googleCardsAdapter.addItems(sPitems);
					isfirst=true;
					// Ten is the page_count sent with each request, so a shorter page means the
					// server has no more, and flag stops onScroll from asking again. Example: a
					// page of 7 items sets flag false, and the footer then shows the no-more text.
					if(sPitems.size()<10){
						flag=false;
					}else{
						flag=true;
					}
					bottomView.setPadding(0, 0, 0, 0);
					bottomView.setVisibility(View.VISIBLE);
					// On the first page with fewer than 5 items, the footer is hidden and its top
					// padding is set to minus its height, so it takes no space. Example: a first
					// page of 3 items collapses the footer, while a third page of 3 keeps it
					// showing the no-more text.
					if(num==0&&sPitems.size()<5){
					bottomView.setVisibility(View.GONE);
					bottomView.setPadding(0, -bottomView.getHeight(), 0, 0);
					}
					if(sPitems.size()>0&&num==0){
						listView.setSelection(0);
					}
					// The empty view shows only when the first page is empty. An empty later page
					// keeps the items already listed.
					if(num==0&&sPitems.size()==0){
						noDataView.setVisibility(View.VISIBLE);
					}else{
						noDataView.setVisibility(View.GONE);
					}
					// This text is set only after the last page. onScroll replaces it with the
					// loading text when it asks for the next one.
					if(!flag){
						bottomTextView.setText("没有更多数据了！");
					}
					LogUitl.sysLog("数据的长度是", sPitems.size()+"num"+num);
				break;
				case 2:
					LogUitl.sysLog("打雷帅选数据", "");
				break;
				case 4:
					String daleiString=(String)msg.obj;
					daLeis=UidParser.getDaLeis(daleiString);
					LogUitl.sysLog("打雷帅选数据", daleiString+daLeis.size());
					break;
				case 5:
					// Sent after a location fix: shows the saved district and reloads page 0 for
					// the new region.
					chengshi.setText(preferences.getString("weizhi", "海淀区"));
					initData("");
					break;
				case 8:
					String daleiString2=(String)msg.obj;
					daLeis=UidParser.getDaLeis(daleiString2);
					// Clearing the popup makes showWindow rebuild it on the next open, so it lists
					// the new categories with the 全部 entry added again.
					popupWindow=null;
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	private void initView(){
		// The userinfo preferences hold the location fields written in onLocationChanged. weizhi
		// is the district shown in chengshi.
		preferences=getSharedPreferences("userinfo",MODE_PRIVATE);
		noDataView=(View)findViewById(R.id.nodata);
		chengshi=(TextView)findViewById(R.id.chengshi);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		showView=(View)findViewById(R.id.sticky);
		headView=getLayoutInflater().inflate(R.layout.header,null);
		listView.addHeaderView(headView);
		parentLayout=(LinearLayout) findViewById(R.id.showparentlayout);
		headLayout=(RelativeLayout) findViewById(R.id.head);
		views = new ArrayList<View>();
		liftText=(TextView) findViewById(R.id.text1);
		midTextView=(TextView) findViewById(R.id.text2);
		rightTextView=(TextView) findViewById(R.id.text3);
		liftline=(ImageView) findViewById(R.id.lineleft);
		midline=(ImageView) findViewById(R.id.linemid);
		rightline=(ImageView) findViewById(R.id.lineright);
		// Tabs 0, 1 and 2 switch pindao to "1", "2" and "3".
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		searchTextView=(TextView) findViewById(R.id.searchname);
		// initMid sets the adapter and the scroll listener on listView, so it must run after
		// listView is found.
		initMid();
	}

	private void initViews(){
		
		View view = getLayoutInflater().inflate(R.layout.image_item, null);
		initMid();
		View view3 = getLayoutInflater().inflate(R.layout.image_item, null);
		views.add(view);
		views.add(view3);
	}
	
	/**
	 * Binds the filter buttons, adds the loading footer, and wraps the product adapter in a
	 * swing-in animation adapter that drives listView.
	 */
	private void initMid(){
		list = new ArrayList<String>();
		darkvView=findViewById(R.id.dark);
		clickview1 = (View) findViewById(R.id.button1);
		clickview2 = (View) findViewById(R.id.button2);
		clickview3 = (View) findViewById(R.id.button3);
		clickview4 = (View) findViewById(R.id.button4);
		clickview5 = (View) findViewById(R.id.button5);
		jiageImg=(ImageView)findViewById(R.id.jiantou);
		clickview1.setOnClickListener(this);
		clickview2.setOnClickListener(this);
		clickview3.setOnClickListener(this);
		clickview4.setOnClickListener(this);
		clickview5.setOnClickListener(this);
		for(int i=0;i<10;i++){
			list.add("ss");
		}
		addBottom();
		// The footer is added before setAdapter, which ListView on older Android releases
		// requires.
		listView.addFooterView(bottomView);
		googleCardsAdapter = new GoogleCardsAdapter(sPitems,this);
		AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(googleCardsAdapter);
		animAdapter.setAbsListView(listView);
		// The list shows the animation wrapper, but items are added and cleared through
		// googleCardsAdapter.
		listView.setAdapter(animAdapter);
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("first", scrollState+"");
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // The sticky view is shown, and showPosition moves, only when the first visible
				 // row is at least two away from the last recorded one. A larger jump in one
				 // callback counts as well.
				 if((firstVisibleItem-showPosition)>=2)
	             {
	                    showView.setVisibility(View.VISIBLE); //再把原来的显示
	                    showPosition=firstVisibleItem;
	               
	                }
	                
	                if((showPosition-firstVisibleItem)>=2)
	                {
	                    Log.e("777777777777777777", "sssssssss"+showPosition);
	                     showView.setVisibility(View.VISIBLE);
	                     Log.e("777777777777777777", ""+firstVisibleItem);
	                   
	                     showPosition=firstVisibleItem;
	                }
				// 接近列表底部时加载下一页
				if(totalItemCount-firstVisibleItem-visibleItemCount<=5){
					// flag stays true only while the last page was full, and isfirst is true only
					// after a page has arrived. Clearing isfirst before the request stops later
					// scroll callbacks from asking for the same page twice. A failed later page
					// sets isfirst back and steps num back, so scrolling asks for it again.
					// totalItemCount includes the header and footer: with 12 rows, first 3 and 5
					// visible, 12-3-5 = 4 is at most 5 and triggers a load.
					if(flag){
						if(isfirst){
							isfirst=false;
							bottomTextView.setText("正在加载中...");
							++num;
							getTwoHour(pindao,dlid,name,baoshouhou,ershou,sort,num+"",pagecount);
						}
					}
				}
				Log.e("two", firstVisibleItem+"33"+visibleItemCount+"44"+totalItemCount);
			}
		});
	}
	
	private ArrayList<String> getItem() {
		ArrayList<String> stringList = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			stringList.add("ss");
		}
		return stringList;
	}
	@Override
	public void onClick(View v) {
		// Each filter button resets paging and filters, sets one sort or filter, reloads page 0
		// and highlights itself. setStart first highlights button1, and the lines after it move
		// the highlight to the tapped button.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button1:
			initParamChild();
			setStart();
			sort="1";
			initData("");
			initJiage();
			clickview1.setBackgroundResource(R.drawable.xuanzhong);
			clickview2.setBackgroundResource(R.drawable.biankuang);
			clickview3.setBackgroundResource(R.drawable.biankuang);
			clickview4.setBackgroundResource(R.drawable.biankuang);
			clickview5.setBackgroundResource(R.drawable.biankuang);
			
			break;
			
		case R.id.button2:
			initParamChild();
			setStart();
			sort="2";
			initData("");
			initJiage();
			clickview1.setBackgroundResource(R.drawable.biankuang);
			clickview2.setBackgroundResource(R.drawable.xuanzhong);
			clickview3.setBackgroundResource(R.drawable.biankuang);
			clickview4.setBackgroundResource(R.drawable.biankuang);
			clickview5.setBackgroundResource(R.drawable.biankuang);
			break;
		case R.id.button3:
			 // price is read before setStart, whose initJiage sets it to zero, so the toggle
			 // decides on the previous state. First tap: sort "3", price 1. Second tap: sort "4",
			 // price 2. Third tap: back to sort "3". The arrow image is set after setStart so that
			 // reset does not undo it.
			 if(price==0){
					initParamChild();
					setStart();
					sort="3";
					initData("");
					jiageImg.setBackgroundResource(R.drawable.jiantouthree);
					price=1;
			}else if(price==1){
				initParamChild();
				setStart();
				sort="4";
				initData("");
				jiageImg.setBackgroundResource(R.drawable.jiantoutwo);
				price=2;
			}else{
				initParamChild();
				setStart();
				sort="3";
				initData("");
				jiageImg.setBackgroundResource(R.drawable.jiantouthree);
				price=1;
			}
			clickview1.setBackgroundResource(R.drawable.biankuang);
			clickview2.setBackgroundResource(R.drawable.biankuang);
			clickview3.setBackgroundResource(R.drawable.xuanzhong);
			clickview4.setBackgroundResource(R.drawable.biankuang);
			clickview5.setBackgroundResource(R.drawable.biankuang);
		    break;
		case R.id.button4:
			// initParamChild clears both baoshouhou and ershou, so buttons 4 and 5 exclude each
			// other, while sort keeps its last value.
			initParamChild();
			setStart();
					baoshouhou="1";
					initData("");
					initJiage();
				clickview1.setBackgroundResource(R.drawable.biankuang);
				clickview2.setBackgroundResource(R.drawable.biankuang);
				clickview4.setBackgroundResource(R.drawable.xuanzhong);
				clickview3.setBackgroundResource(R.drawable.biankuang);
				clickview5.setBackgroundResource(R.drawable.biankuang);
		    break;
		case R.id.button5:
			initParamChild();
			setStart();
					ershou="1";
					initData("");
					initJiage();
				
			clickview1.setBackgroundResource(R.drawable.biankuang);
			clickview2.setBackgroundResource(R.drawable.biankuang);
			clickview5.setBackgroundResource(R.drawable.xuanzhong);
			clickview4.setBackgroundResource(R.drawable.biankuang);
			clickview3.setBackgroundResource(R.drawable.biankuang);
		    break;
		default:
			break;
		}
	}
	/**
	 * Resets every filter and the sort and returns to page 0. The tab listener uses it, while the
	 * filter buttons use initParamChild, which keeps sort.
	 */
	public void initParam(){
		baoshouhou="0";
		ershou="0";
		sort="1";
		num=0;
	}
	public void initParamChild(){
		baoshouhou="0";
		ershou="0";
		num=0;
	}
	/**
	 * Resets the price arrow and toggle and highlights button1. It changes only visuals and price
	 * and requests nothing.
	 */
	public void setStart(){
		initJiage();
		clickview1.setBackgroundResource(R.drawable.xuanzhong);
		clickview2.setBackgroundResource(R.drawable.biankuang);
		clickview3.setBackgroundResource(R.drawable.biankuang);
		clickview4.setBackgroundResource(R.drawable.biankuang);
		clickview5.setBackgroundResource(R.drawable.biankuang);
	}
	public void initJiage(){
		
		jiageImg.setBackgroundResource(R.drawable.jiage_jiantou2x);
		price=0;
	}
	public void getMore(){
		
	}
	/**
	 * Product adapter over the list passed in. getCount is that list's size, and clearData and
	 * addItems change the list in place and notify, which is how paging appends and filter changes
	 * clear.
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
       List<SPitem> list;
        Context context;
		public GoogleCardsAdapter(List<SPitem> list,Context context) {
			this.list=list;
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
		//清空数据
		public void clearData(){
		    list.clear();
		    notifyDataSetChanged();
		}
		//增加数据
		public void addItems(List<SPitem> itme){
			list.addAll(itme);
			notifyDataSetChanged();
		}
		@Override		 
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.findshop, null);
				viewHolder.priced=(TextView) convertView.findViewById(R.id.pricetwo);
				viewHolder.name=(TextView) convertView.findViewById(R.id.name);
				viewHolder.priceTextView=(TextView) convertView.findViewById(R.id.price);
				viewHolder.numTextView=(TextView) convertView.findViewById(R.id.tv_goods_bagweight);
				viewHolder.imageView=(ImageView) convertView.findViewById(R.id.image);
				viewHolder.shopTextView=(TextView) convertView.findViewById(R.id.productshop);
				viewHolder.tuishopTextView=(TextView) convertView.findViewById(R.id.productshop);			
				viewHolder.parentLayout=(LinearLayout) convertView.findViewById(R.id.parentlayout);			
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			SPitem iPitem=list.get(position);
			MyLoader.LoadImg(viewHolder.imageView, iPitem.getImage_url());
		    viewHolder.name.setText(iPitem.getItem_name());
			viewHolder.priceTextView.setText(Utils.getPrice(iPitem.getJiage_max(), iPitem.getJiage_min()));
			viewHolder.numTextView.setText(iPitem.getXiaoliang()+"件");
			viewHolder.priced.setPaintFlags(viewHolder.priced.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.shopTextView.setText("店铺："+iPitem.getShop_name());
			TextView view=(TextView) convertView.findViewById(R.id.message);
			viewHolder.parentLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens RefreshActivity with the item_id and src_uid of the tapped row.
					Intent intent=new Intent(context,RefreshActivity.class);
					intent.putExtra("item_id", list.get(position).getItem_id());
					intent.putExtra("src_uid", list.get(position).getSrc_uid());
					context.startActivity(intent);
					
				}
			});
		    return convertView;
		}
		public class ViewHolder{
			TextView name,priceTextView,numTextView,messageTextView,priced;
			ImageView imageView;
			TextView shopTextView;
			TextView tuishopTextView;
			LinearLayout parentLayout;
		}
	}
	/**
	 * Builds the two-entry location popup once and reuses it. The dark overlay under it is shown
	 * here and hidden on dismiss.
	 */
	private void showWindowLocation(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		// Alpha 110 on the 0 to 255 scale dims the screen partly behind the popup.
		darkvView.getBackground().setAlpha(110);
		if (popupWindows == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlocation, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groupss=new ArrayList<String>();
			groupss.add("我的位置");
			groupss.add("其他");
			layoutInflater.inflate(R.layout.grid_item, null);
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(this,
					groupss);
			lv_group.setAdapter(groupAdapter);
			// Fewer than six entries wrap their height, and six or more are capped at six rows of
			// 44 dp. Both cases are 266 pixels wide, and the two entries here wrap.
			if(groupss.size()<6){
			 popupWindows = new PopupWindow(view, 
					 266,
					 LinearLayout.LayoutParams.WRAP_CONTENT);
			}else{
				popupWindows = new PopupWindow(view, 
						 266,
						 Utils.Dp2Px(this, 44.0f)*6);
			}
		}

		// 控制键盘是否可以获得焦点
		popupWindows.setFocusable(true);
		// 设置popupwindow外部可以点击
		popupWindows.setOutsideTouchable(true);

		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);      
		  int xPos = (windowManager.getDefaultDisplay().getWidth() / 2)
		          - (popupWindows.getWidth() / 2);
		          Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"+windowManager.getDefaultDisplay().getWidth()/2);
		          Log.i("coder", "popupWindow.getWidth()/2:"+popupWindows.getWidth()/2);
		          Log.i("coder", "xPos:"+xPos);
	
		int[] location = new int[2];
		// 获取View在整个屏幕中的位置
		parent.getLocationOnScreen(location);
		popupWindows.showAtLocation(parent, Gravity.NO_GRAVITY,20, location[1]+parent.getHeight()+15);
		popupWindows.showAsDropDown(parent);

		popupWindows
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						darkvView.setVisibility(View.GONE);
					}
				});
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击后在PopupWindow里面进行跳转的逻辑处理
				if(position==0){
					init();
				}else{
					Intent intent=new Intent(getApplicationContext(), ThreeLocationActivity.class);
					Message.setLoad(true);
					startActivity(intent);
				}
				if (popupWindows != null) {
					popupWindows.dismiss();
				} 
					
				
			}
		});

	}
	
	List<String> groupss,groupcity,groupsheng,groupx;
	/**
	 * Builds the category popup from daLeis on the first open, or after handler case 8 cleared it,
	 * and otherwise reuses it.
	 */
	private void showWindow(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlist, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			
			layoutInflater.inflate(R.layout.grid_item, null);
			DaLei daLei=new DaLei();
			daLei.setDlid("-1");
			daLei.setName("全部");
			// The 全部 entry with dlid "-1" goes first, so popup position p maps straight to
			// daLeis.get(p). Example: four categories from the server become five entries, and the
			// popup wraps its height.
			daLeis.add(0, daLei);
			PopuLocationAdapter groupAdapter = new PopuLocationAdapter(this,
					daLeis);
			lv_group.setAdapter(groupAdapter);
			if(daLeis.size()<6){
			 popupWindow = new PopupWindow(view, 
					 266,
					 LinearLayout.LayoutParams.WRAP_CONTENT);
			}else{
				popupWindow = new PopupWindow(view, 
						 266,
						 Utils.Dp2Px(this, 44.0f)*6);
			}
		}

		// 控制键盘是否可以获得焦点
		popupWindow.setFocusable(true);
		// 设置popupwindow外部可以点击
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);      
		  int xPos = (windowManager.getDefaultDisplay().getWidth() / 2)
		          - (popupWindow.getWidth() / 2);
		          Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"+windowManager.getDefaultDisplay().getWidth()/2);
		          Log.i("coder", "popupWindow.getWidth()/2:"+popupWindow.getWidth()/2);
		          Log.i("coder", "xPos:"+xPos);
	
		int[] location = new int[2];
		// 获取View在整个屏幕中的位置
		parent.getLocationOnScreen(location);
		// The x value puts the popup's right edge 20 pixels from the screen's right side, and the
		// y value puts it 15 pixels below the tapped view.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,windowManager.getDefaultDisplay().getWidth()-popupWindow.getWidth()-20, location[1]+parent.getHeight()+15);
		popupWindow.showAsDropDown(parent);

		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						darkvView.setVisibility(View.GONE);
					}
				});
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen dlid is kept, and initDataPopu clears name, filters and sort before
				// loading page 0.
				dlid=daLeis.get(position).getDlid();
				initDataPopu();
				if (popupWindow != null) {
					popupWindow.dismiss();
				} 
					
				
			}
		});

	}
	
	

	/**
	 * Handles the location, search and category views. Search opens SerachActivity for a result
	 * with request code 1 and dlid "all".
	 */
	public void myclick(View v){
		switch (v.getId()) {
		case R.id.dingwei:
			showWindowLocation(v);
			break;
		case R.id.searchlayout:
			Intent intent=new Intent(this,SerachActivity.class);
			intent.putExtra("dlid","all");
			// Calling Message.setLoad(true), which onResume checks, makes this activity reload
			// when it comes back from search.
			Message.setLoad(true);
			startActivityForResult(intent, 1);
			break;
		case R.id.dlsx:
			showWindow(v);
			break;
		default:
			break;
		}
	}
	public void chenkSuggest(List<NameValuePair> nameValuePair,String url,int flag,final int what){
		 // The dialog is shown only for the first page, and later pages use the footer text
		 // instead. what selects both the field that keeps the result and the handler message: 1
		 // fills dataString for case 1. onFailed closes the dialog and, for a later page, steps num
		 // back and sets isfirst again so scrolling retries.
		 final int seq=++requestSeq;
		 if(Utils.isNetAvaliable(this)){
			 if(num==0){
				 dialog2.show();
				 	}

			 callBackNetRight2=new CallBackNet() {
				
				@Override
				public void onSuccess(String result) {
					// Example: a scroll request takes seq 3, then a filter tap takes seq 4. The
					// reply to seq 3 returns here without touching dataString or the list.
					if (seq != requestSeq) {
						return;
					}
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					
					// Only what values 1 and 2 store the body, but the handler message is sent for
					// any what.
					if(what==1){
					dataString=result;
					}else if(what==2){
					dianpuString=result;
					}
					handler.sendEmptyMessage(what);
					LogUitl.sysLog("返回的数据", result);
					
				}
				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// Only a failure of the latest request for a later page rolls back paging. A
					// failed first page changes no paging state.
					if (seq == requestSeq && num > 0) {
						num--;
						isfirst = true;
						bottomTextView.setText("加载失败，滑动重试");
					}
				}
			};
			
			LoginRightManager loginRightManager=new LoginRightManager(nameValuePair, url,callBackNetRight2,this, flag);
			loginRightManager.login(this);
		}else{
			if (dialog2.isShowing()) {
				dialog2.dismiss();
			}
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends the current region ids from VelnezaApplication.ADDRESS with the given filters. The
	 * page value is read from num, and page_count comes from pagecount, the "10" that handler case
	 * 1 tests against.
	 */
	public void getTwoHour(String pindao,String dlid,String name,String baoshouhou,String ershou,String sort,String page,String pagenum){
		List<NameValuePair> shenghuoList = new ArrayList<NameValuePair>();
		// VelnezaApplication.ADDRESS and its three parts must be non-null here. onLocationChanged
		// replaces ADDRESS.
		shenghuoList.add(new BasicNameValuePair("sheng_id",VelnezaApplication.ADDRESS.getSheng().toString().trim()));
		shenghuoList.add(new BasicNameValuePair("shi_id",VelnezaApplication.ADDRESS.getShi().toString().trim()));
		shenghuoList.add(new BasicNameValuePair("xian_id",VelnezaApplication.ADDRESS.getXian().toString().trim()));
		shenghuoList.add(new BasicNameValuePair("page", num+""));
		shenghuoList.add(new BasicNameValuePair("page_count", pagecount));
		shenghuoList.add(new BasicNameValuePair("pindao", pindao));
		shenghuoList.add(new BasicNameValuePair("name", name));
		shenghuoList.add(new BasicNameValuePair("dlid", dlid));
		shenghuoList.add(new BasicNameValuePair("baoshouhou", baoshouhou));
		shenghuoList.add(new BasicNameValuePair("ershou", ershou));
		shenghuoList.add(new BasicNameValuePair("sort", sort));
		String url="http://api.mall.example/u/item/search/pindao";
		chenkSuggest(shenghuoList, url, 1,1);
	}

	//接受前页面的数据
	public void getIntentMess(){
		// The intent must carry pindao, since equals is called on it below. dlid and name default
		// to "-1" and "". Values other than "1" and "2" select the third tab and hide buttons 4
		// and 5.
		pindao=this.getIntent().getStringExtra("pindao");
		dlid=this.getIntent().getStringExtra("dlid");
		name=this.getIntent().getStringExtra("name");
		if(dlid==null){
			dlid="-1";
		}
		if(name==null){
			name="";
		}
		searchTextView.setText(name);
		if(pindao.equals("2")){
			setStart();
			midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
			liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			midline.setVisibility(View.VISIBLE);
			liftline.setVisibility(View.INVISIBLE);
			rightline.setVisibility(View.INVISIBLE);
		}else if(pindao.equals("1")){
			setStart();
			liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
			midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
		liftline.setVisibility(View.VISIBLE);
		midline.setVisibility(View.INVISIBLE);
		rightline.setVisibility(View.INVISIBLE);
		}else{
			setStart();
			rightTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
			midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			clickview4.setVisibility(View.GONE);
			clickview5.setVisibility(View.GONE);
			rightline.setVisibility(View.VISIBLE);
			midline.setVisibility(View.INVISIBLE);
			liftline.setVisibility(View.INVISIBLE);
		}
		// dialog2 is created here, so getDaLei and chenkSuggest need this method to have run
		// first.
		dialog2 = CustomProgressDialog.createDialog(this);
	}
	/**
	 * The footer starts invisible and keeps its space until handler case 1 or initData changes it.
	 */
	public void addBottom(){
		bottomView=getLayoutInflater().inflate(R.layout.shbottom, null);
		bottomTextView=(TextView) bottomView.findViewById(R.id.shbottom);
		bottomView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Starts a fresh load. It resets paging so onScroll waits for page 0, empties the list and
	 * collapses the footer to zero height before requesting.
	 */
	public void initData(String type) {
		num = 0;
		isfirst=false;
		flag=true;
		// clearData notifies the adapter, so the emptied list is redrawn at once.
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.GONE);
		bottomView.setPadding(0, -bottomView.getHeight(), 0, 0);
		ishow=true;
		getTwoHour(pindao, dlid, name, baoshouhou, ershou, sort,num+"",pagecount);
	}
	/**
	 * Used after a category pick. It clears name and filters, keeps the new dlid and loads page 0.
	 * The footer is made invisible but keeps its space.
	 */
	public void initDataPopu() {
		setStart();
		name="";
		baoshouhou="0";
		ershou="0";
		sort="1";
		num = 0;
		num = 0;
		isfirst=false;
		flag=true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow=true;
		getTwoHour(pindao, dlid, name, baoshouhou, ershou, sort,num+"",pagecount);
	}
	/**
	 * Used after a search. It keeps the new name, sets dlid back to "-1" and clears the list
	 * without requesting. onResume, which Android runs after onActivityResult, reloads because the
	 * search launch called Message.setLoad(true).
	 */
	public void initDataSearch() {
		setStart();
		dlid="-1";
		baoshouhou="0";
		ershou="0";
		sort="1";
		num = 0;
		num = 0;
		isfirst=false;
		flag=true;
		googleCardsAdapter.clearData();
		bottomView.setVisibility(View.INVISIBLE);
		ishow=true;
	}
	/**
	 * Shows dialog2 unless it is already showing, fetches the category list with RegisterTask and
	 * posts the body to the handler as message 8. A failure only closes the dialog and logs.
	 */
	public void getDaLei(String url) {
		if(!dialog2.isShowing()){
			dialog2.show();
			}
		registerTask2 = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				android.os.Message message=android.os.Message.obtain();
				message.obj=result;
				message.what = 8;
				handler.sendMessage(message);
				
			}
			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败", "");
			}
		},this, 1);
		registerTask2.execute(url);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 with a name extra is handled. requestCode is not checked, and any
		// other result leaves the filters as they are.
		if(resultCode==1){
			LogUitl.sysLog("onActivityResult", "进入里面");
			name=data.getExtras().getString("name");
			searchTextView.setText(name);
			initDataSearch();
		}
		LogUitl.sysLog("onActivityResult", "");
	}
	
	/**
	 * Each tab click resets all filters and the sort with initParam and reloads page 0. Tab 3
	 * hides buttons 4 and 5, and the other tabs show them again.
	 */
	private class YkOnClickListener implements OnClickListener {

		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			if (index == 1) {
				initParam();
				pindao="2";
				setStart();
				initData("");
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				clickview4.setVisibility(View.VISIBLE);
				clickview5.setVisibility(View.VISIBLE);
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else if (index == 0) {
				initParam();
				pindao="1";
				setStart();
				initData("");
				clickview4.setVisibility(View.VISIBLE);
				clickview5.setVisibility(View.VISIBLE);
				liftText.setTextColor(getResources().getColor(R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				initParam();
				pindao="3";
				// initData runs before setStart here, which is harmless because setStart changes
				// only button visuals and price.
				initData("");
				clickview4.setVisibility(View.GONE);
				clickview5.setVisibility(View.GONE);
				setStart();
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
	 * Pager adapter over a fixed list of views. Each page is the view at its position, added to
	 * the container at index 0 and removed on destroy, and a page object matches only its own
	 * view.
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

		/**
		 * 把position位置的界面添加到container容器中
		 */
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
		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the district from preferences on every resume, falling back to 海淀区 when none
		// is saved.
		chengshi.setText(preferences.getString("weizhi", "海淀区"));
		// The flag is cleared after reloading, so a later resume without a new setLoad(true) keeps
		// the current list.
		if(Message.isLoad()){
			initData("");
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
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Builds the new region from the fix for the next getTwoHour request, saves the fix fields
		// and district to preferences, and sets dingwei to true.
		if(location != null){
			VelnezaApplication.ADDRESS=DbService.getAddress(location.getProvince(), location.getCityCode(), location.getCity(), location.getAdCode(), location.getAddress());
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("province", location.getProvince());
			editor.putString("CityCode", location.getCityCode());
			editor.putString("City", location.getCity());
			editor.putString("AdCode", location.getAdCode());
			editor.putString("Address", location.getAddress());
			editor.putString("weizhi", location.getDistrict());
			editor.putBoolean("dingwei", true);
			editor.commit();
			Log.e("findactivity", "locationService is "+VelnezaApplication.ADDRESS.toString());
			// Updates stop after the first non-null fix, and the proxy is released and cleared so
			// onDestroy skips it.
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
				mLocationManagerProxy = null;
			}
			// Message 5 shows the saved district and loads page 0 for the new region.
			dialog2.show();
			handler.sendEmptyMessage(5);
		}
	}
	@Override
	protected void onDestroy() {
		// Releases the location proxy if a request is still running when the activity ends.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Starts location requests with this activity as the listener, with GPS turned off and the lbs
	 * provider named. onLocationChanged stops them after the first fix.
	 */
	private void init() {
	
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
	
	}

}
