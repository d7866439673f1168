package com.velneza.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框进场动画的基类：子类在 setupAnimation 里往同一个 AnimatorSet 里放动画，时长读 mDuration。
 */
public abstract class BaseEffects {

    protected long mDuration = 700;// 时长（毫秒）

    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    protected AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
