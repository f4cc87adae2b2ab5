/*
 * Wraps one ImageViewExt, given three rewind images, in a frame; callers change how it looks
 * through setState, which is passed on unchanged.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class BackwardPanel extends FrameLayout {
	private ImageViewExt mPlayerBackward;

	public BackwardPanel(Context context, int w, int h) {
		super(context);

		createBackwardPanel(context, w, h);
	}

	/**
	 * Builds the image view only once, but applies its w by h layout params on every call.
	 */
	private void createBackwardPanel(Context context, int w, int h) {
		if(null == mPlayerBackward){
			mPlayerBackward = new ImageViewExt(context, w, h);
			mPlayerBackward.setBackgroundImageUrl(new String[] { "player_rewind_normal.png",
	                "player_rewind_light.png", "player_rewind_disabled.png" }, false);
	
	        addView(mPlayerBackward);
		}
        mPlayerBackward.setLayoutParams(new LayoutParams(w, h));
	}
	
	public void setState(int state) {
	    mPlayerBackward.setState(state);
	}

}
