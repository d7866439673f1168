/*
 * Search screen that returns a term plus a chosen category id to its caller, and also takes a
 * one-time location fix. onCreate starts a location request, fetches the category list and the
 * hot-word list over the network, and wires up the search box, back button, category selector and
 * location selector. Both network callbacks post to one shared Handler. Code 2 turns the stored
 * hot-word text into tags. Code 8 parses the category list and drops any built category popup, so
 * the next one is rebuilt from fresh data. Picking a category updates dlid, and searching or
 * tapping a tag returns name and dlid with result code 2.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.R;
import com.velneza.adapter.PopuLocationAdapter;
import com.velneza.adapter.PopuwindowAdapter;
import com.velneza.cla.DaLei;
import com.velneza.cla.Reci;
import com.velneza.db.DbService;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.tagview.OnTagClickListener;
import com.velneza.widget.tagview.Tag;
import com.velneza.widget.tagview.TagListView;
import com.velneza.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SerachBigActivity extends Activity implements OnClickListener, AMapLocationListener {
	private EditText mEtSearch = null;
	private Button mBtnClearSearchText = null;
	private LinearLayout mLayoutClearSearchText = null;
	private ImageButton backButton;
	// 标签部分文字
	private final List<Tag> mTags = new ArrayList<Tag>();
	private TagListView mTagListView;
	private OnTagClickListener onTagClickListener;
	private Button searchButton;
	private String[] titles;
	private List<Reci> recis;
	private CallBackNet callBackNetRight2;
	private CustomProgressDialog dialog2 = null;
	private String data;
	private Handler handler;
	/**
	 * Category id returned with the search. It is replaced at start by the "dlid" extra (or
	 * "all"), then by whichever popup row is picked; the inserted first row carries "-1".
	 */
	private String dlid = "-1";
	private String name = "";
	/**
	 * Read from the "flag" extra, but this screen fetches hot words whether or not it is set.
	 */
	private boolean flag = true;
	private RegisterTask registerTask2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchbig);
		// Runs first so that dialog2 exists before any network callback touches it.
		getIntentMess();

		// Starts the location request; the fix arrives in onLocationChanged(AMapLocation).
		init();
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		daleiUrl = "http://app.service.example/u/product/dalei/list";
		getDaLei(daleiUrl);
		// Hot words are requested for all categories, whatever dlid extra was passed.
		getShopAbout();
		darkvView = findViewById(R.id.dark);
		dingweiLayout=(LinearLayout) findViewById(R.id.dingweilayout);
		dingweiLayout.setOnClickListener(this);
		dlsx=(TextView) findViewById(R.id.dlsx);
		dlsx.setOnClickListener(this);
		mEtSearch = (EditText) findViewById(R.id.et_searchs);
		mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
		mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
		searchButton = (Button) findViewById(R.id.searchbutton);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				name = mEtSearch.getText().toString().trim();
				if (name.equals("")) {
					ToastUtil.showCenter(SerachBigActivity.this.getApplicationContext(), "请填写搜索内容");
				} else {
					setResults();
				}

			}
		});
		// 为编辑框添加文字改变监听器
		mEtSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				int len = mEtSearch.getText().length();
				if (len > 0) {
					mLayoutClearSearchText.setVisibility(View.VISIBLE);
				} else {
					mLayoutClearSearchText.setVisibility(View.GONE);

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		mBtnClearSearchText.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mEtSearch.setText("");
				mLayoutClearSearchText.setVisibility(View.GONE);
			}
		});
		// Shared by both network callbacks: what 2 is sent after hot words arrive, with the text
		// in data; what 8 carries the category list text in obj.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					LogUitl.sysLog("热词的长度", data);
					recis = UidParser.getRecis(data);
					titles = new String[recis.size()];
					for (int i = 0; i < titles.length; i++) {
						// Each parsed hot-word item contributes its name as one tag title.
						titles[i] = recis.get(i).getName();
					}
					LogUitl.sysLog("热词的长度", titles.length + "");
					initTagView();
					break;
				case 8:
					// 大类回调
					String daleiString = (String) msg.obj;
					daLeis = UidParser.getDaLeis(daleiString);
					// Dropping the popup makes the next showWindow inflate a new list backed by
					// the fresh daLeis, with the all-categories row prepended again.
					if (popupWindow != null) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	public void initTagView() {

		onTagClickListener = new OnTagClickListener() {

			public void onTagClick(TagView tagView, Tag tag) {
				mEtSearch.setText(tagView.getText());
				mEtSearch.setSelection(mEtSearch.getText().toString().length());
				name = mEtSearch.getText().toString().trim();
				setResults();
			}

		};

		mTagListView = (TagListView) findViewById(R.id.tagview);
		setUpData();
		mTagListView.setTags(mTags);
		mTagListView.setOnTagClickListener(onTagClickListener);
	}

	private void setUpData() {

		// Tag ids are title indexes and every tag starts checked.
		for (int i = 0; i < titles.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(titles[i]);
			mTags.add(tag);
		}

	}

	public void myclick(View v) {
		switch (v.getId()) {
		// Cancel closes the screen without setting a result.
		case R.id.quxiao:
			finish();
			break;
		}
	}

	/**
	 * 在线获取热词
	 * 
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url, int flag, int what) {
		if (Utils.isNetAvaliable(this)) {
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					// Dismisses the dialog without the isShowing check that the category callback
					// makes.
					dialog2.dismiss();
					data = result;
					handler.sendEmptyMessage(2);
					LogUitl.sysLog("热词", result);
				}

				@Override
				public void onFailed() {
					// Posts what 3, which matches no case in the Handler's switch, so no message
					// is shown to the user.
					handler.sendEmptyMessage(3);
				}
			};
			// The int parameter goes straight to LoginRightManager; getShopAbout passes 2.
			new LoginRightManager(nameValuePair, url, callBackNetRight2, this, flag).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	public void getShopAbout() {
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("dlid", "all"));
		String url = "http://app.service.example/u/product/reci/list";
		chenkSuggest(mess, url, 2, 1);
	}

	public void getIntentMess() {
		flag = getIntent().getBooleanExtra("flag", true);
		dlid = getIntent().getStringExtra("dlid");
		if (dlid == null) {
			dlid = "all";
		}
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	private void setResults() {
		Intent data = new Intent();
		data.putExtra("name", name);
		// Returns the selected category id alongside the term, with result code 2.
		data.putExtra("dlid", dlid);
		this.setResult(2, data);
		finish();
	}
	// 选择大类的代码********************************************

	PopupWindow popupWindow;
	View view;
	ListView lv_group;
	List<String> groups;
	List<String> groupcity;
	List<String> groupsheng;
	List<String> groupss;
	List<String> groupx;
	/**
	 * Location-choice popup, built on first use and reused afterwards.
	 */
	PopupWindow popupWindows;

	PopupWindow popupWindowcity;
	private View darkvView;
	private LinearLayout dingweiLayout;

	private TextView dlsx;
	/**
	 * Category list parsed from the server. showWindow puts an all-categories entry at index 0, so
	 * list positions line up with popup rows.
	 */
	private List<DaLei> daLeis = new ArrayList<DaLei>();
	private String daleiUrl = "";


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dlsx:
			showWindow(dlsx);
			break;
		case R.id.dingweilayout:
			showWindowLocation(dingweiLayout);

			break;
		}
	}
	/**
	 * 获取大类列表
	 * 
	 */
	public void getDaLei(String url) {
		// Besides this activity, 1 is passed to RegisterTask. The result text reaches the Handler
		// in Message.obj with what 8.
		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				Message message = Message.obtain();
				message.obj = result;
				message.what = 8;
				handler.sendMessage(message);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败", "");
			}
		}, this, 1);
		registerTask2.execute(url);
	}
	
	private void showWindowLocation(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		// Dims the area behind the popup; the dismiss listener hides it again.
		darkvView.getBackground().setAlpha(110);
		if (popupWindows == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlocation, null);

			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			// 加载数据
			groupss = new ArrayList<String>();
			groupss.add("我的位置");
			groupss.add("其他");

			layoutInflater.inflate(R.layout.grid_item, null);
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(this, groupss);

			lv_group.setAdapter(groupAdapter);
			// With fewer than 6 rows the popup wraps its content; otherwise it is capped at six
			// 44dp rows. For example, where 44dp is 88px the height is 528px.
			if (groupss.size() < 6) {
				popupWindows = new PopupWindow(view, 266, LayoutParams.WRAP_CONTENT);
			} else {
				popupWindows = new PopupWindow(view, 266, Utils.Dp2Px(this, 44) * 6);
			}

		}
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		int xPos = windowManager2.getDefaultDisplay().getWidth() / 2 - popupWindows.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager2.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindows.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		int location[] = new int[2];
		parent.getLocationOnScreen(location);
		// Placed 20px from the left and 15px below the bottom edge of parent; showAsDropDown is
		// then called on the same window.
		popupWindows.showAtLocation(parent, Gravity.NO_GRAVITY, 20, location[1] + parent.getHeight()+15);
		popupWindows.showAsDropDown(parent);

		popupWindows.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});

		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// 第一项为当前位置，其余项进入地区选择
				if (position != 0) {
					Intent intent = new Intent(getApplicationContext(), ThreeLocationActivity.class);
					startActivity(intent);
				}
				if (popupWindows != null) {
					popupWindows.dismiss();
				}
			}
		});
	}
	
	
	private void showWindow(View parent) {
		darkvView.setVisibility(View.VISIBLE);
		darkvView.getBackground().setAlpha(110);
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlist, null);

			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			layoutInflater.inflate(R.layout.grid_item, null);
			DaLei daLei = new DaLei();
			daLei.setDlid("-1");
			daLei.setName("全部");
			// Inserts the all-categories row with id "-1" at the front each time the popup is
			// rebuilt.
			daLeis.add(0, daLei);
			PopuLocationAdapter groupAdapter = new PopuLocationAdapter(this, daLeis);
			lv_group.setAdapter(groupAdapter);

			// Same sizing rule as the location popup: under 6 categories wraps content, otherwise
			// six 44dp rows.
			if (daLeis.size() < 6) {
				popupWindow = new PopupWindow(view, 266, LayoutParams.WRAP_CONTENT);
			} else {
				popupWindow = new PopupWindow(view, 266, Utils.Dp2Px(this, 44) * 6);
			}

		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		int xPos = windowManager2.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager2.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);

		int location[] = new int[2];
		parent.getLocationOnScreen(location);
		// The x value puts the popup's right edge on the parent's right edge. For example, a
		// parent at x=500 that is 100 wide, with a 266-wide popup, gives 500-266+100=334.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]-popupWindow.getWidth()+parent.getWidth(), location[1] + parent.getHeight()+15);
		popupWindow.showAsDropDown(parent);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				darkvView.setVisibility(View.GONE);
			}
		});

		lv_group.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// The tapped position indexes daLeis directly, which lines up because the adapter
				// was built from the same list.
				dlid = daLeis.get(position).getDlid();
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	/**
	 * The plain Location callbacks are left empty; only the AMapLocation overload does any work.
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

	private LocationManagerProxy mLocationManagerProxy;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Acts only on a real fix while the proxy is still live. After storing the address it
		// stops updates and releases the proxy, so just one fix is used.
		if (location != null && mLocationManagerProxy != null) {
			// The province, city code, city, area code and address are turned into an address
			// record by DbService and kept in the application-wide VelnezaApplication.ADDRESS.
			VelnezaApplication.ADDRESS = DbService.getAddress(location.getProvince(), location.getCityCode(), location.getCity(),
					location.getAdCode(), location.getAddress());
			Log.e("findactivity", "locationService is " + VelnezaApplication.ADDRESS.toString());
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the proxy if no fix arrived before the screen closed.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}

	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(false);
		// Asks for "lbs" fixes every 60 000 ms or 15 m of movement, reported to this activity.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
	}

}
