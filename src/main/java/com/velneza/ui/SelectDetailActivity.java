/*
 * Loads the entries for the "lid" id and shows first those named in a preferred list chosen by the
 * "category" name. onCreate reads both extras before initAllViews, which builds the "lid" request
 * parameter and calls getData. On success the response is parsed into pinPaiList, and
 * initDataSource rebuilds VelnezaApplication.pinPai and pinPai_other on every load and binds the
 * grid. A tap past the listed entries, or any tap when none are listed, opens OtherDetailActivity
 * with code 2, and a 1304 from it is passed back unchanged.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.PinLeiAdapter;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.PinPaiParser;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.PinLei;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * brand grid for the category passed in "lid" and "category"; returns the chosen brand name with
 * result 1304 and leaves its id in VelnezaApplication.PID
 */
public class SelectDetailActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private PinLeiAdapter pPaiAdapter;
	private List<PinLei> pinPaiList;
	private GridView gridView;
	private TextView title;
	private Button back,reButton;
	/**
	 * Holds only the "lid" pair; it is built once in initAllViews and reused by every retry.
	 */
	private List<NameValuePair> params;
	private ZongHeTask task;
	private CustomProgressDialog dialog;
	private String lid,cName;
	private RelativeLayout reLayout;
	private String [] array = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.category);
		// The extras must be read before initAllViews, because it puts lid into params and starts
		// the request.
		lid = getIntent().getStringExtra("lid");
		cName = getIntent().getStringExtra("category");
		initAllViews();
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


	private void initDataSource() {
		// Both lists are replaced on every successful load, so a retry rebuilds the split from
		// scratch.
		VelnezaApplication.pinPai = new ArrayList<PinLei>();
		VelnezaApplication.pinPai_other = new ArrayList<PinLei>();
		// each category has its own list of preferred brands
		if (cName.equals("笔记本电脑")) {
			array = getResources().getStringArray(R.array.bijibendiannao);
		} else if (cName.equals("冰箱")) {
			array = getResources().getStringArray(R.array.冰箱);
		} else if (cName.equals("储水式电热水器")) {
			array = getResources().getStringArray(R.array.储水式电热水器);
		} else if (cName.equals("电脑台式机")) {
			array = getResources().getStringArray(R.array.电脑台式机);
		} else if (cName.equals("电视机")) {
			array = getResources().getStringArray(R.array.电视机);
		} else if (cName.equals("挂式空调")) {
			array = getResources().getStringArray(R.array.挂式空调);
		} else if (cName.equals("柜式空调")) {
			array = getResources().getStringArray(R.array.柜式空调);
		} else if (cName.equals("即热式电热水器")) {
			array = getResources().getStringArray(R.array.即热式电热水器);
		} else if (cName.equals("平板电脑")) {
			array = getResources().getStringArray(R.array.平板电脑);
		} else if (cName.equals("燃气热水器")) {
			array = getResources().getStringArray(R.array.燃气热水器);
		} else if (cName.equals("燃气灶")) {
			array = getResources().getStringArray(R.array.燃气灶);
		} else if (cName.equals("手机")) {
			array = getResources().getStringArray(R.array.手机);
		} else if (cName.equals("洗衣机")) {
			array = getResources().getStringArray(R.array.洗衣机);
		} else if (cName.equals("油烟机")) {
			array = getResources().getStringArray(R.array.油烟机);
		} else if(cName.equals("电风扇")) {
			array = getResources().getStringArray(R.array.电风扇);
		}else if(cName.equals("电暖器")) {
			array = getResources().getStringArray(R.array.电暖器);
		}else {
			array = getResources().getStringArray(R.array.pinpai);
		}
		// Entries are kept in the array's order, taking the first response entry with each name.
		// For array {A,B} and response {B,Z,A}, the kept list is [A,B].
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < pinPaiList.size(); j++) {
				if (array[i].equals(pinPaiList.get(j).getName())) {
					VelnezaApplication.pinPai.add(pinPaiList.get(j));
					break;
				}
			}
		}
		// With kept list [A,B], Z misses both and is added at j == size - 1, so the other list
		// becomes [Z].
		if (VelnezaApplication.pinPai.size() > 0) {
			for (int i = 0; i < pinPaiList.size(); i++) {
				for (int j = 0; j < VelnezaApplication.pinPai.size(); j++) {
					if (pinPaiList.get(i).getName()
							.equals(VelnezaApplication.pinPai.get(j).getName())) {
						break;
					} else {
						if (j == VelnezaApplication.pinPai.size() - 1) {
							VelnezaApplication.pinPai_other.add(pinPaiList.get(i));
						}

					}
				}
			}
		} else {
			// With no preferred match, the parsed list itself becomes the other list, without a
			// copy.
			VelnezaApplication.pinPai_other = pinPaiList;
		}

		// This uses the two-argument adapter constructor, while the category screen passes an
		// extra "pl" argument.
		pPaiAdapter = new PinLeiAdapter(VelnezaApplication.pinPai,this);
		pPaiAdapter.notifyDataSetChanged();
		gridView.setAdapter(pPaiAdapter);
		gridView.setOnItemClickListener(this);
	}

	private void initAllViews() {
		dialog = CustomProgressDialog.createDialog(this);
		title = (TextView) findViewById(R.id.title_name);
		back = (Button) findViewById(R.id.smail_logo_img);
		gridView = (GridView) findViewById(R.id.grid);
		if (Build.VERSION.SDK_INT > 9) {
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		title.setText("选择品牌");
		back.setVisibility(View.VISIBLE);
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lid",lid));
		back.setOnClickListener(this);
		reButton = (Button) findViewById(R.id.getData);
		reLayout = (RelativeLayout) findViewById(R.id.nodata);
		reButton.setOnClickListener(this);
		getData();

	}
	private void getData() {
		task = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				pinPaiList = PinPaiParser.getList(result);
				reLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				initDataSource();
			}

			@Override
			public void onFailed() {
				dialog.dismiss();
				reLayout.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				Toast.makeText(SelectDetailActivity.this, R.string.jz_fail, Toast.LENGTH_LONG).show();
			}
			
		}, this, params);
		// Unlike the category screen, there is no network check here: the dialog is shown and the
		// task runs at once.
		dialog.show();
		task.execute("http://app.repairservice.example/u/product/list/pinpai");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// When nothing matched the preferred list, every tap opens OtherDetailActivity.
		if(VelnezaApplication.pinPai.size()>0){
			if (location != VelnezaApplication.pinPai.size()) {
				Intent intent = new Intent();
				intent.putExtra("name", VelnezaApplication.pinPai.get(location).getName());
				// The caller gets the name from the result intent and the id only from
				// VelnezaApplication.PID, so PID is set before setResult.
				VelnezaApplication.PID = VelnezaApplication.pinPai.get(location).getId();
				setResult(1304, intent);
				finish();
			} else {
				Intent intent = new Intent(this,
						OtherDetailActivity.class);
				 startActivityForResult(intent,2);
			}
		}else {
			Intent intent = new Intent(this,
					OtherDetailActivity.class);
			 startActivityForResult(intent,2);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards OtherDetailActivity's data intent so SelectCategoryActivity receives the brand
		// name; any other result leaves this screen open.
		if (requestCode == 2 && resultCode==1304) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smail_logo_img:
			this.finish();
			break;
		case R.id.getData:
			getData();
			break;
		default:
			break;
		}
		
	}

}
