/*
 * A checkout screen that pays one order from the account balance, through Alipay or through
 * WeChat. onCreate reads the order extras and then requests the balance. The reply arrives as
 * message 2, which unlocks the option clicks in myclick. Each option posts a request through
 * chenkSuggest, whose callback stores the reply in dataString and sends the chosen code to
 * handler; handler then parses dataString and starts Alipay (1), WeChat (5) or the success page
 * (4). Alipay's result comes back from a worker thread to mHandler, and the amount sent to either
 * third party is the order money minus the balance.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.velneza.R;
import com.velneza.cla.Pay;
import com.velneza.cla.WeiXinpay;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.pay.PayResult;
import com.velneza.utils.LogUitl;
import com.velneza.utils.PayXx;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShouyinActivity extends Activity implements OnClickListener {

	private ImageButton backButton;
	private TextView yueTextView;
	/**
	 * Starts at "0.00" so PayMoney and isPay can parse it before the balance reply arrives; case 2
	 * of handler replaces it with the parsed server value.
	 */
	private String balance = "0.00";
	private TextView dingdanhao, price;// 订单的付款信息
	private Handler handler;
	private String balanceUrl;// 余额查询的地址
	private CallBackNet callBackNetRight2;

	// 定义加载对话框
	private CustomProgressDialog dialog2 = null;
	/**
	 * Written by the chenkSuggest success callback and then read by handler cases 1 and 5, so each
	 * reply must be stored before its message code is sent.
	 */
	private String dataString = "";
	/**
	 * money keeps "0.01" only until getIntentMess overwrites it with the "money" extra, which is
	 * the full order total.
	 */
	private String oid, money = "0.01", yingfu;
	private RegisterTask registerTask2;
	private String type = "", target = "";

	private RelativeLayout weixinLayout, zhifuLayout, yueLayout;
	private String oid_str = "";

	/** 成功页面返回数据 */
	private String payname, paymoney;

	/**Pay类*/
	private Pay pay;
	
	/** 微信  */
	WeiXinpay weiXinpay;
	/**
	 * A debug buffer that genPayReq and genAppSign append to; nothing in this class reads it back.
	 */
	StringBuffer sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shouyintai);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		initUi();
		VelnezaApplication.getInstance().addActivity(this);
		getIntentMess();

		// Message codes 1, 4 and 5 come from chenkSuggest with the reply in dataString. Codes 2
		// and 3 come from getBalance, and code 2 carries its reply in message.obj instead.
		handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				//支付宝订单数据返回
				case 1:
					// Parses the create-order reply from the server into the Alipay order string
					// and its signature, which pay() then reads.
					pay = UidParser.getPay(dataString);
					/**标识支付宝成功*/
					zfbFlag = true;
					 
					if (zfbFlag) {
						pay();
					}
					break;
				// Sets yueflag here, so myclick ignores every option click until a balance reply
				// has been handled.
				case 2:
					
					/**标识余额成功*/
					yueflag = true;
					String data = (String) message.obj;
					balance = UidParser.getBalance(data);
					yueTextView.setText(balance + "元");
					// When the balance covers the full total, only the balance option stays
					// visible. For example, balance 20.00 and money 15.50 hide the WeChat and
					// Alipay rows.
					if (isPay(balance, money)) {
						LogUitl.sysLog("余额","进入这里面");
						yueLayout.setVisibility(View.VISIBLE);
						weixinLayout.setVisibility(View.GONE);
						zhifuLayout.setVisibility(View.GONE);
					} else {
						yueLayout.setVisibility(View.GONE);
					}
					break;
				case 3:
					ToastUtil.showCenter(getApplicationContext(),
							"系统错误，获取账户余额信息失败！");
					break;
				// The success page gets an empty name and pay amount, because the balance alone
				// covered the total.
				case 4:
					//余额全额支付成功
					Intent intent2 = new Intent(getApplicationContext(),PaySuccessActivity.class);
					/** 支付成功需要发送的数据*/
					intent2.putExtra("id", oid_str);
					intent2.putExtra("balance", balance);
					intent2.putExtra("name", "");
					intent2.putExtra("pay", "");
					intent2.putExtra("all", money);
					startActivity(intent2);
					break;
				case 5:
					//微信支付
					weiXinpay =UidParser.getWeiXin(dataString);
						// genPayReq has to fill req from weiXinpay before sendPayReq sends it.
						genPayReq();
						sendPayReq();
					break;
				}

				super.handleMessage(message);
			}
		};
		// 获取余额
		getBalance(balanceUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button's click is the only one routed here; the payment rows go to myclick.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/** 获得intent传递过来的数据 */
	public void getIntentMess() {
		// Must run after initUi, because it writes into the price and order-number views that
		// initUi looks up. It also creates dialog2, which the request methods show.
		Intent intent = getIntent();
		// 初始化加载对话框
		dialog2 = CustomProgressDialog.createDialog(this);
		oid = getIntent().getStringExtra("oid");
		yingfu = getIntent().getStringExtra("yingfu");
		type = intent.getStringExtra("type");
		target = intent.getStringExtra("target");
		money = intent.getStringExtra("money");
		price.setText(money + "元");
		oid_str = intent.getStringExtra("oid_str");
		dingdanhao.setText(oid_str);

	}

	/** UI界面的初始化 */
	public void initUi() {
		yueTextView = (TextView) findViewById(R.id.yue);
		sb = new StringBuffer();
		// 界面初始化
		weixinLayout = (RelativeLayout) findViewById(R.id.item1);
		zhifuLayout = (RelativeLayout) findViewById(R.id.item2);
		yueLayout = (RelativeLayout) findViewById(R.id.item3);
		// onCreate passes this address to getBalance once the handler exists.
		balanceUrl = "http://app.payment.example/u/money/balance";
		dingdanhao = (TextView) findViewById(R.id.dingdannum);
		price = (TextView) findViewById(R.id.shangpinprice);

		Button saicomButton = (Button) findViewById(R.id.button1);
	}

	/** 支付方式的选择 */
	public void myclick(View view) {
		// Clicks do nothing until handler case 2 has processed a balance reply.
		if (!yueflag) {
			
		} else {
			switch (view.getId()) {
			case R.id.item1:
				if(isWXAppInstalledAndSupported(getApplicationContext(),msgApi)){
				payname = "微信";
				// The WeChat charge is the part the balance does not cover. PayXx holds the
				// figures for the success page, since this path does not pass them through an
				// Intent.
				paymoney = PayMoney(balance, money);
				/** 支付成功页面需要的数据*/
				PayXx.setAll(money);PayXx.setBalance(balance);PayXx.setId(oid_str);PayXx.setName(payname);PayXx.setPay(paymoney);
				getweixinAbout();
				}
				break;
			case R.id.item2:
				payname = "支付宝支付";
				getShopAbout();
				break;
			case R.id.item3:
				getbalancePay();
				break;
			}
		}
	}
	
	public void pay(){
		String order_info_sign = "";
		try {
			// The signature is URL-encoded with UTF-8 before it goes into the quoted sign field of
			// the pay string.
			order_info_sign = URLEncoder.encode(pay.getOrder_info_sign(), "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		LogUitl.sysLog("转码之后", order_info_sign);
		// Builds order_info&sign="<encoded sign>"&sign_type="RSA" from the server's order info.
		final String payInfo = pay.getOrder_info() + "&sign=" + "\"" + order_info_sign + "\"" + "&" + getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ShouyinActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread and posts
		// its result to mHandler.
		payThread.start();
	}
	

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This handler uses its own codes, SDK_PAY_FLAG and SDK_CHECK_FLAG, which are separate
			// from the codes used by handler.
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					/** 支付成功需要发送的数据*/
					Intent intent2 = new Intent(getApplicationContext(),PaySuccessActivity.class);
					intent2.putExtra("id", oid_str);
					intent2.putExtra("balance", balance);
					intent2.putExtra("name", payname);
					intent2.putExtra("pay", paymoney);
					intent2.putExtra("all", money);
					startActivity(intent2);
					// On success the screen closes after starting the success page, carrying the
					// payname and paymoney set when the option was chosen.
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// Status "8000" is shown as pending. Every other status, including a
						// cancel, falls to the failure toast.
						Toast.makeText(ShouyinActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(ShouyinActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(ShouyinActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * check whether the device has authentication alipay account.<br>
	 * 查询终端设备是否存在支付宝认证账户。
	 * 
	 */
	public void check(View v) {
		// Runs the Alipay account check on a worker thread and delivers the boolean to mHandler as
		// SDK_CHECK_FLAG, which shows it in a toast.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(ShouyinActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}
	
	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Reads the Alipay SDK version from a PayTask built on this activity and shows it in a
		// toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}
	
	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	
	 /**
     * create the order info. 创建订单信息
     * 
     */
    public String getOrderInfo(String subject, String body, String price) {

    	//签约合作者身份ID
    	String orderInfo = "partner=" + "\"" +  "\"";

    	//签约卖家支付宝账号
    	orderInfo += "&seller_id=" + "\"" +  "\"";

    	// 商户网站唯一订单号
    	orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

    	// 商品名称
    	orderInfo += "&subject=" + "\"" + subject + "\"";

    	// 商品详情
    	orderInfo += "&body=" + "\"" + body + "\"";

    	// 商品金额
    	orderInfo += "&total_fee=" + "\"" + price + "\"";

    	// 服务器异步通知页面路径
    	orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

    	// 服务接口名称， 固定值
    	orderInfo += "&service=\"mobile.securitypay.pay\"";

    	// 支付类型， 固定值
    	orderInfo += "&payment_type=\"1\"";

    	// 参数编码， 固定值
    	orderInfo += "&_input_charset=\"utf-8\"";

    	// 设置未付款交易的超时时间
    	// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
    	// 取值范围：1m～15d。
    	// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
    	// 该参数数值不接受小数点，如1.5h，可转换为90m。
    	orderInfo += "&it_b_pay=\"30m\"";

    	// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
    	orderInfo += "&return_url=\"m.alipay.com\"";

    	return orderInfo;
    }
    
    /**
     * get the out_trade_no for an order. 生成商户订单号
     * 
     */
    public String getOutTradeNo() {
        // The ten characters of month, day, hour, minute and second go first.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        
        Random r = new Random();
        key = key + r.nextInt();
        // Keeps 15 characters: the timestamp plus the first five characters of the random int's
        // decimal text. For example, "0314093015" plus 123456789 gives "031409301512345", and a
        // negative int adds its '-' sign.
        key = key.substring(0, 15);
        return key;
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public String getSignType() {
    	// Appended as the last field of the pay string in pay().
    	return "sign_type=\"RSA\"";
    }
	
	/** 提交数据，结果交给handler处理 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,
			int taskflag, final int what) {
		// 首先判断网络是否可用
		if (Utils.isNetAvaliable(this)) {
			// dialog2 must already exist, so getIntentMess has to run before any request is made.
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// The raw reply is stored before the message is sent, because the handler
					// cases read dataString and not the message itself.
					dataString = result;
					/** 商品总数据 */
					if (what == 1) {
						LogUitl.sysLog("商品总数据", "" + result);
					}
					/** 是否收藏成功 */
					if (what == 2) {
						LogUitl.sysLog("收藏是否成功", "" + result);
					}
					// `what` selects the handler branch: 1 for the Alipay order, 5 for the WeChat
					// order and 4 for a finished balance payment.
					handler.sendEmptyMessage(what);
				}

				@Override
				public void onFailed() {
					// On failure the dialog closes and no handler message is sent, so no payment
					// step follows.
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}

			};

			new LoginRightManager(nameValuePair, url, callBackNetRight2, this,
					taskflag).login(this);
		} else {
			// With no network, a toast is the only result.
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	
	
	/** 创建订单---支付宝支付 */
	public void getShopAbout() {
		/** 显示加载对话框 */
		dialog2.show();
		// The Alipay charge is money minus balance, for example 15.50 minus 10.00 gives "5.50".
		paymoney = PayMoney(balance, money);
		String url = "http://app.payment.example/zxmoney/app/payment/create_alipay_app";

		// 存放请求的数据
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("money", paymoney));
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("target", target));
		/** 提交数据 */
		chenkSuggest(mess, url, 2, 1);
	}
	
	/** 创建订单---微信支付 */
	public void getweixinAbout() {
		/** 显示加载对话框 */
		dialog2.show();
		String url = "http://app.payment.example/zxmoney/app/payment/create_weixin_app";
		// The WeChat request posts the same three fields as the Alipay one; only the URL and the
		// reply code 5 differ.
		paymoney = PayMoney(balance, money);

		// 存放请求的数据
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("money", paymoney));
		mess.add(new BasicNameValuePair("type", type));
		mess.add(new BasicNameValuePair("target", target));
		LogUitl.sysLog("微信支付参数", money+type+target);
		/** 提交数据 */
		chenkSuggest(mess, url, 2, 5);
	}

	/** 余额支付 */
	public void getbalancePay() {
		String url = "http://app.payment.example/zxmoney/app/payment/balance";

		String paytype ;		
		// Only type "15" is sent as "order"; any other type is sent as "baoxiu".
		if(type.equals("15") ){
			paytype = "order";
		}else{
			paytype = "baoxiu";
		}
		
		// 存放请求的数据
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("type", paytype));
		mess.add(new BasicNameValuePair("target_id", target));

		/** 提交数据 */
		chenkSuggest(mess, url, 2, 4);
	}

	/** 获取账户余额 */
	public void getBalance(String balanceUrl) {
		// The callback sends code 2 with the reply text in message.obj, or code 3 on failure.
		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				Message message = Message.obtain();
				message.obj = result;
				message.what = 2;
				handler.sendMessage(message);
			}

			@Override
			public void onFailed() {
				// A failed balance fetch hides the balance option, and the error toast comes from
				// handler case 3.
				yueLayout.setVisibility(View.GONE);
				LogUitl.sysLog("获取失败", "");
				handler.sendEmptyMessage(3);
			}

		}, this, 2);
		registerTask2.execute(balanceUrl);
	}

	/**
	 * 余额的判断和金额转换
	 */
	public boolean isPay(String yuebalance, String ordermoney) {
		LogUitl.sysLog("转成double类型",""+(Double.parseDouble(yuebalance) +Double.parseDouble(ordermoney) ));
		
		// Compares the two strings as doubles. For example, balance "20.00" against money "15.50"
		// returns true, and equal values also return true.
		if (Double.parseDouble(yuebalance) >= Double.parseDouble(ordermoney)) {
			return true;
		}
		return false;
	}

	public String PayMoney(String balance2, String money2) {
		LogUitl.sysLog("支付宝加余额",""+Double.parseDouble(money2)+"");
		LogUitl.sysLog("支付宝加余额",""+Double.parseDouble(balance2)+"");
		// Money minus balance, formatted to two decimals. For example, money "15.50" and balance
		// "10.00" give "5.50", and a larger balance gives a negative result such as "-4.50".
		double paydouble = Double.parseDouble(money2)
				- Double.parseDouble(balance2);

		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String distanceString = decimalFormat.format(paydouble);

		LogUitl.sysLog("转成doubl相加类型","" + paydouble);
		String str = paydouble + "";
		return distanceString;
	}
	
	/** 支付宝的状态码 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Only mHandler uses the two SDK_ codes, so they can share values with handler's codes without
	 * clashing.
	 */
	private static final int SDK_CHECK_FLAG = 2;
	
	/** 微信支付start */
	private boolean zfbFlag = false;// 支付宝
	/**
	 * Gates myclick. It starts false and becomes true in handler case 2.
	 */
	private boolean yueflag = false;// 余额
	
	PayReq req = new PayReq();
	/**
	 * The WeChat API handle used for the install check in myclick and for sending req.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	
	
	private void sendPayReq() {
		// The app ID is registered immediately before each send, using the same ID that genPayReq
		// puts in req.appId.
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}
	
	
	private void genPayReq() {
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		// Prepay id, nonce and timestamp come from the server's WeChat order reply that handler
		// case 5 parsed.
		req.prepayId = weiXinpay.getPrepayid();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = weiXinpay.getNoncestr();
		req.timeStamp = weiXinpay.getTimestamp();

		
		// This list is only logged; the signature that is sent comes from the server reply on the
		// next step.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		// 签名由服务端返回
		req.sign =weiXinpay.sign;

		sb.append("sign\n"+req.sign+"\n\n");

		Log.e("orion",signParams.toString());

	}
	
	private String genAppSign(List<NameValuePair> params) {
		// This local builder shadows the sb field; only the line that writes this.sb touches the
		// field.
		StringBuilder sb = new StringBuilder();

		// Joins the pairs as name=value& in list order, then appends key= and a fixed key string.
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("sss");

		
		this.sb.append("sign str\n"+sb.toString()+"\n\n");
		// The result is the MD5 digest of those UTF-8 bytes, upper-cased.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion",appSign);
		return appSign;
	}
	
	/**判断微信客户端是否存在*/

	private static boolean isWXAppInstalledAndSupported(Context context,IWXAPI api) {
		// Returns true only when WeChat is both installed and supports the API; otherwise it shows
		// a toast and myclick skips the WeChat order.
		boolean succ = api.isWXAppInstalled()&&api.isWXAppSupportAPI();

		if (!succ){
			ToastUtil.showCenter(context, "抱歉，您尚未安装微信");
		}
		return succ;
	}
	
}
