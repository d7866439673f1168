/*
 * The "my account" screen. On each resume it reads the stored login flag and either shows
 * placeholders or fetches the profile and unread-message count in two independent requests.
 * Profile data fills the name, recent repair and order, cart and favourite counts. Entry taps open
 * the matching screens. Settings is open to everyone, and every other entry sends a logged-out
 * user to login first. Back is handled by Utils.dialogShow instead of closing the screen.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.MyPerson;
import com.velneza.cla.WeiDu;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.Config;
import com.velneza.utils.Message;
import com.velneza.utils.MyLoader;
import com.velneza.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的：个人信息、最近报修、订单、购物车、收藏、消息和设置的入口
 */
public class PersonActivity extends Activity implements View.OnClickListener {

	private SharedPreferences preferences;
	/**
	 * Refreshed in every onResume and read by onClick to gate the entries.
	 */
	private boolean islogin;
	/**
	 * Null while logged out and until the profile request succeeds.
	 */
	private MyPerson myPerson;

	private ImageView picture;
	private TextView name;
	private TextView baoxiu;
	private TextView daifukuan;
	private TextView daifahuo;
	private TextView daishouhuo;
	private TextView cart;
	private TextView favitem;
	private TextView favshop;
	private TextView unread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person);
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		picture = (ImageView) findViewById(R.id.picture);
		name = (TextView) findViewById(R.id.name);
		baoxiu = (TextView) findViewById(R.id.baoxiu);
		daifukuan = (TextView) findViewById(R.id.daifukuan);
		daifahuo = (TextView) findViewById(R.id.daifahuo);
		daishouhuo = (TextView) findViewById(R.id.daishouhuo);
		cart = (TextView) findViewById(R.id.cart);
		favitem = (TextView) findViewById(R.id.favitem);
		favshop = (TextView) findViewById(R.id.favshop);
		unread = (TextView) findViewById(R.id.unread);
		// Every view in this list is handled by onClick. Each id other than setting has its own
		// case there.
		int[] ids = { R.id.head, R.id.baoxiu, R.id.allorder, R.id.daifukuan, R.id.daifahuo,
				R.id.daishouhuo, R.id.cart, R.id.favitem, R.id.favshop, R.id.message,
				R.id.address, R.id.setting };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-reading on each resume lets a return from the login or settings screens update the
		// page.
		islogin = preferences.getBoolean("islogin", false);
		if (islogin) {
			getInfo();
		} else {
			// Clears the cached profile so no click uses a previous user's data.
			myPerson = null;
			picture.setImageResource(R.drawable.ic_launcher);
			name.setText("登录/注册");
			baoxiu.setText("最近报修：暂无");
			daifukuan.setText("待付款");
			daifahuo.setText("待发货");
			daishouhuo.setText("待收货");
			cart.setText("购物车");
			favitem.setText("收藏的商品");
			favshop.setText("收藏的店铺");
			unread.setText("");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 个人信息和未读消息数 */
	private void getInfo() {
		// Without a network the request is skipped silently and the views keep their previous
		// text.
		if (!Utils.isNetAvaliable(this)) {
			return;
		}
		// The two requests run independently and may finish in either order.
		new ZongHeTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				myPerson = UidParser.getMyPerson(result);
				showInfo();
			}

			@Override
			public void onFailed() {
			}
		}, this, null).execute(Config.BASE_URL + Config.myperson);
		new ZongHeTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				WeiDu weiDu = UidParser.getWeiDu(result);
				// Unread count is system plus user messages: 2 and 3 give "5条未读", and 0 clears the
				// text.
				int count = Integer.parseInt(weiDu.getSystem()) + Integer.parseInt(weiDu.getUser());
				unread.setText(count == 0 ? "" : count + "条未读");
			}

			@Override
			public void onFailed() {
			}
		}, this, null).execute(Config.BASE_URL + Config.unread);
	}

	private void showInfo() {
		MyLoader.loadShoplogo(picture, myPerson.getPicture_url());
		// An empty nickname falls back to the username.
		name.setText(myPerson.getNice().equals("") ? myPerson.getUsername() : myPerson.getNice());
		// 个人资料页（MyPersonActivity）从 Message 读昵称
		Message.setNice(myPerson.getNice());
		// An empty bid means there is no recent repair to show or open.
		if (myPerson.getBid().equals("")) {
			baoxiu.setText("最近报修：暂无");
		} else {
			baoxiu.setText("最近报修：" + myPerson.getPid_name() + myPerson.getLid_name() + " "
					+ myPerson.getStatus() + " " + myPerson.getDate());
		}
		daifukuan.setText("待付款(" + myPerson.getCount().getDaifukuan() + ")");
		daifahuo.setText("待发货(" + myPerson.getCount().getDaifahuo() + ")");
		daishouhuo.setText("待收货(" + myPerson.getCount().getDaishouhuo() + ")");
		cart.setText("购物车(" + myPerson.getCart_total_count() + ")");
		// The favourite counts are the sizes of the returned lists, not separate count fields.
		favitem.setText("收藏的商品(" + myPerson.getShouCangs().size() + ")");
		favshop.setText("收藏的店铺(" + myPerson.getShopshouCangs().size() + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting) {
			startActivity(new Intent(this, SetActivity.class));
			return;
		}
		// 其它入口都要先登录
		if (!islogin) {
			startActivity(new Intent(this, LoginsActivity.class));
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.head:
			intent = new Intent(this, MyPersonActivity.class);
			// The profile may still be loading, so an empty phone is passed in that case.
			intent.putExtra("phone", myPerson == null ? "" : myPerson.getUsername());
			break;
		case R.id.baoxiu:
			// The recent repair entry does nothing until a repair id is known.
			if (myPerson == null || myPerson.getBid().equals("")) {
				return;
			}
			intent = new Intent(this, BaoXiuDetaiActivity.class);
			intent.putExtra("bid", myPerson.getBid());
			intent.putExtra("title", myPerson.getPid_name() + myPerson.getLid_name());
			break;
		case R.id.allorder:
			intent = new Intent(this, DingdanActivity.class);
			intent.putExtra("type", "all");
			break;
		case R.id.daifukuan:
		case R.id.daifahuo:
		case R.id.daishouhuo:
			intent = new Intent(this, DingdanActivity.class);
			// The three order shortcuts share one case. The order type comes from each view's tag,
			// set outside this code.
			intent.putExtra("type", (String) v.getTag());
			break;
		case R.id.cart:
			intent = new Intent(this, ShopCartListActivity.class);
			break;
		case R.id.favitem:
			intent = new Intent(this, ScProductActivity.class);
			break;
		case R.id.favshop:
			intent = new Intent(this, ScshopActivity.class);
			break;
		case R.id.message:
			intent = new Intent(this, XiaoxiActivity.class);
			intent.putExtra("type", "sys");
			break;
		case R.id.address:
			// 和 MyPersonActivity 一样：只管理地址，不选
			intent = new Intent(this, AddressActivity.class);
			intent.putExtra("fromflag", true);
			intent.putExtra("from", "my");
			break;
		}
		// Setting returns early and every other registered id sets an intent above, so a
		// registered view always starts an activity.
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and passed to Utils.dialogShow, so this activity is not
		// finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Utils.dialogShow(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
