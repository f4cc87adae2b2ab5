/*
 * Lays out one row with elapsed time on the left, a seek bar in the middle and total duration on
 * the right. The sizes come from the width and height given at construction. Each label takes a
 * sixth of the width, and the seek bar gets the rest. The text size is capped so that about four
 * characters fit in a label.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ProgressPanel extends LinearLayout {

    private TextView tv_PlayDuration ;
    private TextView tv_PlayTime ;
    private SeekBarExt timeProgress ;

    public ProgressPanel(Context context, int w, int h) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        createProgressPanel(context, w, h);
    }
    
	private void createProgressPanel(Context context, int w, int h) {

        // Text starts at 60% of the row height and shrinks when four characters would not fit the
        // label width. For w = 600 and h = 50, tempw is 100 and 4*30 = 120 >= 100, so the text
        // size becomes 98/4 = 24.5 px.
        float textSize = 0.6f * h;
		int tempw = w / 6;

		if (4 * textSize >= tempw) {
            textSize = (tempw - 2) / 4.0f;
        }
        
        // --tv_PlayTime
        if (tv_PlayTime == null) {
            TextView currentTime = new TextView(getContext());
            currentTime.setTextColor(Color.WHITE);
            currentTime.setGravity(Gravity.CENTER);
            currentTime.setSingleLine();
            // Children are added in time, bar, duration order, which gives their left-to-right
            // order in the horizontal layout.
            addView(currentTime);
            tv_PlayTime = currentTime;
        }
        tv_PlayTime.setLayoutParams(new LayoutParams(tempw, LayoutParams.MATCH_PARENT));
        tv_PlayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Progress
		int progressW = w - (tempw << 1);
		int progressH = h;
        if (timeProgress == null) {
            SeekBarExt progress = new SeekBarExt(getContext(), progressW, progressH);
            addView(progress);
            timeProgress = progress;
        }
        timeProgress.setLayoutParams(new LayoutParams(progressW, progressH));

        // --tv_PlayDuration
        if (tv_PlayDuration == null) {
            TextView totalTime = new TextView(getContext());
            totalTime.setTextColor(Color.WHITE);
            totalTime.setGravity(Gravity.CENTER);
            addView(totalTime);
            totalTime.setSingleLine();
            tv_PlayDuration = totalTime;
        }
        tv_PlayDuration.setLayoutParams(new LayoutParams(tempw, LayoutParams.MATCH_PARENT));
        tv_PlayDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Overridden empty, so later size changes leave the sizes computed at construction in place.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /** -----------------------------------------------------------------------------------------------------------------------
     * getter
     * -----------------------------------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------------------------------*/

    public TextView getDurationView() {
        return tv_PlayDuration;
    }

    public TextView getPlayTimeView() {
        return tv_PlayTime;
    }

    public SeekBar getTimeProgressBar() {
        return timeProgress;
    }
}
