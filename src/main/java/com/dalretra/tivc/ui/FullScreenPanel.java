/*
 * Builds a full-screen toggle button from two stacked ImageViewExt children that fill the frame,
 * one for each mode, with only one visible at a time. setFullScreen picks which one shows, and
 * setState is routed to whichever one is showing.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class FullScreenPanel extends FrameLayout {
	
	private ImageViewExt fullScreenOn;
	private ImageViewExt fullScreenOff;
	private boolean fullScreen;

	public FullScreenPanel(Context context, int w, int h) {
		super(context);

		createFullScreenPanel(context, w, h);
	}

	public void createFullScreenPanel(Context context, int w, int h) {
		// fullScreen starts false, so the on image starts hidden and the off image, added last and
		// visible, matches that state.
		if(fullScreenOn==null){
			fullScreenOn = new ImageViewExt(context, w, h);
	        fullScreenOn.setBackgroundImageUrl(new String[]{"player_fullscreen_on.png", "player_fullscreen_on_light.png"}, false);
	        fullScreenOn.setVisibility(View.INVISIBLE);
	        this.addView(fullScreenOn);
		}
        fullScreenOn.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if(fullScreenOff==null){
	        fullScreenOff = new ImageViewExt(context, w, h);
	        fullScreenOff.setBackgroundImageUrl(new String[]{"player_fullscreen_off.png", "player_fullscreen_off_light.png"}, false);
	        this.addView(fullScreenOff);
        }
        fullScreenOff.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	public void setFullScreen(boolean full) {
	    // Acts only on a change of mode, so repeated calls with the same value leave visibility
	    // alone.
	    if (this.fullScreen!= full) {
	        fullScreen = full;
	        if (full) {
	            fullScreenOn.setVisibility(View.VISIBLE);
	            fullScreenOff.setVisibility(View.INVISIBLE);
	        } else {
	            fullScreenOn.setVisibility(View.INVISIBLE);
                fullScreenOff.setVisibility(View.VISIBLE);
	        }
	    }
	}
	/**
	 * The state goes to the visible image only; the hidden one keeps whatever state it had.
	 */
	public void setState(int state){
		if (fullScreen) {
		    fullScreenOn.setState(state);
		} else {
		    fullScreenOff.setState(state);
		}
	}
	
}
