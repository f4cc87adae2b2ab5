/*
 * Wraps a SeekBarExt as a volume slider with a range of 0 to 100. A quarter of the height is
 * padding above and below, and the bar is half the height, so it sits centred. Its thumb is
 * therefore sized from h/2.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class VolumeBar extends FrameLayout {

    private SeekBarExt mSeekBarExt;

    public VolumeBar(Context context, int w, int h) {
        super(context);
        createVolumeBar(context, w, h);
    }

	private void createVolumeBar(Context context, int w, int h) {
		
		setPadding(0, h >> 2, 0, h >> 2);
		
		if (mSeekBarExt == null) {
			mSeekBarExt = new SeekBarExt(context, w, h >> 1);
			addView(mSeekBarExt);
		}
		mSeekBarExt.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h >> 1));
		
		// The range is 0..100; setProgress values outside it are clamped by SeekBar.
		mSeekBarExt.setMax(100);
	}

	public void setProgress(int progress){
		mSeekBarExt.setProgress(progress);
	}
	
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l){
		mSeekBarExt.setOnSeekBarChangeListener(l);
	}
}
