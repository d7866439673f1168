/*
 * Shows the items of one shop in a grid. onCreate reads the tid, shop uid and title from the
 * launching intent, then sends a search request with fixed filters through LoginRightManager. On
 * success, the response is parsed into the list field and message 1 is sent to the handler. The
 * handler then toggles the no-data layout and binds a new ShopChildAdapter to the grid. A progress
 * dialog is shown during the request and dismissed by either callback.
 */
package com.velneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.adapter.ShopChildAdapter;
import com.velneza.cla.SPitem;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.utils.ToastUtil;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopGridAcitivty extends Activity {
	ImageButton backButton;
	private TextView title;
	private GridView gridView;
	private List<SPitem> list;
	private String dlid;
	private String shopid="";
	private RelativeLayout  nodataLayout;
	private String name="";
	private Handler handler;
	private CustomProgressDialog dialog2=null;
	private CallBackNet callBackNetRight2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopgrid);
		title=(TextView) findViewById(R.id.title);
		backButton=(ImageButton) findViewById(R.id.back);
		nodataLayout=(RelativeLayout) findViewById(R.id.nodata);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShopGridAcitivty.this.finish();
			}
		});
		gridView=(GridView) findViewById(R.id.gridview);
		// Runs before getTuijian because it fills dlid and shopid for the request and creates
		// dialog2, which chenkSuggest shows.
		getIntentMess();
		getTuijian();
		
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Only message 1, sent after a successful parse, refreshes the grid.
				if (msg.what==1) {
					// An empty result still gets an adapter set, so the grid clears while the
					// no-data layout appears.
					if (list.size()<1) {
						nodataLayout.setVisibility(View.VISIBLE);
					}else {
						nodataLayout.setVisibility(View.GONE);
					}
					// A new adapter is built on each refresh instead of updating an existing one.
					ShopChildAdapter adapter=new ShopChildAdapter(list, getApplicationContext());
					gridView.setAdapter(adapter);
				}
				
				super.handleMessage(msg);
			}
			
		};
	}
	
	
	/**
	 *   读取传入的参数
	 */
	public void getIntentMess(){
		dlid=getIntent().getStringExtra("tid");
		shopid=getIntent().getStringExtra("shopuid");
		title.setText(getIntent().getStringExtra("name"));
		dialog2=CustomProgressDialog.createDialog(this);	
	}
	
	/**
	 *    获取数据
	 */
	public void getTuijian(){
		List<NameValuePair> mess = new ArrayList<NameValuePair>();
		// The name field keeps its initial empty string, since nothing in this class reassigns it.
		mess.add(new BasicNameValuePair("name", name));
		mess.add(new BasicNameValuePair("tid", dlid));
		mess.add(new BasicNameValuePair("shop_uid", shopid));
		mess.add(new BasicNameValuePair("tuijian", "0"));
		mess.add(new BasicNameValuePair("ershou", "0"));
		mess.add(new BasicNameValuePair("baoshouhou", "0"));
		mess.add(new BasicNameValuePair("sort", "1"));
		// Asks for page 0 with up to 50 items; no further pages are requested.
		mess.add(new BasicNameValuePair("page", "0"));
		mess.add(new BasicNameValuePair("page_count", "50"));
		String requestUrl = "http://app.shopgrid.example/u/item/search/dianpu";
		chenkSuggest(mess, requestUrl, 2,1);
	}
	
	/**
	 * 请求店铺商品数据
	 * @param nameValuePair
	 * @param url 分类请求地址
	 * @param flag 请求方式
	 * @param what
	 */
	public void chenkSuggest(List<NameValuePair> nameValuePair, String url,int flag,
			int what) {
		// When offline, no dialog or request is made and the grid is left unchanged.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					if (dialog2.isShowing()) {
						dialog2.dismiss(); 
						}
	                list=UidParser.getShoPitems(result);
	           	    // The parsed list reaches the views through the handler rather than being
	           	    // bound here.
	           	    handler.sendEmptyMessage(1);
					LogUitl.sysLog("店铺分类信息", result);
				}
				@Override
				public void onFailed() {
					if (dialog2.isShowing()) {
						dialog2.dismiss();
					}
				   // On failure, the grid and no-data layout keep their previous state; only a
				   // centered toast appears.
				   ToastUtil.showCenter(getApplicationContext(), "没有获取到相关数据");	
				}
			};
			new LoginRightManager(nameValuePair, url, callBackNetRight2, this,
					flag).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
