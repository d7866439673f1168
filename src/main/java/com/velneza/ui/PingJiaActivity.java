/*
 * Collects a three-part service rating and posts it with the current repair's bid. initAllViews
 * and initListener run in that order from onCreate. Each radio group's listener turns the chosen
 * label into a score held in check, check2 or check3. onClick on submit checks the network,
 * rebuilds the form list and sends it with ZongHeTask only when all three groups have a choice,
 * then opens DianQiDetailActivity on success.
 */
package com.velneza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PingJiaActivity extends BasicActivity implements OnClickListener {

	private TextView title;

	private Button back, submit;
	private RadioButton button, button2, button3;
	private ZongHeTask task;
	private int id, id2, id3;
	private RadioGroup group, group2, group3;
	/**
	 * Each stays null until its group is touched, and a null blocks submission in onClick.
	 */
	private String check, check2, check3;
	private List<NameValuePair> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pingjia);
		initAllViews();
		initListener();
	}

	@Override
	void initAllViews() {
		title = (TextView) findViewById(R.id.title_name);
		back = (Button) findViewById(R.id.smail_logo_img);
		back.setVisibility(View.VISIBLE);
		title.setText("评价");

		group = (RadioGroup) findViewById(R.id.group);
		group2 = (RadioGroup) findViewById(R.id.group2);
		group3 = (RadioGroup) findViewById(R.id.group3);

		submit = (Button) findViewById(R.id.submit);

		list = new ArrayList<NameValuePair>();
	}

	@Override
	void initListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each group uses a three-step scale: the lowest label gives 10, the middle one 60
				// and the top one 100, so picking 基本及时 sends 60.
				id = group.getCheckedRadioButtonId();
				button = (RadioButton) findViewById(id);
				check = button.getText().toString().trim();
				if (check.equals("不及时")) {
					check = "10";
				} else if (check.equals("基本及时")) {
					check = "60";
				} else if (check.equals("及时")) {
					check = "100";
				}
			}
		});
		group2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				id2 = group.getCheckedRadioButtonId();
				button2 = (RadioButton) findViewById(id2);
				check2 = button2.getText().toString().trim();
				if (check2.equals("不满意")) {
					check2 = "10";
				} else if (check2.equals("基本满意")) {
					check2 = "60";
				} else if (check2.equals("满意")) {
					check2 = "100";
				}
			}
		});
		group3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				id3 = group.getCheckedRadioButtonId();
				button3 = (RadioButton) findViewById(id3);
				check3 = button3.getText().toString().trim();
				if (check3.equals("不好")) {
					check3 = "10";
				} else if (check3.equals("还行")) {
					check3 = "60";
				} else if (check3.equals("很好")) {
					check3 = "100";
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (Utils.isNetAvaliable(PingJiaActivity.this)) {
			// Cleared first so that repeated taps send exactly four pairs rather than piling up
			// earlier ones.
			list.clear();
			list.add(new BasicNameValuePair("bid",
					VelnezaApplication.DEV_STATUS.getBid()));
			list.add(new BasicNameValuePair("shijian_id", check));
			list.add(new BasicNameValuePair("zhiliang_id", check2));
			list.add(new BasicNameValuePair("taidu_id", check3));
			// The task is created before the selection check, but it is executed only when all
			// three scores are set.
			task = new ZongHeTask(new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					Toast.makeText(PingJiaActivity.this, "评价成功",
							Toast.LENGTH_SHORT).show();
					// Raises the shared refresh flag before moving to the detail screen; this
					// activity is not finished, so it stays on the back stack.
					VelnezaApplication.IS_REFRESH = true;
					startActivity(new Intent(PingJiaActivity.this,
							DianQiDetailActivity.class));
				}

				// A failed request gives no feedback and keeps the choices, so submit can be
				// tapped again.
				@Override
				public void onFailed() {
				}
			}, PingJiaActivity.this, list);

				// A single toast covers any unanswered group, whichever of the three it is.
				if (check == null || check2 == null || check3 == null) {
					Toast.makeText(PingJiaActivity.this, "存在未选择项，请核查",
							Toast.LENGTH_SHORT).show();
				} else {
					task.execute(new String[] { "http://app.repair.example/u/baoxiu/dianping" });
				}
			} else {
				Toast.makeText(PingJiaActivity.this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.smail_logo_img:
			finish();
			break;
		}
	}

}
