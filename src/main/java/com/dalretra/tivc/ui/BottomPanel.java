/*
 * Builds the player's bottom control strip: a horizontal row over a bitmap background holding,
 * from left to right, the DLNA, full-screen, rewind, play/pause and forward buttons and then the
 * volume panel. Each child is created once, given equal padding and then sized from the strip
 * height. The getters hand the children to the player code that wires up their actions.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import com.dalretra.tivc.Tool;

public class BottomPanel extends LinearLayout{
	private FullScreenPanel mFullScreenPanel;
	private BackwardPanel mBackwardPanel;
	private ForwardPanel mForwardPanel;
	private PlayAndPausePanel mPlayAndPausePanel;
	private DlnaPanel mDlnaPanel;
	private VolumePanel mVolumePanel;
	
	@SuppressWarnings("deprecation")
	public BottomPanel(Context context, int w, int h) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundDrawable(new BitmapDrawable(Tool.loadAssertBitmap(context, "player_bottom_bg.png")));
		createBottomPanel(context, w, h);
	}
	
	private void createBottomPanel(Context context, int w, int h) {
		// startx is 3.75h left of centre, and the left padding starts the row one control width
		// before it, which centres play/pause, the fourth child, near w/2. Example: w=1280 and
		// h=100 give startx=266, controlw=150 and padding 116, so the buttons span 116-266,
		// 266-416, 416-566 and 566-716, with play/pause centred at 641. The padding is only
		// non-negative while w is at least about 10.5h.
		int startx = (int)((w>>1) - 3.75f*h)+1;
	    int controlw = (h * 3/2);
	    int controlh = h;
	    this.setPadding(startx-controlw, 0, 0, 0);
	    // A quarter of h on each side of an h-wide square image adds up to controlw, e.g.
	    // 25+100+25=150 for h=100. This is exact only when h is a multiple of 4.
	    int padleft = h>>2;
	    
		if(null == this.mDlnaPanel){
		    this.mDlnaPanel = new DlnaPanel(context, controlh, controlh);
		    mDlnaPanel.setPadding(padleft, 0, padleft, 0);
            this.addView(this.mDlnaPanel);
		}
        this.mDlnaPanel.setLayoutParams(new LayoutParams(controlw, controlh));
        
        if(null == this.mFullScreenPanel){
            this.mFullScreenPanel = new FullScreenPanel(context, controlh, controlh);
            mFullScreenPanel.setPadding(padleft, 0, padleft, 0);
            this.addView(this.mFullScreenPanel);
		}
        this.mFullScreenPanel.setLayoutParams(new LayoutParams(controlw, controlh));
        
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
        
        // The volume panel is 3h wide, with padleft on its left side only, so its layout width
        // adds that padding.
        if(null == this.mVolumePanel){
            this.mVolumePanel = new VolumePanel(context, controlh * 3, controlh);
            mVolumePanel.setPadding(padleft, 0, 0, 0);
            this.addView(this.mVolumePanel);
		}
        this.mVolumePanel.setLayoutParams(new LayoutParams(controlh * 3 + padleft, controlh));
        
        // mDlnaPanel is already set by this point, so this only reapplies its layout params, and
        // it stays the first child.
        if(null == this.mDlnaPanel){
            this.mDlnaPanel = new DlnaPanel(context, controlh, controlh);
            mDlnaPanel.setPadding(padleft, 0, padleft, 0);
            this.addView(this.mDlnaPanel);
        }
        this.mDlnaPanel.setLayoutParams(new LayoutParams(controlw, controlh));
	}
	/**
	 * These getters return the children built in the constructor, so they are non-null once it has
	 * finished.
	 */
	public FullScreenPanel getPlayerFullView(){
	    return this.mFullScreenPanel;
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
	public DlnaPanel getDlnaPanel(){
	    return this.mDlnaPanel;
	}
	public VolumePanel getVolumePanel(){
	    return this.mVolumePanel;
	}
}
