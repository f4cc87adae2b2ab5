/*
 * Builds the bottom strip for remote DLNA playback: a horizontal row on the same background as the
 * local strip, holding stop, rewind, play/pause and forward buttons and a DlnaVolumePanel. Sizing
 * and padding follow the local strip, but with stop in place of the DLNA and full-screen buttons,
 * play/pause sits one control width further left. Each child is created once and then sized.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.dalretra.tivc.Tool;

public class DlnaButtomPanel extends LinearLayout{
	private DlnaStopPanel dlnaStopPanel;
	private BackwardPanel mBackwardPanel;
	private ForwardPanel mForwardPanel;
	private PlayAndPausePanel mPlayAndPausePanel;
	private DlnaVolumePanel mVolumePanel;
	
	@SuppressWarnings("deprecation")
	public DlnaButtomPanel(Context context, int w, int h) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundDrawable(new BitmapDrawable(Tool.loadAssertBitmap(context, "player_bottom_bg.png")));
		createBottomPanel(context, w, h);
	}
	
	private void createBottomPanel(Context context, int w, int h) {
		// This uses the same arithmetic as the local strip. For w=1280 and h=100, the row begins
		// at 116 and each button takes 150, so stop spans 116-266, play/pause spans 416-566 and
		// the volume panel starts at 716.
		int startx = (int)((w>>1) - 3.75f*h)+1;
	    int controlw = (h * 3/2);
	    int controlh = h;
	    this.setPadding(startx-controlw, 0, 0, 0);
	    // padleft on both sides of the h-wide square image fills controlw exactly when h is a
	    // multiple of 4.
	    int padleft = h>>2;
	    
		if(dlnaStopPanel==null){
		    this.dlnaStopPanel = new DlnaStopPanel(context, controlh, controlh);
		    dlnaStopPanel.setPadding(padleft, 0, padleft, 0);
            this.addView(this.dlnaStopPanel);
		}
        this.dlnaStopPanel.setLayoutParams(new LayoutParams(controlw, controlh));
        
        if(null == this.mBackwardPanel){
            this.mBackwardPanel = new BackwardPanel(context, controlh, controlh);
            mBackwardPanel.setPadding(padleft, 0, padleft, 0);
            this.addView(mBackwardPanel);
		}
        this.mBackwardPanel.setLayoutParams(new LayoutParams(controlw, controlh));
        
        if(null == this.mPlayAndPausePanel){
            this.mPlayAndPausePanel = new PlayAndPausePanel(context, controlh, controlh);
            this.mPlayAndPausePanel.setPadding(padleft, 0, padleft, 0);
            this.addView(this.mPlayAndPausePanel);
		}
        this.mPlayAndPausePanel.setLayoutParams(new LayoutParams(controlw, controlh));
        
        if(null == this.mForwardPanel){
            this.mForwardPanel = new ForwardPanel(context, controlh, controlh);
            mForwardPanel.setPadding(padleft, 0, padleft, 0);
            this.addView(this.mForwardPanel);
		}
        this.mForwardPanel.setLayoutParams(new LayoutParams(controlw, controlh));
        
        // The volume panel gets 3h for its icon and bar, plus padleft of left padding, hence the
        // wider layout width.
        if(null == this.mVolumePanel){
            this.mVolumePanel = new DlnaVolumePanel(context, controlh * 3, controlh);
            mVolumePanel.setPadding(padleft, 0, 0, 0);
            this.addView(this.mVolumePanel);
		}
        this.mVolumePanel.setLayoutParams(new LayoutParams(controlh * 3 + padleft, controlh));
        
	}
	
	/**
	 * These return the children made in the constructor; DlnaPlayerView reaches the controls
	 * through them.
	 */
	public DlnaStopPanel getDlnaStopPanel(){
	    return this.dlnaStopPanel;
	}
	public BackwardPanel getPlayerBackward(){
	    return this.mBackwardPanel;
	}
	public ForwardPanel getPlayerForward(){
	    return this.mForwardPanel;
	}
	public PlayAndPausePanel getPlayPause(){
	    return this.mPlayAndPausePanel;
	}
	
	public DlnaVolumePanel getVolumePanel(){
	    return this.mVolumePanel;
	}
}
