/*
 * Shop home screen: five entry buttons open list screens, and a list below shows items fetched
 * once in onCreate. The channel buttons open WeidianSintwoActivity and the shop buttons open
 * WDbehindActivity, each passing the clicked view's tag as an extra. The fetch sends the region
 * ids from VelnezaApplication.ADDRESS with fixed paging and filter values, then appends the parsed
 * result to the adapter. The back key asks for confirmation instead of closing at once.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.SecondParentAdapter;
import com.velneza.cla.SPitem;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.Config;
import com.velneza.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微店：配送频道和服务店铺的入口，下面是两小时达的商品
 */
public class WeDianiActivity extends Activity implements View.OnClickListener {

	/**
	 * Starts empty and is filled only by a successful getTwoHour response.
	 */
	private SecondParentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weidian);
		findViewById(R.id.pindao1).setOnClickListener(this);
		findViewById(R.id.pindao2).setOnClickListener(this);
		findViewById(R.id.pindao3).setOnClickListener(this);
		findViewById(R.id.shop1).setOnClickListener(this);
		findViewById(R.id.shop2).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new SecondParentAdapter(new ArrayList<List<SPitem>>(), this);
		listView.setAdapter(adapter);
		getTwoHour();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each button's tag, set in the layout, is the value passed on; the three channel ids
		// share one branch.
		switch (v.getId()) {
		case R.id.pindao1:
		case R.id.pindao2:
		case R.id.pindao3:
			intent = new Intent(this, WeidianSintwoActivity.class);
			intent.putExtra("pindao", (String) v.getTag());
			startActivity(intent);
			break;
		// shop1 and shop2 land here and send their tag as "type".
		default:
			intent = new Intent(this, WDbehindActivity.class);
			intent.putExtra("type", (String) v.getTag());
			startActivity(intent);
			break;
		}
	}

	/** 两小时达的商品 */
	private void getTwoHour() {
		// Without a network the user sees a toast and the list stays empty; there is no retry.
		if (!Utils.isNetAvaliable(this)) {
			Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Region ids are read from the shared address as it stands when this screen opens.
		list.add(new BasicNameValuePair("sheng_id", VelnezaApplication.ADDRESS.getSheng().toString()));
		list.add(new BasicNameValuePair("shi_id", VelnezaApplication.ADDRESS.getShi()));
		list.add(new BasicNameValuePair("xian_id", VelnezaApplication.ADDRESS.getXian()));
		// Requests the first page with six items; the remaining values are fixed filters sent as
		// they are.
		list.add(new BasicNameValuePair("page", "0"));
		list.add(new BasicNameValuePair("page_count", "6"));
		list.add(new BasicNameValuePair("pindao", "1"));
		list.add(new BasicNameValuePair("name", ""));
		list.add(new BasicNameValuePair("dlid", "-1"));
		list.add(new BasicNameValuePair("baoshouhou", "0"));
		list.add(new BasicNameValuePair("ershou", "0"));
		list.add(new BasicNameValuePair("sort", "1"));
		new ZongHeTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				// Parsed items are appended rather than replacing earlier ones, then the list is
				// redrawn.
				adapter.addItems(UidParser.getShoPitems(result));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed() {
			}
		}, this, list).execute(Config.BASE_URL + Config.twohour);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press opens one dialog; the shared dialog finishes
		// the host on confirm.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Utils.dialogShow(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
}
