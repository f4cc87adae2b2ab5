/*
 * Supplies a sliding-menu canvas transform that slides the menu up from below as it opens.
 */
package com.nornezo.promotion.anim;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.slidingmenu.lib.SlidingMenu;
import com.nornezo.promotionapp.R;

public class CustomSlideAnimation extends CustomAnimation {
	
	private static Interpolator interp = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t + 1.0f;
		}
	};

	public CustomSlideAnimation() {
		super(R.string.anim_slide, new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The motion is eased with (t - 1)^3 + 1. At half open the canvas sits 0.125 of
				// its height below its final place, and when fully open it has no offset.
				canvas.translate(0, canvas.getHeight() * (1 - interp.getInterpolation(percentOpen)));
			}
		});
	}
	
}
