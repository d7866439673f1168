/*
 * Confirms an order for one shop's selected cart items and submits it to the server. onCreate
 * fills the views, reads the shared cart into the item list, totals and payment options, then
 * fetches the saved addresses. The first address becomes the default, and onResume can replace it
 * with one picked elsewhere. Pressing the buy button posts the shop, address, payment type, escrow
 * choice, note and joined cart ids. The server reply is parsed in the handler, which either opens
 * the checkout screen for online payment or asks whether to open the order detail.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.SureDingDanAdapter;
import com.velneza.cla.AddressItem;
import com.velneza.cla.CartItem;
import com.velneza.cla.Carts;
import com.velneza.cla.DeleteInter;
import com.velneza.cla.NewOrder;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;
import com.velneza.widget.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ResourceAsColor")
public class SureDingdanActivity extends Activity  implements View.OnClickListener{

	
	/**
	 * Receives both network results on the main thread: what 4 carries the address list, 1 means
	 * the order was created, and 11 or 12 mean a request failed.
	 */
	private Handler handler;
	private ImageButton backButton;
	private CallBackNet callBackNetRight2;
	private RegisterTask registerTask2;
	private List<String> list;
	private MyListView myListView;
	private TextView allTextView;
	private TextView surenumTextView;
	private Button sureButton;
	
	private List<AddressItem> addressItems;
	private TextView name;
	private TextView phone;
	private TextView address;
	private TextView danbaoTextView;
	private TextView zhijieTextView;
	private TextView shopnameString;
	
	/**
	 * Shared cart read from com.velneza.utils.Message in getCart; supplies items, shop name and
	 * id, the allowed payment mode and the delivery fee.
	 */
	private Carts carts;
	
	private boolean flag = false;
	private CustomProgressDialog dialog2 = null;
	private List<CartItem> cartItems;
	private SureDingDanAdapter myAdapter;
	/**
	 * Raw response of the order request, stored before message 1 is sent so the handler can parse
	 * it.
	 */
	private String dataString = "";
	private String shop_uid;
	private String gouwuurl = "";
	/**
	 * "-1" marks that no address is chosen; the buy button refuses to submit while it holds this
	 * value.
	 */
	private String profile_id = "-1";
	/**
	 * Escrow choice sent as danbao: "1" (the default) or "0", switched by the two option texts in
	 * onClick.
	 */
	private String danbao = "1";
    private String liuyan="";
    private String fukuan = "1";
    private EditText liuyanEditText;
	
	
    /**
     * Cart ids of the listed items joined with "_", built by getCids and sent with the order.
     */
    private String cids;
    private TextView yunfeiTextView;
    private TextView showTextView;
    
	private LinearLayout showLayout;
	private DeleteDialog deleteDialog;
	/**
	 * "1" for online payment, "2" for cash on delivery; first set by Pay from the shop's mode and
	 * later by the radio taps.
	 */
	private String pay_type;
	
	private LinearLayout zhijieLayout;
	private LinearLayout zaixianLayout;
	
	private TextView hdTextView;
	private TextView zxTextView;
	private ImageView zhijieImageView;
	private ImageView zaixianImageView;
	private boolean hdflag;
	
	private RelativeLayout showRelativeLayout;
	private RelativeLayout showRelativeLayout2;
	

	private boolean zxflag=false;
	/**
	 * Set only when the shop allows both payment modes; until then the two radio taps in onClick
	 * do nothing.
	 */
	private boolean clickflag=false;
	/**
	 * True when at least one selected item has baoyou "0", in which case the shop's delivery fee
	 * is charged.
	 */
	private boolean isBaoyou=false;
	private String peisongfei="0";
	
	private boolean goflag = false;
	
	/**
	 * initUi must run before getCart because getCart writes into the views it finds, and the
	 * handler must exist before getAddress because that request's callback posts to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏  
		setContentView(R.layout.qrdd2);
		
		initUi();
		getCart();
		
		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 11:
					ToastUtil.showCenter(getApplicationContext(), "系统错误，请重新拍下商品");
					break;
				case 12:
					ToastUtil.showCenter(getApplicationContext(), "系统错误，请重新拍下商品");
					break;
				case 1:
					//进入支付页面
					final NewOrder order = UidParser.getOrder(dataString);
					if(pay_type.equals("1")){
						// Online payment: the checkout screen gets the amount due, scene code
						// "15", the order id and its display id, and this screen closes.
						Intent intent2 = new Intent(getApplicationContext(), ShouyinActivity.class);
						//场景.金额.订单ID
						intent2.putExtra("money", order.getYingfu());
						intent2.putExtra("type", "15");
						intent2.putExtra("target", order.getOid());
						intent2.putExtra("oid_str", order.getOid_str());
						startActivity(intent2);
						finish();
					}else{
						// Cash on delivery: the dialog only navigates if the user confirms;
						// declining leaves this screen open.
						deleteDialog.setInter(new DeleteInter() {
							@Override
							public void deleteAddress() {
								Intent intent2 = new Intent(getApplicationContext(), OrderDetail.class);
								intent2.putExtra("oid", order.getOid());
								startActivity(intent2);
								finish();
								VelnezaApplication.getInstance().exit();
								VelnezaApplication.getInstance().clear();
							}
						});
						deleteDialog.show();
					}
					//如果是线上支付，跳转支付页面
					//如果是货到付款，跳转订单详情
					break;
				case 4:
					//收货地址
					String resultString = (String) msg.obj;
					addressItems = UidParser.getAddress(resultString);
					// With no saved address profile_id stays "-1", so submitting is blocked until
					// one is picked.
					if(addressItems.size() != 0){
						//如果集合长度不为0，设置收货地址
						name.setText(addressItems.get(0).getName());
						address.setText(addressItems.get(0).getDizhi());
						phone.setText(addressItems.get(0).getShouji());
						profile_id = addressItems.get(0).getProfile_id();
					}
					break;
				}
				super.handleMessage(msg);
			}	
		};
		getAddress();
		getCart();
	}
	private void initUi(){
		shopnameString = (TextView) findViewById(R.id.shopname);
		
		// Shown after a cash-on-delivery order; its confirm action is attached in the handler once
		// the order id is known.
		deleteDialog = new DeleteDialog(this, "", "下单成功，是否要查看订单详情?", "查看", "暂不");
		
		backButton = (ImageButton) findViewById(R.id.goback);
		backButton.setOnClickListener(SureDingdanActivity.this);
		
		showRelativeLayout = (RelativeLayout) findViewById(R.id.tss);
		showRelativeLayout2 = (RelativeLayout) findViewById(R.id.yinlian);
		hdTextView = (TextView) findViewById(R.id.hdtext);
		zxTextView = (TextView) findViewById(R.id.zxtext);
		
		zhijieImageView = (ImageView) findViewById(R.id.hdfk);
		zaixianImageView = (ImageView) findViewById(R.id.zxzf);
		zhijieImageView.setOnClickListener(this);
		zaixianImageView.setOnClickListener(this);
		
		zhijieLayout = (LinearLayout) findViewById(R.id.huodaolayout);
		zaixianLayout = (LinearLayout) findViewById(R.id.zaixianlayout);
		
		dialog2 = CustomProgressDialog.createDialog(SureDingdanActivity.this);

		liuyanEditText = (EditText)findViewById(R.id.liuyan);
		liuyanEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 留言框内滑动时不让父布局拦截触摸事件
				if (v.getId() == R.id.liuyan) {
					// While a finger is on the note box the parent may not steal the gesture, so
					// the box can scroll its own text; returning false still lets the box handle
					// the event.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()&MotionEvent.ACTION_MASK) {
					
					case MotionEvent.ACTION_UP:
						// Releasing the finger hands touch interception back to the parent.
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			
				
				
			}
		});
		yunfeiTextView = (TextView) findViewById(R.id.yunfeis);
		
		allTextView = (TextView) findViewById(R.id.allmoney);
		surenumTextView =  (TextView) findViewById(R.id.surenum);
		sureButton =  (Button) findViewById(R.id.surebuy);
		
		name = (TextView) findViewById(R.id.xingming);
		phone = (TextView) findViewById(R.id.dianhua);
		address = (TextView) findViewById(R.id.dizhi);
		
		
		zhijieTextView = (TextView) findViewById(R.id.zjdz);
		danbaoTextView = (TextView) findViewById(R.id.dbjy);
		zhijieTextView.setOnClickListener(this);
		danbaoTextView.setOnClickListener(this);
		
		
		showTextView = (TextView) findViewById(R.id.tsyj);
		
		
		myListView = (MyListView) findViewById(R.id.shangpin);
		showLayout = (LinearLayout) findViewById(R.id.shows);
		
		list = new ArrayList<String>();
		list.add("");
		list.add("");
		
		
		sureButton.setOnClickListener(this);
		hideLoaction();
	}
	
	/**
	 * Only colours the two escrow texts and does not change danbao or the hint; the onClick
	 * listener registered on these views handles the same ids more fully.
	 */
	public void myclick(View view){
		
		switch (view.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.address:
			//去选择地址
			Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
			intent.putExtra("from", "baoxiu");
			startActivity(intent);
			break;
		case R.id.zjdz:
			
			zhijieTextView.setTextColor(getResources().getColor(R.color.ffleyd));
			
			danbaoTextView.setTextColor(getResources().getColor(R.color.liuliu));
			
			break;
		case R.id.dbjy:
			
			zhijieTextView.setTextColor(getResources().getColor(R.color.liuliu));
			
			danbaoTextView.setTextColor(getResources().getColor(R.color.ffleyd));
			
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
			
			
			
		case R.id.dbjy:
			
			zhijieTextView.setTextColor(getResources().getColor(R.color.liuliu));
			
			danbaoTextView.setTextColor(getResources().getColor(R.color.ffleyd));
			
			// Escrow hint: money reaches the seller only after receipt is confirmed.
			showTextView.setText("确认收货后货款才会进入卖家账户，请放心购买。");
			showTextView.setBackgroundResource(R.drawable.shadowzs);
			showTextView.setTextColor(getResources().getColor(R.color.selectone));
			
			danbao = "1";
			break;
		case R.id.zjdz:
			
			danbao = "0";
			zhijieTextView.setTextColor(getResources().getColor(R.color.ffleyd));
			danbaoTextView.setTextColor(getResources().getColor(R.color.liuliu));
			
			// Direct hint: money goes straight to the seller.
			showTextView.setText("付款资金直接进入卖家账户，请确保卖家可信。");
			showTextView.setBackgroundResource(R.drawable.shadowred);
			showTextView.setTextColor(getResources().getColor(R.color.selecttwo));
			break;
		case R.id.surebuy:
			//判断是否有地址
			if(profile_id.equals("-1")){
				ToastUtil.showCenter(getApplicationContext(), "请选择收货地址");
			}
			else {
				getDingdan();
			}
			break;
		case R.id.hdfk:
			// Cash on delivery: hides both online-payment panels and switches pay_type to "2".
			if(clickflag){
				zhijieImageView.setBackgroundResource(R.drawable.danxuan);
				zaixianImageView.setBackgroundResource(R.drawable.danxuan_moren);
				
				showRelativeLayout.setVisibility(View.GONE);
				showRelativeLayout2.setVisibility(View.GONE);
				
				zxTextView.setTextColor(getResources().getColor(R.color.liuliu));
				hdTextView.setTextColor(getResources().getColor(R.color.ffleyd));
				
				pay_type = "2";
			}
			
			break;
		case R.id.zxzf:
			
			//显示在线支付
			if(clickflag){
				zaixianImageView.setBackgroundResource(R.drawable.danxuan);
				zhijieImageView.setBackgroundResource(R.drawable.danxuan_moren);
				
				showRelativeLayout.setVisibility(View.VISIBLE);
				showRelativeLayout2.setVisibility(View.GONE);
				
				hdTextView.setTextColor(getResources().getColor(R.color.liuliu));
				zxTextView.setTextColor(getResources().getColor(R.color.ffleyd));
				
				pay_type = "1";
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// AddressActivity passes the chosen address back through the static
		// com.velneza.utils.Message. The flag is cleared after reading, so the choice is applied
		// only once.
		if(!com.velneza.utils.Message.getName().equals("")){
			if(com.velneza.utils.Message.flag){
				name.setText(com.velneza.utils.Message.getName());
				address.setText(com.velneza.utils.Message.getAddress());
				phone.setText(com.velneza.utils.Message.getPhone());
				profile_id = com.velneza.utils.Message.getProfile_id();
				com.velneza.utils.Message.setFlag(false);
			}
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Clearing the shared name makes the next instance's onResume skip the shared address
		// until it is set again.
		com.velneza.utils.Message.setName("");
		super.onDestroy();
	}
	
	/**
	 * Shows the prompt to pick an address until an address is filled in.
	 */
	public void hideLoaction(){
		address.setText("点击选择收货地址");
	}
	
	public void getAddress() {
		String url = "https://api.example/u/profile/list";
		dialog2.show();
		// RegisterTask is started with mode 1; a success forwards the raw reply as what 4, and a
		// failure only hides the progress dialog.
		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				dialog2.dismiss();
				Message message = Message.obtain();
				message.obj = result;
				message.what = 4;
				LogUitl.sysLog("获取成功",result);
				handler.sendMessage(message);
			}
			
			@Override
			public void onFailed() {
				dialog2.dismiss();
				LogUitl.sysLog("获取失败", "");
			}
		}, this, 1);
		registerTask2.execute(url);
	}
	
	public void getCart(){
		// Rebuilt on every call, so a second call replaces the list rather than appending to it.
		cartItems = new ArrayList<CartItem>();
		carts = com.velneza.utils.Message.getCarts();
		List<CartItem> cartItems0 = carts.getItems();
		for(int i=0;i<cartItems0.size();i++){
			// Only items flagged as selected in the shared cart are listed, counted and billed.
			if(cartItems0.get(i).isFlag()){
				//判断列表里是不是有不是包邮的，有就显示运费
				if(cartItems0.get(i).getBaoyou().equals("0")){
					isBaoyou = true;
				}
				cartItems.add(cartItems0.get(i));
			}
		}
		
		shopnameString.setText(carts.getShop_name());
		fukuan = carts.getFukuan();
		
		
		Pay(fukuan);
		
		
		shop_uid = carts.getShop_uid();
		LogUitl.sysLog("进入", shop_uid);
		
		myAdapter = new SureDingDanAdapter(cartItems, getApplicationContext());
		myListView.setAdapter(myAdapter);
		surenumTextView.setText(cartItems.size()+"");
		
		
		// The fee is shown and added to the total only when some item lacks free shipping;
		// otherwise it is "0".
		if(isBaoyou){
			peisongfei = carts.getPeisongfei();	
			yunfeiTextView.setText(peisongfei);
		}else {
			peisongfei = "0";
			yunfeiTextView.setText("0");
		}
		
		
		
		// Must follow the fee choice above, since getMoney starts its sum from peisongfei.
		allTextView.setText(getMoney(cartItems));
		
		getCids(cartItems);
	}
	public void Pay(String fukuan){
		LogUitl.sysLog("根据支付方式显示", fukuan);
		// Mode "1" hides the cash-on-delivery row and fixes online payment; "2" hides the online
		// row and fixes cash on delivery.
		if(fukuan.equals("1")){
			zhijieLayout.setVisibility(View.GONE);
			pay_type = "1";
		}
		if(fukuan.equals("2")){
			zaixianLayout.setVisibility(View.GONE);
			pay_type = "2";
		}
		// Mode "9" keeps both rows, shows the cash-on-delivery option unselected, defaults to
		// online and enables the radio taps.
		if(fukuan.equals("9")){
			zhijieImageView.setBackgroundResource(R.drawable.danxuan_moren);
			hdTextView.setTextColor(getResources().getColor(R.color.liuliu));
			zxflag = true;
			hdflag =false;
			clickflag = true;
			pay_type = "1";
		}
	}
	/**
	 * The fee is added once per order, as the freight line shows it. For example, 10.00 × 2 and
	 * 5.00 × 1 with peisongfei "6" gives 20 + 5 + 6 = 31.00. Non-numeric price, count or fee
	 * strings throw NumberFormatException.
	 */
	public String getMoney(List<CartItem> list){
		double num = Double.parseDouble(peisongfei);
		for(int i=0;i<list.size();i++){
			if(list.get(i).isFlag())
				num = Double.parseDouble(list.get(i).getJiage())*Integer.parseInt(list.get(i).getCount())+num;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		String distanceString = df.format(num);
		if(distanceString.equals("0")){
			distanceString = "0.00";
		}
		return distanceString;
	}
	
	public void getCids(List<CartItem> list){
		//_连接
		StringBuffer stringBuffer = new StringBuffer();
		for(int i=0;i<list.size();i++){
			CartItem cartItem = list.get(i);
			// The last id gets no separator, e.g. cids 12, 15 and 20 give "12_15_20"; an empty
			// list gives "".
			if(i==(list.size()-1)){
				stringBuffer.append(cartItem.getCid());
			}
			else {
				stringBuffer.append(cartItem.getCid()+"_");
			}
		}
		
		
		cids = stringBuffer.toString();
	}
	
	public void chenkSuggest(final List<NameValuePair> nameValuePair,
			final String handlerUrl, final int flag, final int what) {
		// Without a network only a toast is shown and no request or callback happens.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// For the order request the reply is stored in dataString before message 1 is
					// sent, so the handler reads the new reply.
					if (what == 1) {
						LogUitl.sysLog("商品总数据", result);
						goflag = true;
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
					// Failures are reported as 11 for what 2 and 12 for what 1; both show the same
					// retry toast.
					if(what==2){
						handler.sendEmptyMessage(11);
					}
					if(what == 1){
						handler.sendEmptyMessage(12);
					}
				}
			};
			// The request goes out through LoginRightManager with the given flag; the result comes
			// back through the callback above.
			new LoginRightManager(nameValuePair, handlerUrl,
					callBackNetRight2, this, flag).login(this);
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	public void getDingdan(){
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		// The note is trimmed; an empty box sends an empty liuyan.
		liuyan = liuyanEditText.getText().toString().trim();
//		shop_uid:店铺号
//		profile_id:地址
//        pay_type:1在线/2货到
//        danbao:1是/0否 
//        liuyan:留言
//        cids:购物车id
		mess.add(new BasicNameValuePair("shop_uid", shop_uid));
		mess.add(new BasicNameValuePair("profile_id", profile_id));
		mess.add(new BasicNameValuePair("pay_type",pay_type));
		mess.add(new BasicNameValuePair("danbao",danbao));
		mess.add(new BasicNameValuePair("liuyan",liuyan));
		mess.add(new BasicNameValuePair("cids",cids));
		String url = "https://api.example/u/order/add";
		
		// Sent with flag 2 and what 1, so a success reaches handler case 1 and a failure reaches
		// case 12.
		chenkSuggest(mess, url, 2, 1);
	}
	
	public String getMoney(String jiage,String kuaidi){
		// Sums the two strings as floats and returns Float's string form, e.g. "10.5" and "6" give
		// "16.5", and "10" and "6" give "16.0".
		float num = Float.parseFloat(jiage)+Float.parseFloat(kuaidi);
		String string = num+"";
		return string;
	}

}
