/*
 * Shows one appliance's detail screen. On creation, and on resume when a global refresh flag is
 * set, it posts the device id to a status endpoint and stores the parsed status in
 * application-wide statics. It then chains a warranty request and one location request per worker
 * uid. The status callback decides which rows are visible and sets the title and remark hint,
 * while the warranty callback fills the warranty row and closes the progress dialog. Row taps open
 * related screens with the best known name, and pressing Enter in the remark field hands the text
 * to BeiZhuService through a static.
 */
package com.velneza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.DevStatusParser;
import com.velneza.parser.LocationParser;
import com.velneza.parser.ShouHouParser;
import com.velneza.service.BeiZhuService;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.WorkerAddress;
import com.zenlaren.domain.WorkerLocation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DianQiDetailActivity extends BasicActivity implements View.OnClickListener {

	private Button back;
	private TextView title;
	/**
	 * qureyTask fetches the device status. task is reused: it first holds the warranty request
	 * built by getShouHou, then each worker-location request built by getWorkerLocation.
	 */
	private ZongHeTask qureyTask, task;
	private List<NameValuePair> Did;
	private Button baoxiu;
	private EditText beizhu;
	private TextView name;
	private RelativeLayout r1, r2, r3;
	private TextView state,changBao;
	private TextView remainDays;
	private List<NameValuePair> list_pos;
	private TextView item1, item2, item3;
	private List<NameValuePair> param;
	private ImageView lastLine;
	private ImageView line1, line3;
	private SharedPreferences dianQi = null;
	private InputMethodManager imm = null;
	private CustomProgressDialog dialog2 = null;
	/**
	 * Product name plus location name from the latest status response. It stays null until the
	 * first response arrives, so the click handlers fall back to the launch intent's title.
	 */
	private String reName = null;
	private RelativeLayout parentLayout;//根布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dqdetail);
		initAllViews();
		initListener();
		getDevInfo();
		// 刚取过，onResume 不再取一遍（两次取会重复执行同一个 task）
		VelnezaApplication.IS_REFRESH = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		/*更新*/
		if (VelnezaApplication.IS_REFRESH) {
			getDevInfo();
			VelnezaApplication.IS_REFRESH = false;
		}
		// A "0" period means there is no recommendation. Otherwise Utils.getBYRemainDays turns it
		// into a day count: "0" shows that cleaning is due now, and any other value such as "5"
		// shows "5天后需清洗".
		if (VelnezaApplication.RE_ZHOUQI!=null) {
			if (VelnezaApplication.RE_ZHOUQI.equals("0")) {
				remainDays.setText("暂无保养推荐时间");
			}else {
				if (Utils.getBYRemainDays(VelnezaApplication.RE_ZHOUQI).equals("0")) {
					remainDays.setText("马上需要清洗");
				}else {
					remainDays.setText(Utils.getBYRemainDays(VelnezaApplication.RE_ZHOUQI)+"天后需清洗");
				} 
			
			}
		}
	}
	@Override
	protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);

	}
	/**
	 * getShouHou runs first so that task already holds the warranty request when the status
	 * callback executes it.
	 */
	private void getDevInfo() {
		getShouHou();
		Did = new ArrayList<NameValuePair>();
		Did.add(new BasicNameValuePair("did", VelnezaApplication.DID));
		qureyTask = new ZongHeTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				// The warranty request starts only after the status request succeeds, because its
				// callback reads the purchase value from DEV_STATUS.
				task.execute("http://app.service.example/u/product/list/shouhou");
				VelnezaApplication.DEV_STATUS = DevStatusParser.getDevList(result);
				getWorkerLocation();
				if (VelnezaApplication.DEV_STATUS != null) {
					// An is_baoyang of 0 hides the cleaning row and its divider. Any other value
					// shows them and sets the remaining-days text by the same rules as onResume.
					if (VelnezaApplication.DEV_STATUS.getIs_baoyang() == 0) {
						if (r3.getVisibility() == View.VISIBLE) {
							r3.setVisibility(View.GONE);
							line3.setVisibility(View.GONE);
						}
					} else {
						r3.setVisibility(View.VISIBLE);
						line3.setVisibility(View.VISIBLE);
						if (VelnezaApplication.DEV_STATUS.getTuijian_baoyang().equals("0")) {
				    		remainDays.setText("暂无保养推荐时间");
				    	}else {
				    		if (Utils.getBYRemainDays(VelnezaApplication.DEV_STATUS.getTuijian_baoyang()).equals("0")) {
				    			remainDays.setText("马上需要清洗");
				    		}else {
				    			remainDays.setText(Utils.getBYRemainDays(VelnezaApplication.DEV_STATUS.getTuijian_baoyang())+"天后需清洗");
				    		}

				    	}
					}
					// A null or empty remark name falls back to the default "写备注" hint.
					if ((VelnezaApplication.DEV_STATUS.getBeizhu_name() != null)&&(!VelnezaApplication.DEV_STATUS.getBeizhu_name().equals(""))) {
						beizhu.setHint(VelnezaApplication.DEV_STATUS.getBeizhu_name());
					}else{
						beizhu.setHint("写备注");
					}
					reName=VelnezaApplication.DEV_STATUS.getPid_name()+VelnezaApplication.DEV_STATUS.getLid_name();
					title.setText(reName);
					name.setText(reName);
					// The repair row is hidden while the state reads "未进行维修". Any other state
					// shows the row with that state text.
					if (VelnezaApplication.DEV_STATUS.getWx_state().equals("未进行维修")) {
						if (r1.getVisibility() == View.VISIBLE) {
							r1.setVisibility(View.GONE);
							line1.setVisibility(View.GONE);
						}
					} else {
						r1.setVisibility(View.VISIBLE);
						line1.setVisibility(View.VISIBLE);
						state.setText(VelnezaApplication.DEV_STATUS
								.getWx_state());
					}
				}
			}
			@Override
			public void onFailed() {
				// On failure only the dialog is closed; the warranty request is never started.
				dialog2.dismiss();			
			}
		},this,Did);
		// The progress dialog is created only when the network is available. Offline, only a toast
		// appears and no request is sent.
		if (Utils.isNetAvaliable(this)) {
			dialog2 = CustomProgressDialog
					.createDialog(DianQiDetailActivity.this);
			dialog2.show();
			qureyTask.execute("http://app.service.example/u/device/status");
		} else {
			Toast.makeText(DianQiDetailActivity.this,
					getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}


	private void getWorkerLocation() {
		/**清空之前的内容*/
		VelnezaApplication.WORKER_LOCATION.clear();
		if (VelnezaApplication.DEV_STATUS==null||VelnezaApplication.DEV_STATUS.getG_uid()==null) {
			Log.e("-----", "集合为空");
		}else {
			for (int i = 0; i < VelnezaApplication.DEV_STATUS.getG_uid().size(); i++) {
				// Each iteration builds a fresh parameter list for its own task. The uid is
				// captured as final so the callback can use it as the map key.
				list_pos = new ArrayList<NameValuePair>();
				final String uid=(String) VelnezaApplication.DEV_STATUS.getG_uid().get(i);
				list_pos.add(new BasicNameValuePair("uid", uid));
				list_pos.add(new BasicNameValuePair("count", "100"));
				task = new ZongHeTask(new CallBackNet() {
					@Override
					public void onSuccess(String result) {
						// A uid gets a map entry only when its result parses to a non-empty list.
						// The entry holds the jingdu and weidu of the first element, and failed or
						// empty results leave the uid absent.
						if (LocationParser.getLocationList(result)!=null&&LocationParser.getLocationList(result).size()>0) {
							Log.e("DianQiDetailActivity", "dianqi"+LocationParser.getLocationList(result).toString());
							WorkerAddress worKerAddress = new WorkerAddress();
							worKerAddress.setJingdu(((WorkerLocation) LocationParser.getLocationList(result).get(0)).getJingdu());
							worKerAddress.setWeidu(((WorkerLocation) LocationParser.getLocationList(result).get(0)).getWeidu());
							VelnezaApplication.WORKER_LOCATION.put(uid, worKerAddress);
						}
					}

					@Override
					public void onFailed() {
						
					}
				},this, list_pos);
				if (Utils.isNetAvaliable(this)) {
					task.execute("http://app.service.example/u/baoxiu/weixiugong/weizhi");
				}
			}
		}
	}
	/**
	 * Builds the warranty request without running it; the status callback in getDevInfo executes
	 * it.
	 */
	private void getShouHou() {
		param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("lid", VelnezaApplication.LID));
		param.add(new BasicNameValuePair("pid", VelnezaApplication.PID));
		task = new ZongHeTask(new CallBackNet() {
			
			@Override
			public void onSuccess(String result) {
				// On the success path this is where the dialog shown in getDevInfo is dismissed.
				dialog2.dismiss();
				VelnezaApplication.SHOU_HOU_LIST = ShouHouParser.getList(result);
				// With exactly one entry, the row is filled only when leibie is "11". With two or
				// more entries, the entry at index 1 is used whatever its leibie. An empty list
				// leaves the text unchanged.
				if (VelnezaApplication.SHOU_HOU_LIST.size() > 0) {
					if (VelnezaApplication.SHOU_HOU_LIST.size() == 1) {
						if (VelnezaApplication.SHOU_HOU_LIST.get(0).getLeibie().equals("11")) {
							// When the purchase value is "0", the row shows the name, "保修期" and
							// the period, so a shijian of "24" gives "2年". Otherwise the remaining
							// time comes from shijian and the purchase value. "已过保" is shown
							// alone, and any other result is shown as name + "将于" + time + "后过保".
							if (VelnezaApplication.DEV_STATUS.getGoumai().equals("0")) {
								changBao.setText(VelnezaApplication
										.SHOU_HOU_LIST.get(0).getName()
										+ "保修期" + getBaoXiu(
										VelnezaApplication.SHOU_HOU_LIST.get(0).getShijian()));
							} else {
								if (Utils.getRemainTime(
										Utils.getRemainDay(
												VelnezaApplication.SHOU_HOU_LIST.get(0).getShijian(),
												VelnezaApplication.DEV_STATUS
														.getGoumai())).equals("已过保")) {
									changBao.setText("已过保");
								} else {
									changBao
											.setText(VelnezaApplication.SHOU_HOU_LIST
													.get(0).getName()
													+ "将于"
													+ Utils.getRemainTime(Utils
															.getRemainDay(
																	VelnezaApplication.SHOU_HOU_LIST.get(0).getShijian(),
																	VelnezaApplication.DEV_STATUS.getGoumai()))+ "后过保");
								}
							}
						}
					} else {
		
						// Uses the same rules as the single-entry branch, but applied to the entry
						// at index 1.
						if (VelnezaApplication.DEV_STATUS.getGoumai().equals("0")) {
							changBao.setText(VelnezaApplication.SHOU_HOU_LIST.get(1).getName()+"保修期"
											+ getBaoXiu(VelnezaApplication.SHOU_HOU_LIST.get(1).getShijian()));
						} else {
							if (Utils.getRemainTime(Utils.getRemainDay(
									VelnezaApplication.SHOU_HOU_LIST.get(1).getShijian(),
									VelnezaApplication.DEV_STATUS.getGoumai()))
									.equals("已过保")) {
								changBao.setText("已过保");
							} else {
								changBao
										.setText(VelnezaApplication.SHOU_HOU_LIST.get(1).getName()+"将于"
												+ Utils.getRemainTime(Utils
														.getRemainDay(VelnezaApplication.SHOU_HOU_LIST.get(1).getShijian(),
																VelnezaApplication.DEV_STATUS.getGoumai()))
												+ "后过保");
							}
						}
					} 
				}
			}
			@Override
			public void onFailed() {
				dialog2.dismiss();			
			}
				
		},this, param);
		
	}

	@Override
	void initAllViews() {
		back=(Button) findViewById(R.id.smail_logo_img);
		title = (TextView) findViewById(R.id.title_name);
		// Caps the title at two thirds of the screen width; a 1080 px wide screen gives 720 px.
		title.setMaxWidth((Utils.getScreenWidth(this))*2/3);
		item1 = (TextView) findViewById(R.id.item1);
		item2 = (TextView) findViewById(R.id.item2);
		item3 = (TextView) findViewById(R.id.item3);
		baoxiu = (Button) findViewById(R.id.baoxiu);
		beizhu = (EditText) findViewById(R.id.beizhu);
		name = (TextView) findViewById(R.id.name);
		r1 = (RelativeLayout) findViewById(R.id.r1);
		r2 = (RelativeLayout) findViewById(R.id.r2);
		r3 = (RelativeLayout) findViewById(R.id.r3);
		remainDays = (TextView) findViewById(R.id.state3);
		changBao = (TextView) findViewById(R.id.state2);
		state = (TextView) findViewById(R.id.state1);
		lastLine = (ImageView) findViewById(R.id.last);
		line1 = (ImageView) findViewById(R.id.line1);
		line3 = (ImageView) findViewById(R.id.line3);
		Did = new ArrayList<NameValuePair>();
		back.setVisibility(View.VISIBLE);
		// The intent title is shown right away and replaced when the status response sets reName.
		if (getNameOfDianQi() != null) {
			title.setText(getNameOfDianQi());
			name.setText(getNameOfDianQi());
		}
		dianQi=this.getSharedPreferences("dianqiming",MODE_PRIVATE);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		parentLayout=(RelativeLayout) findViewById(R.id.parent);
	}

	private String getNameOfDianQi() {
		// Returns null when there is no intent or when it carries no "title" extra.
		if (getIntent() != null && getIntent().getStringExtra("title") != null) {
			return getIntent().getStringExtra("title");
		}
		return null;
	}

	@Override
	void initListener() {
		back.setOnClickListener(this);
		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
		r3.setOnClickListener(this);
		baoxiu.setOnClickListener(this);
		// On Enter key-down the keyboard is hidden and BEIZHU is cleared. If the trimmed text is
		// non-empty and the network is up, BEIZHU is set and BeiZhuService is started to read it.
		// Returning false lets the key event continue to default handling.
		beizhu.setOnKeyListener(new View.OnKeyListener() {	
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				/*点击回车了*/
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(DianQiDetailActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					if (VelnezaApplication.BEIZHU!=null) {
						VelnezaApplication.BEIZHU=null;
					}
					if ((beizhu.getText().toString().trim()!=null)&&(!beizhu.getText().toString().trim().equals(""))) {
						if (Utils.isNetAvaliable(DianQiDetailActivity.this)) {
							VelnezaApplication.BEIZHU=beizhu.getText().toString().trim();
							startService(new Intent(DianQiDetailActivity.this, BeiZhuService.class));
						}else {
							Toast.makeText(DianQiDetailActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
						}
					}
				}
		         return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parent:
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			break;
		case R.id.baoxiu:
			Intent i = new Intent(this, Fragment2Copy.class);
			// Each navigation case passes reName when it is known and otherwise the launch
			// intent's title, so a tap made before the status response still carries a name.
			if (reName==null) {
				i.putExtra("title", getNameOfDianQi());
			}else {
				i.putExtra("title", reName);
			}
			startActivity(i);
			break;
		case R.id.r1:
			
			Intent page1 = new Intent(this, WxbxActivity.class);
			if (reName==null) {
				page1.putExtra("value", getNameOfDianQi());
			}else {
				page1.putExtra("value", reName);
			}
			startActivity(page1);
			break;
		case R.id.r2:
			Intent page2 = new Intent(this, ChangBaoActivity.class);
			if (reName==null) {
				page2.putExtra("value", getNameOfDianQi());		
			}else {
				page2.putExtra("value", reName);
			}
			startActivity(page2);
			break;
		case R.id.r3:
			/*
			 * 清洗
			 */
			Intent page3 = new Intent(this, ByglActivity.class);
			if (reName==null) {
				page3.putExtra("value", getNameOfDianQi());
			}else {
				page3.putExtra("value", reName);
			}
			startActivity(page3);
			break;
		
		case R.id.smail_logo_img:
			this.finish();
			break;
		}
	}
	/**
	 * Converts a month count into years when it divides evenly, e.g. "24" gives "2年" and "18"
	 * gives "18月". A non-numeric string makes Integer.parseInt throw NumberFormatException.
	 */
	public String getBaoXiu(String monthCount){
		Integer count=Integer.parseInt(monthCount);
		return  (count%12==0)?((count/12)+"年") :(monthCount+"月");
	}
}
