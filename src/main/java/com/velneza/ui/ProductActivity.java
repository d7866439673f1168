/*
 * A shop home page for the shop uid passed as "id". With a network, it starts three requests at
 * once: shop info, shop categories and the first page of shop items. Shop info fills the header,
 * star rank and favourite state. The favourite toggle stays inert until that request has loaded.
 * Category taps open ShopGridAcitivty for that category and shop, using the list saved from the
 * category request.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.ShopParentAdapter;
import com.velneza.cla.DaLei;
import com.velneza.cla.SPitem;
import com.velneza.cla.Shop;
import com.velneza.cla.Spparent;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.Config;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.MyListView;
import com.velneza.widget.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 店铺首页：店铺信息、店铺分类和店铺商品，传入 "id" = 店铺 uid
 */
public class ProductActivity extends Activity {
	private ImageButton backButton;
	private ImageView shopIcon;
	private TextView shopName;
	private LinearLayout xingxingLayout;
	private TextView numTextView;
	private TextView jieshaoTextView;
	private NoScrollGridView fenleiGridView;
	private MyListView listView;
	private TextView nodataTextView;
	private CustomProgressDialog dialog2 = null;
	private String shopid = "";
	/**
	 * Filled by getFenlei in the same order as the grid's names, so a grid position indexes the
	 * matching category.
	 */
	private List<DaLei> daLeis;
	/** 是否已收藏、收藏数，店铺信息到了才能点 */
	private boolean shoucang;
	private int shoucangNum;
	/**
	 * Set only after shop info arrives, so a tap cannot toggle a favourite state that has not yet
	 * been read.
	 */
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopdetail);
		backButton = (ImageButton) findViewById(R.id.back);
		shopIcon = (ImageView) findViewById(R.id.shopicon);
		shopName = (TextView) findViewById(R.id.shopname);
		xingxingLayout = (LinearLayout) findViewById(R.id.xingxing);
		numTextView = (TextView) findViewById(R.id.num);
		jieshaoTextView = (TextView) findViewById(R.id.jieshao);
		fenleiGridView = (NoScrollGridView) findViewById(R.id.fenlei);
		listView = (MyListView) findViewById(R.id.listView);
		nodataTextView = (TextView) findViewById(R.id.nodata);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点分类进入该分类的商品网格
		fenleiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProductActivity.this, ShopGridAcitivty.class);
				intent.putExtra("tid", daLeis.get(position).getDlid());
				intent.putExtra("shopuid", shopid);
				intent.putExtra("name", daLeis.get(position).getName());
				startActivity(intent);
			}
		});
		// 收藏、取消收藏店铺，要先登录
		numTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!loaded) {
					return;
				}
				// Login is checked at tap time, since the user may have logged in after this page
				// opened.
				if (!getSharedPreferences("userinfo", MODE_PRIVATE).getBoolean("islogin", false)) {
					startActivity(new Intent(ProductActivity.this, LoginsActivity.class));
					return;
				}
				// The state and count change locally before the request is sent. A count of 10
				// becomes "已收藏（11）" on favouriting. The reply is only logged.
				shoucang = !shoucang;
				shoucangNum += shoucang ? 1 : -1;
				saveShop(shoucang);
				showShoucang();
			}
		});
		shopid = getIntent().getStringExtra("id");
		// The progress dialog must exist before getShop, which shows it.
		dialog2 = CustomProgressDialog.createDialog(this);
		if (Utils.isNetAvaliable(this)) {
			getShop();
			getFenlei();
			getShopItems();
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 店铺信息
	 */
	public void getShop() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("shop_uid", shopid));
		// Only the shop-info request shows the progress dialog, so only that request hides it.
		dialog2.show();
		new LoginRightManager(mess, Config.BASE_URL + Config.shop, new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("店铺信息", result);
				Shop shop = UidParser.getShops(result);
				shopName.setText(shop.getName());
				MyLoader.loadShoplogo(shopIcon, shop.getLogo_img_url() + Config.Img);
				jieshaoTextView.setText(shop.getJieshao());
				shoucang = shop.is_shoucang;
				// The favourite count arrives as text and is parsed into the local counter used by
				// the toggle.
				shoucangNum = Integer.parseInt(shop.getShoucang_count());
				loaded = true;
				showShoucang();
				// 等级几颗星
				xingxingLayout.removeAllViews();
				// One star image is added per rank point: a rank of 3 adds three stars.
				int rank = Integer.parseInt(shop.getRank());
				for (int i = 0; i < rank; i++) {
					ImageView imageView = new ImageView(getApplicationContext());
					imageView.setBackgroundResource(R.drawable.levelx);
					xingxingLayout.addView(imageView);
				}
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
			}
		}, this, 1).login(this);
	}

	private void showShoucang() {
		numTextView.setText((shoucang ? "已收藏（" : "收藏（") + shoucangNum + "）");
	}

	/**
	 * 收藏或取消收藏本店，返回结果只记日志
	 */
	public void saveShop(boolean add) {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("type", "shop"));
		mess.add(new BasicNameValuePair("id", shopid));
		// The add flag picks the endpoint: the add endpoint when true, the delete endpoint when
		// false. Both are sent the same type and id parameters.
		new LoginRightManager(mess, Config.BASE_URL + (add ? Config.shoucang : Config.shoucangdelete), new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				LogUitl.sysLog("收藏店铺", result);
			}

			@Override
			public void onFailed() {
			}
		}, this, 2).login(this);
	}

	/**
	 * 店铺分类
	 */
	public void getFenlei() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("shop_uid", shopid));
		new LoginRightManager(mess, Config.BASE_URL + Config.shopdalei, new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				daLeis = UidParser.getDaLeishop(result);
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < daLeis.size(); i++) {
					names.add(daLeis.get(i).getName());
				}
				// Any category failure leaves the grid without an adapter, so there is nothing to
				// tap.
				fenleiGridView.setAdapter(new ArrayAdapter<String>(ProductActivity.this,
						R.layout.textrow, names));
			}

			@Override
			public void onFailed() {
			}
		}, this, 1).login(this);
	}

	/**
	 * 店铺商品，只取第一页
	 */
	public void getShopItems() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("shop_uid", shopid));
		mess.add(new BasicNameValuePair("name", ""));
		mess.add(new BasicNameValuePair("tid", ""));
		mess.add(new BasicNameValuePair("tuijian", "0"));
		mess.add(new BasicNameValuePair("ershou", "0"));
		mess.add(new BasicNameValuePair("baoshouhou", "0"));
		mess.add(new BasicNameValuePair("sort", "1"));
		// A fixed first page of up to 50 items is requested, with empty name and tid filters and
		// sort 1.
		mess.add(new BasicNameValuePair("page", "0"));
		mess.add(new BasicNameValuePair("page_count", "50"));
		new LoginRightManager(mess, Config.BASE_URL + Config.shangpinabout, new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				List<SPitem> items = UidParser.getShoPitems(result);
				// An empty result shows the no-data text and leaves the list as it was.
				if (items.size() < 1) {
					nodataTextView.setVisibility(View.VISIBLE);
					return;
				}
				nodataTextView.setVisibility(View.GONE);
				// All items are wrapped in one group titled "全部商品", because ShopParentAdapter
				// takes a list of groups.
				Spparent spparent = new Spparent();
				spparent.setName("全部商品");
				spparent.setList(items);
				List<Spparent> list = new ArrayList<Spparent>();
				list.add(spparent);
				listView.setAdapter(new ShopParentAdapter(list, ProductActivity.this));
			}

			@Override
			public void onFailed() {
				// A failed request also shows the no-data text.
				nodataTextView.setVisibility(View.VISIBLE);
			}
		}, this, 1).login(this);
	}
}
