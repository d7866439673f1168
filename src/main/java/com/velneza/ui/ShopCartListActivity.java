/*
 * Shows the user's shopping cart grouped by shop. onCreate starts a network request, and its
 * callback hands the response to a main-thread Handler as message 4. The handler parses the
 * response into carts and builds one inflated block per shop under parentlayout. Each block keeps
 * its own item list, select-all toggle and total, which are recomputed through the ChildAdapter
 * callback and getMoney. Buying from a shop stores its Carts in com.velneza.utils.Message before
 * opening SureDingdanActivity. getIntentMess builds the same views from a string passed in the
 * launching Intent.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.CheckclickInter;
import com.velneza.adapter.ChildAdapter;
import com.velneza.adapter.ParentAdapter;
import com.velneza.cla.CartItem;
import com.velneza.cla.CartParent;
import com.velneza.cla.Carts;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class ShopCartListActivity extends Activity implements View.OnClickListener {

	List<CartParent> cartParents;

	private ParentAdapter parentAdapter;
	private ArrayList<HashMap<String, Object>> childList;
	private ArrayList<HashMap<String, Object>> parentList;
	private CallBackNet callBackNetRight2;
	private RegisterTask registerTask2;

	private CustomProgressDialog dialog2 = null;
	/**
	 * Holds the last chenkSuggest response for request code 1.
	 */
	private String dataString = "";
	private String gouwuString;
	private String gouwuurl = "";
	private SharedPreferences preferences;

	private Handler handler;
	private boolean islogin;

	/**
	 * Parsed result of the latest cart response; it is replaced on each parse and walked by init
	 * to build the shop blocks.
	 */
	private List<Carts> carts = new ArrayList<Carts>();
	/**
	 * Flattened items of all shops, filled by getCarts; it is only appended to, so each call adds
	 * every item again.
	 */
	private List<CartItem> cartItems = new ArrayList<CartItem>();

	/**
	 * 订单
	 */
	private List<CartItem> myitems = new ArrayList<CartItem>();

	private ImageButton backbutton;
	private LinearLayout parentLayout;

	/**
	 * Last state chosen by any shop's select-all button; this one field is shared by every shop
	 * block.
	 */
	boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cartitem);
		dialog2 = CustomProgressDialog.createDialog(this);

		backbutton = (ImageButton) findViewById(R.id.back);
		backbutton.setOnClickListener(this);

		// The request runs through RegisterTask, and its success callback posts the body to
		// handler as message 4, so handler must be assigned by the time a result arrives.
		gouwuurl = "http://app.shopcart.example/u/cart/list";
		getGouwu(gouwuurl);
		
		
		
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String messageString;
				switch (msg.what) {

				// Message 4 carries the raw cart response, which is parsed into carts; init then
				// adds one view per shop to the layout without removing earlier blocks.
				case 4:
					messageString = (String) msg.obj;
					carts = UidParser.getCarts(messageString);
					init();
					LogUitl.sysLog("购物车列表", messageString + carts.size());

					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

	}

	/**
	 * 初始化列表
	 */
	private void init() {
		parentLayout = (LinearLayout) findViewById(R.id.parentlayout);

		for (int i = 0; i < carts.size(); i++) {

			getList(carts.get(i));

		}

	}

	/**
	 * 获得父布局和子布局的数据，初始化视图
	 * 
	 * @param carts
	 */
	private void getList(final Carts carts) {

		// Each shop gets its own inflated block, and the anonymous listeners below capture this
		// block's views and cartchilds, so selection state stays per shop.
		final View view = getLayoutInflater().inflate(R.layout.activity_qiantao,
				null);

		MyListView listView = (MyListView) view.findViewById(R.id.qiantao_lv);

		final TextView shopnum = (TextView) view.findViewById(R.id.shopnum);
		final Button buyButton = (Button) view.findViewById(R.id.buy);

		TextView shopnameTextView = (TextView) view.findViewById(R.id.shopname);

		shopnameTextView.setText(carts.getShop_name());

		final ImageButton checkall = (ImageButton) view
				.findViewById(R.id.checkall);
		// The tag records the all-selected state that the click handler reads; it starts as true
		// whatever the items' flags are, until the first adapter callback recomputes it.
		checkall.setTag(true);

		final TextView allMoney = (TextView) view.findViewById(R.id.allmoney);
		final List<CartItem> cartchilds = carts.getItems();

		// The total covers only items whose flag is set, e.g. selected items at 10.00×1 and 5.00×3
		// show ¥25.00.
		allMoney.setText("¥" + getMoney(cartchilds));

		shopnum.setText(cartchilds.size() + "");

		final ChildAdapter childAdapter = new ChildAdapter(this, cartchilds);
		listView.setAdapter(childAdapter);
		childAdapter.setActivity(ShopCartListActivity.this);
		childAdapter.setInter(new CheckclickInter() {

			// The adapter reports changes here; money equal to "delete" means the item at position
			// was removed, and any other value just triggers a recount.
			@Override
			public void getAll(String money, int position, boolean flag) {
				if (money.equals("delete")) {
					cartchilds.remove(position);

					if (cartchilds.size() == 0) {
						LogUitl.sysLog("溢出", position + "");
						// When the last item of a shop goes, the whole shop block is removed from
						// parentLayout.
						parentLayout.removeView(view);

					}
					childAdapter.notifyDataSetChanged();
					shopnum.setText(cartchilds.size() + "");

				}

				LogUitl.sysLog("回调", position + "");
				int num = 0;
				// The select-all icon and the total are set on every pass, so the last pass
				// decides: with 3 items of which 2 are selected, num ends at 2 < 3 and the button
				// shows unselected with tag false. With no items left the loop does not run and
				// nothing is updated.
				for (int i = 0; i < cartchilds.size(); i++) {

					if (cartchilds.get(i).isFlag()) {
						num++;
					}

					if (num < cartchilds.size()) {
						checkall.setBackgroundResource(R.drawable.danxuan_moren03);
						checkall.setTag(false);
					} else {
						checkall.setBackgroundResource(R.drawable.duoxuan_xuanzhon03);
						checkall.setTag(true);
					}

					allMoney.setText("¥" + getMoney(cartchilds));

				}

			}
		});

		checkall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag true means every item is selected, so a click clears all flags and zeroes
				// the total; otherwise it selects all items and recomputes the total.
				if ((Boolean) checkall.getTag()) {

					for (int i = 0; i < cartchilds.size(); i++) {
						cartchilds.get(i).setFlag(false);
					}

					allMoney.setText("0");

					checkall.setBackgroundResource(R.drawable.multiple_button);
					checkall.setTag(false);

					flag = false;

				} else {

					for (int i = 0; i < cartchilds.size(); i++) {
						cartchilds.get(i).setFlag(true);
					}

					flag = true;
					allMoney.setText("¥" + getMoney(cartchilds));

					checkall.setBackgroundResource(R.drawable.duoxuan_xuanzhon03);
					checkall.setTag(true);

				}
				// Rows redraw from the changed flags only after this notify.
				childAdapter.notifyDataSetChanged();

			}
		});

		final Carts dingdanCarts = carts;

		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUitl.sysLog("购买的数量", dingdanCarts.getItems().size() + "");

				// This passes the whole Carts object for this shop to SureDingdanActivity through
				// com.velneza.utils.Message, unselected items included, and only when at least one
				// item is selected.
				if (getselectnum(dingdanCarts.getItems()) == 0) {
					ToastUtil.showCenter(getApplicationContext(), "您还没有选择商品");
				} else {
					com.velneza.utils.Message.setCarts(dingdanCarts);
					Intent intent = new Intent(getApplicationContext(),
							SureDingdanActivity.class);
					startActivity(intent);
				}
			}
		});

		parentLayout.addView(view);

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

	/**
	 * Shows the progress dialog only when the network is available, then sends the request through
	 * LoginRightManager, and the callback dismisses the dialog on success or failure. Request code
	 * 1 stores the body in dataString and sends message 1, which the handler's switch passes to
	 * its default branch; code 2 only logs.
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url, int flag, final int what) {
		if (Utils.isNetAvaliable(ShopCartListActivity.this)) {
			dialog2.show();

			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {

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

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}
			};

			new LoginRightManager(nameValuePair, url, callBackNetRight2,
					ShopCartListActivity.this, flag).login(ShopCartListActivity.this);
		} else {
			Toast.makeText(ShopCartListActivity.this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 把所有商品放在一个list里
	 */
	public void getCarts() {
		for (int i = 0; i < carts.size(); i++) {

			cartItems.addAll(carts.get(i).getItems());

		}
	}

	private String message = "";

	/**
	 * 获取意图传来的数据
	 */
	public void getIntentMess() {
		message = getIntent().getStringExtra("message");

		// A missing or empty extra leaves carts and the layout untouched.
		if (message == null || message.equals("")) {

		} else {
			carts = UidParser.getCarts(message);

			init();
		}

	}

	/**
	 * 用来计算订单
	 * 
	 * @param list
	 * @return
	 */
	public String getMoney(List<CartItem> list) {
		// Sums price times count over selected items; getJiage and getCount must hold numeric
		// strings, or parsing throws NumberFormatException.
		double num = 0;

		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).isFlag()) {
				num = num + Double.parseDouble(list.get(i).getJiage())
						* Integer.parseInt(list.get(i).getCount());
			}
		}
		// The pattern always gives two decimals with half-even rounding: 3 becomes "3.00" and
		// 0.125 becomes "0.12".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		String distanceString = decimalFormat.format(num);// format
		if (distanceString.equals("0")) {
			distanceString = "0.00";
		}
		return distanceString;// 返回的是String类型的

	}

	/**
	 * 获得购物车信息
	 * 
	 * @param url
	 */
	public void getGouwu(String url) {

		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				// gouwuString keeps the raw body, and the Message carries the same string to
				// handler, which parses it on the main thread.
				gouwuString = result;
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 4;
				handler.sendMessage(msg);

			}

			@Override
			public void onFailed() {
				// Failure is only logged; there is no retry and the layout stays empty.
				LogUitl.sysLog("获取失败", "");

			}
		}, ShopCartListActivity.this, 1);
		registerTask2.execute(url);

	}

	/**
	 * 获得选中的数量
	 * 
	 * @param items
	 * @return
	 */
	public int getselectnum(List<CartItem> items) {
		// Counts items with the flag set; the buy button relies on a result of 0 to refuse an
		// order.
		List<CartItem> cartItems2 = new ArrayList<CartItem>();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isFlag()) {
				cartItems2.add(items.get(i));
			}

		}
		return cartItems2.size();

	}

}
