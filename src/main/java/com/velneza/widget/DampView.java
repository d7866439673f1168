/*
 * setImageView registers this view as both over-scroll listeners of its OverScrollView base. Each
 * pull reported at the top stretches the header image by half the accumulated distance, and
 * release animates it back. imageHeight doubles as the in-pull flag: it is recorded at the first
 * downward pull and reset to 0 when the release starts.
 */
package com.velneza.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 商品详情页（producedetail）的 OverScrollView 再加一张头图：在顶部往下拉时，setImageView 传入的头图跟着拉长
 * （拉过的距离的一半），松手后弹回原高度。标题栏渐变（setView）和拉动照 OverScrollView。
 */
public class DampView extends OverScrollView implements OverScrollView.OverScrollListener,
		OverScrollView.OverScrollTinyListener {

	private static final float DAMP = 0.5f;

	private ImageView imageView;
	private int imageHeight;// 开始拉时头图的高度，没在拉时为 0
	private int paramHeight;// 开始拉时头图 LayoutParams 的高度，弹回后还原

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
		// The listeners are attached only here, so without this call the image never stretches.
		setOverScrollListener(this);
		setOverScrollTinyListener(this);
	}

	@Override
	public void scrollDistance(int tinyDistance, int totalDistance) {
		if (imageHeight == 0) {
			// 只有顶部往下拉（累计距离为负）时拉长
			if (totalDistance >= 0) {
				return;
			}
			imageHeight = imageView.getHeight();
			paramHeight = imageView.getLayoutParams().height;
		}
		// For example, a start height of 300 and a total of -100 give 300 + 50 = 350. min(total,
		// 0) keeps a pull back past the start from shrinking the image below 300.
		setImageHeight(imageHeight - (int) (Math.min(totalDistance, 0) * DAMP));
	}

	/**
	 * 头图弹回原高度
	 */
	@Override
	public void scrollLoosen() {
		if (imageHeight == 0) {
			return;
		}
		ValueAnimator animator = ValueAnimator.ofInt(imageView.getHeight(), imageHeight);
		// Cleared before the animation runs, so the next pull records the height afresh.
		imageHeight = 0;
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The final frame writes back the original LayoutParams height, which may be a
				// constant such as WRAP_CONTENT, rather than the measured pixels.
				setImageHeight(animation.getAnimatedFraction() >= 1f ? paramHeight
						: (Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public void headerScroll() {
	}

	@Override
	public void footerScroll() {
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.height = height;
		imageView.setLayoutParams(lp);
	}
}
