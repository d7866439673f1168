/*
 * Backs a grid of Dev records with one cell per record, each showing an image from the app's
 * assets, a name, a remark and an optional delete button. The image path comes from
 * PinPaiService.getPathPinLei for the record's lid_name, and the name is pid_name followed by
 * lid_name. The flag field decides in each getView call whether delete buttons show. displayBtn
 * and hideBtn only change that flag, so the caller must call notifyDataSetChanged before visible
 * cells update. A delete click removes the record from the list passed to the constructor, ends
 * delete mode and refreshes, while select_flag picks the one position drawn with the highlighted
 * background.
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
import com.velneza.db.PinPaiService;
import com.zenlaren.domain.Dev;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 带删除按钮的设备适配器
 */
public class DeleteGVAdapter1 extends BaseAdapter
{
	private Context context;
	private List<Dev> list;
	// 控制删除按钮的显示与隐藏
	private boolean flag = false;

	private PinPaiService service;

	private String disPlay = null;

	/**
	 * Starts at -1, which no position matches, so no cell is highlighted until setSelect_flag is
	 * called.
	 */
	private int select_flag = -1;// 选中的位置
	private ImageLoader loader;
	private DisplayImageOptions options;

	public DeleteGVAdapter1(List<Dev> list, Context context)
	{
		this.list = list;
		this.context = context;

		service = new PinPaiService(context);
		loader = ImageLoader.getInstance();
		// When the URI handed to the loader is empty, the launcher icon is shown instead.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.build();
	}

	@Override
	public int getCount()
	{

		return list.size();
	}

	@Override
	public Dev getItem(int position)
	{

		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	/**
	 * 点击按钮后删除按钮显示
	 */
	public void displayBtn()
	{
		flag = true;
	}

	public void hideBtn()
	{
		flag = false;
	}

	public boolean isDisplay()
	{
		return flag;
	}

	public void setFlag(String dis)
	{
		disPlay = dis;

	}

	// 是否设置了disPlay
	public boolean getFlag()
	{
		// True once setFlag has received a non-null string; setFlag(null) makes it false again.
		return disPlay != null ? true : false;

	}

	public int getSelect_flag()
	{
		return select_flag;
	}

	public void setSelect_flag(int select_flag)
	{
		this.select_flag = select_flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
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
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 图片
		/**
		 * 若没有品类path，则使用通用叉图片
		 */
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("assets://");
		if (PinPaiService
				.getPathPinLei(list.get(position).getLid_name()) != null)
		{
			sBuffer.append(
					PinPaiService.getPathPinLei(list.get(position).getLid_name()));

			if (viewHolder != null && viewHolder.content != null)
			{
				//设置图片，利用universalimageloder
				loader.displayImage(sBuffer.toString(), viewHolder.content, options);
				
			}
		} else
		{
			// Categories with no known path fall back to the generic other_1.png asset.
			if (viewHolder != null && viewHolder.content != null)
			{
				//设置图片，利用universalimageloder
				sBuffer.append("other_1.png");
				loader.displayImage(sBuffer.toString(), viewHolder.content, options);
				
			}

		}

		// 名称
		if (list.get(position) != null
				&& list.get(position).getLid_name() != null && viewHolder != null
				&& viewHolder.name != null)
		{
			// Set only when lid_name is non-null; the two names are joined with no separator.
			viewHolder.name.setText(list.get(position).getPid_name()
					+ list.get(position).getLid_name());
		}
		// 备注
		if (list.get(position) != null
				&& list.get(position).getBeizhu_name() != null
				&& viewHolder != null && viewHolder.beizhu != null)
		{
			// Views are recycled, so a record without a remark keeps whatever remark text the
			// reused cell showed before.
			viewHolder.beizhu.setText(list.get(position).getBeizhu_name());
		}

		//没有品类名称时，不显示图片内容
		if (list.get(position) == null
				|| list.get(position).getLid_name()==null)
		{
			// Records with no category name get their image view hidden, even though an image load
			// was already requested for them above.
			viewHolder.content.setVisibility(View.GONE);
		}

		// 显示删除按钮
		if (flag && viewHolder != null && viewHolder.delete != null)
		{
			// The listener is rebuilt on every bind and captures that bind's position, so a click
			// removes the index the cell had when it was last drawn.
			viewHolder.delete.setVisibility(View.VISIBLE);
			// 为删除按钮编写点击回调事件（就地销毁）
			viewHolder.delete.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{

					// 从集合中移除被选中的数据
					list.remove(position);
					// Clearing the flag means one deletion ends delete mode for the whole grid;
					// notifyDataSetChanged then redraws every cell with buttons hidden and later
					// items shifted down one index.
					flag = false;
					notifyDataSetChanged();
				}
			});
		} else if (viewHolder != null && viewHolder.delete != null)
		{
			viewHolder.delete.setVisibility(View.GONE);
		}

		/**
		 * 给每个单元格设置背景
		 */
		// 对当前选中item进行判断,设置背景色
		if (getSelect_flag() == position)
		{

			// Example: after setSelect_flag(3), only the cell at position 3 gets select_bg and
			// every other cell gets white.
			viewHolder.content.setBackgroundResource(R.drawable.select_bg);

		} else
		{
			viewHolder.content.setBackgroundResource(R.color.white);
		}

		return convertView;
	}

	public class ViewHolder
	{
		TextView name;
		ImageView delete;// 删除按钮
		TextView beizhu;// 备注
		ImageView content;// 显示内容
	}

}
