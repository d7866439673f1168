/*
 * Lists the extra brands from VelnezaApplication.pinPai_other. Tapping a row stores that brand's
 * id in VelnezaApplication.PID and returns the brand name under "name" with result code 1304. The
 * back button finishes with no result set.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他品牌：列出 VelnezaApplication.pinPai_other，选中的品牌 id 放进 VelnezaApplication.PID，
 * 品牌名以 1304 带回 SelectDetailActivity
 */
public class OtherDetailActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ImageButton back;
	private TextView title;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otherlist);
		title = (TextView) findViewById(R.id.title);
		title.setText("其他品牌");
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		List<String> names = new ArrayList<String>();
		// Rows keep the order of pinPai_other, so the tapped position indexes the same brand.
		for (int i = 0; i < VelnezaApplication.pinPai_other.size(); i++) {
			names.add(VelnezaApplication.pinPai_other.get(i).getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.textrow, names));
		listView.setOnItemClickListener(this);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 同 SelectDetailActivity 的品牌格子
		Intent intent = new Intent();
		intent.putExtra("name", VelnezaApplication.pinPai_other.get(position).getName());
		// The id is passed through shared static state, not the result intent. Only the name
		// travels back in the intent.
		VelnezaApplication.PID = VelnezaApplication.pinPai_other.get(position).getId();
		// 1304 is the code OtherCategoryActivity checks for together with its request code 2.
		setResult(1304, intent);
		finish();
	}
}
