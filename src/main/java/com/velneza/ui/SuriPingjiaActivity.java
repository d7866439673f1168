/*
 * Shows the items of one order in review mode. The order id comes from the launching intent. Each
 * onResume requests the order from the server. On success the reply is stored and a message tells
 * the handler to parse it and rebind the list with a MyDingdanAdapter. The handler must exist
 * before the first request, so onCreate builds it before onResume runs.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.MyDingdanAdapter;
import com.velneza.cla.DingDan;
import com.velneza.cla.ShangPinInfo;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuriPingjiaActivity extends Activity{
	
	private Handler handler;
	private ListView myListView;
	private MyDingdanAdapter myDingdanAdapter;
	private DingDan dingDan;
	private List<ShangPinInfo> shangPinInfos;
	private ImageButton backButton;
	/**
	 * Order id from the intent extra "oid"; null when the extra is absent.
	 */
	private String oid = "";
	private CallBackNet callBackNetRight2;
	/**
	 * Latest order reply, written before the handler is messaged and read by it.
	 */
	private String dataString = "";
	
	private CustomProgressDialog dialog2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏  
		setContentView(R.layout.sureping);
		
		getIntentMess();
		myListView = (ListView) findViewById(R.id.mylist);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		handler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				// Ignores msg.what and rebuilds the adapter from the latest reply each time a
				// message arrives, passing the order id and turning on review mode.
				dingDan = UidParser.getOrderDetail(dataString);
				 myDingdanAdapter = new MyDingdanAdapter(dingDan.getItems(), SuriPingjiaActivity.this,true);
				 myDingdanAdapter.setOid(oid);
				 myDingdanAdapter.setFlag(true);
				 myListView.setAdapter(myDingdanAdapter);
				super.handleMessage(msg);
			}	
		};
	}
	
	public void getIntentMess(){
		
		dialog2 = CustomProgressDialog.createDialog(SuriPingjiaActivity.this);
		
		
		Intent intent = getIntent();
		oid = intent.getStringExtra("oid");
		
	}
	
	public void chenkSuggest(final List<NameValuePair> nameValuePair,
			final String handlerUrl, final int flag, final int what) {
		// Without a network only a toast is shown and the list keeps its previous contents.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
				
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
					
					dataString = result;
					handler.sendEmptyMessage(what);
					handler.sendEmptyMessage(what);
				}
				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				}
			};
			new LoginRightManager(nameValuePair, handlerUrl,
					callBackNetRight2, this, flag).login(this);
		} else {
			Toast.makeText(this, this.getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Posts the order id with flag 2 and what 1; the reply reaches the handler through
	 * chenkSuggest.
	 */
	public void getShopAbout() {
		String url = "https://api.example/u/order/get";
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		mess.add(new BasicNameValuePair("oid", oid));
		chenkSuggest(mess, url, 2, 1);
	}
	
	@Override
	protected void onResume() {
		// Running the request here reloads the list each time the screen returns to the
		// foreground.
		getShopAbout();
		
		super.onResume();
	}
	
}
