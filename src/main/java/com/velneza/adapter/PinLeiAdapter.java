package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.db.PinPaiService;
import com.velneza.utils.LogUitl;
import com.zenlaren.domain.PinLei;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PinLeiAdapter extends BaseAdapter {
  private List<PinLei> list;
  private Context context;
  private ImageLoader loader;
  private PinPaiService service;
  private DisplayImageOptions options;
  /**
   * Only whether it is null matters; the two-argument constructor leaves it null and the
   * three-argument one sets it.
   */
  private String flag;
  /**
   * Positions start at 0, so -1 highlights no cell.
   */
  private int select_flag=-1;
  public PinLeiAdapter(List<PinLei> list,Context context)
  {
	  this.list=list;
	  this.context=context;
	  loader=ImageLoader.getInstance();
	  service=new PinPaiService(context);
	  options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).build();
  }
  public PinLeiAdapter(List<PinLei> list,Context context,String flag)
  {
	  this.list=list;
	  this.context=context;
	  loader=ImageLoader.getInstance();
	  service=new PinPaiService(context);
	  options=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).build();
	  this.flag=flag;
  }
  
  public int getSelect_flag() {
	return select_flag;
}
public void setSelect_flag(int select_flag) {
	this.select_flag = select_flag;
}
	// one extra cell at the end for the "other" entry
@Override
	public int getCount() {
		return list.size()+1;
	}

	/**
	 * The last position (list.size()) is the extra 其它 cell with no entry behind it, so calling
	 * getItem there throws IndexOutOfBoundsException.
	 */
	@Override
	public PinLei getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public class ViewHolder{
		TextView textView;
		ImageView imageView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view==null)
		{
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.grid_item, null);
			holder.imageView=(ImageView)view.findViewById(R.id.icon);
			holder.textView=(TextView)view.findViewById(R.id.name);
			view.setTag(holder);
		}else
		{
			holder=(ViewHolder)view.getTag();
		}
		
		// For example, with 3 entries getCount is 4, and position 3 is the 其它 cell, showing other
		// when flag is null and other_1 otherwise.
		if(position==list.size())
		{
			if(flag == null){
				holder.imageView.setImageResource(R.drawable.other);
			}else{
				holder.imageView.setImageResource(R.drawable.other_1);
			}
			holder.textView.setText("其它");
		}else
		{
			// Paths are relative to the app's assets; the prefix is written before any file name.
			StringBuffer buffer=new StringBuffer();
			buffer.append("assets://");
			if(flag == null){
				// Without a flag, a found path is shown. If the lookup is null, 先锋 gets
				// xianfeng.png and every other name gets other_1.png.
				if(service.getPath(list.get(position).getName())!=null)
				{
					buffer.append(service.getPath(list.get(position).getName()));
					LogUitl.sysLog("图片的地址", buffer.toString());
					loader.displayImage(buffer.toString(), holder.imageView, options);
				}else{
					if(holder != null && holder.imageView != null){
						if(list.get(position).getName().equals("先锋")){
							buffer.append("xianfeng.png");
						}else{
							buffer.append("other_1.png");
						}
						loader.displayImage(buffer.toString(), holder.imageView, options);
					}
				}
			}else{
				// With a flag, 电暖器 always gets diannuanqi.png whether or not the lookup finds it.
				// 电风扇 gets dianfengshan.png only when the lookup is null. Other names with no path
				// get the ic_launcher resource instead of an asset.
				if(service.getPathPinLei(list.get(position).getName())!=null)
				{
					if(list.get(position).getName().equals("电暖器")){
						buffer.append("diannuanqi.png");
						loader.displayImage(buffer.toString(), holder.imageView, options);
					}else{
						buffer.append(service.getPathPinLei(list.get(position).getName()));
						loader.displayImage(buffer.toString(), holder.imageView, options);
					}
				}else
				{
					if(list.get(position).getName().equals("电风扇")){
						buffer.append("dianfengshan.png");
						loader.displayImage(buffer.toString(), holder.imageView, options);
					}
					else if(list.get(position).getName().equals("电暖器")){
						buffer.append("diannuanqi.png");
						loader.displayImage(buffer.toString(), holder.imageView, options);
					}else{
						holder.imageView.setImageResource(R.drawable.ic_launcher);
					}
				}
			}
				holder.textView.setText(list.get(position).getName());
		}
		// Both branches set a background on every bind, so a recycled cell never keeps an earlier
		// selection highlight.
		if(getSelect_flag() == position){
			holder.imageView.setBackgroundResource(R.drawable.select_bg);
		}else{
			holder.imageView.setBackgroundResource(R.color.white);
		}
		service.getAllPath();
		return view;
	}
}
