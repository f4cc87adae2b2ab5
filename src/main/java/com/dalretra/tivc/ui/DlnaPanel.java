/*
 * A frame holding one ImageViewExt with two DLNA images, whose look is changed through setState.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class DlnaPanel extends FrameLayout {
	
	private ImageViewExt dlnaExt;

	public DlnaPanel(Context context, int w, int h) {
		super(context);

		createDlnaPanel(context, w, h);
	}

	/**
	 * This is public but guarded by the null check, so later calls add nothing. Unlike the seek
	 * panels, it sets no layout params.
	 */
	public void createDlnaPanel(Context context, int w, int h) {
		if(dlnaExt==null){
			dlnaExt = new ImageViewExt(context, w, h);
			dlnaExt.setBackgroundImageUrl(new String[]{"player_dlna_normal.png","player_dlna_light.png"}, false);
			this.addView(dlnaExt);
		}
	}
	public void setState(int state){
		dlnaExt.setState(state);
	}
	
}
