/*
 * Shows one order's details and lets the buyer act on it. Every server exchange goes through
 * chenkSuggest, and its result is posted to a Handler as an integer code. onCreate binds the
 * views, reads the order id from the launching Intent and builds the Handler. onResume then calls
 * getShopAbout, whose code-1 response is parsed into dingDan and drawn onto the screen. A
 * successful cancel (code 5), receipt confirmation (code 4) or posted note (code 3) fetches the
 * order again. The flag field holds back clicks until the first load has filled dingDan, and the
 * server's list of allowed actions decides which action buttons appear.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.Liuyan;
import com.velneza.adapter.LiuyanAdapter;
import com.velneza.adapter.MyDingdanAdapter;
import com.velneza.adapter.OrderChangeAdapter;
import com.velneza.adapter.TouSuAdapter;
import com.velneza.adapter.TuiKuanAdapter;
import com.velneza.cla.Address;
import com.velneza.cla.DeleteInter;
import com.velneza.cla.DingDan;
import com.velneza.cla.OrderChange;
import com.velneza.cla.PayMent;
import com.velneza.cla.ShopInfo;
import com.velneza.cla.Tousu;
import com.velneza.cla.Tuikuan;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CircleImageView;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;
import com.velneza.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单详情
 */
public class OrderDetail extends Activity implements View.OnClickListener {

	/**
	 * Confirmation for cancelling. Its callback is reassigned on each click and sends the cancel
	 * request with an empty reason.
	 */
	private DeleteDialog deleteDialog; // 取消订单确认框

	/**
	 * Created in getIntentMess. chenkSuggest shows it for each request and the callbacks dismiss
	 * it, so it must exist before the first fetch in onResume.
	 */
	private CustomProgressDialog dialog2 = null;

	private Handler handler; // handler消息处理

	/**
	 * Raw response of the last order fetch. It is written only for request code 1 and parsed by
	 * the Handler's case 1.
	 */
	private String dataString = ""; // dataString获取到的所用数据

	private CallBackNet callBackNetRight2; // 网络回掉接口

	/**
	 * Comes from the launching Intent's oid extra. It is sent with every request and passed on to
	 * the refund, complaint, pay and rating screens.
	 */
	private String oid = ""; // 订单Id

	private DingDan dingDan; // 订单信息

	private TextView ddh; // 订单号
	private TextView zhuangtai; // 订单状态
	private TextView zognjia; // 总价格
	private TextView shouhuoren; // 收货人
	private TextView dianhua; // 电话
	private TextView dizhi; // 收货地址
	private TextView yunfei; // 运费
	private CircleImageView shopicon; // 店铺头像
	private TextView shopname; // 店铺名称
	private MyListView shangpinListView; // 展示商品的 listview
	private MyListView orderListView; // 展示订单改变记录的listview
	private MyListView tousuListView; // 展示投诉记录的listview

	private TextView jylx; // 交易类型

	private TextView xdsj; // 下单时间

	private TextView fksj; // 付款时间

	private TextView fhsj; // 发货时间

	private TextView zongjiage; // 总计价格

	private Address address; // 地址类

	private ImageView moreView; // 更多的图标

	private Button sqtk; // 申请退款

	private Button ljfk; // 立即付款

	private Button ljzf; // 立即支付

	private Button qxdd; // 取消订单

	private Button tsdd; // 投诉订单

	private Button pjdd; // 订单评价

	private Button qrsh; // 确认收货

	/**
	 * Becomes true once an order response has been parsed and is never reset, so later refreshes
	 * keep the buttons responsive.
	 */
	private boolean flag = false; // 是否加载完数据

	private List<Tuikuan> tuikuans = new ArrayList<Tuikuan>(); // 退款数据集合

	private List<OrderChange> orderChanges; // 订单改变数据集合

	/**
	 * Action keys sent by the server: tousu, quxiao, shouhuo, tuikuan, fukuan, pingjia and beizhu
	 * each map to a button, the note box or the rating flag in case 1.
	 */
	private List<String> allows; // 可执行的操作

	private List<Tousu> tousus; // 投诉

	private List<Liuyan> liuyans; // 留言记录

	/**
	 * True while the change history is collapsed. The more item flips it together with the arrow
	 * icon.
	 */
	private boolean showFlag = true; // 是否显示更多

	private String shopId = ""; // 店铺id

	private DeleteDialog sureDialog;

	/**
	 * Passed to the item adapter. No code in this class sets it to true.
	 */
	private boolean showPing = false; // 是否显示星星或者评论

	private EditText messageEditText; // 留言消息

	private Button liuyanButton; // 留言button

	private String context; // 留言框内容

	private MyListView liuyanListView; // 留言view

	private LinearLayout liuyanxinxi; // 留言信息补充

	private LinearLayout liuyanLayout; // 留言layout

	private ImageButton backButton;

	private LinearLayout tousuxinxi;

	private LinearLayout shenqingtuikuan;

	private MyListView tuikuanListView; // 退款列表

	/**
	 * Set in case 1 when the allowed actions include pingjia, then handed to the item adapter
	 * through setFlag.
	 */
	private boolean bootenflag = false;// 星评标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ddxq);
		initUi(); // 初始化界面
		// Must run before onResume so that oid and dialog2 exist when the first request is made.
		getIntentMess();
		// Created on the main thread, so messages posted from network callbacks are handled there
		// and can update views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Code 5 means the order was cancelled. Reload it to show the new status and
				// buttons.
				case 5:
					getShopAbout();
					break;
				// Code 4 means receipt was confirmed. Reload the order and open the rating screen
				// for it.
				case 4:
					getShopAbout();
					Intent intent = new Intent(OrderDetail.this,
							SuriPingjiaActivity.class);
					intent.putExtra("oid", oid);
					startActivity(intent);
					break;
				// Code 1 renders a freshly fetched order from dataString.
				case 1:
					flag = true;

					dingDan = UidParser.getOrderDetail(dataString);
					zhuangtai.setText(dingDan.getStatus());
					zognjia.setText("¥" + dingDan.getYingfu());
					yunfei.setText("¥" + dingDan.getYunfei());
					address = dingDan.getAddress();
					LogUitl.sysLog("订单详情", address.getName());
					shouhuoren.setText(address.getName());
					dianhua.setText(address.getMobil());
					dizhi.setText(address.getAddress());
					ShopInfo shopInfo = dingDan.getShopInfo();
					MyLoader.loadShoplogo(shopicon, shopInfo.getLogo_url());
					shopname.setText(shopInfo.getName());
					allows = dingDan.getShows();
					// Hide all action buttons and the note box first, so an action the server no
					// longer allows disappears on refresh. The loop then shows only the listed
					// ones: for allows = [quxiao, fukuan], only cancel and pay end up visible.
					// Unknown keys are ignored.
					qxdd.setVisibility(View.GONE);
					tsdd.setVisibility(View.GONE);
					qrsh.setVisibility(View.GONE);
					sqtk.setVisibility(View.GONE);
					ljfk.setVisibility(View.GONE);

					liuyanLayout.setVisibility(View.GONE);
					bootenflag = false;
					for (int i = 0; i < allows.size(); i++) {
						String mess = allows.get(i);
						if (mess.equals("tousu")) {
							// 投诉
							tsdd.setVisibility(View.VISIBLE);
						} else if (mess.equals("quxiao")) {
							// 取消订单
							qxdd.setVisibility(View.VISIBLE);
						} else if (mess.equals("shouhuo")) {
							// 确认收货
							qrsh.setVisibility(View.VISIBLE);
						} else if (mess.equals("tuikuan")) {
							// 申请退款
							sqtk.setVisibility(View.VISIBLE);
						} else if (mess.equals("fukuan")) {
							// 立即付款
							ljfk.setVisibility(View.VISIBLE);
						} else if (mess.equals("pingjia")) {
							// 评价订单
						    bootenflag=true;
						} else if (mess.equals("beizhu")) {
							// 订单备注
							liuyanLayout.setVisibility(View.VISIBLE);
						}
					}

					shopId = shopInfo.getShop_uid();
					MyDingdanAdapter adapter = new MyDingdanAdapter(dingDan.getItems(),
							OrderDetail.this, showPing);
					adapter.setOid(oid);
					adapter.setFlag(bootenflag);
					shangpinListView.setAdapter(adapter);
					PayMent payMent = dingDan.getPayMent();
					ddh.setText(dingDan.getOid_str());
					jylx.setText(payMent.getType());
					xdsj.setText(payMent.getXiadan());

					fksj.setText(payMent.getZhifu());
					fhsj.setText(payMent.getFahuo());
					// Goods subtotal is the amount due minus freight, for example 25.00 - 5.00 =
					// 20.0, shown as "20.0". Both strings must parse as numbers. When the
					// difference is zero or less, the field keeps its previous text.
					double wuyunfei = Double.parseDouble(dingDan.getYingfu())
							- Double.parseDouble(dingDan.getYunfei());
					if (wuyunfei > 0) {
						zongjiage.setText(String.valueOf(wuyunfei));
					}

					orderChanges = dingDan.getOrderChanges();
					orderListView.setAdapter(new OrderChangeAdapter(
							orderChanges, getApplicationContext()));

					tuikuans = dingDan.getTuikuans();
					tousus = dingDan.getTousus();
					liuyans = dingDan.getLiuyans();
					LogUitl.sysLog("查看返回数据", tousus.size() + "");
					// Each record section is shown only when its list is non-empty. The parsed
					// lists must be non-null because size() is called on them.
					if (tousus.size() > 0) {
						tousuxinxi.setVisibility(View.VISIBLE);
						tousuListView.setAdapter(new TouSuAdapter(tousus,
								getApplicationContext()));
					} else {
						tousuxinxi.setVisibility(View.GONE);
					}

					if (liuyans.size() > 0) {
						liuyanxinxi.setVisibility(View.VISIBLE);
						liuyanListView.setAdapter(new LiuyanAdapter(liuyans,
								getApplicationContext()));
					} else {
						liuyanxinxi.setVisibility(View.GONE);
					}

					if (tuikuans.size() > 0) {
						shenqingtuikuan.setVisibility(View.VISIBLE);
						tuikuanListView.setAdapter(new TuiKuanAdapter(tuikuans,
								getApplicationContext()));
					} else {
						shenqingtuikuan.setVisibility(View.GONE);
					}
					break;
				// Code 3 means the note was posted. Reload so it appears in the note list, and
				// clear the input.
				case 3:
					getShopAbout();
					messageEditText.setText("");
					break;
				// Code 12 covers any failed request except a note. A failed note arrives as code
				// 11 below.
				case 12:
					ToastUtil.showCenter(getApplicationContext(), "操作失败，请重试！");
					break;

				case 11:
					ToastUtil.showCenter(getApplicationContext(), "发布留言失败！");
					break;
				}
			}
		};

	}

	// 初始化的适合调用
	public void initUi() {
		
		// Every view is looked up from R.layout.ddxq, so this must run after setContentView. It
		// also builds both confirmation dialogs and registers this Activity as click listener for
		// back, note, cancel and pay.
		shenqingtuikuan = (LinearLayout) findViewById(R.id.shenqingtuikuan);
		liuyanxinxi = (LinearLayout) findViewById(R.id.dingdanliuyan);
		tousuxinxi = (LinearLayout) findViewById(R.id.tousuxinxi);
		deleteDialog = new DeleteDialog(OrderDetail.this, "", "确定要取消该订单吗?",
				"确定", "取消");
		sureDialog = new DeleteDialog(OrderDetail.this, "", "确定收货?", "确定", "取消");
		liuyanListView = (MyListView) findViewById(R.id.liuyanlist);
		liuyanLayout = (LinearLayout) findViewById(R.id.liuyanlayout);
		qxdd = (Button) findViewById(R.id.qxdd);
		sqtk = (Button) findViewById(R.id.sqtk);
		tsdd = (Button) findViewById(R.id.tsdd);
		pjdd = (Button) findViewById(R.id.pjdd);
		// ljfk uses the same view id as ljzf. The fukuan visibility toggle in case 1 therefore
		// acts on the button whose clicks reach the ljzf case.
		ljfk = (Button) findViewById(R.id.ljzf);
		qrsh = (Button) findViewById(R.id.qrsh);
		messageEditText = (EditText) findViewById(R.id.message);
		// 留言框滚动时不让外层拦截触摸事件
		messageEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Takes the gesture away from the scrolling parent while the note box is touched
				// and gives it back on ACTION_UP. ACTION_MASK strips the pointer-index bits so the
				// comparison also holds for multi-touch events.
				if (v.getId() == R.id.message) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					default:
						break;
					}
				}
				// Returning false leaves the event to the EditText itself, so cursor placement,
				// typing and its own scrolling still work.
				return false;
			}
		});
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		liuyanButton = (Button) findViewById(R.id.liuyan);
		liuyanButton.setOnClickListener(this);
		qxdd = (Button) findViewById(R.id.qxdd);
		qxdd.setOnClickListener(this);
		ljzf = (Button) findViewById(R.id.ljzf);
		ljzf.setOnClickListener(this);
		zhuangtai = (TextView) findViewById(R.id.zhuangtai);
		zognjia = (TextView) findViewById(R.id.zongjia);
		shouhuoren = (TextView) findViewById(R.id.shouhuoren);
		dianhua = (TextView) findViewById(R.id.dianhua);
		dizhi = (TextView) findViewById(R.id.dizhi);
		shopicon = (CircleImageView) findViewById(R.id.baoxiuimg);
		shopname = (TextView) findViewById(R.id.dpmc);
		shangpinListView = (MyListView) findViewById(R.id.mylist);
		orderListView = (MyListView) findViewById(R.id.orderlist);
		yunfei = (TextView) findViewById(R.id.yunfei);
		ddh = (TextView) findViewById(R.id.dingdanhao);
		jylx = (TextView) findViewById(R.id.jiaoyileixing);
		xdsj = (TextView) findViewById(R.id.xiadanshijian);
		fksj = (TextView) findViewById(R.id.fksj);
		fhsj = (TextView) findViewById(R.id.fhsj);
		zongjiage = (TextView) findViewById(R.id.zongjiage);
		moreView = (ImageView) findViewById(R.id.moreimage);
		tousuListView = (MyListView) findViewById(R.id.tousulist);
		tuikuanListView = (MyListView) findViewById(R.id.tuikuanlist);
	}

	@Override
	public void onClick(View v) {
		// Ignore every click except back until the first order load succeeds, because the pay
		// branch reads dingDan.
		if (!flag && v.getId() != R.id.back) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.liuyan:
			// Trimmed so that whitespace-only input counts as empty and is never sent.
			context = messageEditText.getText().toString().trim();
			if (context.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "内容为空！");
			} else {
				getliuyan();
			}
			break;
		case R.id.qxdd:
			// The callback runs only when the user confirms. It sends the cancel request, whose
			// success arrives as code 5.
			deleteDialog.setInter(new DeleteInter() {

				@Override
				public void deleteAddress() {
					cancleOrder(oid, "");
				}
			});
			deleteDialog.show();

			break;
		case R.id.sqtk:
			Intent tuiintent = new Intent(OrderDetail.this,
					TuikuanActivity.class);
			LogUitl.sysLog("申请退款", oid);
			tuiintent.putExtra("oid", oid);
			startActivity(tuiintent);
			break;
		case R.id.tsdd:
			Intent intent1 = new Intent(OrderDetail.this, TouSuActivity.class);
			intent1.putExtra("oid", oid);
			startActivity(intent1);
			break;
		case R.id.ljzf:
			// 立即付款
			Intent payintent = new Intent(OrderDetail.this, ShouyinActivity.class);
			payintent.putExtra("money", dingDan.getYingfu());
			payintent.putExtra("type", "15");
			payintent.putExtra("target", oid);
			payintent.putExtra("oid_str", dingDan.getOid_str());
			startActivity(payintent);
			break;

		case R.id.qrsh:
			// On confirm this sends the receipt request, whose success arrives as code 4.
			sureDialog.setInter(new DeleteInter() {

				@Override
				public void deleteAddress() {
					SureOrder(oid);
				}
			});

			sureDialog.show();
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Handles the same actions as onClick plus the shop and history items. Unlike onClick, it also
	 * ignores back until the first load has finished.
	 */
	public void myclick(View v) {

		if (!flag) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dianpu:
			// Opens the shop page using the shop uid taken from the last loaded order.
			Intent intent = new Intent(OrderDetail.this, ProductActivity.class);
			intent.putExtra("id", shopId);
			startActivity(intent);
			break;
		case R.id.more:
			// The first tap expands the change history and swaps the arrow; the next tap collapses
			// it again.
			if (showFlag) {
				orderListView.setVisibility(View.VISIBLE);
				moreView.setBackgroundResource(R.drawable.jtdown2x);
				showFlag = false;
			} else {
				moreView.setBackgroundResource(R.drawable.jtmore2x);
				orderListView.setVisibility(View.GONE);
				showFlag = true;
			}
			break;

		case R.id.liuyan:
			context = messageEditText.getText().toString().trim();
			if (context.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "内容为空！");
			} else {
				getliuyan();
			}
			break;
		case R.id.qxdd:
			deleteDialog.setInter(new DeleteInter() {

				@Override
				public void deleteAddress() {
					cancleOrder(oid, "");
				}
			});

			deleteDialog.show();
			break;
		case R.id.sqtk:
			Intent tuiintent = new Intent(OrderDetail.this,
					TuikuanActivity.class);
			tuiintent.putExtra("oid", oid);
			startActivity(tuiintent);
			break;
		case R.id.tsdd:
			Intent intenttousu = new Intent(OrderDetail.this,
					TouSuActivity.class);
			intenttousu.putExtra("oid", oid);
			startActivity(intenttousu);
			break;
		case R.id.ljzf:
			Intent payintent = new Intent(OrderDetail.this, ShouyinActivity.class);
			payintent.putExtra("money", dingDan.getYingfu());
			payintent.putExtra("type", "15");
			payintent.putExtra("target", dingDan.getOid());
			startActivity(payintent);
			break;
		case R.id.qrsh:
			sureDialog.setInter(new DeleteInter() {

				@Override
				public void deleteAddress() {
					SureOrder(oid);
				}
			});
			sureDialog.show();
			break;
		default:
			break;
		}
	}

	// 登录那个的接口回调的时候使用，用来区分请求接口的方法集合
	public void chenkSuggest(final List<NameValuePair> nameValuePair,
			String url, int flag, final int what) {
		// When offline, only a toast is shown: no dialog, no request and no Handler message, so
		// the screen keeps its last data.
		if (Utils.isNetAvaliable(OrderDetail.this)) {
			dialog2.show();
			// A new callback per call captures what. For what 1, the body is stored in dataString
			// before the message is posted, so case 1 reads the new data.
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
						handler.sendEmptyMessage(what);
					}
					handler.sendEmptyMessage(what);
				};

				@Override
				public void onFailed() {
					// Failure is reported only while the progress dialog is still showing. A note
					// request (what 3) maps to code 11 and every other request to code 12.
					if (dialog2.isShowing()) {
						if (what == 3) {
							handler.sendEmptyMessage(11);
						} else {
							handler.sendEmptyMessage(12);
						}

						dialog2.dismiss();
					}
				}

			};
			// The int flag parameter is handed to LoginRightManager unchanged; every caller here
			// passes 2.
			new LoginRightManager(nameValuePair, url, callBackNetRight2,
					OrderDetail.this, flag).login(OrderDetail.this);
		} else {

			Toast.makeText(OrderDetail.this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 留言用的方法 oid content
	public void getliuyan() {
		// Posts the trimmed text held in context as a note on this order. Success arrives as code
		// 3.
		String url = "https://app.shop.example/u/order/beizhu";
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("oid", oid));
		mess.add(new BasicNameValuePair("content", context));
		chenkSuggest(mess, url, 2, 3);

	}

	// 获取订单详情
	public void getShopAbout() {
		// Fetches the full order. The response becomes dataString and is drawn by case 1.
		String url = "https://app.shop.example/u/order/get";
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("oid", oid));
		chenkSuggest(mess, url, 2, 1);

	}

	public void getIntentMess() {
		// getStringExtra returns null if the launcher did not pass oid.
		dialog2 = CustomProgressDialog.createDialog(OrderDetail.this);
		oid = getIntent().getStringExtra("oid");
	}

	/**
	 * content is the cancel reason, and the confirm dialog passes an empty string. Success arrives
	 * as code 5, which reloads the order.
	 */
	public void cancleOrder(String oid, String content) {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("oid", oid));
		mess.add(new BasicNameValuePair("content", content));
		String url = "https://app.shop.example/u/order/quxiao";
		chenkSuggest(mess, url, 2, 5);
	}

	/**
	 * Sends the receipt confirmation. Success posts code 4, which reloads the order and opens the
	 * rating screen.
	 */
	public void SureOrder(String oid) {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("oid", oid));
		String url = "https://app.shop.example/u/order/shouhuo";
		chenkSuggest(mess, url, 2, 4);
	}

	@Override
	protected void onResume() {
		// Fetching here makes the first load happen right after onCreate. It also fetches the
		// order again whenever the user comes back from the refund, complaint, pay or rating
		// screens, so their changes show up.
		getShopAbout();
		super.onResume();
	}
}
