/*
 * Form for creating or editing a contact address. onCreate sets the create URL. When the "isedit"
 * extra is true, getIntentMess prefills the fields and ids from the static Message store and
 * switches to the update URL, adding profile_id. The location dialog reports the picked place and
 * its province, city and county ids through onSaveLocation. Saving checks that every field is
 * filled, the name length and the mobile number format, then posts the fields with
 * LoginRightManager behind a progress dialog. On success the handler closes the screen.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.time.LocationSelectorDialogBuilder;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddNewAddress extends Activity implements View.OnClickListener,
		LocationSelectorDialogBuilder.OnSaveLocationLister {
	private EditText name, phone, address;
	private TextView selectTextView;
	private ImageView showLocation;
	private Button saveButton;
	private LinearLayout locationLayout;
	private LocationSelectorDialogBuilder locationBuilder;// 在哪选择你所在的地点
	/**
	 * These ids stay null until a place is picked or prefilled in edit mode, and they are sent as
	 * they stand.
	 */
	private String provinceIds, cityIds,xianids;// 地点的id
	private ImageButton back;
	private TextView title;
	/**
	 * Edit mode, read from the "isedit" extra; it adds profile_id to the request and changes the
	 * title.
	 */
	private boolean flag = false;
	private CustomProgressDialog dialog2 = null;
	/**
	 * Sent as the moren field; nothing in this class changes it from "0".
	 */
	private String moren = "0";
	private CallBackNet callBackNetRight2;
	private boolean from = true;
	private String url = "";
	private String profile_id = "";
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnewphone);
		// This must be set before initUi, because getIntentMess may replace it with the update URL
		// in edit mode.
		url = "http://app.repairhub.example/u/profile/add";
		initUi();

		// Message 1 is sent only from the network success callback, and it closes the screen.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					finish();
				}
				super.handleMessage(msg);
			}
		};
	}

	public void initUi() {
		dialog2 = CustomProgressDialog.createDialog(this);
		name = (EditText) findViewById(R.id.xingming);
		phone = (EditText) findViewById(R.id.dianhua);
		address = (EditText) findViewById(R.id.dizhi);
		selectTextView = (TextView) findViewById(R.id.selectlocation);
		showLocation = (ImageView) findViewById(R.id.showlocation);
		saveButton = (Button) findViewById(R.id.saveaddress);
		locationLayout = (LinearLayout) findViewById(R.id.locationlayout);
		locationLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		showLocation.setOnClickListener(this);
		getIntentMess();
		initTitle();
	}

	@Override
	public void onSaveLocation(String location, String provinceId,
			String cityId,String xianid) {
		selectTextView.setText(location);
		LogUitl.sysLog("返回的id", cityId + "");
		provinceIds = provinceId;
		cityIds = cityId;
		xianids=xianid;
		selectTextView.setTextColor(getResources().getColor(R.color.siyao));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locationlayout:
			// The dialog is built on the first tap and then reused by both the location row and
			// the icon.
			if (locationBuilder == null) {
				locationBuilder = LocationSelectorDialogBuilder
						.getInstance_2(this);
				locationBuilder.setOnSaveLocationLister(this);
			}
			locationBuilder.show();
			break;
		case R.id.showlocation:
			if (locationBuilder == null) {
				locationBuilder = LocationSelectorDialogBuilder
						.getInstance_2(this);
				locationBuilder.setOnSaveLocationLister(this);
			}
			locationBuilder.show();
			break;
		case R.id.saveaddress:
			Utils.hideWin(this);
			// 检查所有的填写项是否填写
			if (Utils.isNull(name) || Utils.isNull(phone)
					|| Utils.isNull(address)) {
				ToastUtil.showToast("请把信息填写完整", getApplicationContext());
				return;
			}
			/**
			 * 检查用户名字的长度
			 */
			if (name.getText().length() > 20) {
				ToastUtil.showToast("用户名过长", getApplicationContext());
				return;
			}
			/**
			 * 判断是否是合格的手机
			 */
			if (!Utils.isMobileNO(phone.getText().toString())) {
				ToastUtil.showToast("手机号码不合法", getApplicationContext());
				return;
			}
			chenkSuggest();
			break;

		default:
			break;
		}
	}

	public void getIntentMess() {
		flag = getIntent().getBooleanExtra("isedit", false);
		if (flag) {
			name.setText(com.velneza.utils.Message.getName());
			address.setText(com.velneza.utils.Message.getAddress());
			phone.setText(com.velneza.utils.Message.getPhone());
			selectTextView.setText(com.velneza.utils.Message.getChengshi());
			selectTextView.setTextColor(getResources().getColor(
					R.color.siyao));
			provinceIds = com.velneza.utils.Message.getSheng_id();
			cityIds = com.velneza.utils.Message.getShi_id();
			xianids=com.velneza.utils.Message.getXian_id();
			profile_id = com.velneza.utils.Message.getProfile_id();
			url = "http://app.repairhub.example/u/profile/update";
		}
	}

	public void initTitle() {
		back = (ImageButton) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		if (flag) {
			title.setText("编辑收货地址");
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back clears the stored name in the shared Message store before closing.
				com.velneza.utils.Message.setName("");
				finish();
			}
		});
	}

	public void chenkSuggest() {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("name", name.getText()
				.toString()));
		nameValuePair.add(new BasicNameValuePair("shouji", phone.getText()
				.toString()));
		nameValuePair.add(new BasicNameValuePair("sheng_id", provinceIds));
		nameValuePair.add(new BasicNameValuePair("shi_id", cityIds));
		nameValuePair.add(new BasicNameValuePair("xian_id",xianids));
		nameValuePair.add(new BasicNameValuePair("dizhi", address.getText()
				.toString()));
		nameValuePair.add(new BasicNameValuePair("moren", moren));

		// Only an update needs to say which stored profile it changes.
		if (flag) {
			nameValuePair.add(new BasicNameValuePair("profile_id", profile_id));
		}
		// When offline, no request is made and the user only sees the no-network message.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing())
						dialog2.dismiss();
					// The screen closes through the handler's message 1 rather than directly from
					// the callback.
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailed() {
					// On failure the dialog is only dismissed, so the form stays filled for
					// another try.
					if (dialog2.isShowing())
						dialog2.dismiss();
				}
			};

			new LoginRightManager(nameValuePair, url, callBackNetRight2, this,
					1).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}
}
