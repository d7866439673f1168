/*
 * Lists the user's saved contact entries (name, address, phone) from the server and lets the user
 * delete one, mark one as default, open one for editing, or pick one and return it to the caller.
 * onResume triggers a load each time. getmessHelp picks the URL and stores the request kind in
 * ids, getMessGets runs it on a RegisterTask, and the success callback posts a message to handler,
 * which refreshes PhoneAdapter or shows the empty view. PhoneAdapter reads straight from
 * listaddress, so each change to that list has to be followed by notifyDataSetChanged.
 */
package com.velneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.Address;
import com.velneza.cla.People;
import com.velneza.cla.SetMess;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.RegisterTask;
import com.velneza.parser.UidParser;
import com.velneza.utils.LogUitl;
import com.velneza.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhoneListActivity extends Activity implements OnClickListener {
	private List<Address> listaddress;
	/**
	 * ids records which request was last started (0 load, 2 delete, 3 set default) and is read
	 * again when the reply arrives.
	 */
	private int ids = 0, positions = -1;
	private Handler handler;
	private CustomProgressDialog dialog2;
	private SetMess setMess;
	private String url, url2, url3;
	private RegisterTask registerTask;
	private RelativeLayout showView;
	private ListView listView;
	List<People> data;
	PhoneAdapter myAdapter;
	ImageButton addButton, back;
	private SharedPreferences preferences;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonelist);
		initUi();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 1 follows a reply. A delete reply (ids 2) refreshes and resets ids to 0,
				// which then also falls into the load branch and hides the empty view when rows
				// remain.
				case 1:
					if (ids == 2) {
						myAdapter.notifyDataSetChanged();
						ids = 0;
					}
					if (ids == 0) {
						if (listaddress.size() > 0) {
							showView.setVisibility(View.GONE);
							myAdapter.notifyDataSetChanged();
						}
					}
					if (ids == 3) {
						myAdapter.notifyDataSetChanged();
					}
					break;
				// Message 2 comes only from an empty load: it shows the no-entry view and
				// refreshes the list so that no stale rows remain.
				case 2:
					showView.setVisibility(View.VISIBLE);
					data = new ArrayList<People>();
					myAdapter.notifyDataSetChanged();
				}
			};
		};

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add:
			Intent addIntent = new Intent(PhoneListActivity.this,
					MainActivity.class);
			startActivity(addIntent);
			break;
		}
	}

	/**
	 * initNet has to run before anything calls getMessGets, because it creates dialog2 and the
	 * load URL; the first load comes from onResume, after this method has bound the adapter.
	 */
	public void initUi() {
		initData();
		initNet();
		listaddress = new ArrayList<Address>();
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		addButton = (ImageButton) findViewById(R.id.add);
		listView = (ListView) findViewById(R.id.listview);
		myAdapter = new PhoneAdapter(getApplicationContext());
		addButton.setOnClickListener(this);
		showView = (RelativeLayout) findViewById(R.id.nophone);
		listView.setAdapter(myAdapter);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.titlepeople);
		title.setText("常用联系方式");
	}

	public void initData() {
		data = new ArrayList<People>();
		for (int i = 0; i < 3; i++) {
			People itemPeople = new People();
			itemPeople.setAddress(i + "");
			itemPeople.setFlag(false);
			itemPeople.setName(i + "");
			itemPeople.setPhone("1234567890");
			data.add(itemPeople);
		}
	}

	/**
	 * Removes the row locally right away, without waiting for the server's delete reply.
	 */
	public void deleteData(int positon) {
		LogUitl.sysLog("石景山路就该睡觉了", positon + "");
		listaddress.remove(positon);
		myAdapter.notifyDataSetChanged();
	}

	public void deleteDatas(int positon) {
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 1 reloads from url, 2 deletes via url2 and 3 sets the default via url3; the caller has to
	 * build url2 or url3 first. Any other id does nothing.
	 */
	public void getmessHelp(int id) {
		switch (id) {
		case 1:
			ids = 0;
			getMessGets(url);
			break;
		case 2:
			ids = 2;
			getMessGets(url2);
			break;
		case 3:
			ids = 3;
			getMessGets(url3);
			break;
		}
	}

	/**
	 * GET url. A load (ids 0) replaces listaddress with the reply, message 2 when it is empty; the
	 * other requests only refresh the rows already changed here.
	 */
	public void getMessGets(String url) {
		dialog2.show();
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				dialog2.dismiss();
				if (ids == 0) {
					listaddress.clear();
					listaddress.addAll(UidParser.getPhoneList(result));
				}
				handler.sendEmptyMessage(ids == 0 && listaddress.isEmpty() ? 2 : 1);
			}

			@Override
			public void onFailed() {
				dialog2.dismiss();
			}
		}, this);
		registerTask.execute(url);
	}

	private void initNet() {
		// The load URL; url2 and url3 reuse the same prefix with goumaiop=del or goumaiop=setmr
		// plus the row's cid.
		url = "http://app.repair.example/u/device/"
				+ "goumaiop=get&moren=";
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	public class PhoneAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		int id = 0;

		public PhoneAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return listaddress.size();
		}

		public Object getItem(int position) {
			return listaddress.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through ViewHolde; the listeners are set again on every bind, so each
		 * one captures the current position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolde holder = null;
			if (convertView == null) {
				holder = new ViewHolde();
				convertView = inflater.inflate(R.layout.phoneitem, null);
				holder.delete = (LinearLayout) convertView
						.findViewById(R.id.delete);

				holder.edit = (LinearLayout) convertView.findViewById(R.id.edit);
				holder.flag = (ImageButton) convertView
						.findViewById(R.id.imagebutton);

				holder.address = (TextView) convertView.findViewById(R.id.dizhi);
				holder.phone = (TextView) convertView
						.findViewById(R.id.phonenum);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.showview = (ImageView) convertView
						.findViewById(R.id.showview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolde) convertView.getTag();
			}
			holder.name.setText(listaddress.get(position).getName());
			holder.address.setText(listaddress.get(position).getAddress());
			holder.phone.setText(listaddress.get(position).getMobil());
			final ImageButton imageButton = (ImageButton) convertView
					.findViewById(R.id.imagebutton);
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.showview);
			// Only the exact text "yes" shows the selected background; anything else, including
			// "no", shows the plain one.
			if (listaddress.get(position).getMoren().equals("yes")) {
				imageButton
						.setBackgroundResource(R.drawable.multiple_button_to_select);
			} else {
				imageButton
						.setBackgroundResource(R.drawable.multiple_button);
			}
			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Built from the row before deleteData removes it; reversing the two calls
					// would send the cid of the row that moves into this position.
					url2 = "http://app.repair.example/u/device/"
							+ "goumaiop=del&cid="
							+ listaddress.get(position).getCid();
					getmessHelp(2);
					deleteData(position);
				}
			});
			holder.edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent addIntent = new Intent(PhoneListActivity.this,
							MainActivity.class);
					addIntent.putExtra("cid", listaddress.get(position)
							.getCid());
					addIntent.putExtra("name", listaddress.get(position)
							.getName());
					addIntent.putExtra("phone", listaddress.get(position)
							.getMobil());
					addIntent.putExtra("address", listaddress.get(position)
							.getAddress());
					startActivity(addIntent);

				}
			});
			holder.flag.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Marks only the tapped row "yes" and every other row "no". The server is
					// asked to change the default only when the tapped row was not already the
					// default, and the new backgrounds appear once that reply triggers message 1
					// with ids 3.
					for (int i = 0; i < listaddress.size(); i++) {
						if (i == position) {
							if (!listaddress.get(position).getMoren()
									.equals("yes")) {
								url3 = "http://app.repair.example/u/device/"
										+ "goumaiop=setmr&cid="
										+ listaddress.get(position).getCid();
								getmessHelp(3);
							}
							listaddress.get(i).setMoren("yes");
						} else {
							listaddress.get(i).setMoren("no");
						}
					}
				}
			});
			RelativeLayout addressLayout = (RelativeLayout) convertView
					.findViewById(R.id.address);
			addressLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking a row shows its marker, then setResults returns the entry to the
					// caller and closes the screen.
					imageView.setVisibility(View.VISIBLE);
					setResults(position);

				}
			});

			return convertView;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(PhoneListActivity.this);
		// Reloading on every resume picks up entries added or edited in MainActivity after the
		// user returns here.
		getmessHelp(1);
	}

	private void setResults(int position) {
		Intent data = new Intent();
		data.putExtra("people", listaddress.get(position).getName());
		data.putExtra("address", listaddress.get(position).getAddress());
		data.putExtra("phone", listaddress.get(position).getMobil());
		// Result code 1 with the extras people, address and phone; the caller reads these when
		// this screen finishes.
		setResult(1, data);

		finish();
	}

	public final class ViewHolde {
		TextView name;
		TextView address;
		TextView phone;
		LinearLayout delete, edit;
		ImageButton flag;
		ImageView showview;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(PhoneListActivity.this);
	}

}
