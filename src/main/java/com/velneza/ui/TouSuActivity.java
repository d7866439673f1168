/*
 * Collects a complaint about an order: message, contact name and phone. After validation it posts
 * them with the order id through LoginRightManager. Two controls, `submit` and `subtext`, run
 * nearly the same checks in the same order. Both call chenkSuggest on success. A successful
 * response closes the screen. A failure keeps it open with a toast, so the user can resend.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TouSuActivity extends Activity implements OnClickListener{

	private EditText nameEditText ;
	private EditText phoneEditText ;
	private EditText messageEditText ;

	private CallBackNet callBackNetRight2 ;
	private CustomProgressDialog dialog2 = null;
	private TextView submitTextView ;  //确定
	private Button subButton ; //提交按钮
	/**
	 * Set once in onCreate. Both submit paths post to this address.
	 */
	private String url ; //请求的地址
	private List<NameValuePair> list ;

	private String name ;
	private String dianhua ;
	private String content ;
	private Handler handler ;
	private String oid ;
	private ImageButton backButton; //返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tousudingdan);
		// Runs before the views are found. Only oid survives to the request unchanged; name and
		// dianhua are overwritten from the edit texts on submit.
		getIntentMess();
		nameEditText = (EditText) findViewById(R.id.name);
		phoneEditText = (EditText) findViewById(R.id.phone);
		dialog2 = CustomProgressDialog.createDialog(this);		
		messageEditText = (EditText) findViewById(R.id.message);
		url = "http://app.service.example/u/order/tousu" ;	
		subButton = (Button) findViewById(R.id.submit);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitTextView = (TextView) findViewById(R.id.subtext);
		submitTextView .setOnClickListener(this);
		subButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.submit:
			// Checks run in a fixed order and only the first failing one shows a toast. For
			// example, a valid name and phone with a 301-character message gets the length
			// message. The same input with an empty name gets the name message instead.
			content = messageEditText.getText().toString().trim();
			name = nameEditText.getText().toString().trim();
			dianhua = phoneEditText.getText().toString().trim();
			LogUitl.sysLog("呢绒", name+"ssssssss"+dianhua);
			if (content.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "投诉内容为空！");
			} else if (name.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "联系人姓名为空！");
				} else if ((dianhua.equals("")) || (dianhua.equals("请输入联系电话"))) {
						ToastUtil.showCenter(getApplicationContext(), "联系电话为空！");
				} else if (!Utils.isMobileNO(dianhua)) {
						ToastUtil.showCenter(getApplicationContext(),  "电话号码不合法！");
						} else if (content.length() > 300) {
							ToastUtil.showCenter(getApplicationContext(), "投诉应该在三百字以内！");
							} else {
								chenkSuggest();
							}
			
			
			
			break;
			
			
		case R.id.subtext:
			content = messageEditText.getText().toString().trim();
			name = nameEditText.getText().toString().trim();
			dianhua = phoneEditText.getText().toString().trim();
			LogUitl.sysLog("呢绒", name+"ssssssss"+dianhua);
			if (content.equals("")) {
				ToastUtil.showCenter(getApplicationContext(), "投诉内容为空！");
			} else if (name.equals("") || name.equals("请输入联系人姓名")) {
				ToastUtil.showCenter(getApplicationContext(), "联系人姓名为空！");
				} else if (dianhua.equals("") || dianhua.equals("请输入联系电话")) {

						ToastUtil.showCenter(getApplicationContext(), "联系人电话不合法！");

				} else if (Utils.isMobileNO(dianhua) == false) {
						ToastUtil.showCenter(getApplicationContext(), "联系人电话不合法！");
						} else if (content.length() > 300) {
							ToastUtil.showCenter(getApplicationContext(), "投诉应该在三百字以内！");
							} else {
						if (Utils.isMobileNO(dianhua)) {
								chenkSuggest();
							} else {
								ToastUtil.showCenter(getApplicationContext(), "手机号码不合法！");
								}
							}
			break;

		default:
			break;
		}
	}


	//提交的资料
	public void chenkSuggest() {
		// Rebuilt on each call from the current field values. The form keys are oid, content,
		// dianhua and name.
		list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("oid", oid));
		list.add(new BasicNameValuePair("content", content));
		list.add(new BasicNameValuePair("dianhua", dianhua));
		list.add(new BasicNameValuePair("name", name));
		// Without a connection nothing is sent and no progress dialog appears. Only the no-network
		// toast is shown.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					// Guarded so that the dismiss only happens while the dialog is visible.
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					finish();
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					ToastUtil.showCenter(
							getApplicationContext(), "提交失败！");
				}
			};
			// Each submit builds a new manager and callback. Tapping again while a request is
			// pending sends another request.
			new LoginRightManager(list, url, callBackNetRight2,
					this, 2).login(this);
		} else {
			Toast.makeText(this,
					getResources()
					.getString(
							R.string.no_net),
							Toast.LENGTH_SHORT).show();
		}
	}


  //拿到传过来的值
  private void getIntentMess() {
    Intent intent = getIntent();
    oid = intent.getStringExtra("oid");
    name = intent.getStringExtra("name");
    dianhua = intent.getStringExtra("dianhua");
    
  }


}
