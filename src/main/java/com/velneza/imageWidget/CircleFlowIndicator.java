package com.velneza.imageWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下面的一排圆点，当前页的点高亮。点数取 ViewFlow 的真实页数（setmSideBuffer）。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private static final int ACTIVE_COLOR = 0xFFFF621D;
	private static final int INACTIVE_COLOR = 0xFFDDDDDD;

	private ViewFlow viewFlow;
	private int current;// 当前高亮的点
	private float radius;
	private float separation;// 相邻两点圆心的距离
	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		separation = 14 * density;
		activePaint.setColor(ACTIVE_COLOR);
		inactivePaint.setColor(INACTIVE_COLOR);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		this.viewFlow = view;
	}

	/**
	 * ViewFlow 只在真实页数大于 0 时调用
	 */
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// 滑过一半即换点
		current = Math.round(h / (float) viewFlow.getWidth()) % viewFlow.getmSideBuffer();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		int count = viewFlow.getmSideBuffer();
		// 还没设真实页数时没有点
		if (count > 0) {
			current = position % count;
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewFlow.getmSideBuffer();
		float total = (count - 1) * separation;
		float left = (getWidth() - total) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * separation, cy, radius,
					i == current ? activePaint : inactivePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = viewFlow.getmSideBuffer();
		int width = (int) (getPaddingLeft() + getPaddingRight() + 2 * radius
				+ Math.max(0, count - 1) * separation) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}
}
