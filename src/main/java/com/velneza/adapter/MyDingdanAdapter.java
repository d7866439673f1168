/*
 * Lists the ShangPinInfo products of one order, recycling rows through a ViewHolder stored as the
 * view tag, and shows each product's image via MyLoader, name, count and price prefixed with ¥.
 * When flag is true, each row's button shows whether the product has a review. Tapping an
 * unreviewed product opens PJorderActivity with the order id from setOid and the product's item
 * id. setOid must be called before a tap for the oid extra to be non-null.
 */
package com.velneza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.ShangPinInfo;
import com.velneza.ui.PJorderActivity;
import com.velneza.utils.MyLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyDingdanAdapter extends BaseAdapter {
	private List<ShangPinInfo> list;
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * When true, the review button's visibility, text and background are set per row from
	 * is_comment.
	 */
	private boolean flag=false;
    /**
     * Shared by all rows and read only when a button is tapped, so a later setOid changes what
     * rows already on screen send.
     */
    private String oid;
	public  MyDingdanAdapter(List<ShangPinInfo> list,Context context,boolean flag)
	{
		this.list=list;
		this.context=context;
		this.flag=flag;
	}
	@Override
	public int getCount() {
		return list.size();
	}
public class ViewHolder{
	ImageView content;
	TextView name;
	TextView jiage;
	TextView guige;
	TextView num;
	Button pingjia;
}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a new row: inflate it and cache its views in the tag.
		// Otherwise, reuse the cached holder.
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.dditem, null);
			viewHolder.content=( ImageView)convertView.findViewById(R.id.image);
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.jiage=(TextView) convertView.findViewById(R.id.jiage);
			viewHolder.num=(TextView)convertView.findViewById(R.id.pricetwo);
			viewHolder.pingjia=(Button) convertView.findViewById(R.id.pjsp);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final ShangPinInfo shopInfo=list.get(position);
		MyLoader.LoadImg(viewHolder.content, shopInfo.getImg_url());
		viewHolder.name.setText(shopInfo.getName());
		viewHolder.num.setText(shopInfo.getCount());
		viewHolder.jiage.setText("¥"+shopInfo.getPrice());
		// With flag false, the button's visibility, text and background are left untouched, so a
		// recycled row keeps whatever the layout or an earlier bind set.
		if(flag){
			// is_comment "0" means not yet reviewed: the button is labelled 评价 with the buypress
			// background. Any other value gives 已评价 with press_button.
			if(shopInfo.getIs_comment().equals("0")){
				viewHolder.pingjia.setVisibility(View.VISIBLE);
				viewHolder.pingjia.setText("评价");
				viewHolder.pingjia.setBackgroundResource(R.drawable.buypress);
			}else{
				viewHolder.pingjia.setVisibility(View.VISIBLE);
				viewHolder.pingjia.setText("已评价");
				viewHolder.pingjia.setBackgroundResource(R.drawable.press_button);
			}
		}
		// A new listener is set on each bind so it captures this row's shopInfo, not the one a
		// recycled view last showed. Taps on reviewed products do nothing.
		viewHolder.pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// only items not yet reviewed open the review screen
				if(shopInfo.getIs_comment().equals("0")){
					Intent intent=new Intent(context,PJorderActivity.class);
					intent.putExtra("oid", oid);
					intent.putExtra("item_id", shopInfo.getItem_id());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	public void setOid(String oid){
		this.oid=oid;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
