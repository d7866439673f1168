/*
 * Collects three radio-group ratings for the record named by the "bid" intent extra and posts them
 * to a rating endpoint. Each group's listener turns the chosen label into a score string held in
 * check, check2 or check3. Tapping submit packs bid and the three scores into list, builds a
 * ZongHeTask and runs it only when all three scores are set. On success a toast is shown and the
 * screen closes; on failure a toast is shown and the screen stays open.
 */
package com.velneza.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PingJiaActivitytwo extends BasicActivity implements
		View.OnClickListener {
	private TextView title;
	private Button back, submit;
	private RadioGroup group, group2, group3;
	private RadioButton button, button2, button3;
	/**
	 * Read once in onCreate from the "bid" extra; it is sent unchanged, null included if the extra
	 * is absent.
	 */
	private String bid;
	private int id;
	private int id2;
	private int id3;
	/**
	 * Each check field stays null until its group gets a selection, which is what the submit guard
	 * tests.
	 */
	private String check;
	private String check2;
	private String check3;
	/**
	 * Reused for every submit attempt and cleared before refilling.
	 */
	private List<NameValuePair> list;
	private ZongHeTask task;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pingjia);
		bid = getIntent().getStringExtra("bid");
		initAllViews();
		// Must run after initAllViews, because it attaches listeners to the views that method
		// looks up.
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
		// each group maps the selected rating text to a score
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Finds the checked button by id and swaps its trimmed label for a score: choosing
				// "基本及时" stores "60". A label outside the three branches is kept as its own text.
				id = arg0.getCheckedRadioButtonId();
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
		group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				id2 = arg0.getCheckedRadioButtonId();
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
		group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				id3 = arg0.getCheckedRadioButtonId();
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
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.smail_logo_img:
			finish();
			break;
		case R.id.submit:
			// With no network, only the no_net toast is shown and nothing is queued or sent.
			if (Utils.isNetAvaliable(this)) {
				// Without this clear, a second tap after a failed request would send every pair
				// twice, for example two "bid" entries.
				list.clear();
				list.add(new BasicNameValuePair("bid", bid));
				list.add(new BasicNameValuePair("shijian_id", check));
				list.add(new BasicNameValuePair("zhiliang_id", check2));
				list.add(new BasicNameValuePair("taidu_id", check3));
				// The task is created before the selection check, but it is executed only inside
				// the guard below.
				task = new ZongHeTask(new CallBackNet() {
					@Override
					public void onSuccess(String result) {
						Toast.makeText(PingJiaActivitytwo.this, "评价成功",
								Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFailed() {
						ToastUtil.showToast("内部错误",
								getApplicationContext());

					}

				}, this, list);
				// A group the user never touched leaves its field null, so the request is skipped
				// and a warning toast is shown instead.
				if(check!=null&&check2!=null&&check3!=null){
					task.execute("http://app.example/u/baoxiu/dianping");
					LogUitl.sysLog("评价", "http://app.example/u/baoxiu/dianping");
					LogUitl.sysLog("评价", list.toString());
				}else {
					Toast.makeText(PingJiaActivitytwo.this, "存在未选择项，请核查", Toast.LENGTH_SHORT).show();
				}
		
			} else {
				Toast.makeText(PingJiaActivitytwo.this, getResources()
						.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
