package com.velneza.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 带阻尼下拉的 ScrollView：在顶部继续往下拉时，setImageView 传入的头图跟着拉长（手指距离的一半），
 * 松手后弹回原高度；setView 传入的标题栏随滚动由透明渐变为不透明。
 */
public class DampView extends ScrollView {

	private static final float DAMP = 0.5f;
	private static final int FADE_DP = 200;

	private ImageView imageView;
	private View view;
	private int fadeHeight;
	private float lastY;
	private int pullDistance;// 在顶部往下拉的距离
	private int imageHeight;// 开始拉时头图的高度
	private int paramHeight;// 开始拉时头图 LayoutParams 的高度，弹回后还原

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		fadeHeight = (int) (FADE_DP * getResources().getDisplayMetrics().density);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setView(View view) {
		this.view = view;
		updateViewAlpha();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		lastY = ev.getY();
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = Math.round(ev.getY() - lastY);
			lastY += dy;
			if (pullDistance > 0 || (dy > 0 && getScrollY() <= 0)) {
				if (pullDistance == 0) {
					imageHeight = imageView.getHeight();
					paramHeight = imageView.getLayoutParams().height;
				}
				pullDistance = Math.max(0, pullDistance + dy);
				setImageHeight(imageHeight + (int) (pullDistance * DAMP));
				super.onTouchEvent(ev);
				scrollTo(getScrollX(), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullDistance > 0) {
				pullDistance = 0;
				springBack();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = height;
		imageView.setLayoutParams(lp);
	}

	/**
	 * 头图弹回原高度
	 */
	private void springBack() {
		ValueAnimator animator = ValueAnimator.ofInt(imageView.getHeight(), imageHeight);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation.getAnimatedFraction() >= 1f) {
					setImageHeight(paramHeight);
				} else {
					setImageHeight((Integer) animation.getAnimatedValue());
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateViewAlpha();
	}

	private void updateViewAlpha() {
		view.setAlpha(Math.min(1f, getScrollY() / (float) fadeHeight));
	}
}
