package com.velneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品列表的排序栏：价格（再点一次切换升/降序）、销量、关注、新品。
 * 选中的一项变色，并回调 SortSelectedListener 对应的方法。
 */
public class GoodsListSort extends LinearLayout implements View.OnClickListener {

	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECTED = 0xFFFF621D;

	private TextView priceText, salesText, focusText, putimeText;
	private boolean priceUp = false;// 价格当前是否升序
	private SortSelectedListener listener;

	public GoodsListSort(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		priceText = addItem("价格");
		salesText = addItem("销量");
		focusText = addItem("关注");
		putimeText = addItem("新品");
	}

	private TextView addItem(String text) {
		TextView item = new TextView(getContext());
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(COLOR_NORMAL);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int height = (int) (44 * getResources().getDisplayMetrics().density);
		addView(item, new LayoutParams(0, height, 1));
		item.setOnClickListener(this);
		return item;
	}

	public void setSortSelectedListener(SortSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		priceText.setTextColor(COLOR_NORMAL);
		salesText.setTextColor(COLOR_NORMAL);
		focusText.setTextColor(COLOR_NORMAL);
		putimeText.setTextColor(COLOR_NORMAL);
		((TextView) v).setTextColor(COLOR_SELECTED);
		if (v == priceText) {
			priceUp = !priceUp;
			priceText.setText(priceUp ? "价格↑" : "价格↓");
			if (priceUp) {
				listener.SortByPriceUp();
			} else {
				listener.SortByPriceDown();
			}
			return;
		}
		// 离开价格排序后，下次点价格从升序开始
		priceUp = false;
		priceText.setText("价格");
		if (v == salesText) {
			listener.SortBySales();
		} else if (v == focusText) {
			listener.SortByFocus();
		} else {
			listener.SortByPutime();
		}
	}
}
