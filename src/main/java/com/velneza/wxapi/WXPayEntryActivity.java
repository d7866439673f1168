/*
 * Shows a payment result screen filled from static PayXx getters and hands the launching intent to
 * the WeChat SDK, which reports back through onReq and onResp. onCreate must create api before
 * calling handleIntent, and onNewIntent reuses that same api for later intents. A response with a
 * nonzero errCode closes the screen.
 */
package com.velneza.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.utils.PayXx;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private TextView payTextView, idTextView, messTextView, messTextView2;
    private TextView balanceTextView;
    ImageButton back;
    
  

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysucess);
        
        payTextView=(TextView) findViewById(R.id.price);
        idTextView=(TextView) findViewById(R.id.dingdanhao);
        messTextView=(TextView) findViewById(R.id.message);
        messTextView2=(TextView) findViewById(R.id.messagetwo);
        back= (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
		        finish();
	        }
        });
        
        getIntent();
        idTextView.setText(PayXx.getId());
        payTextView.setText(PayXx.getAll()+"元");
        String sM=PayXx.getName()+"支付"+PayXx.getPay()+"元";
        String sM2="余额支付"+PayXx.getBalance()+"元";
        messTextView2.setText(sM2);
        messTextView.setText(sM);
        // parseDouble throws on a null or non-numeric balance, ending onCreate before api is
        // created; a value below zero, e.g. "-1.5", hides the balance line, while "0" keeps it
        // shown.
        if (Double.parseDouble(PayXx.getBalance()) < 0) {
        	messTextView2.setVisibility(View.INVISIBLE);
		}
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so later getIntent calls see this one instead of the
		// launching intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// errCode 0 leaves the screen open; any other value closes it.
		if (resp.errCode != 0) {
			finish();
		}
	}
}
