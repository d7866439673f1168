/*
 * Fills list rows from CartItem records. Each row shows an image loaded through MyLoader, the
 * model, the name, the quantity on a button and the price. Rows reuse their views through a
 * ParentListItem holder kept in the view's tag.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.CartItem;
import com.velneza.utils.LogUitl;
import com.velneza.utils.MyLoader;

import java.util.List;

public class SureDingDanAdapter extends BaseAdapter {
	private List<CartItem> list;
	private Context context;
	/**
	 * Created in getView on the first inflation rather than in the constructor, so it is null
	 * until a row is first built.
	 */
	private LayoutInflater inflater;

	public SureDingDanAdapter(List<CartItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {

		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	public class ParentListItem {

		TextView nameTextView;
		TextView guigeTextView;
		TextView numTextView;
		ImageView imageView;
		TextView money;
		/**
		 * The quantity is shown on a Button.
		 */
		Button num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ParentListItem parentListItem;
		if (convertView == null) {
			parentListItem = new ParentListItem();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.sureitem, null, false);
			parentListItem.money = (TextView) convertView
					.findViewById(R.id.money);
			parentListItem.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			parentListItem.guigeTextView = (TextView) convertView
					.findViewById(R.id.guige);
			parentListItem.num = (Button) convertView
					.findViewById(R.id.buynum);
			parentListItem.nameTextView = (TextView) convertView
					.findViewById(R.id.myelecname);
			convertView.setTag(parentListItem);
		} else {
			parentListItem = (ParentListItem) convertView.getTag();
		}
		// Every field is set on each bind so that a recycled row shows only this item.
		CartItem cartItem = list.get(position);
		MyLoader.LoadImg(parentListItem.imageView, cartItem.getImage_url());
		parentListItem.guigeTextView.setText(cartItem.getXinghao());
		parentListItem.nameTextView.setText(cartItem.getName());
		LogUitl.sysLog("数量", cartItem.getCount() + "");
		parentListItem.num.setText(cartItem.getCount());
		// The price is prefixed with the ¥ sign, so a jiage of 12.5 shows as ¥12.5.
		parentListItem.money.setText("¥" + cartItem.getJiage());

		return convertView;
	}
}
