/*
 * Offers a static press effect that works on any view and scales it about its center.
 */
package com.mx.talbetia.lord.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ServiceDialog {

	/** A press effect: zooms the view to scale and back. */
	public static void ButtonClickZoomInAnimation(View view, float scale) {
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		// One repeat in reverse plays the 100 ms zoom backward, so the effect takes 200 ms in all
		// and ends at normal size.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}
}
