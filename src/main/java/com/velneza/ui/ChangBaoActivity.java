/*
 * Shows a device's factory-warranty screen from shared application state: the device status (brand
 * and purchase date) and the after-sales list. onCreate binds the views and then builds one row
 * per list entry into a visible section and a collapsible hidden one. Entry 0 can instead supply
 * the service phone number. Taps go back, expand or collapse the hidden section, open a
 * purchase-date picker, or dial the phone. shuaXinActivity fetches the device status and, only on
 * success, the after-sales list; it overwrites the shared state and rebuilds only the visible
 * rows, with one progress dialog covering both requests.
 */
package com.velneza.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.PhoneAdapter;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.DevStatusParser;
import com.velneza.parser.ShouHouParser;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DateTimePickDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 厂保界面
 */
public class ChangBaoActivity extends BasicActivity implements
		View.OnClickListener {

	private Button back;// 返回按钮

	private LinearLayout hideLayout;// 隐藏的布局
	private RelativeLayout area1;// 一个区域
	private ImageView lineView;// 中心横线
	private TextView title;// 标题
	private ImageView arrowFlag;// 标志
	/**
	 * Holds the row container of the current loop pass; initAllInfo reassigns it and the row views
	 * below on every iteration, so they only ever refer to the last row built.
	 */
	private RelativeLayout relativeLayout = null;// 动态创建的布局
	private ImageView lineImageView = null;// 动态创建的横线
	private TextView nameTextView;// 文本对象
	private TextView valueTextView;// 值对象
	private ImageView flagImage;// 标志图片
	private RelativeLayout phoneLayout;// 电话布局
	private TextView phone;// 电话号码
	private TextView brandText;// 牌子文本
	private TextView purchaseDate;// 购买日期

	private LinearLayout parentLayout;// 解析父布局
	private Dialog dialog;// 对话框对象
	private RelativeLayout addTime;// 添加日期布局
	private DateTimePickDialogUtil dateTimePicKDialog;// 自定义日期对话框
	private List<NameValuePair> shouHouParams;// 售后请求参数
	private ScrollView scrollView;// 滚动控件
	private ZongHeTask task;// 查询任务
	/**
	 * Makes the first rebuild of the visible section clear its old rows once before appending; it
	 * is cleared after that clear so later rows in the same pass are appended.
	 */
	private boolean isNeedRemove = true;// 是否需要移除布局

	private List<NameValuePair> didParams;// 刷新数据提交参数
	private ZongHeTask queryTask;// 查询众和任务对象
	private CustomProgressDialog progressDialog = null;// 自定义等待对话框对象

	/**
	 * The policy views are created only when the last row of the hidden section is built, so they
	 * stay null until then.
	 */
	private ImageView policyDivider;// 政策分隔线
	private TextView policyTitle;// 政策标题
	private TextView policyContent;// 政策内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changbao);
		initAllViews();
		// With an empty list no rows are built and the centre line is hidden; initCreateViews
		// reads element 0, so it needs at least one entry.
		if (VelnezaApplication.SHOU_HOU_LIST.size() > 0) {
			initCreateViews(true);
		}
		else {
			lineView.setVisibility(View.GONE);
		}
		initListener();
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
	 * View 控件初始化
	 */
	private void initCreateViews(boolean isAdd) {
		// Entry 0 with category "15" carries the service phone text in its description; in any
		// other case the phone row is hidden.
		if (VelnezaApplication.SHOU_HOU_LIST.get(0) != null
				&& VelnezaApplication.SHOU_HOU_LIST.get(0).getLeibie()
						.equals("15")) {
			phone.setText(VelnezaApplication.SHOU_HOU_LIST.get(0).getShuoming());
		} else {
			phoneLayout.setVisibility(View.GONE);

		}
		// The visible section is built before the hidden one, so the policy views exist only after
		// the second call.
		initAllInfo(parentLayout, isAdd);
		initAllInfo(hideLayout, isAdd);

	}

	@Override
	void initAllViews() {
		back = (Button) findViewById(R.id.smail_logo_img);
		title = (TextView) findViewById(R.id.title_name);
		// Caps the title at two thirds of the screen width, e.g. 1080 px gives 720 px.
		title.setMaxWidth(Utils.getScreenWidth(this) * 2 / 3);
		arrowFlag = (ImageView) findViewById(R.id.icon_flag);
		hideLayout = (LinearLayout) findViewById(R.id.hide1);
		area1 = (RelativeLayout) findViewById(R.id.area1);
		phoneLayout = (RelativeLayout) findViewById(R.id.ph_layout);
		addTime = (RelativeLayout) findViewById(R.id.add_time);
		brandText = (TextView) findViewById(R.id.paizi);
		purchaseDate = (TextView) findViewById(R.id.goumairiqi);
		parentLayout = (LinearLayout) findViewById(R.id.parent1);
		// The tags tell initAllInfo which section it is filling; it compares them by string value.
		parentLayout.setTag("布局一");
		hideLayout.setTag("布局二");
		lineView = (ImageView) findViewById(R.id.line);
		flagImage = (ImageView) findViewById(R.id.flag1);
		phone = (TextView) findViewById(R.id.phone);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		if (Build.VERSION.SDK_INT > 9) {
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		brandText.setText(VelnezaApplication.DEV_STATUS.getPid_name());
		// A purchase value of "0" means no date was entered, so the date picker row is shown and
		// the label reads unfilled; any other value is formatted as a date.
		if (VelnezaApplication.DEV_STATUS.getGoumai() != null
				&& VelnezaApplication.DEV_STATUS.getGoumai().equals("0")) {
			addTime.setVisibility(View.VISIBLE);
			purchaseDate.setText("未填写");
		} else {
			purchaseDate.setText(Utils.getDateStyle(VelnezaApplication.DEV_STATUS
					.getGoumai()));
		}
		back.setVisibility(View.VISIBLE);
		if (getIntent() != null) {
			// Appends the factory-warranty suffix to the "value" extra; a missing extra gives the
			// text "null" plus the suffix.
			title.setText(getIntent().getStringExtra("value") + "-厂保");

		}

	}

	@Override
	void initListener() {
		back.setOnClickListener(this);
		area1.setOnClickListener(this);
		addTime.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.smail_logo_img:
			finish();
			break;
		case R.id.add_time:
			dateTimePicKDialog = new DateTimePickDialogUtil(this, null, null,
					VelnezaApplication.DID);
			dateTimePicKDialog.dateTimePicKDialog();
			break;

		case R.id.ph_layout:
			// The placeholder text for no number disables dialing.
			if (!phone.getText().toString().trim().equals("暂无")) {
				// Text containing a space is treated as several numbers: a dialog lists them and a
				// tap dials the chosen one. Otherwise the single number is dialed directly.
				if (phone.getText().toString().contains(" ")) {
					dialog = new Dialog(ChangBaoActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.phone);
					ListView listView = (ListView) dialog.findViewById(R.id.list);
					// Numbers are split on two spaces, so "123  456" gives two items.
					String[] arr = phone.getText().toString().split("  ");
					final PhoneAdapter adapter = new PhoneAdapter(this, arr);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// ACTION_CALL places the call straight away and needs the CALL_PHONE
							// permission. The dialog is dismissed after the call intent starts.
							Intent phoneIntent = new Intent("android.intent.action.CALL",
									Uri.parse("tel:" + adapter.getItem(position)));
							startActivity(phoneIntent);
							dialog.dismiss();
						}
					});

					dialog.show();
				} else {
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + phone.getText().toString()));
					startActivity(phoneIntent);
				}
			}
			break;
		case R.id.area1:
			// The arrow's tag records its state: "下" means collapsed, so a tap expands the hidden
			// section and flips the tag. The tag must be non-null.
			if (arrowFlag.getTag().equals("下")) {
				arrowFlag.setTag("上");
				arrowFlag.setBackgroundResource(R.drawable.arrow_up);
				hideLayout.setVisibility(View.VISIBLE);
			} else {
				arrowFlag.setTag("下");
				arrowFlag.setBackgroundResource(R.drawable.arrow_down);
				hideLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 初始化所有的信息
	 */
	private void initAllInfo(LinearLayout layout, boolean isAdd) {
		int i = 0;
		// A single entry is shown as a row. With more entries, index 0 is skipped because
		// initCreateViews uses it for the phone. For example, 4 entries give rows for indices 1 to
		// 3.
		if (VelnezaApplication.SHOU_HOU_LIST.size() == 1) {
			i = 0;
		} else {
			i = 1;
		}
		for (; i < VelnezaApplication.SHOU_HOU_LIST.size(); i++) {
			relativeLayout = new RelativeLayout(this);
			nameTextView = new TextView(this);
			valueTextView = new TextView(this);
			lineImageView = new ImageView(this);
			nameTextView.setText(VelnezaApplication.SHOU_HOU_LIST.get(i)
					.getName());
			// While no purchase date is known, both sections show the warranty length from
			// getBaoXiu.
			if (addTime.getVisibility() == View.VISIBLE) {
				valueTextView.setText("保修期"
						+ getBaoXiu(VelnezaApplication.SHOU_HOU_LIST.get(i)
								.getShijian()));

			} else {
				// The hidden section always shows the warranty length. The visible one shows
				// either the expired text or the time left, computed from the entry's period and
				// the purchase date.
				if (layout.getTag().equals("布局二")) {
					valueTextView.setText("保修期"
							+ getBaoXiu(VelnezaApplication.SHOU_HOU_LIST.get(i)
									.getShijian()));
				} else {
					// 已过保
					if (Utils.getRemainTime(
							Utils.getRemainDay(
									VelnezaApplication.SHOU_HOU_LIST.get(i)
											.getShijian(),
									VelnezaApplication.DEV_STATUS.getGoumai()))
							.equals("已过保")) {
						valueTextView.setText("已过保");

					}
					// 否则显示将于XXX后过保
					else {
						valueTextView.setText("将于"
								+ Utils.getRemainTime(Utils.getRemainDay(
										VelnezaApplication.SHOU_HOU_LIST.get(
												i).getShijian(),
										VelnezaApplication.DEV_STATUS
												.getGoumai())) + "后过保");
					}
				}
			}

			nameTextView.setTextSize(16);
			nameTextView.setTextColor(getResources().getColor(
					R.color.text_color));
			valueTextView.setTextSize(18);
			valueTextView.setTextColor(getResources().getColor(
					R.color.text_value));

			RelativeLayout.LayoutParams paramsB1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams paramsB2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams paramsRe = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 1));
			nameTextView.setPadding(Utils.dip2px(this, 15),
					Utils.dip2px(this, 20), Utils.dip2px(this, 0),
					Utils.dip2px(this, 20));
			valueTextView.setPadding(Utils.dip2px(this, 0),
					Utils.dip2px(this, 0), Utils.dip2px(this, 10),
					Utils.dip2px(this, 0));

			paramsB2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramsB2.addRule(RelativeLayout.CENTER_VERTICAL);
			// Only the last row gets special handling: its divider is full width in the visible
			// section, and in the hidden section it is indented by 15 dp and followed by the
			// policy block.
			if (i == VelnezaApplication.SHOU_HOU_LIST.size() - 1) {

				if (layout.getTag().equals("布局一")) {
					params.setMargins(Utils.dip2px(this, 0),
							Utils.dip2px(this, 0), Utils.dip2px(this, 0),
							Utils.dip2px(this, 0));
				} else {
					params.setMargins(Utils.dip2px(this, 15),
							Utils.dip2px(this, 0), Utils.dip2px(this, 0),
							Utils.dip2px(this, 0));

					// 创建政策对象
					policyTitle = new TextView(this);
					policyTitle.setText("厂保政策");
					policyDivider = new ImageView(this);
					policyDivider.setBackgroundResource(R.drawable.hl);
					policyContent = new TextView(this);
					RelativeLayout.LayoutParams paramsA1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams paramsA2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					LinearLayout.LayoutParams paramsA3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 1));
					policyTitle.setTextSize(16);
					policyTitle.setTextColor(getResources().getColor(
							R.color.text_color));
					policyContent.setTextSize(16);
					policyContent.setTextColor(getResources().getColor(
							R.color.text_value));
					policyTitle.setPadding(Utils.dip2px(this, 15),
							Utils.dip2px(this, 20), Utils.dip2px(this, 0),
							Utils.dip2px(this, 20));
					policyContent.setPadding(Utils.dip2px(this, 15),
							Utils.dip2px(this, 20), Utils.dip2px(this, 15),
							Utils.dip2px(this, 15));
					policyTitle.setLayoutParams(paramsA1);
					policyContent.setLayoutParams(paramsA2);
					paramsA3.setMargins(Utils.dip2px(this, 15),
							Utils.dip2px(this, 0), Utils.dip2px(this, 0),
							Utils.dip2px(this, 0));
					policyDivider.setLayoutParams(paramsA3);

					// The policy text comes from the description of the last list entry.
					policyContent.setText(VelnezaApplication.SHOU_HOU_LIST
							.get(i).getShuoming());

				}
			} else {
				params.setMargins(Utils.dip2px(this, 15),
						Utils.dip2px(this, 0), Utils.dip2px(this, 0),
						Utils.dip2px(this, 0));
			}
			lineImageView.setBackgroundResource(R.drawable.hl);
			relativeLayout.setLayoutParams(paramsRe);
			nameTextView.setLayoutParams(paramsB1);
			valueTextView.setLayoutParams(paramsB2);
			lineImageView.setLayoutParams(params);

			// isAdd is true only for the first build from onCreate, which fills both sections. A
			// rebuild after a refresh passes false and touches only the visible section.
			if (isAdd) {
				relativeLayout.addView(nameTextView);
				relativeLayout.addView(valueTextView);
				layout.addView(relativeLayout);
				layout.addView(lineImageView);
				// Each view is detached from any current parent before it is re-added, because
				// Android rejects adding a view that already has a parent. The block then ends up
				// after the last row that was added.
				if (policyTitle != null) {
					// 移除政策底部部分
					if (policyTitle.getParent() != null) {
						((ViewGroup) policyTitle.getParent())
								.removeView(policyTitle);
					}
					if (policyDivider.getParent() != null) {
						((ViewGroup) policyDivider.getParent())
								.removeView(policyDivider);
					}
					if (policyContent.getParent() != null) {
						((ViewGroup) policyContent.getParent())
								.removeView(policyContent);
					}
					// 添加政策底部部分

					layout.addView(policyTitle);
					layout.addView(policyDivider);
					layout.addView(policyContent);
				}

			} else if (layout.getTag().equals("布局一")) {
				// The old rows are removed before the first new row is added, so a refresh
				// replaces the list instead of appending to it.
				if (isNeedRemove) {
					layout.removeAllViews();
					isNeedRemove = false;
				}
				relativeLayout.addView(nameTextView);
				relativeLayout.addView(valueTextView);
				layout.addView(relativeLayout);
				layout.addView(lineImageView);
			}
		}

	}

	/**
	 * 刷新Activity界面数据信息
	 */
	public void shuaXinActivity() {
		didParams = new ArrayList<NameValuePair>();
		didParams.add(new BasicNameValuePair("did", VelnezaApplication.DID));
		queryTask = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String content) {
				// The parsed status replaces the shared object. A non-null result means a date is
				// now known, so the picker row is hidden and the after-sales list is fetched next.
				VelnezaApplication.DEV_STATUS = DevStatusParser.getDevList(content);
				if (VelnezaApplication.DEV_STATUS != null) {
					addTime.setVisibility(View.GONE);
					purchaseDate.setText(Utils
							.getDateStyle(VelnezaApplication.DEV_STATUS
									.getGoumai()));
					getShouHou();
				}

			}

			@Override
			public void onFailed() {
				// Closes the progress dialog shown before the status request; on success it stays
				// open until the after-sales request finishes.
				progressDialog.dismiss();

			}
		}, this, didParams);
		// Without a network the request is not sent and only a toast is shown; no progress dialog
		// is opened.
		if (Utils.isNetAvaliable(this)) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.show();
			queryTask.execute(new String[] { "http://app.service.example/u/device/status" });
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取售后数据信息
	 */
	private void getShouHou() {
		shouHouParams = new ArrayList<NameValuePair>();
		shouHouParams.add(new BasicNameValuePair("lid", VelnezaApplication.LID));
		shouHouParams.add(new BasicNameValuePair("pid", VelnezaApplication.PID));
		task = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String content) {
				// Closes the dialog opened in shuaXinActivity, which spans both requests.
				progressDialog.dismiss();
				// The parsed list replaces the shared one that onCreate used. A non-empty list
				// rebuilds only the visible section's rows.
				VelnezaApplication.SHOU_HOU_LIST = ShouHouParser.getList(content);
				if (VelnezaApplication.SHOU_HOU_LIST.size() > 0) {
					initCreateViews(false);
				} else {
					lineView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailed() {
				progressDialog.dismiss();

			}
		}, ChangBaoActivity.this, shouHouParams);
		task.execute(new String[] { "http://app.service.example/u/product/list/shouhou" });
	}

	/***
	 * 除以12 判断保修期是多少年
	 */
	public String getBaoXiu(String iString) {
		// A period that is not an integer throws NumberFormatException.
		Integer i = Integer.parseInt(iString);
		// Whole years are shown in years, otherwise in months: "24" gives "2年" and "18" gives
		// "18个月".
		if (i % 12 == 0) {
			return i / 12 + "年";
		} else {
			return iString + "个月";
		}
	}

}
