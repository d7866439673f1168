/*
 * Lists SheBei entries, showing xid_name, lid_name and pid_name in three text views and an icon
 * loaded from the app's assets. Rows reuse a ViewHolder kept in the view tag. The icon file comes
 * from PinPaiService.getPathPinLei looked up by lid_name. 电暖器 always uses diannuanqi.png when the
 * lookup succeeds, and a null lookup falls back to other_1.png.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.SheBei;
import com.velneza.db.PinPaiService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SecondAddAdapter extends BaseAdapter {
    private List<SheBei> list;
    private Context context;
    private ImageLoader loader;
	private DisplayImageOptions options;
	private PinPaiService service;
	/**
	 * The lookup service is built from the context on every construction; getView queries it for
	 * each row.
	 */
	public SecondAddAdapter(List<SheBei> list,Context context){
		service=new PinPaiService(context);
		this.list=list;
		this.context=context;
		loader=ImageLoader.getInstance();
		options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).build();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public class ViewHolder{
		ImageView content;
		TextView name;
		TextView guige;
		TextView pinpai;
	}
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null view means a new row: inflate it and cache its four views in the tag. Otherwise,
		// reuse the cached holder.
		if(converView==null)
		{
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.myelectitemselect, null);
			viewHolder.content=( ImageView)converView.findViewById(R.id.image);
			viewHolder.name=(TextView) converView.findViewById(R.id.myelecname);
			viewHolder.guige=(TextView) converView.findViewById(R.id.num);
			viewHolder.pinpai=(TextView)converView.findViewById(R.id.price);
			
			converView.setTag(viewHolder);
		}else
		{
			viewHolder=(ViewHolder) converView.getTag();
		}
		SheBei shebei=list.get(position);
		// The views are filled by id, not by name: guige (R.id.num) gets xid_name, name gets
		// lid_name, and pinpai (R.id.price) gets pid_name.
		viewHolder.guige.setText(shebei.getXid_name());
		viewHolder.name.setText(shebei.getLid_name());
		viewHolder.pinpai.setText(list.get(position).getPid_name());
		StringBuffer buffer=new StringBuffer();
		buffer.append("assets://");
			// The same lookup runs up to twice per bind with the same lid_name, once to test for
			// null and once to read the path.
			if(service.getPathPinLei(list.get(position).getLid_name())!=null)
			{
				if(list.get(position).getLid_name().equals("电暖器")){
					buffer.append("diannuanqi.png");
					loader.displayImage(buffer.toString(), viewHolder.content, options);
				}else{
					buffer.append(service.getPathPinLei(list.get(position).getLid_name()));
					if(viewHolder!=null && viewHolder.content!=null)
					loader.displayImage(buffer.toString(), viewHolder.content, options);
				}
			}
			else{
				// When no path exists for lid_name, the row shows the generic other_1.png asset.
				if(viewHolder!=null && viewHolder.content!=null){
					buffer.append("other_1.png");
					loader.displayImage(buffer.toString(), viewHolder.content, options);
				}
			}
		return converView;
	}

}
