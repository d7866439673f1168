/*
 * Entry effect: the view turns from edge-on about its Y axis while sliding 300 px in from the
 * left, fading in over 1.5 times the duration.
 */
package com.velneza.time;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90, 0).setDuration(
						mDuration),
				ObjectAnimator.ofFloat(view, "translationX", -300, 0)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(
						mDuration * 3 / 2));
	}
}
