/*
 * Shows the signed-in user's orders as a list, filtered by four tabs: all, awaiting payment,
 * awaiting shipment and awaiting receipt. The tab choice is kept in type, and getShopAbout posts
 * it through chenkSuggest and LoginRightManager. The response is then handed through the
 * activity's Handler, which parses it with UidParser and rebuilds GoogleCardsAdapter. Each order
 * row shows action buttons according to the order's shows list. Cancel and confirm-receipt
 * requests go through the adapter's own request path and Handler. That Handler calls back through
 * UpDateInter so the activity refetches the current tab.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.MyDingdan;
import com.velneza.adapter.UpDateInter;
import com.velneza.cla.DeleteInter;
import com.velneza.cla.DingDan;
import com.velneza.cla.ShangPinInfo;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;
import com.velneza.widget.MyListView;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingLeftInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DingdanActivity extends Activity implements OnClickListener {
	/**
	 * Replaced with a new instance on every successful list load, so listeners set on it apply
	 * only to the latest load.
	 */
	private GoogleCardsAdapter googleCardsAdapter;
	private ImageButton backButton;
	private ListView listView;
	private List<String> list;
	private CallBackNet callBackNetRight2;
	private List<View> views;
	private ViewPager viewPager;
	private int currIndex = 0;
	private TextView midTextView, liftText, rightTextView, lastTextView;
	private View clickview1, clickview2, clickview3;
	private ImageView midline, liftline, rightline, lastline;
	private int clickposition = -1;
	/**
	 * Static so the static nested adapter can reach it; each cancel tap rebinds its DeleteInter
	 * callback to the tapped order before showing it.
	 */
	static DeleteDialog deleteDialog;
	private CustomProgressDialog dialog2 = null;
	private View showView;
	/**
	 * Current filter, sent as the type request parameter; overwritten from the launching intent in
	 * getIntentMess and by tab clicks before each refetch.
	 */
	private String type = "all";
	private TextView showTextView;
	/**
	 * Parsed orders from the latest response; the adapter holds this same list reference.
	 */
	private List<DingDan> dingDans = new ArrayList<DingDan>();
	
	private Handler handler;
	/**
	 * Raw response body, stored by the network callback and read by the handler's case 1 to build
	 * the order list.
	 */
	private String dataString;
	/**
	 * Order id of the order being confirmed as received, set just before the request so the
	 * adapter handler can pass it to the review screen on success.
	 */
	static String pinjiaoid;
	/**
	 * Static confirm-receipt dialog, used by the nested adapter the same way as deleteDialog.
	 */
	static DeleteDialog sureDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dingdan);
		// initView must run before getIntentMess, because getIntentMess recolors the tab views
		// that initView looks up.
		initView();
		getIntentMess();
		// getIntentMess has already replaced the default type, so the first fetch uses the filter
		// passed in by the caller.
		getShopAbout();
		// Built on the main thread in onCreate, so list parsing and adapter work posted here
		// happen on the UI thread.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					dingDans = UidParser.getDingDans(dataString);
					// An empty result shows the placeholder with a tab-specific message; otherwise
					// the placeholder is hidden so it does not linger after an earlier empty tab.
					if(dingDans.size()<1){
						initShow();
					}else{
						showView.setVisibility(View.GONE);
					}
					googleCardsAdapter = new GoogleCardsAdapter(dingDans, DingdanActivity.this);
					// Wraps the adapter so rows slide in from the left; the animation adapter
					// needs the list view set before it is attached.
					AnimationAdapter animAdapter = new SwingLeftInAnimationAdapter(
							googleCardsAdapter);
					animAdapter.setAbsListView(listView);
					listView.setAdapter(animAdapter);
					LogUitl.sysLog("订单的数目", dingDans.size()+"");
					// After a cancel or receipt succeeds, the adapter calls Update, which
					// refetches the current tab and comes back through case 1.
					googleCardsAdapter.setInter(new UpDateInter(){
						@Override
						public void Update() {
							getShopAbout();
						}
						
					});
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
			
		};
	}

	@Override
	protected void onDestroy() {
		// Clears the static dialogs so they do not keep this activity's context alive after
		// destruction.
		deleteDialog = null;
		sureDialog = null;
		super.onDestroy();
	}

	public void initShow() {
		showView.setVisibility(View.VISIBLE);
		// Any type other than all, daifukuan or daifahuo falls to the last branch, which is the
		// awaiting-receipt message.
		if(type.equals("all")){
			showTextView.setText("还没有订单，快去微店选购吧");
		}else if(type.equals("daifukuan")){
			showTextView.setText("没有待付款的订单");
		}else if(type.equals("daifahuo")){
			showTextView.setText("没有待发货的订单");
		}else{
			showTextView.setText("没有待收货的订单");
		}
		
	}

	private void initView() {
		showView = findViewById(R.id.nodata);
		showTextView = (TextView) findViewById(R.id.leftshow);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		// Created once here and reused by every row; the confirm action is attached per tap
		// through setInter.
		deleteDialog = new DeleteDialog(DingdanActivity.this, "",
				"确定要取消该订单吗?", "确定", "取消");
		sureDialog=new DeleteDialog(DingdanActivity.this, "", "确定收货?", "确定", "取消");
		dialog2 = CustomProgressDialog.createDialog(this);
		liftText = (TextView) findViewById(R.id.text1);
		midTextView = (TextView) findViewById(R.id.text2);
		rightTextView = (TextView) findViewById(R.id.text3);
		lastTextView = (TextView) findViewById(R.id.text4);
		liftline = (ImageView) findViewById(R.id.lineleft);
		midline = (ImageView) findViewById(R.id.linemid);
		rightline = (ImageView) findViewById(R.id.lineright);
		lastline = (ImageView) findViewById(R.id.linelast);
		// Tab indices 0 to 3 map to the all, awaiting payment, awaiting shipment and awaiting
		// receipt filters in YkOnClickListener.
		liftText.setOnClickListener(new YkOnClickListener(0));
		midTextView.setOnClickListener(new YkOnClickListener(1));
		rightTextView.setOnClickListener(new YkOnClickListener(2));
		lastTextView.setOnClickListener(new YkOnClickListener(3));// 最后一个页面
		initMid();
	}

	private void initMid() {
		list = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
	}

	private ArrayList<String> getItem() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			items.add("ss");
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * 请求网络检验用户的登陆消息
	 * 
	 * @param nameValuePair
	 * @param url
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int flag, final int what) {
		// With no network, no dialog is shown and only a toast appears. Otherwise the progress
		// dialog stays up until either callback dismisses it.
		if (Utils.isNetAvaliable(DingdanActivity.this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// Only what 1, the list fetch, updates the UI, and it does so through the
					// handler. What 2 is only logged. For what 3, used by cancleOrder, success
					// just dismisses the dialog.
					if (what == 1) {
						LogUitl.sysLog("商品总数据", result);
						dataString=result;
						handler.sendEmptyMessage(what);
					}
					if (what == 2) {
						LogUitl.sysLog("收藏是否成功", result);
					}
				}

				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}
			};
			new LoginRightManager(nameValuePair, url, callBackNetRight2,
					DingdanActivity.this, flag)
					.login(DingdanActivity.this);
		} else {
			Toast.makeText(DingdanActivity.this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 拉取订单列表
	 */
	public void getShopAbout() {
		// Asks for page 0 with up to 500 orders, so the whole list comes in one response; flag 2
		// is passed to LoginRightManager, and what 1 routes the result to the list handler.
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("page", "0"));
		mess.add(new BasicNameValuePair("page_count", "500"));
		String url = "https://app.repairshop.example/u/order/list";
		chenkSuggest(mess, url, 2, 1);
	}

	/**
	 * 取消订单
	 * 
	 * @param oid
	 * @param content
	 */
	public void cancleOrder(String oid, String content) {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("oid", oid));
		mess.add(new BasicNameValuePair("content", content));
		String url = "https://app.repairshop.example/u/order/quxiao";
		chenkSuggest(mess, url, 2, 3);
	}

	/**
	 * 获得所要显示的条目
	 */
	public void getIntentMess() {
		// The launching intent must carry a type extra; without it type is null and the equals
		// call below throws. For all, no branch runs and the tabs keep their layout styling.
		type = getIntent().getStringExtra("type");
		// In each branch the selected tab gets the deepcleantab color and a visible underline, and
		// the other three get deepcleantabpress with hidden underlines.
		if (type.equals("daifahuo")) {
			rightTextView.setTextColor(getResources().getColor(
					R.color.deepcleantab));
			midTextView.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			liftText.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			lastTextView.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			lastline.setVisibility(View.INVISIBLE);
			rightline.setVisibility(View.VISIBLE);
			midline.setVisibility(View.INVISIBLE);
			liftline.setVisibility(View.INVISIBLE);
		} else if (type.equals("daifukuan")) {
			midTextView.setTextColor(getResources().getColor(
					R.color.deepcleantab));
			liftText.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			rightTextView.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			midline.setVisibility(View.VISIBLE);
			liftline.setVisibility(View.INVISIBLE);
			rightline.setVisibility(View.INVISIBLE);
			lastTextView.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			lastline.setVisibility(View.INVISIBLE);
		} else if (type.equals("daishouhuo")) {
			lastTextView.setTextColor(getResources().getColor(
					R.color.deepcleantab));
			midTextView.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			rightTextView.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			liftText.setTextColor(getResources().getColor(
					R.color.deepcleantabpress));
			liftline.setVisibility(View.INVISIBLE);
			lastline.setVisibility(View.VISIBLE);
			midline.setVisibility(View.INVISIBLE);
			rightline.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each of the four tab views gets its own instance with a fixed index; indices other than 0, 1
	 * and 3 fall to the awaiting-shipment branch.
	 */
	private class YkOnClickListener implements OnClickListener {
		private int index = 0;

		public YkOnClickListener(int pos) {
			index = pos;
		}

		@Override
		public void onClick(View v) {
			if (index == 1) {
				// type must be set before getShopAbout, which reads it when building the request.
				type = "daifukuan";
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				midline.setVisibility(View.VISIBLE);
				liftline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastline.setVisibility(View.INVISIBLE);
				getShopAbout();
			} else if (index == 0) {
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
				type = "all";
				getShopAbout();
			} else if (index == 3) {
				type = "daishouhuo";
				getShopAbout();
				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftline.setVisibility(View.INVISIBLE);
				lastline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.INVISIBLE);
			} else {
				type = "daifahuo";
				getShopAbout();
				rightTextView.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				midTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				liftText.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastTextView.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				lastline.setVisibility(View.INVISIBLE);
				rightline.setVisibility(View.VISIBLE);
				midline.setVisibility(View.INVISIBLE);
				liftline.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Binds one card per order with nested item rows and action buttons, and sends cancel and
	 * confirm-receipt requests through its own CallBackNet and Handler. Results feed back to the
	 * activity through inter.
	 */
	static class GoogleCardsAdapter extends ArrayAdapter<Integer> {
		CustomProgressDialog dialog = null;
		List<DingDan> list;
		Context context;
		/**
		 * Row index of the last cancel tap.
		 */
		int positions;
		private CallBackNet callBackNetRight2;
		Handler myhandle;
		UpDateInter inter;

		public GoogleCardsAdapter(final List<DingDan> list, final Context context) {
			dialog = CustomProgressDialog.createDialog(context);
			this.list = list;
			this.context = context;
			// Message codes: 1 is a successful cancel and refetches through inter. 2 is a failed
			// cancel. 4 is a successful receipt confirmation: it opens the review screen for
			// pinjiaoid, then refetches. 5 is a failed confirmation.
			myhandle = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						inter.Update();
						break;
					case 2:
						ToastUtil.showCenter(context, "订单取消失败！");
						break;
					case 4:
						ToastUtil.showCenter(context, "确认收货！");
						Intent intent = new Intent(context,
								SuriPingjiaActivity.class);
						intent.putExtra("oid", pinjiaoid);
						context.startActivity(intent);
						inter.Update();
						break;
					case 5:
						ToastUtil.showCenter(context, "确认收货失败！");
						break;
					}
					super.handleMessage(msg);
				}
				
			};
		}

		@Override
		public int getCount() {
			// Row count comes from the order list, not from the ArrayAdapter's own items.
			return list.size();
		}
		
		public void setInter(UpDateInter interd){
			this.inter=interd;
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
			TextView shopName;
			TextView time;
			TextView shuliang;
			TextView yunfei;
			TextView zongjia;
			TextView zhungtai;
			MyListView myListView;
			Button pjdd;
			Button qxdd;
			Button tsdd;
			Button qrsh;
			Button sqtk;
			Button ljfk;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Standard holder pattern: views are looked up once per inflated row and reused from
			// the tag when the row is recycled.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dingdantitem, null);

				viewHolder.shopName = (TextView) convertView
						.findViewById(R.id.shopname);
				viewHolder.time = (TextView) convertView.findViewById(R.id.time);
				viewHolder.shuliang = (TextView) convertView
						.findViewById(R.id.shuliang);
				viewHolder.yunfei = (TextView) convertView
						.findViewById(R.id.yunfei);
				viewHolder.zongjia = (TextView) convertView
						.findViewById(R.id.zongjia);
				viewHolder.zhungtai = (TextView) convertView
						.findViewById(R.id.zhuangtai);
				viewHolder.myListView = (MyListView) convertView
						.findViewById(R.id.mylist);
				viewHolder.qxdd = (Button) convertView.findViewById(R.id.qxdd);
				viewHolder.sqtk = (Button) convertView.findViewById(R.id.sqtk);
				viewHolder.tsdd = (Button) convertView.findViewById(R.id.tsdd);
				viewHolder.pjdd = (Button) convertView.findViewById(R.id.pjdd);
				viewHolder.ljfk = (Button) convertView.findViewById(R.id.ljzf);
				viewHolder.qrsh = (Button) convertView.findViewById(R.id.qrsh);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// position and dingDan are final so the listeners below act on the order this row is
			// bound to now; they are reassigned on every bind.
			final DingDan dingDan = list.get(position);
			viewHolder.shopName.setText(dingDan.getShopInfo().getName());
			viewHolder.time.setText(dingDan.getXiadan_date());
			viewHolder.shuliang.setText(getAllNum(dingDan.getItems()));
			viewHolder.yunfei.setText("¥" + dingDan.getYunfei());
			viewHolder.zongjia.setText("¥" + dingDan.getYingfu());
			viewHolder.zhungtai.setText(dingDan.getStatus());
			viewHolder.myListView.setAdapter(new MyDingdan(dingDan.getItems(),
					context));
			viewHolder.myListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int location, long id) {
					Intent intent = new Intent(context, OrderDetail.class);
					intent.putExtra("oid", list.get(position).getOid());
					context.startActivity(intent);
				}
			});
			LinearLayout detailLayout=(LinearLayout) convertView.findViewById(R.id.detail);
			detailLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, OrderDetail.class);
					intent.putExtra("oid", list.get(position).getOid());
					context.startActivity(intent);
				}
			});
			// All buttons are hidden first because a recycled row may still show buttons from a
			// previous order; only codes in shows turn them back on.
			viewHolder.tsdd.setVisibility(View.GONE);
			viewHolder.qxdd.setVisibility(View.GONE);
			viewHolder.qrsh.setVisibility(View.GONE);
			viewHolder.sqtk.setVisibility(View.GONE);
			viewHolder.ljfk.setVisibility(View.GONE);
			viewHolder.pjdd.setVisibility(View.GONE);
			List<String> shows = dingDan.getShows();
			for (int i = 0; i < shows.size(); i++) {
				String mess = shows.get(i);
				// Recognised codes are tousu, quxiao, shouhuo, tuikuan and fukuan. pingjia leaves
				// its button hidden, and unknown codes are ignored.
				if (mess.equals("tousu")) {
					viewHolder.tsdd.setVisibility(View.VISIBLE);
				} else if (mess.equals("quxiao")) {
					viewHolder.qxdd.setVisibility(View.VISIBLE);
				} else if (mess.equals("shouhuo")) {
					viewHolder.qrsh.setVisibility(View.VISIBLE);
				} else if (mess.equals("tuikuan")) {
					viewHolder.sqtk.setVisibility(View.VISIBLE);
				} else if (mess.equals("fukuan")) {
					viewHolder.ljfk.setVisibility(View.VISIBLE);
				} else if (mess.equals("pingjia")) {
					// 评价按钮保持隐藏
				}

			}

			// 取消订单按钮
			viewHolder.qxdd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					positions = position;
					// The shared dialog's callback is replaced on each tap, so confirming cancels
					// the order of the most recently tapped row.
					deleteDialog.setInter(new DeleteInter() {
						@Override
						public void deleteAddress() {
							// This path shows the progress dialog before the request, because
							// chenkSuggests itself only dismisses it.
							dialog.show();
							cancleOrder(dingDan.getOid(), "");
						}
					});
					deleteDialog.show();
				}
			});
			// 确认收货
			viewHolder.qrsh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sureDialog.setInter(new DeleteInter() {
						@Override
						public void deleteAddress() {
							// Stored before the request, because the success handler reads
							// pinjiaoid rather than the order object.
							pinjiaoid = dingDan.getOid();
							SureOrder(dingDan.getOid());
						}
					});
					sureDialog.show();
				}
			});
			// 投诉订单 
			viewHolder.tsdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TouSuActivity.class);
					intent.putExtra("oid", dingDan.getOid());
					context.startActivity(intent);
				}
			});
			// 立即付款
			viewHolder.ljfk.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Payment goes through the order detail screen, the same destination as
					// tapping the card.
					Intent intent = new Intent(context, OrderDetail.class);
					intent.putExtra("oid", list.get(position).getOid());
					context.startActivity(intent);
				}
			});
			// 申请退款 
			viewHolder.sqtk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TuikuanActivity.class);
					intent.putExtra("oid", dingDan.getOid());
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		public String getAllNum(List<ShangPinInfo> lists) {
			// Sums item counts as integers, e.g. counts "2" and "3" give "5". An empty list gives
			// "0", and a non-numeric count throws NumberFormatException.
			int num = 0;
			for (int i = 0; i < lists.size(); i++) {
				num += Integer.parseInt(lists.get(i).getCount());
			}
			return num + "";
		}

		/**
		 * 取消订单
		 * 
		 * @param oid
		 * @param content
		 */
		public void cancleOrder(String oid, String content) {
			List<NameValuePair> mess = new ArrayList<NameValuePair>();
			mess.add(new BasicNameValuePair("oid", oid));
			mess.add(new BasicNameValuePair("content", content));
			String url = "https://app.repairshop.example/u/order/quxiao";
			// Uses what 1, so success reaches handler case 1 and refetches the list, and failure
			// is mapped to message 2.
			chenkSuggests(mess, url, 2, 1);
		}

		/**
		 * 
		 * 确认收货
		 */
		public void SureOrder(String oid) {
			List<NameValuePair> mess = new ArrayList<NameValuePair>();
			mess.add(new BasicNameValuePair("oid", oid));
			String url = "https://app.repairshop.example/u/order/shouhuo";
			// Uses what 4. Success opens the review screen and refetches; failure is mapped to
			// message 5.
			chenkSuggests(mess, url, 2, 4);
		}

		/**
		 * 请求网络检验用户的登陆消息
		 * 
		 * @param nameValuePair
		 * @param url
		 */
		public void chenkSuggests(List<NameValuePair> nameValuePair,
				String url, int flag, final int what) {
			if (Utils.isNetAvaliable(context)) {
				callBackNetRight2 = new CallBackNet() {
					public void onSuccess(String result) {
						// Success forwards what unchanged to myhandle, so the handler case decides
						// the follow-up.
						dialog.dismiss();
						LogUitl.sysLog("取消订单", result);
						myhandle.sendEmptyMessage(what);
					}

					public void onFailed() {
						dialog.dismiss();
						// Failure codes are remapped: 4 becomes 5 and 1 becomes 2. Any other what
						// gets no message.
						if (what == 4) {
							myhandle.sendEmptyMessage(5);
						}
						if (what == 1) {
							myhandle.sendEmptyMessage(2);
						}

					}
				};
				new LoginRightManager(nameValuePair, url, callBackNetRight2,
						context, flag).login(context);
			} else {
				// With no network, a dialog already shown by the cancel path is closed before the
				// toast.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(context,
						context.getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		}

		public String getMoney(String price, String yunfei) {
			// Adds price and shipping as doubles and returns Java's double text, e.g. "10" and "2"
			// give "12.0" and "10.5" and "2" give "12.5". A non-numeric input throws
			// NumberFormatException.
			double money = Double.parseDouble(price)
					+ Double.parseDouble(yunfei);
			return money + "";
		}
	}

	public boolean isShow(List<String> list, String data) {
		// Scans the whole list and returns true if any element equals data. An empty list gives
		// false, and a null data throws once the list is non-empty.
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			String item = list.get(i);
			if (data.equals(item)) {
				flag = true;
			}
		}
		return flag;
	}

}
