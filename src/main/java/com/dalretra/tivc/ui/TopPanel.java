/*
 * Builds the top bar of the player from the background image and a horizontal row: a back button
 * on the left and the middle panel with the title and progress. The sizes come from the width and
 * height given at construction. The back button uses the fitRegion mode of ImageViewExt, so its
 * normal and pressed images are stretched over the padded area. The getters hand out the back
 * button and the middle panel's views.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalretra.tivc.Tool;
import com.nornezo.promotionapp.R;

public class TopPanel extends LinearLayout {

    private ImageViewExt imgView_back;

    private ImageViewExt imgView_dlna;

    private TopMidPanel layout_TopMidPanel;

    public TopPanel(Context context, int w, int h) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundDrawable(new BitmapDrawable(Tool.loadAssertBitmap(context, R.drawable.player_top_bg)));
        createTopPanel(context, w, h);
    }

    private void createTopPanel(Context context, int w, int h) {

        // For w = 1280: tempw = 161 and pad = 25. The back button's slot is 161 wide, its image
        // target is 161 - 50 = 111, and the middle panel gets 1280 - 322 = 958.
        int tempw = w / 8 + 1;

        int pad = w / 50;

        if (imgView_back == null) {
            ImageViewExt back = new ImageViewExt(getContext(), tempw - (pad << 1), h);
            back.setBackgroundImageUrl(
                    new String[]{"player_returnbtn_normal.png", "player_returnbtn_light.png",}, true);
            addView(back);
            imgView_back = back;
        }
        imgView_back.setLayoutParams(new LayoutParams(tempw, LayoutParams.MATCH_PARENT));
        imgView_back.setPadding(pad, pad, pad, pad);
        if (layout_TopMidPanel == null) {
            TopMidPanel midLayout = new TopMidPanel(context, w - (tempw << 1), h);
            addView(midLayout);
            layout_TopMidPanel = midLayout;
        }
        // Two slot widths are subtracted, but only the back button's slot is added, so the row is
        // about one slot short of w on the right.
        layout_TopMidPanel.setLayoutParams(new LayoutParams(w - (tempw << 1), LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    
    /** -----------------------------------------------------------------------------------------------------------------------
     * getter
     * -----------------------------------------------------------------------------------------------------------------------
     * -----------------------------------------------------------------------------------------------------------------------*/
    public ImageViewExt getBackView() {
        return imgView_back;
    }

    public TextView getPlayInfoView() {
    	return layout_TopMidPanel.getPlayInfoView();
    }

    public TextView getDurationView() {
    	return layout_TopMidPanel.getDurationView();
    }

    public TextView getPlayTimeView() {
    	return layout_TopMidPanel.getPlayTimeView();
    }
    
    public SeekBar getTimeProgressBar() {
    	return layout_TopMidPanel.getTimeProgressBar();
    }
}
