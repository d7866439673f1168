/*
 * Screen for registering an appliance. The category is picked on SelectCategoryActivity and read
 * back in onResume through the static VelnezaApplication.result, and the purchase date is written
 * into the time field by DateTimePickDialogUtil. Tapping the add button checks that a category was
 * chosen and decides whether a date is required. It then builds the form pairs and posts them with
 * ZongHeTask. On success it flags the main screen to reload, opens MainActivity and closes itself.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.widget.DateTimePickDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddDianQiActivity extends Activity implements View.OnClickListener {
	private Button backBtn;
	private TextView title;
	private TextView add;
	private TextView category;
	private TextView time;
	private RelativeLayout relativeLayout;
	private LinearLayout linearLayout;
	private DateTimePickDialogUtil dateTimePicKDialog;
	private ZongHeTask task;
	private List<NameValuePair> list;
	/**
	 * Recomputed on each add tap; it is true only when the category matches none of arrayString.
	 */
	private boolean isNeedTime = false;
	private String[] arrayString;// 电器类型包含其中之一时不要求填写购买时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add);
		initAllViews();
		initListener();
	}

	private void initListener() {
		backBtn.setOnClickListener(this);
		add.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
	}

	private void initAllViews() {
		initArrays();
		backBtn = (Button) findViewById(R.id.smail_logo_img);
		title = (TextView) findViewById(R.id.title_name);
		add = (TextView) findViewById(R.id.select_class);
		category = (TextView) findViewById(R.id.category);
		time = (TextView) findViewById(R.id.time);
		backBtn.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		title.setText("添加电器");
		add.setText("添加");
		// Any non-null title extra, whatever its value, presets the category to NAME_ADD_SHOUHOU.
		if (getIntent().getStringExtra("title") != null) {
			category.setText(VelnezaApplication.NAME_ADD_SHOUHOU);
		}
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		relativeLayout = (RelativeLayout) findViewById(R.id.info);
		list = new ArrayList<NameValuePair>();
	
	}

	// 初始化不要求填写购买时间的电器类型
	private void initArrays() {
		arrayString = new String[] { "挂式空调", "柜式空调", "储水式电热水器", "油烟机", "燃气灶",
				"冰箱", "饮水机", "笔记本电脑", "电脑台式机" };
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.smail_logo_img:
			finish();
			break;
		case R.id.select_class:
			// The category field still showing its placeholder text means no category has been
			// chosen yet.
			if (category.getText().toString().equals("选择电器")) {
				Toast.makeText(this, "品牌类型不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			isNeedTime = false;
			// A fresh list on each attempt, so pairs from an earlier failed tap are not sent
			// again.
			list = new ArrayList<NameValuePair>();
			// isNeedTime is set only when the last entry is reached with no match. For example, a
			// category containing "冰箱" breaks out early and leaves it false.
			for (int i = 0; i < arrayString.length; i++) {
				if (category.getText().toString().contains(arrayString[i])) {
					break;
				} else {
					if (i == arrayString.length - 1) {
						isNeedTime = true;
						break;
					}
				}
			}
			if (isNeedTime) {
				if (time.getText().toString().equals("购买日期")) {
					Toast.makeText(this, "请填写购买时间", Toast.LENGTH_SHORT).show();
					break;
				} else {
					list.add(new BasicNameValuePair("goumai", time.getText().toString()));
					initTask();
				}
				
			} else {
				// For these categories the date is optional; it is sent only if the user replaced
				// the placeholder.
				if (!time.getText().toString().equals("购买日期")) {
					list.add(new BasicNameValuePair("goumai", time.getText().toString()));
				}
				initTask();
			}
			break;
		case R.id.info:
			Intent i = new Intent(this, SelectCategoryActivity.class);
			startActivity(i);
			break;
		case R.id.linearLayout:
			dateTimePicKDialog = new DateTimePickDialogUtil(
					AddDianQiActivity.this, null, time, null);
			dateTimePicKDialog.dateTimePicKDialog();
			// 打开日期选择页面
			break;
			
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1000 for request 1001 is handled; it copies the date extra into the
		// time field.
		if (resultCode == 1000) {
			if (requestCode == 1001) {
				time.setText(data.getStringExtra("date"));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The shared selection is cleared after reading, so each pick is applied once.
		if (VelnezaApplication.result != null) {
			category.setText(VelnezaApplication.result.toString());
			VelnezaApplication.result = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initTask() {
		// The lid and pid come from app-wide statics and are appended after any goumai pair added
		// in onClick.
		list.add(new BasicNameValuePair("lid", VelnezaApplication.LID));
		list.add(new BasicNameValuePair("pid", VelnezaApplication.PID));
		// A pending GOUMAI is sent as another goumai pair and then cleared, so it is used for one
		// request only.
		if(VelnezaApplication.GOUMAI!=null){
			list.add(new BasicNameValuePair("goumai",
					VelnezaApplication.GOUMAI));
			VelnezaApplication.GOUMAI=null;
		}
		
		task = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				Log.e("AddDianQiActivity", "result is " + result);
				// Tells the main screen to fetch its data again when it is shown.
				VelnezaApplication.IS_NEED_REGET=true;
				Intent intent = new Intent(AddDianQiActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailed() {

			}
		}, this, list);
		if (task != null) {
			task.execute(new String[] { "http://app.repairhub.example/u/device/add" });
			Log.e("AddDianQiActivity", "result is " + list.toString());
		}
	}
}
