/*
 * Shows the user's saved addresses with an add button in the list footer that opens AddNewAddress.
 * The list is fetched again on every onResume, so entries added or edited there appear on return.
 * The fetch result goes through the handler, where UidParser turns it into items and a new adapter
 * replaces the old one. The title depends on the "from" and "fromflag" extras.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.adapter.AddressAdapter;
import com.velneza.cla.AddressItem;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends Activity {
	private Button addButton;
	private ImageButton backButton;
	private View bottomView;
	private List<AddressItem> list;
	private ListView listView;
	private SharedPreferences preferences;
	private boolean islogin;
	private AddressAdapter adapter;
	private TextView titleTextView;
	private RegisterTask registerTask2;
	private CustomProgressDialog dialog2 = null;
	private CallBackNet callBackNetRight2;
	private Handler handler;
	private String gouwuurl = "";
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addresslist);
		initUi();
		// This runs after initUi, so when fromflag is set its title replaces the one set for
		// "baoxiu".
		if (getIntent().getBooleanExtra("fromflag", false)) {
			titleTextView.setText("收货地址");
		}
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String resultString = (String) msg.obj;
				// The handler ignores msg.what, so any message it gets is parsed as the address
				// list.
				list = UidParser.getAddress(resultString);
				adapter = new AddressAdapter(list, AddressActivity.this);
				// The adapter is told whether the screen was opened with fromflag.
				adapter.setFrom(getIntent().getBooleanExtra("fromflag", false));
				listView.setAdapter(adapter);
			}

		};

	}

	private void initUi() {
		titleTextView = (TextView) findViewById(R.id.title);
		from = getIntent().getStringExtra("from");
		// A missing extra becomes "", so the equals checks below cannot throw.
		if (from == null) {
			from = "";
		}
		if (from.equals("baoxiu")) {
			titleTextView.setText("联系方式");
		}
		list = new ArrayList<AddressItem>();

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddressActivity.this.finish();
			}
		});

		dialog2 = CustomProgressDialog.createDialog(this);
		bottomView = getLayoutInflater().inflate(
				R.layout.addressbottom, null);
		listView = (ListView) findViewById(R.id.listView1);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		listView.addFooterView(bottomView);
		adapter = new AddressAdapter(list, this);
		listView.setAdapter(adapter);
		addButton = (Button) bottomView.findViewById(R.id.add);
		if (from.equals("my") || from.equals("baoxiu")) {
			addButton.setText("新建");
		}
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addIntent = new Intent(getApplicationContext(),
						AddNewAddress.class);
				startActivity(addIntent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on each resume also refreshes the list after returning from AddNewAddress.
		getMess();
	}

	public void getMess() {
		String url = "http://app.repairhub.example/u/profile/list";
		// The dialog is dismissed in both the success and the failure callbacks.
		dialog2.show();
		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				dialog2.dismiss();
				Message message = Message.obtain();
				message.obj = result;
				message.what = 4;

				LogUitl.sysLog("获取成功", result);
				handler.sendMessage(message);
			}

			@Override
			public void onFailed() {
				dialog2.dismiss();
				LogUitl.sysLog("获取失败", "");
			}
		}, this, 1);

		registerTask2.execute(url);
	}

}
