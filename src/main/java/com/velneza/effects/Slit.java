/*
 * Opens a view like a slit. Keyframes are evenly spaced, so it stays almost edge-on (rotationY 90
 * then 88) for the first half, then turns flat while scaling up from 0 with a pause at 0.9; alpha
 * ramps to 1 over 1.5 × mDuration.
 */
package com.velneza.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {
    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0,0.4f,0.8f,1.0f).setDuration(mDuration*3/2),
                ObjectAnimator.ofFloat(view, "scaleX", 0, 0.5f, 0.9f,0.9f,1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 0.5f, 0.9f,0.9f,1).setDuration(mDuration)
        );
    }
}
