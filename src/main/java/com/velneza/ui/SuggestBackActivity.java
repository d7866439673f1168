/*
 * Complaint screen for one repair order: the order's "bid" comes from the launch intent and the
 * complaint text from the edit box. Both the submit button and the submit text view run the same
 * check, and a non-empty text goes to chenkSuggest. chenkSuggest posts "bid" and "content" through
 * LoginRightManager while a progress dialog is shown. Success closes the screen; failure dismisses
 * the dialog and shows a toast.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestBackActivity extends Activity implements View.OnClickListener{

	
	private EditText messageEditText;
	private ImageButton backButton;
	private Button subButton;
	private TextView titleTextView;
	private TextView submitTextView;
	private String url;
	private String bid;
	private String content;
	private List<NameValuePair> list;
	
	private CallBackNet callBackNetRight2;
	private Handler handler;
	private CustomProgressDialog dialog2 = null;	//访问网络时的进度条

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.tousu);
		
		// A single progress dialog is created here and reused for every submit.
		dialog2 = CustomProgressDialog.createDialog(this);
	     url="http://app.repairhub.example/u/baoxiu/tousu";
	     // The order id is read once, when the screen is created, and sent with every submit.
	     bid=getIntent().getStringExtra("bid");
	
		titleTextView=(TextView) findViewById(R.id.title);
		subButton=(Button) findViewById(R.id.submit);
		backButton=(ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	    submitTextView=(TextView) findViewById(R.id.subtext);
	    messageEditText=(EditText) findViewById(R.id.message);
		submitTextView.setOnClickListener(this);
		subButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back:
		
		finish();
		break;
    case R.id.submit:
    	// Trimming means text made only of spaces becomes "" and gets the empty-content toast
    	// instead of being sent.
    	content=messageEditText.getText().toString().trim();
    	if(content.equals("")){
    		ToastUtil.showCenter(getApplicationContext(), "投诉内容为空！");
    	}else{
    	chenkSuggest();
    	}
		break;
	// The submit text view runs the same check and call as the submit button.
	case R.id.subtext:
		 content=messageEditText.getText().toString().trim();
			if(content.equals("")){
	    		ToastUtil.showCenter(getApplicationContext(), "投诉内容为空！");
	    	}else{
	    	chenkSuggest();
	    	}
		break;
	default:
		break;
	}
  }

	/**
	 * Builds a new parameter list from bid and the content already trimmed in onClick; content
	 * must be set before this is called.
	 */
	public void chenkSuggest(){
		  list = new ArrayList<NameValuePair>();	 
		  list.add(new BasicNameValuePair("bid",bid));
		  list.add(new BasicNameValuePair("content",content));
		  if (Utils.isNetAvaliable(this)) {
			  // The dialog is shown only when the network is available; both callbacks dismiss it
			  // if it is still showing.
			  dialog2.show();
			  callBackNetRight2 = new CallBackNet() {
				  @Override
				  public void onSuccess(String json) {
					  if(dialog2.isShowing()){
						  dialog2.dismiss();
					  }
					  finish();
				  }
				  
				  @Override
				  public void onFailed() {
					  if(dialog2.isShowing()){
						  dialog2.dismiss();
					  }
					// The failure toast asks for content within 300 characters, but the length is
					// not checked before sending.
					ToastUtil.showCenter(getApplicationContext(), "提交失败，请确保投诉内容在300字以内！");				 
				  }
				  };
				  new LoginRightManager(list, url, callBackNetRight2,this,2).login(this);
		  }else {
			  // With no network nothing is sent and the dialog is never shown.
			  Toast.makeText(this, getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
		  }	   			
		  }	
	
}
