/*
 * Holds a single ImageViewExt with the three forward images inside a frame, and passes setState
 * straight through to it.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class ForwardPanel extends FrameLayout {
	private ImageViewExt mPlayerForward;

	public ForwardPanel(Context context, int w, int h) {
		super(context);

		createForwardPanel(context, w, h);
	}

	/**
	 * The null check keeps a second call from adding another child; the w by h size is applied
	 * each time.
	 */
	private void createForwardPanel(Context context, int w, int h) {
		if(null == mPlayerForward){
			mPlayerForward = new ImageViewExt(context, w, h);
			mPlayerForward.setBackgroundImageUrl(new String[] {"player_forward_normal.png",
	                "player_forward_light.png","player_forward_disabled.png" }, false);
	
	        addView(mPlayerForward);
		}
        mPlayerForward.setLayoutParams(new LayoutParams(w, h));
	}
	
	public void setState(int state) {
	    mPlayerForward.setState(state);
	}
}
