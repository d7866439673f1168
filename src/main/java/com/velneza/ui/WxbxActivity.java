/*
 * Shows the repair and warranty status of the device held in VelnezaApplication.DEV_STATUS and
 * lists the workers assigned to it. onCreate runs initAllViews, then getWorkInfo, then
 * initListener. initAllViews fills the detail rows and sets the state label from DEV_STATUS.
 * getWorkInfo adds one group of rows per worker id and starts one network request per id, and each
 * request's callback fills its own group with the parsed name and phone. The state label must be
 * set before getWorkInfo runs, because it decides whether a location button is added.
 */
package com.velneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.WorkerInfoParser;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.Worker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 维修保修 */

@SuppressLint("SimpleDateFormat")
public class WxbxActivity extends BasicActivity implements OnClickListener {
	private TextView title;// 标题
	private ImageView line1, line2, line3;
	private TextView wx_content, wx_style, finish_time, baoxiu_time, state;// 维修内容
																			// 维修方式
																			// 完成时间
																			// 保修截止
																			// 状态
	private TextView progress;// 进度
	private TextView phone;
	private Button pingJia;// 评价
	private Button back;// 返回
	private LinearLayout hideLayout;// 隐藏的布局
	private ZongHeTask task;
	private View newView;
	private Button assessButton;
	private WindowManager wM;
	/**
	 * Raw display size in pixels, read in initAllViews and passed to initTop.
	 */
	private int width, height;
	private LinearLayout topLayout;
	private LinearLayout content;// 放置维修工item的
	private RelativeLayout weixiuLayout;
	/**
	 * Request parameters, rebuilt for every worker id so that each task gets its own list.
	 */
	private List<NameValuePair> list;
	private List<NameValuePair> list_pos;

	/**
	 * Worker ids taken from DEV_STATUS; each id becomes one group of rows and one request.
	 */
	private List<String> g_uid;
	/**
	 * Parsed workers from successful responses, appended in the order the responses arrive, not in
	 * id order.
	 */
	private List<Worker> wList;
	/**
	 * A single progress dialog for all worker requests; it is created on the first iteration, and
	 * every callback dismisses it.
	 */
	private CustomProgressDialog dialog2 = null;
	/**
	 * Reassigned on every loop iteration, so it refers only to the last request started.
	 */
	private ZongHeTask workerTask;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.wxbx);
		initAllViews();
		getWorkInfo();// 根据g_uid获取维修工信息
		initListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	void initAllViews() {
		topLayout = (LinearLayout) findViewById(R.id.top);
		back = (Button) findViewById(R.id.smail_logo_img);
		title = (TextView) findViewById(R.id.title_name);
		// Caps the title at two thirds of the screen; a 1080 px wide screen gives 720 px.
		title.setMaxWidth(Utils.getScreenWidth(this) * 2 / 3);
		pingJia = (Button) findViewById(R.id.pingjia);
		progress = (TextView) findViewById(R.id.progress1);
		phone = (TextView) findViewById(R.id.phone);
		state = (TextView) findViewById(R.id.state);
		hideLayout = (LinearLayout) findViewById(R.id.hide);
		// 维修内容布局
		wx_content = (TextView) findViewById(R.id.wx_content);
		wx_style = (TextView) findViewById(R.id.wx_style);
		finish_time = (TextView) findViewById(R.id.finish_time);
		baoxiu_time = (TextView) findViewById(R.id.baoxiu_time);

		/** 横线 */
		line1 = (ImageView) findViewById(R.id.l1);
		line2 = (ImageView) findViewById(R.id.l2);
		line3 = (ImageView) findViewById(R.id.l3);

		/** 放置维修工item */
		content = (LinearLayout) findViewById(R.id.contextarea);

		// Same view id as pingJia, so initListener later sets the same listener on this view
		// again.
		assessButton = (Button) findViewById(R.id.pingjia);
		assessButton.setOnClickListener(this);

		// 设置维修状态
		if (VelnezaApplication.DEV_STATUS != null) {
			progress.setText("进度：" + VelnezaApplication.DEV_STATUS.getWx_state());
			String completeTime = VelnezaApplication.DEV_STATUS.getWancheng();// 完成时间
			String weixiuContent = VelnezaApplication.DEV_STATUS.getCuoshi();// 维修方式
			String baoxiuTime = VelnezaApplication.DEV_STATUS.getBx_riqi(); // 保修日期
			String baoxiuContent = VelnezaApplication.DEV_STATUS.getBx_fanwei();// 保修范围
			hideOrDisplay(completeTime, finish_time);
			hideOrDisplay(weixiuContent, wx_style);
			hideOrDisplay(baoxiuTime, baoxiu_time);
			// The warranty range is shown in the wx_content row, under the repair-content label.
			hideOrDisplay(baoxiuContent, wx_content);
		}
		hideOrDisplayLine();

		// contains is used because the progress text carries the "进度：" prefix. The two checks are
		// independent, so text matching both gets both sets of changes.
		if (progress.getText().toString().contains("等待进行点评")) {
			pingJia.setVisibility(View.VISIBLE);
			state.setText("维修完成");
			hideLayout.setVisibility(View.VISIBLE);
		}
		if (progress.getText().toString().contains("已维修完成")) {
			state.setText("维修完成");
			topLayout.setVisibility(View.GONE);
			hideLayout.setVisibility(View.VISIBLE);
		}

		// 显示返回按钮并设置标题
		back.setVisibility(View.VISIBLE);
		if (getIntent() != null) {
			title.setText(getIntent().getStringExtra("value") + "-维修保修");
		}

		wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Full display width and height in pixels, used to size the top layout.
		width = wM.getDefaultDisplay().getWidth();
		height = wM.getDefaultDisplay().getHeight();
		initTop(width, height);
	}

	/**
	 * 判断信息是否要隐藏 是的话如何显示信息
	 */
	private void hideOrDisplay(String info, TextView tv) {
		// Null or empty info hides the row. Otherwise the view id chooses the label, and any view
		// other than the first three gets the warranty-end label with its date formatted by
		// Utils.getDateStyle.
		if (info != null && !info.equals("")) {
			tv.setVisibility(View.VISIBLE);
			if (tv.getId() == R.id.wx_content) {
				tv.setText("维修内容：" + info);

			} else if (tv.getId() == R.id.wx_style) {

				tv.setText("维修方式：" + info);
			} else if (tv.getId() == R.id.finish_time) {
				Log.e("WxbxActivity", "报修时间1" + info);
				tv.setText("完成时间：" + Utils.getDateStyle(info));
			} else {
				Log.e("WxbxActivity", "报修时间" + info);

				tv.setText("保修截止：" + Utils.getDateStyle(info));
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据显示的信息多少设置显示的线
	 */
	private void hideOrDisplayLine() {
		// A line is shown only between two visible rows. For example, if only wx_content and
		// baoxiu_time are visible, line1 is shown while line2 and line3 are hidden.
		if (wx_content.getVisibility() == View.VISIBLE) {
			if (wx_style.getVisibility() == View.VISIBLE
					|| finish_time.getVisibility() == View.VISIBLE
					|| baoxiu_time.getVisibility() == View.VISIBLE) {
				line1.setVisibility(View.VISIBLE);
			} else {
				line1.setVisibility(View.GONE);
			}
		} else {
			line1.setVisibility(View.GONE);
		}
		if (wx_style.getVisibility() == View.VISIBLE) {
			if (finish_time.getVisibility() == View.VISIBLE
					|| baoxiu_time.getVisibility() == View.VISIBLE) {
				line2.setVisibility(View.VISIBLE);
			} else {
				line2.setVisibility(View.GONE);
			}
		} else {
			line2.setVisibility(View.GONE);
		}
		// line3 sits between the finish-time and warranty-end rows, so both must be visible.
		if (finish_time.getVisibility() == View.VISIBLE
				&& baoxiu_time.getVisibility() == View.VISIBLE) {
			line3.setVisibility(View.VISIBLE);
		} else {
			line3.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据维修工的g_uid获取维修工信息并添加维修工item
	 */
	private void getWorkInfo() {

		// If DEV_STATUS is null, g_uid stays at its initial null value and no worker rows are
		// built.
		if (VelnezaApplication.DEV_STATUS != null) {
			g_uid = VelnezaApplication.DEV_STATUS.getG_uid();

		}
		if (g_uid != null)
			Log.e("WxBx", "WxbxActivity arr " + g_uid.toString());
		else {
			Log.e("WxBx", "WxbxActivity is null ");

		}
		// Each iteration appends hline1, layout1 (the name and an optional location button),
		// hline2, layout2 (the phone and an arrow) and an inflated wxitem view to content, in that
		// order.
		if (g_uid != null && g_uid.size() > 0) {
			wList = new ArrayList<>();
			for (int i = 0; i < g_uid.size(); i++) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("g_uid", g_uid.get(i)));
				// Copied into a final local so that the click listener below can capture this
				// iteration's id.
				final String uid = g_uid.get(i);
				RelativeLayout layout1 = new RelativeLayout(this);
				final RelativeLayout layout2 = new RelativeLayout(this);
				final TextView weixiugong = new TextView(this);
				final TextView shoujihao = new TextView(this);
				ImageView arrow = new ImageView(this);
				final Button see_location = new Button(this);

				ImageView hline1 = new ImageView(this);
				ImageView hline2 = new ImageView(this);

				LayoutParams params1 = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				LayoutParams params2 = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				LayoutParams params3 = new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// The location button is fixed at 100x40 dp, aligned to the right with a 15 dp
				// right margin and centred vertically; -1 is RelativeLayout.TRUE.
				LayoutParams params4 = new LayoutParams(
						Utils.dip2px(this, 100), Utils.dip2px(this, 40));
				LayoutParams params5 = new LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				LayoutParams params6 = new LayoutParams(Utils.dip2px(this, 33),
						Utils.dip2px(this, 30));
				android.widget.LinearLayout.LayoutParams params7 = new android.widget.LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 1));
				android.widget.LinearLayout.LayoutParams params8 = new android.widget.LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 1));

				weixiugong.setPadding(Utils.dip2px(this, 15),
						Utils.dip2px(this, 20), Utils.dip2px(this, 0),
						Utils.dip2px(this, 20));
				weixiugong.setTextSize(16);
				weixiugong
						.setTextColor(getResources().getColor(R.color.text_color));

				see_location.setTextSize(16);
				see_location.setGravity(Gravity.CENTER);
				see_location.setBackgroundResource(R.drawable.pingjia_selector);
				params4.setMargins(Utils.dip2px(this, 0), Utils.dip2px(this, 0),
						Utils.dip2px(this, 15), Utils.dip2px(this, 0));
				params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				params4.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				// This size of 18 replaces the 16 set a few lines above.
				see_location.setTextSize(18);
				see_location.setText("查看位置");
				see_location.setTextColor(getResources().getColor(
						R.color.button_color));

				shoujihao.setPadding(Utils.dip2px(this, 15),
						Utils.dip2px(this, 20), Utils.dip2px(this, 0),
						Utils.dip2px(this, 20));
				shoujihao.setTextSize(16);
				shoujihao
						.setTextColor(getResources().getColor(R.color.text_color));

				arrow.setPadding(Utils.dip2px(this, 0), Utils.dip2px(this, 0),
						Utils.dip2px(this, 15), Utils.dip2px(this, 0));
				params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params6.addRule(RelativeLayout.CENTER_VERTICAL);
				arrow.setBackgroundResource(R.drawable.arrow);

				params7.setMargins(Utils.dip2px(this, 15), Utils.dip2px(this, 0),
						Utils.dip2px(this, 0), Utils.dip2px(this, 0));
				hline1.setBackgroundResource(R.drawable.hl);
				params8.setMargins(Utils.dip2px(this, 15), Utils.dip2px(this, 0),
						Utils.dip2px(this, 0), Utils.dip2px(this, 0));
				hline2.setBackgroundResource(R.drawable.hl);

				layout1.setLayoutParams(params1);
				layout2.setLayoutParams(params2);
				weixiugong.setLayoutParams(params3);
				see_location.setLayoutParams(params4);
				shoujihao.setLayoutParams(params5);
				arrow.setLayoutParams(params6);
				hline1.setLayoutParams(params7);
				hline2.setLayoutParams(params8);

				layout1.addView(weixiugong);
				// 根据地理信息的情况判断是否显示查看位置按钮
				if (VelnezaApplication.WORKER_LOCATION.containsKey(uid)
						&& !(state.getText().equals("维修完成"))) {
					layout1.addView(see_location);
					see_location.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(WxbxActivity.this,
									LocationActivity.class);
							// The coordinates are read at click time, so the location stored at
							// that moment is what gets passed on.
							intent.putExtra("jingdu",
									VelnezaApplication.WORKER_LOCATION.get(uid)
											.getJingdu());
							intent.putExtra("weidu",
									VelnezaApplication.WORKER_LOCATION.get(uid)
											.getWeidu());
							startActivity(intent);
						}
					});
				}

				// Every worker gets its own wxitem view, whose weixiu child opens MyWeixiuActivity
				// through onClick. The weixiuLayout field keeps only the last one.
				newView = getLayoutInflater().inflate(R.layout.wxitem, null);
				weixiuLayout = (RelativeLayout) newView.findViewById(R.id.weixiu);
				weixiuLayout.setOnClickListener(this);

				layout2.addView(shoujihao);
				layout2.addView(arrow);

				content.addView(hline1);
				content.addView(layout1);
				content.addView(hline2);
				content.addView(layout2);
				content.addView(newView);
				// The callback captures this iteration's views, so a response fills its own
				// worker's rows even when responses arrive out of order.
				workerTask = new ZongHeTask(new CallBackNet() {

					@Override
					public void onSuccess(final String result) {
						Log.e("WxbxActivity", "WxbxActivity result " + result);
						// The first response to arrive, success or failure, closes the shared
						// dialog for all requests.
						dialog2.dismiss();
						wList.add(WorkerInfoParser.getWorkerInfo(result));
						// Each field is filled only while it is empty, so a row is set once. The
						// result string is parsed again for each value read.
						if (weixiugong.getText().toString().equals("")) {
							weixiugong.setText("维修工："
									+ WorkerInfoParser.getWorkerInfo(result)
											.getName());
						}
						if (shoujihao.getText().toString().equals("")) {
							shoujihao.setText("手机："
									+ WorkerInfoParser.getWorkerInfo(result)
											.getPhone());
							// The phone row becomes clickable only after the phone text is set.
							// ACTION_CALL dials directly and requires the CALL_PHONE permission.
							layout2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									if (WorkerInfoParser.getWorkerInfo(result)
											.getPhone() != null) {
										Intent phoneIntent = new Intent(
												"android.intent.action.CALL", Uri
														.parse("tel:"
																+ WorkerInfoParser
																		.getWorkerInfo(
																				result)
																		.getPhone()));
										// 启动
										startActivity(phoneIntent);
									}

								}
							});
						}

					}

					@Override
					public void onFailed() {
						Log.e("WxbxActivity", "WxbxActivity result failed");
						dialog2.dismiss();
						// On failure this worker's rows stay empty and no retry is made.
						Toast.makeText(WxbxActivity.this,
								getResources().getString(R.string.jz_fail), Toast.LENGTH_SHORT)
								.show();

					}

				}, this, list);

				// This check runs after the rows are added. When offline, return exits the whole
				// loop on the first id, leaving that worker's empty rows in place, sending no
				// request and creating no dialog.
				if (!Utils.isNetAvaliable(this)) {
					Toast.makeText(this, getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is created only on the first iteration, so one dialog covers all
				// requests.
				if (i == 0) {
					dialog2 = CustomProgressDialog.createDialog(this);
					dialog2.show();
				}
				workerTask
						.execute("http://app.repair-service.example/u/baoxiu/weixiugong/info");

			}
		}
	}

	@Override
	void initListener() {
		// pingJia and assessButton are the same view, so this setting replaces the one from
		// initAllViews with the same listener.
		back.setOnClickListener(this);
		pingJia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Back closes the screen, the review button opens PingJiaActivity, and any worker item
		// opens MyWeixiuActivity.
		switch (v.getId()) {
		case R.id.smail_logo_img:
			finish();
			break;
		case R.id.pingjia:
			intent = new Intent(WxbxActivity.this, PingJiaActivity.class);
			startActivity(intent);
			break;
		case R.id.weixiu:
			Intent weixiuintent = new Intent(WxbxActivity.this,
					MyWeixiuActivity.class);
			startActivity(weixiuintent);

		}

	}

	/**
	 * 初始化顶部布局的大小
	 */
	private void initTop(int width, int newHeigth) {
		// The top layout gets the full width and two sevenths of the height; a 1920 px tall
		// display gives 3840 / 7 = 548 px.
		int newHeight = newHeigth * 2 / 7;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, newHeight);
		topLayout.setLayoutParams(params);
	}

}
