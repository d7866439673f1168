/*
 * Shows the details of one repair request, identified by the "bid" extra of the launching intent.
 * Each resume clears the worker rows and posts that bid to the request endpoint through
 * ZongHeTask. The success callback parses the reply into a Device and sends message 1 to the
 * handler, which fills the progress, contact and time fields, sets which sections are visible, and
 * starts one worker lookup per g_uid. Each worker reply comes back as message 2, which inflates a
 * row and appends it to workLayout. The flag field, set while message 1 is handled, blocks every
 * click except back, so device and weiXiuDian are filled before any click handler reads them.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.Device;
import com.velneza.cla.WeiXiuDian;
import com.velneza.cla.Worker;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaoXiuDetaiActivity extends Activity implements OnClickListener {
	private TextView zhuangtai, name, phone, shopname, titlename;
	private ImageButton backButton;
	private List<NameValuePair> list;
	private ZongHeTask qureyTask;
	private CustomProgressDialog dialog2;
	/**
	 * url and workurl are set in initUI and used by getDevInfo and getWorkInfo; did is not read in
	 * this class.
	 */
	private String url, did = "", workurl;
	private String bid;
	private Handler handler;
	private Device device;
	private WeiXiuDian weiXiuDian;
	/**
	 * workerMess and uid are overwritten by every worker reply, so uid holds the g_uid of
	 * whichever reply was handled last, and the seelocation click sends that value.
	 */
	private String workerMess, uid, title = "", status;
	private LinearLayout workLayout;
	private Button pingjia;
	private TextView neirong, wancheng, baoxiutime;
	private LinearLayout weixiuLayout;
	private Button locationButton;
	private View showone;
	private RelativeLayout suggestLayout, weixiudianLayout, phoneLayout;
	/**
	 * Stays false until message 1 has been handled, so taps that arrive before the first device
	 * reply are ignored.
	 */
	private boolean flag = false;
	private TextView state;
	private LinearLayout payLayout;
	private Button payButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wxbxtwo);
		initUI();
		// initUI must run first, because getIntentMess writes the title into titlename.
		getIntentMess();
		// Created in onCreate, which runs before onResume starts any request, so the network
		// callbacks always find a handler to post to.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					 flag = true;
					weiXiuDian = device.getWeiXiuDian();
					status = device.getIs_weixiu();
					
					zhuangtai.setText("进    度：" + device.getZhuangtai());
					state.setText(device.getZhuangtai());
					
					//判断维修状态  选择是否显示评价
					if (device.getIs_weixiu().equals("2")) {
						pingjia.setVisibility(View.VISIBLE);
					} else {
						pingjia.setVisibility(View.GONE);
					}
					shopname.setText("联系维修点：" + weiXiuDian.getName());
					if (device.getIs_weixiu().equals("2")) {

					} else if (device.getIs_weixiu().equals("3")) {

					}
					name.setText("维修工：" + weiXiuDian.getName());
					phone.setText("手    机：" + weiXiuDian.getDianhua());

					// Each g_uid gets its own request, and every call replaces the shared list and
					// qureyTask fields, so only the last task stays referenced; rows are added in
					// the order their replies are handled.
					List<String> g_uids = device.getG_uids();

					if (g_uids.size() > 0) {
						for (int j = 0; j < g_uids.size(); j++) {
							getWorkInfo(g_uids.get(j));
						}
					}
					
					// allow_weizhi "0" hides the top-level location button; message 2 applies the
					// same check to each worker row's button.
					if(device.getAllow_weizhi().equals("0")){
						locationButton.setVisibility(View.GONE);
					}
					
					LogUitl.sysLog("是否可以在线支付", device.getAllow_online_pay());
					//判断是否开启在线支付功能
					if(device.getAllow_online_pay().equals("0")){
						payLayout.setVisibility(View.GONE);
					}else{
						payLayout.setVisibility(View.VISIBLE);
					}
					
					
					// Status "2" or "3" shows the measures and completion time, each falling back
					// to "暂无" when null or empty; any other status hides that block and its
					// divider.
					if (status.equals("2") || status.equals("3")) {
						weixiuLayout.setVisibility(View.VISIBLE);
						showone.setVisibility(View.VISIBLE);
						String neirongs = device.getCuoshi();
						if (neirongs == null || neirongs.equals("")) {
							neirong.setText("暂无");
						} else {
							neirong.setText(neirongs);
						}

						if (device.getWancheng() == null
								|| device.getWancheng().equals("")) {
							wancheng.setText("暂无");
						} else {
							wancheng.setText(Utils.getYYSJ(device.getWancheng()));
						}
					} else {
						weixiuLayout.setVisibility(View.GONE);
						showone.setVisibility(View.GONE);
					}
					String baoxius = device.getBx_riqi();
					if (baoxius == null || baoxius.equals("")) {
						baoxiutime.setText("暂无");
					} else {
						baoxiutime.setText(Utils.getYYSJ(baoxius));
					}
					
					// online_pay "0" hides suggestLayout, which is the complaint entry (id
					// tousulayout) handled in onClick.
					if(device.getOnline_pay().equals("0")){
						suggestLayout.setVisibility(View.GONE);
					}else{
						suggestLayout.setVisibility(View.VISIBLE);
					}
					
					break;
				case 2:
					// The worker's g_uid travels in msg.obj and the raw reply text in the data
					// bundle under "worker", as put there by getWorkInfo.
					String uid = (String) msg.obj;
					String workerMess = msg.getData().getString("worker");
					LogUitl.sysLog("要解析的维修工", workerMess);
					Worker worker = UidParser.getWorkInfo(workerMess);

					LogUitl.sysLog("要解析的维修工name", worker.getName());

					View view = getLayoutInflater().inflate(R.layout.wokermess,
							null);
					RelativeLayout callLayout = (RelativeLayout) view
							.findViewById(R.id.callplayout);
					TextView phoneTextView = (TextView) view
							.findViewById(R.id.phone);

					TextView name = (TextView) view.findViewById(R.id.name);
					name.setText("维  修  工 :" + worker.getName());

					Button locationButton = (Button) view
							.findViewById(R.id.seelocation);

					// This row's button captures its own uid and opens MyMarkActivity, whereas the
					// top-level seelocation click opens CameraActivity with the shared uid field.
					locationButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intentLocation = new Intent(
									BaoXiuDetaiActivity.this,
									MyMarkActivity.class);
							LogUitl.sysLog("维修工uid", uid);
							intentLocation.putExtra("uid",
									uid);
							startActivity(intentLocation);
						}
					});

					callLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent phoneIntent = new Intent();
							phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// ACTION_CALL dials at once rather than opening the dialer, which on
							// Android needs the CALL_PHONE permission.
							phoneIntent.setAction(Intent.ACTION_CALL);
							phoneIntent.setData(Uri.parse("tel:"
									+ worker.getShouji()));
							startActivity(phoneIntent);
						}
					});
					
					if(device.getAllow_weizhi().equals("0")){
						locationButton.setVisibility(View.GONE);
					}

					phoneTextView.setText("手        机：" + worker.getShouji());
					workLayout.addView(view);
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Back always works; any other view is ignored until flag is set by message 1.
		if(flag || v.getId() == R.id.back){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		// Calls the phone number of the repair point from the last device reply.
		case R.id.phonelayout:
			Intent phoneIntent = new Intent();
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			phoneIntent.setAction(Intent.ACTION_CALL);
			phoneIntent.setData(Uri.parse("tel:" + weiXiuDian.getDianhua()));
			startActivity(phoneIntent);
			break;

		case R.id.seelocation:
			Intent intentLocation = new Intent(BaoXiuDetaiActivity.this,
					CameraActivity.class);
			intentLocation.putExtra("uid", uid);
			startActivity(intentLocation);

			break;

		case R.id.pingjia:

			Intent intent = new Intent(BaoXiuDetaiActivity.this,
					PingJiaActivitytwo.class);

			intent.putExtra("bid", device.getBid());

			startActivity(intent);

			break;
		case R.id.weixiulayout:
			Intent weixiuIntent = new Intent(BaoXiuDetaiActivity.this,WeiXiuGong.class);
			weixiuIntent.putExtra("name", weiXiuDian.getName());
			weixiuIntent.putExtra("lianxiren", weiXiuDian.getLianxiren());
			weixiuIntent.putExtra("dianhua", weiXiuDian.getDianhua());
			startActivity(weixiuIntent);
			
			break;
		case R.id.tousulayout:
			// is_tousu "0" opens SuggestBackActivity with the bid to file a complaint; "1" opens
			// TouSuActivitys marked "正在处理"; any other value opens it marked "已处理", both with the
			// stored time, content and result.
			String status = device.getIs_tousu();
			if(status.equals("0")){
				 Intent suggetIntent = new Intent(BaoXiuDetaiActivity.this,SuggestBackActivity.class);
				 suggetIntent.putExtra("bid", device.getBid());
				 startActivity(suggetIntent);
				
			}else if(status.equals("1")){
				Intent tousuIntent = new Intent(BaoXiuDetaiActivity.this,TouSuActivitys.class);
				tousuIntent.putExtra("status", "正在处理");
				tousuIntent.putExtra("time", device.getTousu_stamp());
				tousuIntent.putExtra("message", device.getTousu_content());
				tousuIntent.putExtra("jieguo", device.getTousu_chuli());
				startActivity(tousuIntent);
			}else{
				Intent tousuIntent = new Intent(BaoXiuDetaiActivity.this,TouSuActivitys.class);
				tousuIntent.putExtra("status", "已处理");
				tousuIntent.putExtra("time", device.getTousu_stamp());
				tousuIntent.putExtra("message", device.getTousu_content());
				tousuIntent.putExtra("jieguo", device.getTousu_chuli());
				startActivity(tousuIntent);
			}
			break;
			
		case R.id.onlinepay:
			// Sends price from jiage with type "19", and the bid as both target and oid_str.
			Intent payIntent = new Intent(getApplicationContext(), ShouyinActivity.class);
			payIntent.putExtra("money", device.getJiage());
			payIntent.putExtra("type", "19");
			payIntent.putExtra("target", device.getBid());
			payIntent .putExtra("oid_str", device.getBid());
			startActivity(payIntent);
			break;
		default:
			break;
		}}
	}

	/**
	 * Fetches one worker's details by g_uid and hands the reply to the handler as message 2; a
	 * failure is silently dropped.
	 */
	private void getWorkInfo(String guid) {
		list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("g_uid", guid));

		// A final copy is needed so the anonymous callback can capture the g_uid under pre-8 Java
		// rules.
		final String guid2 = guid;

		qureyTask = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String sdata) {
				workerMess = sdata;
				uid = guid2;
				Message message = Message.obtain();
				message.what = 2;
				message.obj = guid2;
				message.getData().putString("worker", sdata);
				handler.sendMessage(message);
				LogUitl.sysLog("维修工信息", sdata);
			}

			@Override
			public void onFailed() {

			}
		}, this, list);

		// Without network only a toast is shown; the request is still executed.
		if (!Utils.isNetAvaliable(BaoXiuDetaiActivity.this)) {
			Toast.makeText(BaoXiuDetaiActivity.this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

		qureyTask.execute(workurl);
	}

	/**
	 * Posts the bid and, on success, parses the reply into the device field before sending message
	 * 1, so the handler always sees the newly parsed Device.
	 */
	private void getDevInfo() {
		list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("bid", bid));
		qureyTask = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String sdata) {
				dialog2.dismiss();
				LogUitl.sysLog("这是返回的具体数据", sdata);
				device = UidParser.getDevList(sdata);
				LogUitl.sysLog("这是返回的具体数据", sdata + device.getZhuangtai());
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed() {
				// The null check covers the case where no dialog was created because the network
				// was unavailable.
				if (dialog2 != null) {
					dialog2.dismiss();
				}
			}
		}, this, list);
		// The progress dialog is created only when a network is available; either way the request
		// is executed.
		if (Utils.isNetAvaliable(this)) {
			dialog2 = CustomProgressDialog.createDialog(this);
			dialog2.show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
		qureyTask.execute(url);
	}

	private void getIntentMess() {
		// Both values come straight from the intent extras; bid is posted unchanged to the request
		// endpoint.
		title = getIntent().getStringExtra("title");
		bid = getIntent().getStringExtra("bid");
		LogUitl.sysLog("获得的数据", title + bid);
		titlename.setText(title);
	}

	private void initUI() {
		state = (TextView) findViewById(R.id.state);
		payLayout = (LinearLayout) findViewById(R.id.onlinelayout);
		suggestLayout = (RelativeLayout) findViewById(R.id.tousulayout);
		suggestLayout.setOnClickListener(this);
		weixiudianLayout = (RelativeLayout) findViewById(R.id.weixiulayout);
		weixiudianLayout.setOnClickListener(this);
		showone = (View) findViewById(R.id.showone);
		neirong = (TextView) findViewById(R.id.neirong);
		wancheng = (TextView) findViewById(R.id.wancheng);
		baoxiutime = (TextView) findViewById(R.id.baoxiutime);
		weixiuLayout = (LinearLayout) findViewById(R.id.weixiumess);
		workLayout = (LinearLayout) findViewById(R.id.workerlayout);
		phoneLayout = (RelativeLayout) findViewById(R.id.phonelayout);
		phoneLayout.setOnClickListener(this);
		payButton = (Button) findViewById(R.id.onlinepay);
		payButton.setOnClickListener(this);
		shopname = (TextView) findViewById(R.id.progress4);
		zhuangtai = (TextView) findViewById(R.id.progress1);
		name = (TextView) findViewById(R.id.progress2);
		phone = (TextView) findViewById(R.id.progress3);
		// Fixed endpoints for the request details and for a single worker's details.
		url = "http://app.repairservice.example/u/baoxiu/get";
		workurl = "http://app.repairservice.example/u/baoxiu/weixiugong/info";
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titlename = (TextView) findViewById(R.id.titlename);
		pingjia = (Button) findViewById(R.id.pingjia);
		locationButton = (Button) findViewById(R.id.seelocation);
		pingjia.setOnClickListener(this);
		locationButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Rows from an earlier resume are removed first, since every reload appends one row per
		// worker again through message 2.
		workLayout.removeAllViews();
		getDevInfo();
		// The request is started before the superclass call, so it is issued on every return to
		// this screen, including the first show.
		super.onResume();
	}

}
