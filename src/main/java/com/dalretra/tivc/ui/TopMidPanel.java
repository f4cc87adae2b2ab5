/*
 * Stacks two half-height rows in the top bar: a centred single text line for play information
 * above a ProgressPanel with the time labels and seek bar. The getters hand out the
 * ProgressPanel's views, so callers can fill in times and track seeking without knowing this
 * nesting.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class TopMidPanel extends LinearLayout {

    private TextView tv_PlayInfo ;
    private ProgressPanel tv_progressPanel ;

    public TopMidPanel(Context context, int w, int h) {
        super(context);
		setOrientation(LinearLayout.VERTICAL);
        createMidPanel(context, w, h);
    }

    private void createMidPanel(Context context, int w, int h) {

        // --tv_PlayInfo
        if (tv_PlayInfo == null) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
        	addView(textView);
            tv_PlayInfo = textView;
        }
        tv_PlayInfo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h >> 1));
        // The text fills 60% of its half-height row; for h = 120 the row is 60 px and the text is
        // 36 px.
        tv_PlayInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f * h / 2);

        // tv_progressPanel
        if (tv_progressPanel == null) {
            // The full width is passed on, so the ProgressPanel sizes its labels and bar from it.
            ProgressPanel progressPanel = new ProgressPanel(context, w, h >> 1);
            addView(progressPanel);
            tv_progressPanel = progressPanel;
        }
        tv_progressPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h >> 1));

    }

    /**
     * Empty override: the children keep the sizes set at construction after a resize.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /** -----------------------------------------------------------------------------------------------------------------------
     * getter
     * -----------------------------------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------------------------------*/

    public TextView getPlayInfoView() {
    	return tv_PlayInfo;
    }

    public TextView getDurationView() {
    	return tv_progressPanel.getDurationView();
    }

    public TextView getPlayTimeView() {
    	return tv_progressPanel.getPlayTimeView();
    }
    
    public SeekBar getTimeProgressBar() {
    	return tv_progressPanel.getTimeProgressBar();
    }
}
