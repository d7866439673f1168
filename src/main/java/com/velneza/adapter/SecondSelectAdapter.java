/*
 * Shows devices with an icon from assets, a name and a note, and lets them be deleted on the
 * server while delete mode is on. displayBtn and hideBtn switch that mode, and getView shows a
 * delete button on every row except the last. A delete click goes through deleteItem, createTask
 * and a ZongHeTask posting the device's did. The task's callback shows a toast; on success it
 * removes the device from the shown list and the same index from list_noAdd. It then leaves delete
 * mode and refreshes. setSelect_flag picks one position whose icon gets a highlight background.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

public class SecondSelectAdapter extends BaseAdapter {

	private List<Dev> list;
	/**
	 * Kept index-aligned with list: a successful delete removes the same index here. It must
	 * therefore be set through the three-argument constructor before any delete.
	 */
	private List<Dev> list_noAdd;

	private Context context;
	private PinPaiService service;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ZongHeTask task;
	private List<NameValuePair> list2;
	/**
	 * -1 matches no position, so no icon is highlighted until a position is set.
	 */
	private int select_flag = -1;

	/********
	 * 
	 * 有参构造
	 * 
	 ********/
	public SecondSelectAdapter(List<Dev> list, Context context) {
		this.list = list;

		this.context = context;

		service = new PinPaiService(context);
		loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.ic_launcher).build();

	}

	public SecondSelectAdapter(List<Dev> list, Context context,
			List<Dev> list_noAdd) {
		this.list = list;

		this.context = context;
		this.list_noAdd = list_noAdd;
		service = new PinPaiService(context);
		loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(
				R.drawable.ic_launcher).build();

	}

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

	/****** 创建删除设备的网络任务 *******/
	public void createTask(final List<Dev> lt, final int pos) {
		// createTask replaces both list2 and task, so deleteItem executes the task straight after
		// building it.
		list2 = new ArrayList<NameValuePair>();

		// The device is captured rather than its index, so the response removes it wherever it
		// sits by then. If indexOf no longer finds it, nothing is removed.
		final Dev dev = lt.get(pos);
		list2.add(new BasicNameValuePair("did", dev.getDid()));

		task = new ZongHeTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {

				// This is a substring match on the raw response, so any reply containing 702
				// counts as a refusal.
				if (result.contains("702")) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.not_allow_delete), Toast.LENGTH_SHORT)
							.show();
					flag = false;
					SecondSelectAdapter.this.notifyDataSetChanged();
				} else {
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					int idx = lt.indexOf(dev);
					if (idx >= 0) {
						lt.remove(idx);
						list_noAdd.remove(idx);
					}
					flag = false;
					SecondSelectAdapter.this.notifyDataSetChanged();
				}

			}

			@Override
			public void onFailed() {
				// On failure, delete mode and both lists stay as they were.
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}, context, list2);
	}

	@Override
	public Dev getItem(int arg0) {

		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	public class ViewHolder {

		TextView beizhu;
		TextView name;

		ImageView content;

		ImageView delete;

	}

	/**
	 * Delete mode flag; the setters below do not refresh, so callers notify the adapter
	 * themselves.
	 */
	private boolean flag = false;

	public void displayBtn() {

		flag = true;

	}

	public void hideBtn() {

		flag = false;

	}

	public boolean isDisplay() {
		return flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dadapter, null);
			viewHolder.beizhu = (TextView) convertView
					.findViewById(R.id.beizhu);

			viewHolder.name = (TextView) convertView.findViewById(R.id.name);

			viewHolder.content = (ImageView) convertView.findViewById(R.id.pic);

			viewHolder.delete = (ImageView) convertView
					.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		StringBuffer path = new StringBuffer();
		path.append("assets://");
		// The last position is a fixed entry. With four devices, position 3 shows other_2.png, and
		// its null delete tag keeps the button hidden even in delete mode.
		if (position == list.size() - 1) {
			path.append("other_2.png");
			loader.displayImage(path.toString(), viewHolder.content, options);
			viewHolder.delete.setTag(null);
		} else {
			// A category name with no mapped asset falls back to other_1.png.
			if (PinPaiService.getPathPinLei(list.get(position).getLid_name()) != null) {
				path.append(PinPaiService.getPathPinLei(list.get(position)
						.getLid_name()));
				if (viewHolder != null && viewHolder.content != null) {
					loader.displayImage(path.toString(), viewHolder.content,
							options);
				}

			} else {
				if (viewHolder != null && viewHolder.content != null) {

					path.append("other_1.png");
					loader.displayImage(path.toString(), viewHolder.content,
							options);
				}

			}
			// Set on every bind because holders are recycled; this tag is what marks a row as
			// deletable below.
			viewHolder.delete.setTag("display");
		}
		if (list.get(position) != null && list.get(position).getLid_name() != null
				&& viewHolder != null && viewHolder.name != null) {
			viewHolder.name.setText(list.get(position).getPid_name()
					+ list.get(position).getLid_name());

		} else {
			viewHolder.name.setText(null);
		}
		if (list.get(position) != null
				&& list.get(position).getBeizhu_name() != null
				&& viewHolder != null && viewHolder.beizhu != null) {
			viewHolder.beizhu.setText(list.get(position).getBeizhu_name());
		} else {
			viewHolder.beizhu.setText(null);
		}
		// 判断是否随着其他item一起出现消失和点击事件
		if (flag && viewHolder != null && viewHolder.delete != null
				&& viewHolder.delete.getTag() != null) {
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 就删除
					deleteItem(position);

				}

			});

		} else {
			if (viewHolder != null && viewHolder.delete != null) {
				viewHolder.delete.setVisibility(View.GONE);
			}

		}
		// 判断选中
		if (getSelect_flag() == position) {

			viewHolder.content.setBackgroundResource(R.drawable.select_bg);

		} else {

			viewHolder.content.setBackgroundResource(R.color.white);
		}

		return convertView;
	}

	/*** 删除设备item **/
	public void deleteItem(final int position) {
		if (Utils.isNetAvaliable(context)) {

			createTask(list, position);
			task.execute("http://api.example/u/device/delete");
		} else {
			Toast.makeText(context,
					context.getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();

		}

	}

}
