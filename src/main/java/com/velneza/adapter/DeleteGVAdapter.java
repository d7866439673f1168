/*
 * Grid adapter over Dev items whose last cell always shows the fixed asset "other_2.png" and never
 * has a delete button. Other cells show an asset picked by PinPaiService.getPathPinLei from
 * lid_name, falling back to "other_1.png", with pid_name plus lid_name as the name and beizhu
 * below it. displayBtn and hideBtn toggle flag, which shows delete icons; select_flag marks the
 * highlighted cell. deleteItem calls createTask to build a ZongHeTask with a callback, then runs
 * it against the device delete endpoint. On success the callback removes the device from list and
 * list_noAdd at the same index; a reply containing "702" instead shows not_allow_delete and hides
 * the buttons.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.R;
import com.velneza.db.PinPaiService;
import com.velneza.netTask.CallBackNet;
import com.velneza.netTask.ZongHeTask;
import com.velneza.utils.Utils;
import com.zenlaren.domain.Dev;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteGVAdapter extends BaseAdapter{

	private List<Dev> list;
	private Context context;
	/**
	 * Delete mode: getView shows delete icons only while this is true; every server reply that
	 * reaches onSuccess resets it to false.
	 */
	private boolean flag = false;
	private ImageLoader loader;
	private PinPaiService service;
	private DisplayImageOptions options;
	/**
	 * Kept index-aligned with list: a successful delete removes the same index from both. Only the
	 * three-argument constructor sets it.
	 */
	private List<Dev> list_noAdd;
	private ZongHeTask task;
	private List<NameValuePair> list2;
	public DeleteGVAdapter(List<Dev> list,Context context)
	{
		this.list = list;
		this.context = context;
		service = new PinPaiService(context);
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).build();
	}
	public DeleteGVAdapter(List<Dev> list,Context context,List<Dev> list_noAdd)
	{
		this.list = list;
		this.context = context;
		this.list_noAdd = list_noAdd;
		service = new PinPaiService(context);
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher).build();
	}
	/**
	 * 被选中的设备的position
	 */
	private int select_flag = -1;
	
	public int getSelect_flag() {
		return select_flag;
	}
	public void setSelect_flag(int select_flag) {
		this.select_flag = select_flag;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Builds the request with the device's did and keeps it in task; deleteItem must call this
	 * before execute because execute uses the task built here.
	 */
	public void createTask(final List<Dev> lt,final int pos)
	{
		list2 = new ArrayList<NameValuePair>();
		final Dev dev = lt.get(pos);
		list2.add(new BasicNameValuePair("did", dev.getDid()));
		task = new ZongHeTask( new CallBackNet() {
			
			@Override
			public void onSuccess(String result) {
                 // Any response text containing "702" counts as refused; the device stays and
                 // delete mode ends.
                 if(result.contains("702")){
						Toast.makeText(context, context.getResources().getString(R.string.not_allow_delete), Toast.LENGTH_SHORT).show();
						flag = false;
						notifyDataSetChanged();
					}else{
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						// The index is looked up again at reply time with indexOf (equals), so the
						// device is found even if rows moved since the tap. If it is not found
						// (-1), neither list changes.
						int idx = lt.indexOf(dev);
						if (idx >= 0) {
							lt.remove(idx);
							list_noAdd.remove(idx);
						}
						flag = false;
						notifyDataSetChanged();
					}
			}
			
			@Override
			public void onFailed() {
				// Failure only shows a toast; flag stays set and the grid is not redrawn.
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}, context, list2);
	}
	
	@Override
	public Dev getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void displayBtn()
	{
		flag = true;
	}
	public void hideBtn()
	{
		flag = false;
	}
	public boolean isDisplay(){
		return flag;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dadapter, null);
			viewHolder.beizhu = (TextView)convertView.findViewById(R.id.beizhu);
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.content = (ImageView)convertView.findViewById(R.id.pic);
			viewHolder.delete = (ImageView)convertView.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("assets://");
		// The last position is always the fixed tile; its null delete tag keeps its delete button
		// hidden below.
		if(position ==list.size() - 1)
		{
			sBuffer.append("other_2.png");
			loader.displayImage(sBuffer.toString(), viewHolder.content,options);
			viewHolder.delete.setTag(null);
		}
		else{
			// A null path from getPathPinLei falls back to "other_1.png".
			if(PinPaiService.getPathPinLei(list.get(position).getLid_name()) != null) {
				sBuffer.append(PinPaiService.getPathPinLei(list.get(position).getLid_name()));

			if(viewHolder !=null && viewHolder.content !=null){
				loader.displayImage(sBuffer.toString(), viewHolder.content,options);
			}
			} else {
				if(viewHolder !=null && viewHolder.content !=null){
					sBuffer.append("other_1.png");
					loader.displayImage(sBuffer.toString(), viewHolder.content,options);
				}
			}
			// The tag is reset on each bind, so a recycled view does not keep the previous cell's
			// delete status.
			viewHolder.delete.setTag("display");
		}
		// The text is cleared when there is no lid_name, so a recycled cell does not show the
		// previous cell's name.
		if(list.get(position) != null &&  list.get(position).getLid_name()!=null && viewHolder!=null && viewHolder.name!=null){
		viewHolder.name.setText(list.get(position).getPid_name()+list.get(position).getLid_name());
		}else{
			viewHolder.name.setText(null);
		}
		if(list.get(position) != null && list.get(position).getBeizhu_name() !=null && viewHolder!=null && viewHolder.beizhu!=null){
		viewHolder.beizhu.setText(list.get(position).getBeizhu_name());
		}else{
			viewHolder.beizhu.setText(null);
		}
		// The click listener is set again on each bind, so it always deletes the position
		// currently shown in this cell.
		if(flag && viewHolder!=null && viewHolder.delete!=null && viewHolder.delete.getTag()!=null){
			//如果是最后一个，不显示删除按钮
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteItem(position);
				
				}
			});
		}else if(viewHolder!=null && viewHolder.delete!=null){
			viewHolder.delete.setVisibility(View.GONE);
		}	
		// The default select_flag of -1 matches no position, so no cell is highlighted until
		// setSelect_flag is called.
		if(getSelect_flag() == position ){
			viewHolder.content.setBackgroundResource(R.drawable.select_bg);
		}else{
			viewHolder.content.setBackgroundResource(R.color.white);
		}
		return convertView;
	}
public class ViewHolder{
	TextView name;
	TextView beizhu;
	ImageView content;
	ImageView delete;
}
public void deleteItem(final int position){
	
	// Offline: no task is built and a toast shows the no_net string.
	if (Utils.isNetAvaliable(context)) {
		createTask(list, position);
		task.execute("https://app.shop.example/u/device/delete");
	
	} else {
		Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
	}

}
}
