/*
 * Binds CartItem rows in a cart list: image through MyLoader, name, xinghao, count, and price
 * prefixed with "¥", plus a check image that reflects isFlag. Tapping the check flips the item's
 * flag, redraws, and reports the position and new state through CheckclickInter.getAll with an
 * empty first argument. Delete asks for confirmation, posts the item's cid to the cart delete
 * endpoint and, on success, the handler calls getAll("delete", positons, true) without changing
 * the list itself. setInter must be called before any check tap, removeItem call or delete reply,
 * and setActivity before a delete, because the progress dialog and the request use activity.
 */
package com.velneza.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.CartItem;
import com.velneza.cla.DeleteInter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;
import com.velneza.utils.Utils;
import com.velneza.widget.CustomProgressDialog;
import com.velneza.widget.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChildAdapter extends BaseAdapter {
	public Activity activity;
	private List<CartItem> list;
	private Context context;
	private LayoutInflater inflater;
	private boolean flag = true;
	private DeleteDialog deleteDialog;
	/**
	 * Overwritten in every getView with the price text of the row bound last, so it does not hold
	 * a total.
	 */
	public String money = "0";
	private TextView allmoney;
	private ParentAdapter parentAdapter;
	public CheckclickInter inter;
	/**
	 * Index of the row whose delete icon was tapped last; the handler reports it when a delete
	 * reply arrives.
	 */
	private int positons = 0;
	private CallBackNet callBackNetRight2;
	private  CustomProgressDialog dialog2 = null;
	private Handler handler;

	public ChildAdapter(Activity context, List<CartItem> list) {
		this.list = list;
		this.context = context;
		// what is ignored: any message is reported as a delete of positons with true.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				inter.getAll("delete", positons, true);
			}
		};
		deleteDialog = new DeleteDialog(context, "", "确定要删除吗?");
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Removes the row, then reports its old index with false before redrawing; unlike clearAll, it
	 * needs inter to be set.
	 */
	public void removeItem(int position) {
		list.remove(position);
		inter.getAll("", position, false);
		notifyDataSetChanged();
	}
	public void clearAll(){
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setInter(CheckclickInter inter) {

		this.inter = inter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ParentListItem parentListItem;
		if (convertView == null) {
			parentListItem = new ParentListItem();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.cartitem2, null, false);
			parentListItem.checkBox = (ImageButton) convertView
					.findViewById(R.id.check);
			parentListItem.button = (ImageView) convertView
					.findViewById(R.id.delete);
			parentListItem.money = (TextView) convertView
					.findViewById(R.id.money);
			parentListItem.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			parentListItem.guigeTextView = (TextView) convertView
					.findViewById(R.id.guige);
			parentListItem.num = (Button) convertView
					.findViewById(R.id.buynum);
			// Same id as money, so priceTextView and money point to one view.
			parentListItem.priceTextView = (TextView) convertView
					.findViewById(R.id.money);
			parentListItem.nameTextView = (TextView) convertView
					.findViewById(R.id.myelecname);
			convertView.setTag(parentListItem);
		} else {
			parentListItem = (ParentListItem) convertView.getTag();
		}
		CartItem item = list.get(position);
		MyLoader.LoadImg(parentListItem.imageView,
				item.getImage_url());
		parentListItem.guigeTextView.setText(item.getXinghao());
		parentListItem.nameTextView.setText(item.getName());
		LogUitl.sysLog("数量", item.getCount()+"");
		parentListItem.num.setText(item.getCount());
		parentListItem.priceTextView.setText("¥" + item.getJiage());
		// Read after the price is set, so money ends up as "¥" plus this row's jiage.
		money = ((TextView) convertView.findViewById(R.id.money)).getText()
				.toString();

		if (list.get(position).isFlag()) {

			parentListItem.checkBox
					.setBackgroundResource(R.drawable.duoxuan_xuanzhon03);
		} else {
			LogUitl.sysLog("刷新no", position+"");
			parentListItem.checkBox
					.setBackgroundResource(R.drawable.danxuan_moren03);
		}
		parentListItem.button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.isNetAvaliable(context))
				{
				positons = position;
				deleteDialog.setInter(new DeleteInter() {
					
					@Override
					public void deleteAddress() {
						// The cid is read from the list when the user confirms, not when the
						// delete icon was tapped.
						chenkSuggest(list.get(position).getCid());
					}
				});
				deleteDialog.show();
				}
			}
		});
		parentListItem.checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUitl.sysLog("onclickcheck", position+"");
				// Flips the selection, redraws, then reports the new state; getAll receives the
				// flag as it is after the flip.
				if(list.get(position).isFlag())
					list.get(position).setFlag(false);
				else
				{
					LogUitl.sysLog("更新yes", position+"");
					list.get(position).setFlag(true);
				}
				notifyDataSetChanged();
				inter.getAll("", position, list.get(position).isFlag());

			}
		});
		return convertView;
	}

	public class ParentListItem {
		ImageButton checkBox;
		ImageView button;
		TextView money,nameTextView,priceTextView;
		ImageView imageView;
		TextView guigeTextView;
		Button num;
		
	}
	public void chenkSuggest(String cid){
		if (Utils.isNetAvaliable(context)) {			
			// A new progress dialog is built from activity on each delete, so activity must not be
			// null here.
			dialog2 = CustomProgressDialog.createDialog(activity);
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String b) {
					if (dialog2.isShowing())
						dialog2.dismiss();
					handler.sendEmptyMessage(1);
				
				}

				@Override
				public void onFailed() {
					if (dialog2.isShowing())
						dialog2.dismiss();
				}
			};
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("cid", cid));
			String url = "https://app.shop.example/u/cart/delete";
			new LoginRightManager(nameValuePair, url, callBackNetRight2,
					activity, 1).login(context);
		}
	}
}
