/*
 * Binds a list of AddressItem records to list rows showing name, phone and address, plus a marker
 * image chosen by the item's moren value. Tapping a row body copies the item's fields into the
 * static setters of Message, sets its flag and finishes the hosting activity; the edit area copies
 * the same fields and opens AddNewAddress with "isedit" true. Delete and marker taps first store
 * the row index in positons, then send a request through LoginRightManager. On success the request
 * sends what 1 or 2 to the handler, which then removes that row or makes it the only one with
 * moren "1". Because positons is one shared field, the handler acts on the row tapped last, not on
 * the row whose request finished.
 */
package com.velneza.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.cla.AddressItem;
import com.velneza.cla.DeleteInter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.ui.AddNewAddress;
import com.velneza.utils.Message;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddressAdapter extends BaseAdapter {

	/**
	 * The caller's list reference is kept as is, so removals and moren changes made by the handler
	 * change the caller's list too.
	 */
	private List<AddressItem> list;
	private Activity context;
	private  DeleteDialog deleteDialog;
	private CallBackNet callBackNetRight;
	private  CallBackNet callBackNetRight2;
	private  CustomProgressDialog dialog2;
	private Handler handler;
	/**
	 * Index of the row last chosen for delete or for default; the handler reads it only when a
	 * server reply arrives.
	 */
	private int positons = 0;
	/**
	 * When true (via setFrom), tapping a row body does nothing, so the activity is not finished.
	 */
	private boolean from = false;

	@SuppressLint("HandlerLeak")
	public AddressAdapter(List<AddressItem> list, Activity context) {
		this.list = list;
		this.context = context;
		deleteDialog = new DeleteDialog(context, "", "确定要删除吗?");
		dialog2 = CustomProgressDialog.createDialog(context);
		// A Handler built with no Looper argument binds to the constructing thread's looper, so
		// the adapter must be created on the UI thread for these list changes to run there.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Delete success: removes the row at positons, e.g. positons 2 in a four-item list
				// leaves three rows and the later rows shift up by one.
				if (msg.what == 1) {
					list.remove(positons);
					notifyDataSetChanged();
					super.handleMessage(msg);
				} else {
					// Any other what value (the update path sends 2) rewrites every item, so only
					// index positons holds "1" and all others hold "0".
					for (int i = 0; i < list.size(); i++) {
						if (i == positons)
							list.get(i).setMoren("1");
						else
							list.get(i).setMoren("0");
						notifyDataSetChanged();
					}
				}
			};
		};

	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setFrom(boolean froms) {
		this.from = froms;

	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paent) {
		ViewHolder viewHolder;
		// A recycled row reuses the ViewHolder stored in its tag instead of looking up the child
		// views again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.addressitem, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.phone = (TextView) convertView
					.findViewById(R.id.phonenum);
			viewHolder.addressLayout = (LinearLayout) convertView
					.findViewById(R.id.addresslayout);
			viewHolder.deletelLayout = (LinearLayout) convertView
					.findViewById(R.id.delete);
			viewHolder.bianjiLayout = (LinearLayout) convertView
					.findViewById(R.id.bianji);

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so each listener below acts on the item bound in this call.
		final AddressItem item = list.get(position);
		
		// Any moren value other than "0" shows the danxuan drawable.
		if (item.getMoren().equals("0")) {
			viewHolder.imageView.setBackgroundResource(R.drawable.danxuan_moren);
		} else {
			viewHolder.imageView.setBackgroundResource(R.drawable.danxuan);
		}
		viewHolder.name.setText(item.getName());
		viewHolder.phone.setText(item.getShouji());
		viewHolder.address.setText(item.getDizhi());

		final ViewHolder holder = viewHolder;
		viewHolder.addressLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The values are left on Message's static setters for the next screen to read
				// after this activity finishes.
				if (!from) {
					Message.setAddress(holder.address.getText().toString());
					Message.setPhone(holder.phone.getText().toString());
					Message.setName(holder.name.getText().toString());
					Message.setChengshi(item.getChengshi());
					Message.setSheng_id(item.getSheng_id());
					Message.setShi_id(item.getShi_id());
					Message.setXian_id(item.getXian_id());
					Message.setDizhi(item.getDizhi());
					Message.setProfile_id(item.getProfile_id());
					Message.setFlag(true);
					context.finish();	
				}
			}
		});
		
		viewHolder.deletelLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Offline taps are ignored here with no message; the delete request itself checks
				// the network again.
				if(Utils.isNetAvaliable(context)){
				positons = position;
				deleteDialog.setInter(new DeleteInter() {
					
					@Override
					public void deleteAddress() {
						// The delete request is sent only after the user confirms in the dialog,
						// through this DeleteInter callback.
						chenkSuggest(item.getProfile_id());

					}
				});
				deleteDialog.show();
				}
			}
		});
		// Unlike the row tap, this ignores from, and it sets neither dizhi nor the Message flag
		// before opening the edit screen.
		viewHolder.bianjiLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
					Message.setAddress(holder.address.getText().toString());
					Message.setPhone(holder.phone.getText().toString());
					Message.setName(holder.name.getText().toString());
					Message.setChengshi(item.getChengshi());
					Message.setSheng_id(item.getSheng_id());
					Message.setShi_id(item.getShi_id());
					Message.setProfile_id(item.getProfile_id());
					Message.setXian_id(item.getXian_id());
					Intent intent = new Intent(context, AddNewAddress.class);
					intent.putExtra("isedit", true);
					context.startActivity(intent);

			}
		});
		// Only an item whose moren is "0" sends an update; tapping the current default does
		// nothing except overwrite positons.
		viewHolder.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				positons = position;
				if (item.getMoren().equals("0")) {
					chenkSuggest(item.getName(), item.getShouji(),
							item.getSheng_id(), item.getShi_id(),
							item.getXian_id(), item.getDizhi(), "1",
							item.getProfile_id());
				}

			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView;
		TextView address;
		TextView name;
		TextView phone;
		LinearLayout addressLayout;
		LinearLayout deletelLayout, bianjiLayout;
	}

	/**
	 * The single-argument overload deletes the profile by id; on failure nothing is shown and the
	 * list is unchanged.
	 */
	public void chenkSuggest(String cid) {
		if (Utils.isNetAvaliable(context)) {
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String b) {
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailed() {
				}
			};

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("profile_id", cid));
			String url = "https://app.shop.example/u/profile/delete";
			new LoginRightManager(nameValuePair, url, callBackNetRight2,context, 1).login(context);
		}

	}

	/**
	 * The eight-argument overload sends the full address plus moren to the update endpoint;
	 * AddressAdapter calls it only with moren "1".
	 */
	public void chenkSuggest(String name, String phone, String provinceIds,
			String cityIds, String xianids, String address, String moren,
			String profile_id) {
		String url = "https://app.shop.example/u/profile/update";
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("name", name));
		nameValuePair.add(new BasicNameValuePair("shouji", phone));
		nameValuePair.add(new BasicNameValuePair("sheng_id", provinceIds));
		nameValuePair.add(new BasicNameValuePair("shi_id", cityIds));
		nameValuePair.add(new BasicNameValuePair("xian_id", xianids));
		nameValuePair.add(new BasicNameValuePair("dizhi", address));
		nameValuePair.add(new BasicNameValuePair("moren", moren));
		nameValuePair.add(new BasicNameValuePair("profile_id", profile_id));
		if (Utils.isNetAvaliable(context)) {
			dialog2.show();
			callBackNetRight = new CallBackNet() {
				@Override
				public void onSuccess(String arg0) {
					if (dialog2.isShowing())
						dialog2.dismiss();	
						// This line runs whether or not the dialog was showing, because only the
						// dismiss above is inside the if.
						handler.sendEmptyMessage(2);	
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing())
						dialog2.dismiss();
				}
			};
			new LoginRightManager(nameValuePair, url, callBackNetRight,context, 1).login(context);

		} else {
			// Offline: the update is not sent, the pairs built above are discarded, and a toast
			// shows the no_net string.
			Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}

	}
}
