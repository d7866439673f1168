/*
 * Lists CartParent entries as cart rows, inflating chartitemparent and caching its nested
 * MyListView, select-all checkbox and total-money text in a ChildListViewItem tag for reuse.
 * getView only creates or recycles the row view and writes nothing from the entry into it. getItem
 * returns the entry at a position. getNum reads a TextView's text as an integer.
 */
package com.velneza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velneza.R;
import com.velneza.cla.CartParent;
import com.velneza.widget.MyListView;

import java.util.List;

public class ParentAdapter extends BaseAdapter  implements
		ListAdapter {
	private List<CartParent> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The inflater is created once from the context and reused for every row.
	 */
	public ParentAdapter(List<CartParent> list,
			Context context) {
		this.list = list;
		this.context = context;
		inflater=LayoutInflater.from(context);
	}
	public class ChildListViewItem{
		MyListView myListView;
		CheckBox checkBox;
		TextView allmoney;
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


	@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildListViewItem vh;
			if (convertView == null) {
				vh= new ChildListViewItem();
				// Inflated with no parent and attachToRoot false, so the row is returned
				// unattached for the list view to add.
				convertView = inflater.inflate(R.layout.chartitemparent,
						null, false);
				vh.myListView = (MyListView) convertView
						.findViewById(R.id.activity_googlecards_listview);
				vh.checkBox = (CheckBox) convertView.findViewById(R.id.checkall);
				vh.allmoney=(TextView)convertView.findViewById(R.id.allmoney);
				convertView.setTag(vh);
			} else {
                vh=(ChildListViewItem) convertView.getTag();
			}
			final  CheckBox box=(CheckBox) convertView.findViewById(R.id.checkall);
			final  TextView view=(TextView) convertView.findViewById(R.id.allmoney);
			return convertView;
		}

	/**
	 * Integer.parseInt accepts only plain integer text: "42" gives 42, while "12.50" or "¥12"
	 * throws NumberFormatException.
	 */
	public int getNum(TextView view) {
		String str=view.getText().toString();
		return Integer.parseInt(str);
	}
}
