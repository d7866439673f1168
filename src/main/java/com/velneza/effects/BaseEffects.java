package com.velneza.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框进场动画的基类：子类在 setupAnimation 里往同一个 AnimatorSet 里放动画，时长读 mDuration。
 */
public abstract class BaseEffects {

	private static final int DURATION = 700;// 默认时长（毫秒）

	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet;

	public BaseEffects() {
		mAnimatorSet = new AnimatorSet();
	}

	protected abstract void setupAnimation(View view);

	protected AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
