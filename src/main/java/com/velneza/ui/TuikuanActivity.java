/*
 * Sends a refund request for an order. The order id comes from the "oid" extra and the reason from
 * the message field. Both submit controls lead to chenkSuggest, which posts the two values through
 * LoginRightManager while a progress dialog shows. Success closes the screen; failure or no
 * network leaves it open with a toast.
 */
package com.velneza.ui;

import android.app.Activity;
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

public class TuikuanActivity extends Activity implements OnClickListener {

	private String content ;
	private String bid;

	private CallBackNet callBackNetRight2 ;
	private CustomProgressDialog dialog2 = null;
	private EditText messageEditText;

	private TextView submitTextView ;
	private TextView titleTextView ;	

	private Handler handler ;
	private List<NameValuePair> list ;
	private String url; //请求的地址
	private Button subButton ;
	private ImageButton backButton ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuikuan);
		dialog2 = CustomProgressDialog.createDialog(TuikuanActivity.this);
		url = "http://app.service.example/u/order/tuikuan" ;
		// The order id arrives as the "oid" extra and is sent back under the same key.
		bid = getIntent().getStringExtra("oid");
		titleTextView = (TextView) findViewById(R.id.title);
		subButton = (Button) findViewById(R.id.submit);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitTextView = (TextView) findViewById(R.id.subtext);
		messageEditText = (EditText) findViewById(R.id.message);
		// The button and title texts are set here in code, so this screen's labels do not depend
		// on the layout's own text.
		submitTextView.setText("确定");
		subButton.setText("提交");
		titleTextView.setText("申请退款");
		submitTextView .setOnClickListener(this);
		subButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		// No break here: tapping `subtext` falls through and runs the same handling as `submit`.
		case R.id.subtext:

		case R.id.submit:			
			content = messageEditText.getText().toString().trim();
			// The trimmed reason must be non-empty. Whitespace alone counts as empty and only
			// shows a toast.
			if (content.equals("")||content == null) {
			ToastUtil.show(getApplicationContext(), "申请退款的原因不能为空！");	
			} else {
				   chenkSuggest();
			}
			break;
			
			
		default:
			break;
		}
	}

	//提交的资料
	public void chenkSuggest() {
		LogUitl.sysLog("申请退款的内容", content);
		list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("oid", bid));
		list.add(new BasicNameValuePair("content", content));
		// With no connection the request is not built into a call and no dialog appears, only the
		// no-network toast.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					// The screen closes on any successful response. The result text is not
					// inspected.
					finish();
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					ToastUtil.showCenter(
							getApplicationContext(), "申请退款失败，请重新提交！");
				}
			};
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

}
