/*
 * Collects feedback text and posts it to a fixed URL as a single "content" parameter through
 * LoginRightManager. The submit button and the sub text view share one check: empty text shows a
 * centered toast, and any other text goes to chenkSuggest. chenkSuggest shows the progress dialog
 * only when a network is available, and its callback dismisses the dialog. On success the callback
 * sends a message to the handler, whose handleMessage closes the activity. With no network, a
 * toast reports it and nothing is sent.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class MySuggestActivity extends Activity implements OnClickListener{
private ImageButton backButton;
private EditText messagEditText;
private String messageString;
private TextView titleTextView;
private Button submitButton;
private CallBackNet callBackNetRight;
private CallBackNet callBackNetRight2;
private List<NameValuePair> list;
private TextView subTextView;
private String data;
/**
 * The dialog is created once in onCreate and reused, and the isShowing checks keep show and
 * dismiss from repeating.
 */
private CustomProgressDialog dialog2 = null;
private String urlString="";
private Handler handler;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.tousu);
	dialog2 = CustomProgressDialog.createDialog(this);
	submitButton=(Button) findViewById(R.id.submit);
	submitButton.setOnClickListener(this);
	subTextView=(TextView) findViewById(R.id.subtext);
	subTextView.setOnClickListener(this);
	messagEditText=(EditText) findViewById(R.id.message);
	backButton=(ImageButton) findViewById(R.id.back);
	backButton.setOnClickListener(this);
	titleTextView=(TextView) findViewById(R.id.titletext);
	titleTextView.setText("意见/投诉");
	urlString = "http://app.example/u/fankui/add";
	// The handler is created on the main thread in onCreate, so finish runs there whatever thread
	// delivers onSuccess.
	handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			finish();
			super.handleMessage(msg);
		}
	};
}
@Override
public void onClick(View view) {
	switch (view.getId()) {
	case R.id.back:
		finish();
		break;
		
	case R.id.submit:
		messageString=messagEditText.getText().toString();
		// Only exactly empty text is rejected; text made only of spaces is still sent.
		if (messageString.equals("")) {
			ToastUtil.showCenter(getApplicationContext(), "您输入的内容为空");
		}else {
			chenkSuggest();
		}
		break;
	case R.id.subtext:
		messageString=messagEditText.getText().toString();
		if (messageString.equals("")) {
			ToastUtil.showCenter(getApplicationContext(), "您输入的内容为空");
		}else {
			chenkSuggest();
		}
		break;
	default:
		break;
	}
}
@SuppressWarnings("deprecation")
public void chenkSuggest() {
	
	// A new list is built for each submit, so repeated taps do not add extra parameters.
	list = new ArrayList<NameValuePair>();
	list.add(new BasicNameValuePair("content", messageString));
	if (Utils.isNetAvaliable(this)) {
		if(!dialog2.isShowing()){
			dialog2.show();
		}
		callBackNetRight2 = new CallBackNet() {

			@Override
			public void onSuccess(String string) {
				if(dialog2.isShowing()){
					dialog2.dismiss();
				}
				data=string;
				// The handler ignores the what value 1, so any message finishes the screen, and
				// the toast below still shows after queuing.
				handler.sendEmptyMessage(1);
				
				ToastUtil.showToast("提交成功",getApplicationContext());
				LogUitl.sysLog("返回的数据", string);
			}

			@Override
			public void onFailed() {
				if(dialog2.isShowing()){
					dialog2.dismiss();
				}						
			}
		};

		// The result of this request comes back only through callBackNetRight2.
		new LoginRightManager(list, urlString,
				callBackNetRight2, this, 1).login(this);
	}else {
		Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
	}
}
}
