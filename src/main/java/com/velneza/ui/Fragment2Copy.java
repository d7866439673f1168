/*
 * Lets the user pick a device and a service kind, then submits a repair request tagged with the
 * phone's current location. The device lists and the chosen device's ids live in static fields of
 * VelnezaApplication. onStart and onResume read them to rebuild the grid, and onItemClick writes
 * them. Pressing submit starts a location request and a six-second timeout on the same Handler,
 * and the timeout only acts if no location has arrived. When a location arrives, onLocationChanged
 * builds the form fields from the resolved address and the stored ids, posts them with ZongHeTask,
 * and opens DianQiDetailActivity on success.
 */
package com.velneza.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.R;
import com.velneza.adapter.DeleteGVAdapter1;
import com.velneza.db.DbService;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.parser.DevParser;
import com.velneza.parser.DidParser;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomDialog;
import com.velneza.widget.CustomProgressDialog;
import com.zenlaren.domain.Dev;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity itself is the click listener, the grid item listener, the location listener and the
 * Runnable posted as the location timeout.
 */
public class Fragment2Copy extends BasicActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, AMapLocationListener,Runnable {
	private DeleteGVAdapter1 adapter;
	private GridView gridView;
	private RelativeLayout info;
	private TextView category;
	private EditText detail;
	private RadioButton rButton, qingXiBtn;
	/**
	 * Label text of the checked service button. onLocationChanged compares it with literal labels
	 * to choose the request type, and onClick sets a default if it is still null.
	 */
	private String radio = null;
	private InputMethodManager imm = null;
	private Button submit;
	/**
	 * task and xunjiaTask post the two kinds of submission; getListTask fetches the device list
	 * again in onResume.
	 */
	private ZongHeTask task, getListTask,xunjiaTask;
	private List<NameValuePair> list;
	private CustomProgressDialog dialog2 = null;
	private RadioGroup group;
	private Button back;
	private int radioId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_main2);
		initAllViews();
		initListener();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending timeout so run() cannot show a dialog after the activity is gone, then
		// releases the location proxy.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}

	@Override
	void initAllViews() {
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog2 = CustomProgressDialog.createDialog(this);

		detail = (EditText) findViewById(R.id.detail);
		imm.hideSoftInputFromWindow(detail.getWindowToken(), 0);
		back = (Button) findViewById(R.id.smail_logo_img);
		back.setVisibility(View.VISIBLE);
		info = (RelativeLayout) findViewById(R.id.info);
		gridView = (GridView) findViewById(R.id.grid);

		// setOverScrollMode arrived in API 9; this guard applies it only on API 10 and up.
		if (Build.VERSION.SDK_INT > 9)
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		submit = (Button) findViewById(R.id.submit);
		category = (TextView) findViewById(R.id.category);
		qingXiBtn = (RadioButton) findViewById(R.id.button3);
		if (getIntent() != null) {
			
			if (getIntent().getStringExtra("title") != null)
				category
						.setText(getIntent().getStringExtra("title"));
			// A "value" extra checks button3, stores its label as the service kind, and replaces
			// any "title" text set just above.
			if (getIntent().getStringExtra("value") != null) {
				qingXiBtn.setChecked(true);
				radio = qingXiBtn.getText().toString().trim();
				category.setText(getIntent().getStringExtra("value"));
			}
		}
		group = (RadioGroup) findViewById(R.id.group);
		// Built once here and shown by run() when no location arrives before the timeout.
		ibuilder = new CustomDialog.Builder(this);
		ibuilder.setTitle("提示");
		ibuilder.setMessage("报修需提交您的位置信息，请在手机应用权限管理中开启“定位”服务。");
		ibuilder.setPositiveButton(R.string.confirm, null);
	}

	@Override
	void initListener() {
		submit.setOnClickListener((android.view.View.OnClickListener) this);
		back.setOnClickListener(this);
		info.setOnClickListener((android.view.View.OnClickListener) this);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps radio in step with the group, so submission uses the label that is checked
				// right now.
				radioId = group.getCheckedRadioButtonId();
				rButton = (RadioButton) findViewById(radioId);
				radio = rButton.getText().toString().trim();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilt on every start from the static list, so changes made on other screens appear
		// here.
		adapter = new DeleteGVAdapter1(VelnezaApplication.LIST_NOADD, this);
		if (adapter != null) {
			gridView.setAdapter(adapter);
			// Together the two tests mean SELECT_POSITION >= 0; only a negative value skips
			// restoring the highlight and scroll.
			if (VelnezaApplication.SELECT_POSITION > 0 || VelnezaApplication.SELECT_POSITION == 0) {
				adapter.setSelect_flag(VelnezaApplication.SELECT_POSITION);
				gridView.smoothScrollToPosition(VelnezaApplication.SELECT_POSITION);
			}
			adapter.notifyDataSetChanged();
			gridView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// When IS_NEED_REGET is true the list is fetched again. With no network the dialog is not
		// shown and the task is never run, so the flag stays true for the next resume.
		if (VelnezaApplication.IS_NEED_REGET) {
			if (Utils.isNetAvaliable(this))
				dialog2.show();
			getListTask = new ZongHeTask(new CallBackNet() {
				@Override
				public void onSuccess(String result) {

					dialog2.dismiss();
					// LIST gets the parsed devices plus one empty Dev appended at the end.
					// LIST_NOADD, which backs the grid, is refilled with the parsed devices only.
					VelnezaApplication.LIST = DevParser.getDevList(result);
					if (VelnezaApplication.LIST_NOADD.size() > 0)
						VelnezaApplication.LIST_NOADD.clear();
					for (int i = 0; i < DevParser.getDevList(result).size(); i++) {
						VelnezaApplication.LIST_NOADD.add(DevParser.getDevList(
								result).get(i));
					}
					VelnezaApplication.LIST.add(new Dev());
					// Cleared only after a successful fetch, so a failed one is tried again on the
					// next resume.
					VelnezaApplication.IS_NEED_REGET = false;
					adapter = new DeleteGVAdapter1(VelnezaApplication.LIST_NOADD,
							Fragment2Copy.this);
					if (adapter != null) {
						gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						gridView.setOnItemClickListener(Fragment2Copy.this);
					}

				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			}, this, null);
			if (Utils.isNetAvaliable(this)) {
				getListTask
						.execute("http://app.fixcloud.example/u/device/list");
			}
		}
		// A pending result is shown once as the category text and then cleared. DID is cleared
		// with it, so the next submission carries no did unless a grid item is tapped again.
		if (VelnezaApplication.result != null) {
			category.setText(VelnezaApplication.result.toString());
			VelnezaApplication.result = null;
			VelnezaApplication.DID=null;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location,
			long id) {
		// The category text is the device's pid name followed directly by its lid name. The ids
		// stored below are what onLocationChanged sends, and SELECT_POSITION lets onStart restore
		// the highlight.
		category.setText(adapter.getItem(location).getPid_name()
				+ adapter.getItem(location).getLid_name());
		adapter.setSelect_flag(location);
		adapter.notifyDataSetChanged();

		VelnezaApplication.SELECT_POSITION = location;
		VelnezaApplication.LID = adapter.getItem(location).getLid();
		VelnezaApplication.PID = adapter.getItem(location).getPid();
		VelnezaApplication.DID = adapter.getItem(location).getDid();//点击gridView的item，设置DID
	}

	/**
	 * View click事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info:
			if (VelnezaApplication.isLogin) 
				startActivity(new Intent(Fragment2Copy.this,
						SelectCategoryActivity.class));
			break;
		case R.id.submit:
			// This placeholder text means no device has been chosen. Both success paths put it
			// back after a submission.
			if(category.getText().toString().equals("选择其它电器")){
				Toast.makeText(this, "请选择电器", Toast.LENGTH_SHORT).show();
				break;
			}
			// With no button checked, this default label makes the request go out with type 15.
			if (radio == null) 
				radio = "报修";
			if (Utils.isNetAvaliable(this)) {
				dialog2.show();
				// Clearing the last fix lets run() tell whether this request produced a location
				// within the timeout.
				aMapLocation = null;
				// stopLocation destroys the proxy and nulls it, so a new one is fetched here.
				if(aMapLocManager==null){
					aMapLocManager = LocationManagerProxy.getInstance(this);
				}
				aMapLocManager.requestLocationUpdates("lbs", -1, 10, this); 
				// Six seconds later run() checks aMapLocation. The callback is not removed on
				// success, but by then run() finds a location and does nothing.
				handler.postDelayed(this, 6000);
			}
			else
				Toast.makeText(this, getResources()
						.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
			break;
		case R.id.smail_logo_img:
			finish();
			break;
		}
	}
	/**
	 * Shared by onClick, onLocationChanged, run and stopLocation. aMapLocation stays null from the
	 * moment submit is pressed until the first fix arrives.
	 */
	private CustomDialog.Builder ibuilder;
	private  LocationManagerProxy aMapLocManager = null;
	private  AMapLocation aMapLocation;// 用于判断定位超时
	private  Handler handler = new Handler();

	/**
	 * Required by the listener interface; fixes come through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	@Override
	public void run() {
		// Acts only when no fix has arrived: it hides the progress dialog, shows the
		// location-permission dialog and stops the request.
		if (aMapLocation == null) {
			dialog2.dismiss();
			ibuilder.create().show();
			stopLocation();
		}
		
	}
	/***
	 * 定位接口回调 
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location shows a failure toast but leaves updates running and aMapLocation null,
		// so the timeout still fires later.
		if (location != null) {
			aMapLocation=location;
			// Turns the reported province, city and area codes into the address object whose
			// sheng, shi, xian and address values are sent below.
			VelnezaApplication.ADDRESS = DbService.getAddress(
					location.getProvince(), location.getCityCode(),
					location.getCity(), location.getAdCode(),
					location.getAddress());
			Log.e("Fragment2", "locationService is "
					+ VelnezaApplication.ADDRESS.toString());

			// The inquiry label sends type 11 through xunjiaTask, and every other label takes the
			// else branch. Both paths post the same fields to the same URL.
			if (radio.equals("维修询价")) {
				list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("type", String
						.valueOf(11)));
				list.add(new BasicNameValuePair("sheng_id",
						VelnezaApplication.ADDRESS.getSheng()
								.toString().trim()));
				list.add(new BasicNameValuePair("shi_id",
						VelnezaApplication.ADDRESS.getShi().toString()
								.trim()));
				list.add(new BasicNameValuePair("xian_id",
						VelnezaApplication.ADDRESS.getXian().toString()
								.trim()));
				list.add(new BasicNameValuePair("dizhi",
						VelnezaApplication.ADDRESS.getAddress()
								.toString().trim()));
				list.add(new BasicNameValuePair("lid",
						VelnezaApplication.LID));
				list.add(new BasicNameValuePair("pid",
						VelnezaApplication.PID));
				// did is optional and is sent only when a device id is known.
				if(VelnezaApplication.DID!=null)
				list.add(new BasicNameValuePair("did",VelnezaApplication.DID));
				// shuoming is sent only when the description field is not empty.
				if (detail.getText().toString() != null
						&& !(detail.getText().toString()
								.equals(""))) {
					list.add(new BasicNameValuePair("shuoming",
							detail.getText().toString()));
				}
				xunjiaTask = new ZongHeTask(
						new CallBackNet() {
							@Override
							public void onSuccess(String result) {
								dialog2.dismiss();
									Intent intent1 = new Intent(
											Fragment2Copy.this,
											DianQiDetailActivity.class);
									intent1.putExtra("title", category.getText()
											.toString());
									
									// The id parsed from the response replaces DID, and IS_REFRESH
									// is raised before the detail screen opens with the category
									// as its "title" extra.
									VelnezaApplication.DID=DidParser.getDid(result);
									VelnezaApplication.IS_REFRESH = true;
									startActivity(intent1);
									detail.setText(null);
									category.setText("选择其它电器");
								}
							@Override
							public void onFailed() {
								dialog2.dismiss();
								Toast.makeText(
										Fragment2Copy.this,
										getResources()
												.getString(
														R.string.sub_fail),
										Toast.LENGTH_SHORT).show();
							}
						}, this, list);
				xunjiaTask
				.execute("http://app.fixcloud.example/u/baoxiu/add");
			}else {
				list = new ArrayList<NameValuePair>();
				// The default label gives type 15, and any other label that is not the inquiry
				// label gives type 19.
				if (radio.equals("报修"))
					list.add(new BasicNameValuePair("type", String
							.valueOf(15)));
				else
					list.add(new BasicNameValuePair("type", String
							.valueOf(19)));
				list.add(new BasicNameValuePair("sheng_id",
						VelnezaApplication.ADDRESS.getSheng()
								.toString().trim()));
				list.add(new BasicNameValuePair("shi_id",
						VelnezaApplication.ADDRESS.getShi().toString()
								.trim()));
				list.add(new BasicNameValuePair("xian_id",
						VelnezaApplication.ADDRESS.getXian().toString()
								.trim()));
				list.add(new BasicNameValuePair("dizhi",
						VelnezaApplication.ADDRESS.getAddress()
								.toString().trim()));
				list.add(new BasicNameValuePair("lid",
						VelnezaApplication.LID));
				list.add(new BasicNameValuePair("pid",
						VelnezaApplication.PID));
				if (VelnezaApplication.DID != null)
					list.add(new BasicNameValuePair("did",
							VelnezaApplication.DID));
			
				if (detail.getText().toString() != null
						&& !(detail.getText().toString()
								.equals(""))) {
					list.add(new BasicNameValuePair("shuoming",
							detail.getText().toString()));
				}
				Log.e("Main2Fragment", "list is " + list.toString());
				task = new ZongHeTask(
						new CallBackNet() {
							@Override
							public void onSuccess(String result) {
								dialog2.dismiss();
								// Unlike the inquiry path, this also sets IS_NEED_REGET, so
								// onResume fetches the device list again. It passes the category
								// as "retitle" instead of "title".
								VelnezaApplication.IS_NEED_REGET=true;
								VelnezaApplication.IS_REFRESH = true;
								VelnezaApplication.DID=DidParser.getDid(result);
									Intent intent2 = new Intent(
											Fragment2Copy.this,
											DianQiDetailActivity.class);
									intent2.putExtra("retitle", category
											.getText().toString());
									startActivity(intent2);
									// Clearing the description and restoring the placeholder means
									// the next submit is refused until a device is chosen again.
									detail.setText(null);
									category.setText("选择其它电器");
								}

							@Override
							public void onFailed() {
								dialog2.dismiss();
								Toast.makeText(
										Fragment2Copy.this,
										getResources()
												.getString(
														R.string.sub_fail),
										Toast.LENGTH_SHORT).show();
							}
						}, this, list);
				task
						.execute("http://app.fixcloud.example/u/baoxiu/add");
			}
			// Stopping after the first fix means each submit posts one request.
			stopLocation();
		} else {
			Toast.makeText(this, "提交失败，请重新尝试", Toast.LENGTH_SHORT).show();
		}
	
		
	}
	/***
	 * 停止定位
	 */
	private void stopLocation() {
		if (aMapLocManager != null) { 
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
}
