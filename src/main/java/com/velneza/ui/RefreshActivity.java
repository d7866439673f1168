/*
 * Shows one product's detail page. onCreate binds the views, reads item_id and src_uid from the
 * launching Intent, and starts the item request through chenkSuggest. The network callback stores
 * the reply and sends a what code to the Handler built at the end of onCreate. Case 1 fills the
 * page from the parsed product and shop, sets canclick, and then requests the shop's other items;
 * case 3 shows those items in the grid. Clicks are gated on canclick and on the login flag from
 * the "userinfo" preferences, and the overscroll callbacks stretch the header image through its
 * padding.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.MyAboutGridAdapter;
import com.velneza.adapter.MyListAdapter;
import com.velneza.adapter.MyListtwoAdapter;
import com.velneza.cla.SPitem;
import com.velneza.cla.ShangPin;
import com.velneza.cla.Shop;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Umeng;
import com.velneza.utils.Utils;
import com.velneza.widget.CircleImageView;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.LinearLayoutForListView;
import com.velneza.widget.MyListView;
import com.velneza.widget.NoScrollGridView;
import com.velneza.widget.OverScrollView;
import com.velneza.widget.ShopDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers itself as the scroll view's overscroll listeners and as the click listener for the
 * page buttons, so every button goes through onClick.
 */
public class RefreshActivity extends Activity implements OverScrollView.OverScrollListener,
		OverScrollView.OverScrollTinyListener, View.OnClickListener {
	private OverScrollView scrollView;
	private View view;
	private TextView spjsTextView;
	private Button addcartButton;
	private RelativeLayout otheRelativeLayout;
	private TextView pinlunTextView;
	private TextView priceTextView;
	private TextView lableTextView;
	private TextView lableTextView2;
	private ImageView headImageView;
	private RelativeLayout pinglunLayout;

	private TextView numtTextView;
	/**
	 * Whether the item is in the user's collection. It picks the heart drawable and label prefix,
	 * starts false, and is replaced by the server value in handler case 1.
	 */
	private boolean flag = false;
	/**
	 * Collection count shown in the label. It is changed locally by one on each toggle.
	 */
	private int num = 0;
	/**
	 * Item id from the Intent. It is sent in the item request, used to build the share path, and
	 * used to remove this item from the related list.
	 */
	private String item_id = "";
	private CustomProgressDialog dialog2 = null;
	/**
	 * Raw reply of the item request, written in onSuccess before handler case 1 reads it.
	 */
	private String dataString = "";
	/**
	 * Posts nameValuePair to url through LoginRightManager. The flag value is passed on unchanged,
	 * and what selects the reply branch: 1 is item data, 2 is a collection add/delete (only
	 * logged), and 3 is related items. dialog2 must already exist, which is why onCreate creates
	 * it before getShopMess. With no network, only a toast is shown, so on the first load canclick
	 * stays false.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			final int flag, final int what) {
		if (Utils.isNetAvaliable(this)) {
			if (!isFinishing()) {
				dialog2.show();
			}
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}

					// The result is stored in dataString before the message is sent, so the
					// handler parses the reply that belongs to this request.
					if (what == 1) {
						LogUitl.sysLog("商品总数据", result);
						dataString = result;
						handler.sendEmptyMessage(what);

					}
					if (what == 2) {
						LogUitl.sysLog("收藏是否成功", result);
					}
					if (what == 3) {
						LogUitl.sysLog("获得相关产品", result);
						// sPitems is assigned here, before the message, because handler case 3
						// reads the field rather than the message.
						sPitems = UidParser.getAbout(result);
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

			LoginRightManager loginRightManager = new LoginRightManager(
					nameValuePair, url, callBackNetRight2, this, flag);
			loginRightManager.login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	private CallBackNet callBackNetRight2;
	private RelativeLayout shoucangLayout;
	private ImageView xinButton;
	/**
	 * Sent as the "type" parameter of every collection add/delete in SaveShop.
	 */
	public String type = "item";
	public String id;
	private View darkView;
	private boolean islogin = false;
	private String tid = "";
	/**
	 * Filter values sent unchanged in each related-items request built by getShopAbout.
	 */
	private String tuijian = "0";
	private String baoshouhou = "0";
	private String ershou = "0";
	private String sort = "1";
	private ShangPin shangPin;

	private String path;

	/**
	 * Call order matters here. getIntentMess must set item_id before getShopMess sends it. initPre
	 * must load preferences before onResume and onClick read them. initUi must bind the views the
	 * handler fills. dialog2 must exist before chenkSuggest shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.producedetail);
		aboutGridView = (NoScrollGridView) findViewById(R.id.abloutgridview);
		darkView = findViewById(R.id.dark);
		getIntentMess();
		initPre();
		lableTextView2 = (TextView) findViewById(R.id.lable2);
		initAbout();
		initUi();
		dialog2 = CustomProgressDialog.createDialog(this);
		getShopMess();
		backButton = (ImageButton) findViewById(R.id.back);
		fenxiangButton = (ImageButton) findViewById(R.id.fenxiang);

		topgouwuButton = (ImageButton) findViewById(R.id.topgouwu);
		mHeaderImage = (ImageView) findViewById(R.id.img);
		shoucangLayout = (RelativeLayout) findViewById(R.id.bottomview);
		xinButton = (ImageView) findViewById(R.id.shoucang);
		numtTextView = (TextView) findViewById(R.id.num);
		// flag is still false at this point, so the first frame shows the uncollected heart and a
		// count of 0 until handler case 1 replaces them.
		if (!flag) {
			numtTextView.setText("收藏（" + num + "）");
			xinButton.setBackgroundResource(R.drawable.collection);
		} else {
			numtTextView.setText("已收藏（" + num + "）");
			xinButton.setBackgroundResource(R.drawable.press_collectionx);
		}
		shoucangLayout.setOnClickListener(this);

		scrollView = (OverScrollView) findViewById(R.id.dampview);
		view = findViewById(R.id.view);
		// Alpha 0 makes the view start fully transparent. It is handed to the scroll view by
		// setView below.
		view.setBackgroundColor(Color.argb(0, 255, 98, 29));
		scrollView.setOverScrollListener(this);
		scrollView.setOverScrollTinyListener(this);
		// Header padding is reset to PADDING here, so mHeaderImage must be bound above this call.
		scrollLoosen();
		scrollView.setView(view);
		setupView();

		scrollView.fullScroll(ScrollView.FOCUS_UP);
		backButton.setOnClickListener(this);
		topgouwuButton.setOnClickListener(this);

		fenxiangButton.setOnClickListener(this);
		// Assigned after getShopMess has already started the first request. onSuccess posts to
		// this field, so it must be set before any reply arrives.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// If the reply is not a product or lacks "ok", the page shows a toast and
					// closes instead of being filled.
					if (!UidParser.isShangpin(dataString)
							|| !dataString.contains("ok")) {
						ToastUtil.showCenter(getApplicationContext(), "商品已下架！");
						finish();
						break;
					}
					// Unlocks every click except back, which onClick handles first.
					canclick =true;
					shangPin = UidParser.getShangPin(dataString);
					Umeng.setData(shangPin.getName(),
							shangPin.getShare_url() + shangPin.getJieshao(),
							shangPin.getFirst_img_url());

					spmcTextView.setText(shangPin.getName());
					path = "http://app.shopdemo.example/item/" + item_id;
					LogUitl.sysLog("拼接的地址", path);
					Umeng.Umeng(RefreshActivity.this, path);
					// Appends the same size suffix that getUrl adds to the shop logo URL.
					String url = shangPin.getFirst_img_url() + "@400w_1l";
					LogUitl.sysLog("内容", shangPin.getName() + url);
					nameString = shangPin.getName();
					imgUrl = url;
					imageLoader.displayImage(url, headImageView, options,
							listener);
					StringBuffer lableBuffer = new StringBuffer();
					spjsTextView.setText(shangPin.getJieshao());
					flag = shangPin.is_shoucang;
					List<String> lableList = shangPin.getLabel();
					// Joins labels with "-": ["a","b","c"] becomes "a-b-c", one label is shown
					// alone, and an empty list gives "".
					for (int i = 0; i < lableList.size(); i++) {
						if (i == lableList.size() - 1) {
							lableBuffer.append(lableList.get(i));
						} else {
							lableBuffer.append(lableList.get(i) + "-");
						}
					}
					LogUitl.sysLog("看下label数据是否为空", lableBuffer.toString());
					lableTextView2.setText(lableBuffer.toString());
					// Equal bounds show one price, for example "¥10". Different bounds show a
					// range, for example min 10 and max 20 give "¥10-20".
					if (shangPin.getJiage_min().equals(shangPin.getJiage_max())) {
						price = "¥" + shangPin.getJiage_min();
					} else {
						price = "¥" + shangPin.getJiage_min() + "-"
								+ shangPin.getJiage_max();
					}
					priceTextView.setText(price);
					// Integer.parseInt throws NumberFormatException if the count is not a plain
					// integer. The same applies to rank and pingjia_count below.
					num = Integer.parseInt(shangPin.getShoucang_count());
					id = shangPin.getItem_id();
					tid = shangPin.getTid();
					Shop shop = UidParser.getShop(dataString);
					phoneString = shop.getWeixin();
					// Redraws the heart and count from server state, overwriting the placeholder
					// set in onCreate.
					if (flag) {
						xinButton.setBackgroundResource(R.drawable.press_collectionx);
						numtTextView.setText("已收藏（" + num + "）");
					} else {
						xinButton.setBackgroundResource(R.drawable.collection);
						numtTextView.setText("收藏（" + num + "）");
					}

					LayoutInflater inflaterInflater = getLayoutInflater();
					inflaterInflater.inflate(R.layout.xingxing, null);
					// Adds one star ImageView per rank point: rank 3 appends three views to
					// xingxingLayout.
					int rank = Integer.parseInt(shop.getRank());
					for (int i = 0; i < rank; i++) {
						ImageView imageView = new ImageView(
								getApplicationContext());
						imageView
								.setBackgroundResource(R.drawable.levelx);
						xingxingLayout.addView(imageView);
					}
					int pingjianum = Integer.parseInt(shangPin
							.getPingjia_count());
					// With no reviews, the review block and the all-reviews button are hidden,
					// while the count text is still set.
					if (pingjianum < 1) {
						pinglunLayout.setVisibility(View.GONE);
						allassessButton.setVisibility(View.GONE);
					}
					pinlunTextView.setText(pingjianum + "条评论");
					myListView.setAdapter(new MyListAdapter(shangPin
							.getPingJias(), getApplicationContext()));
					imageLayout.setAdapter(new MyListtwoAdapter(shangPin
							.getImages(), getApplicationContext()));
					imageLayout.setFocusable(false);
					shopTextView.setText(shop.getName());
					scrollView.smoothScrollTo(0, 20);
					MyLoader.loadShoplogo(shopCircleImageView,
							getUrl(shop.getLogo_img_url()));
					LogUitl.sysLog("内容",
							shop.getName() + shop.getLogo_img_url());
					shopid = shop.getShop_uid();

					// The related-items request needs shopid and tid, so it can only be sent after
					// both are set above.
					getShopAbout();
					break;
				case 3:
					// This local num shadows the collection-count field. It holds the index of the
					// last related item whose id equals item_id, or -1 if none matches.
					int num = -1;
					for (int i = 0; i < sPitems.size(); i++) {
						SPitem itemPitem = sPitems.get(i);
						LogUitl.sysLog("这时候的iteid", itemPitem.getItem_id());
						if (itemPitem.getItem_id().equals(item_id)) {
							LogUitl.sysLog("这时候的相同", item_id);
							num = i;
						}
					}

					// Removes by index, so the current product is not listed among its own related
					// items.
					if (num != -1)
						sPitems.remove(num);

					// An empty list, including one emptied by the removal above, hides the whole
					// related section.
					if (sPitems.size() > 0) {

					} else {
						otheRelativeLayout.setVisibility(View.GONE);
					}

					aboutGridView.setAdapter(new MyAboutGridAdapter(sPitems,
							getApplicationContext(), RefreshActivity.this));
					scrollView.fullScroll(ScrollView.FOCUS_UP);
					LogUitl.sysLog("相关产品的个数", sPitems.size() + "");

					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

	}

	private ImageView mHeaderImage;
	private static final int PADDING = -100;

	/**
	 * Acts only while pulled past the top (totalDistance <= 0) with movement. padding = -100 -
	 * totalDistance/2: total -80 gives -60, and total -250 gives 25, clamped to 0. Once the bottom
	 * padding reaches 0, further pulls are skipped until scrollLoosen resets it.
	 */
	@Override
	public void scrollDistance(int tinyDistance, int totalDistance) {

		if (totalDistance <= 0 && tinyDistance != 0) {
			if (mHeaderImage.getPaddingBottom() != 0) {
				int padding = PADDING - totalDistance / 2;
				if (padding > 0) {
					padding = 0;
				}
				mHeaderImage.setPadding(padding, 0, padding, padding);
			}
		}
	}

	@Override
	public void scrollLoosen() {
		int padding = PADDING;
		mHeaderImage.setPadding(padding, 0, padding, padding);
	}

	@Override
	public void headerScroll() {

	}

	@Override
	public void footerScroll() {

	}

	private ImageButton backButton;
	private ImageButton fenxiangButton;
	private ImageButton topgouwuButton;
	private RelativeLayout bottomviewLayout;
	private MyListView myListView;
	private MyListView imglListView;
	private List<String> list;
	private List<String> imageList;
	private Button buybButton;
	private Button phoneButton;


	/**
	 * Sets the bottom bar background to alpha 180 of 255 and fills the two lists with placeholder
	 * strings.
	 */
	public void initData() {
		bottomviewLayout = (RelativeLayout) findViewById(R.id.bottomview);
		bottomviewLayout.getBackground().setAlpha(180);
		list = new ArrayList<String>();
		imageList = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			list.add("ssss");
		}
		for (int i = 0; i < 6; i++) {
			imageList.add("ssss");
		}

	}

	/**
	 * Binds the action buttons to onClick. initData and the list lookups run here, after the
	 * buttons are bound.
	 */
	public void setupView() {
		allassessButton = (Button) findViewById(R.id.allassess);
		addButton = (Button) findViewById(R.id.addcart);
		buybButton = (Button) findViewById(R.id.buy);
		addButton.setOnClickListener(this);
		buybButton.setOnClickListener(this);
		phoneButton = (Button) findViewById(R.id.phone);
		allassessButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		findViewById(R.id.goshop).setOnClickListener(this);
		initData();
		myListView = (MyListView) findViewById(R.id.mylist);
		imglListView = (MyListView) findViewById(R.id.imagelist);
	}

	private Button allassessButton;
	private Button addButton;
	private SharedPreferences preferences;
	private String nameString;
	private String imgUrl;
	private String src_uid;
	private String price;
	private String phoneString;

	/**
	 * onClick reaches this method for goshop, which opens ProductActivity with shopid from handler
	 * case 1. Without canclick, a toast is shown instead.
	 */
	public void myclick(View view) {
		if (canclick) {
			Intent addintent;
			switch (view.getId()) {
			case R.id.addcart:
				if (islogin) {
					addintent = new Intent(this, ShopCartListActivity.class);
					addintent.putExtra("id", item_id);
					startActivity(addintent);
				} else {
					Intent loginIntent = new Intent(this, LoginsActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.buy:
				if (preferences.getBoolean("islogin", false)) {
					addintent = new Intent(this, ShopCartListActivity.class);
					addintent.putExtra("id", item_id);
					startActivity(addintent);
				} else {
					Intent loginIntent = new Intent(this, LoginsActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.goshop:
				Intent intent = new Intent(this, ProductActivity.class);
				intent.putExtra("id", shopid);
				startActivity(intent);
				break;
			}
		}else {
			ToastUtil.showCenter(getApplicationContext(), "获取商品信息失败！");
		}
	}

	/**
	 * Set true only in handler case 1, after a valid product reply.
	 */
	private boolean canclick = false;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		if (canclick) {
			switch (v.getId()) {
			case R.id.buy:
				// islogin is re-read in onResume, so a user who returns from LoginsActivity is
				// seen as logged in.
				if (islogin) {
					Intent addIntent = new Intent(getApplicationContext(),
							ShopCartsActivity.class);
					addIntent.putExtra("id", item_id);
					addIntent.putExtra("price", price);
					addIntent.putExtra("url", imgUrl);
					addIntent.putExtra("name", nameString);
					addIntent.putExtra("srcuid", src_uid);
					addIntent.putExtra("shopid", shopid);
					startActivity(addIntent);
				} else {
					Intent loginIntent = new Intent(this, LoginsActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.back:
				finish();
				break;
			case R.id.bottomview:
				// Reads the preference directly instead of islogin. The flag, count and heart
				// change at once, without waiting for the add/delete reply.
				if (preferences.getBoolean("islogin", false)) {
					if (flag) {
						SaveShop(type, id, false);
						flag = false;
						num--;
						xinButton.setBackgroundResource(R.drawable.collection);
						numtTextView.setText("收藏（" + num + "）");
					} else {
						SaveShop(type, id, true);
						flag = true;
						num++;
						xinButton.setBackgroundResource(R.drawable.press_collectionx);
						numtTextView.setText("已收藏（" + num + "）");
					}
				} else {
					Intent intent = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.allassess:
				Intent assIntent = new Intent(getApplicationContext(),
						Card.class);
				assIntent.putExtra("itemid", item_id);
				startActivity(assIntent);
				break;
			case R.id.addcart:
				if (islogin) {
					Intent addIntent = new Intent(getApplicationContext(),
							ShopCartsActivity.class);
					addIntent.putExtra("id", item_id);
					addIntent.putExtra("price", price);
					addIntent.putExtra("url", imgUrl);
					addIntent.putExtra("name", nameString);
					addIntent.putExtra("srcuid", src_uid);
					addIntent.putExtra("shopid", shopid);
					startActivity(addIntent);
				} else {
					Intent loginIntent = new Intent(this, LoginsActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.fenxiang:
				// Sharing uses the data that handler case 1 passed to Umeng.setData and
				// Umeng.Umeng.
				LogUitl.sysLog("友盟分享地址", path);
				Umeng.postShare(this, darkView);
				break;
			case R.id.topgouwu:
				if (islogin) {
					Intent addintent = new Intent(this,
							ShopCartListActivity.class);
					addintent.putExtra("id", item_id);
					startActivity(addintent);
				} else {
					Intent loginIntent = new Intent(this, LoginsActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.phone:
				// Shows the shop's weixin value, taken in handler case 1, in a dialog.
				new ShopDialog(this,"加微信详细咨询",phoneString).show();
				break;
			case R.id.goshop:
				myclick(v);
				break;
			}
		}
	}

	public void onImgClick(View view) {

	}

	private List<SPitem> sPitems;

	private NoScrollGridView aboutGridView;
	private List<String> aboutList;

	/**
	 * Fills aboutList with seven empty strings.
	 */
	public void initAbout() {
		aboutList = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			aboutList.add("");
		}
	}

	private String shopid;

	/**
	 * getStringExtra returns null for a missing extra, and that null is then sent as the request
	 * value.
	 */
	public void getIntentMess() {
		src_uid = getIntent().getStringExtra("src_uid");
		item_id = getIntent().getStringExtra("item_id");

	}

	/**
	 * Requests the item with what = 1, which leads to handler case 1.
	 */
	public void getShopMess() {
		LogUitl.sysLog("专业", "爆款");
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("item_id", item_id));
		mess.add(new BasicNameValuePair("src_uid", src_uid));
		String url = "http://app.shopdemo.example/u/item/get";

		chenkSuggest(mess, url, 2, 1);
	}

	/**
	 * Requests page 0 with up to 10 of the shop's items, using what = 3. The request sends an
	 * empty name and the filter fields.
	 */
	public void getShopAbout() {

		LogUitl.sysLog("专业", "爆款");
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("shop_uid", shopid));
		mess.add(new BasicNameValuePair("name", ""));
		mess.add(new BasicNameValuePair("tid", tid));
		mess.add(new BasicNameValuePair("tuijian", tuijian));
		mess.add(new BasicNameValuePair("baoshouhou", baoshouhou));
		mess.add(new BasicNameValuePair("ershou", ershou));
		mess.add(new BasicNameValuePair("sort", sort));
		mess.add(new BasicNameValuePair("page", "0"));
		mess.add(new BasicNameValuePair("page_count", "10"));
		String url = "http://app.shopdemo.example/u/item/search/dianpu";
		chenkSuggest(mess, url, 2, 3);
	}

	private TextView spmcTextView;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;
	public ImageLoadingListener listener;
	private CircleImageView shopCircleImageView;
	private TextView shopTextView;
	private LinearLayout xingxingLayout;
	private LinearLayoutForListView imageLayout;
	private Handler handler;
	/**
	 * Refreshes the login flag each time the page returns to the front, for example after the
	 * login screen closes.
	 */
	@Override
	protected void onResume() {
		islogin = preferences.getBoolean("islogin", false);
		super.onResume();
	}

	/**
	 * Passes results to the share SSO handler registered for this requestCode, so a share login
	 * started from this page can finish. Other codes find no handler and are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = Umeng.mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * flag true selects the add URL and false selects delete. The reply only reaches the logging
	 * branch (what 2).
	 */
	public void SaveShop(String type, String id, boolean flag) {
		String url;
		if (flag) {
			url = "http://app.shopdemo.example/u/dianpu/shoucang/add";
		} else {
			url = "http://app.shopdemo.example/u/dianpu/shoucang/delete";
		}
		LogUitl.sysLog("专业", "爆款");
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("id", id));
		chenkSuggest(mess, url, 2, 2);
	}

	/**
	 * headImageView and mHeaderImage are both found by R.id.img. The header image that loads the
	 * product picture is the same one the overscroll code pads.
	 */
	public void initUi() {
		imageLayout = (LinearLayoutForListView) findViewById(R.id.lineforlist);
		otheRelativeLayout = (RelativeLayout) findViewById(R.id.others);
		pinlunTextView = (TextView) findViewById(R.id.pinpai);
		pinglunLayout = (RelativeLayout) findViewById(R.id.pinglunlayout);
		xingxingLayout = (LinearLayout) findViewById(R.id.xingxing);
		spjsTextView = (TextView) findViewById(R.id.spjs);
		shopTextView = (TextView) findViewById(R.id.shopname);
		shopCircleImageView = (CircleImageView) findViewById(R.id.shopicon);
		priceTextView = (TextView) findViewById(R.id.price);
		lableTextView = (TextView) findViewById(R.id.lable);
		spmcTextView = (TextView) findViewById(R.id.spmc);
		headImageView = (ImageView) findViewById(R.id.img);
		// Uses the same placeholder drawable for the stub, empty-URI and failure cases, and caches
		// images in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 and has no
		// alpha.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic2_03)
				.showImageForEmptyUri(R.drawable.pic2_03)
				.showImageOnFail(R.drawable.pic2_03)
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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

	/**
	 * Appends the size suffix, for example "a.png" becomes "a.png@400w_1l". A null url gives
	 * "null@400w_1l".
	 */
	public String getUrl(String url) {

		String urlString =url+ "@400w_1l";
		return urlString;
	}

	/**
	 * Opens the private "userinfo" preferences that the login state is read from. onResume and
	 * onClick also rely on this field.
	 */
	public void initPre() {
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		preferences.edit();
		islogin = preferences.getBoolean("islogin", false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
