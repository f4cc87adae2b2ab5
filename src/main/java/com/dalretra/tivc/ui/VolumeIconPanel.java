/*
 * Stacks a volume-on icon and a muted icon in one frame and shows one of them. At first muted is
 * false and the on icon is visible. setMute swaps which icon is shown, but only when the flag
 * actually changes. setState passes the press state to whichever icon is currently visible, so the
 * hidden icon keeps its previous state.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VolumeIconPanel extends FrameLayout {

	private ImageViewExt volumeOn;

	private ImageViewExt volumeOff;
	
	private boolean muted;

	public VolumeIconPanel(Context context, int w, int h) {
		super(context);
		createVolumeIconPanel(context, w, h);
	}

	public void createVolumeIconPanel(Context context, int w, int h) {

		if (volumeOn == null) {
			volumeOn = new ImageViewExt(context, w, h);
			volumeOn.setBackgroundImageUrl(new String[] { "player_voice_normal.png",
					"player_voice_light.png" }, false);
			addView(volumeOn);
		}
		volumeOn.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		if (volumeOff == null) {
			volumeOff = new ImageViewExt(context, w, h);
			volumeOff.setBackgroundImageUrl(new String[] { "player_mute_normal.png",
					"player_mute_light.png" }, false);
			volumeOff.setVisibility(INVISIBLE);
			addView(volumeOff);
		}
		volumeOff.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}
	
	public void setMute(boolean mute){
		if(muted != mute){
			muted = mute;
			if(mute){
				volumeOn.setVisibility(View.INVISIBLE);
				volumeOff.setVisibility(View.VISIBLE);
			} else{
				volumeOn.setVisibility(View.VISIBLE);
				volumeOff.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setState(int state){
		if(muted){
			volumeOff.setState(state);
		} else{
			volumeOn.setState(state);
		}
	}
}
