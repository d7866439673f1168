package com.velneza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * “快速返回”列表：computeScrollY() 把每一行量一遍，记下各行的纵向起点和总高度，
 * 之后 getComputedScrollY() 给出当前滚过的绝对距离，供页面据此隐藏/显示顶部栏。
 */
public class QuickReturnListView extends ListView {

	private int[] mItemOffsetY;// 每一行顶部到列表内容顶部的距离
	private boolean scrollIsComputed = false;
	private int mHeight;// 全部行的总高度

	public QuickReturnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getListHeight() {
		return mHeight;
	}

	public void computeScrollY() {
		mHeight = 0;
		ListAdapter adapter = getAdapter();
		int count = adapter.getCount();
		mItemOffsetY = new int[count];
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < count; ++i) {
			View view = adapter.getView(i, null, this);
			view.measure(widthSpec, heightSpec);
			mItemOffsetY[i] = mHeight;
			mHeight += view.getMeasuredHeight();
			if (i < count - 1) {
				mHeight += getDividerHeight();
			}
		}
		scrollIsComputed = true;
	}

	public boolean scrollYIsComputed() {
		return scrollIsComputed;
	}

	/**
	 * 当前滚过的距离 = 第一可见行的起点 - 该行露在外面的顶边
	 */
	public int getComputedScrollY() {
		return mItemOffsetY[getFirstVisiblePosition()] - getChildAt(0).getTop();
	}
}
