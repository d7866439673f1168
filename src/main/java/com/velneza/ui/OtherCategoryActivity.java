/*
 * Lists the extra appliance categories from VelnezaApplication.pinLei_other. A tap stores the
 * category id in shared state and opens SelectDetailActivity with request code 2. When that page
 * returns 1304 with a brand name, this screen writes the brand name followed by the category name
 * into VelnezaApplication.result. It then returns 1305 so the category page behind it also closes.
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
 * 其他品类：列出 VelnezaApplication.pinLei_other，选中后同 SelectCategoryActivity 一样进入选品牌；
 * 选好品牌后自己把“品牌+品类”写进 VelnezaApplication.result，以 1305 返回让选品类页面直接关闭
 */
public class OtherCategoryActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ImageButton back;
	private TextView title;
	private ListView listView;
	/**
	 * The category name chosen by the last tap, kept so onActivityResult can join it after the
	 * brand is picked.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otherlist);
		title = (TextView) findViewById(R.id.title);
		title.setText("其他电器");
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		List<String> names = new ArrayList<String>();
		// Names are added in list order, so a row position indexes the same entry in pinLei_other.
		for (int i = 0; i < VelnezaApplication.pinLei_other.size(); i++) {
			names.add(VelnezaApplication.pinLei_other.get(i).getName());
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
		// 同 SelectCategoryActivity 的品类格子
		result = VelnezaApplication.pinLei_other.get(position).getName();
		// The global category id is set and the global model is cleared before the brand page
		// opens, so no model from an earlier choice carries over.
		VelnezaApplication.LID = VelnezaApplication.pinLei_other.get(position).getId();
		VelnezaApplication.xinghao = "";
		Intent intent = new Intent(this, SelectDetailActivity.class);
		intent.putExtra("lid", VelnezaApplication.pinLei_other.get(position).getId());
		intent.putExtra("category", result);
		// Request code 2 is the one onActivityResult checks for.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 品牌页以 1304 带回品牌名：拼成“品牌+品类”，选品类页面收到 1305 就关闭
		if (requestCode == 2 && resultCode == 1304) {
			// The brand name comes first: brand "A" and category "B" give "AB". Back or any other
			// result code leaves this page open.
			VelnezaApplication.result = data.getStringExtra("name") + result;
			setResult(1305);
			finish();
		}
	}
}
