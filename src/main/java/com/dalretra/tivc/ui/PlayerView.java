/*
 * Builds the video player screen once its first real size is known: a video surface, a top panel,
 * a bottom panel and a centred volume-and-brightness overlay. onSizeChanged fires the first time
 * the size is positive and posts that size to a main-thread handler. The handler pins the view to
 * that size, builds the children and then notifies the listener. The getters reach the nested
 * controls through the top and bottom panels. Those getters need the panels, so they must be
 * called after onInitializedEnd.
 */
package com.dalretra.tivc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalretra.tivc.Logger;
import com.nornezo.promotionapp.R;

public class PlayerView extends RelativeLayout {

    private BottomPanel layout_BottomPanel;

    private TopPanel layout_TopPanel;
    
    private LinearLayout logoLayout;

    private SurfaceView surfaceView_Video;

    /**
     * Guards onSizeChanged so the children are built only for the first positive size; later size
     * changes do not rebuild or resize them.
     */
    private boolean created = false;

    /**
     * Gives the top panel a fixed view id inside this RelativeLayout.
     */
    private static final int TOP_PANEL_ID = 1;

    private String MESSAGE_WIDTH_KEY = "width";

    private String MESSAGE_HEIGHT_KEY = "height";

    private OnInitializedEndListener mOnInitializedEndListener;
    
    public interface OnInitializedEndListener {
        void onInitializedEnd(int w, int h);
    }

    /**
     * Runs on the main looper, so the children are built on the UI thread after the current layout
     * pass has finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int width = bundle.getInt(MESSAGE_WIDTH_KEY);
            int height = bundle.getInt(MESSAGE_HEIGHT_KEY);
            // onSizeChanged only fires once the view has been laid out, so it already has layout
            // params here. Fixing them to the measured size keeps later layouts from resizing the
            // player.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = width;
            params.height = height;
            setLayoutParams(params);
            createPlayerView(getContext(), width, height);
            if (mOnInitializedEndListener != null) {
                mOnInitializedEndListener.onInitializedEnd(width, height);
            }
        }
        
    };

    public PlayerView(Context context) {
        super(context);
        setKeepScreenOn(true);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Bar heights come from the full height: for h = 720 the top panel gets 720/6 = 120 and the
     * bottom panel 720/7 = 102, in integer division. Each panel is created once, but its params
     * are reapplied on every call.
     */
    private void createPlayerView(Context context, int w, int h) {

        Logger.i("create player view layout: " + w + "," + h);

        // create video
        if (surfaceView_Video == null) {
            surfaceView_Video = new SurfaceView(context);
            // WRAP_CONTENT with no rules places the surface at the top-left; its real size is left
            // to whatever drives the surface.
            LayoutParams p0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            surfaceView_Video.setLayoutParams(p0);
            addView(surfaceView_Video);
        }

        // create top panel
        int toph = h / 6;
        if (layout_TopPanel == null) {
            layout_TopPanel = new TopPanel(context, w, toph);
            addView(layout_TopPanel);
            layout_TopPanel.setId(TOP_PANEL_ID);
        }
        LayoutParams topLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, toph);
        topLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout_TopPanel.setLayoutParams(topLayoutParam);
        updateViewLayout(layout_TopPanel, topLayoutParam);

        // create bottom panel
        int bottomh = h / 7;
        if (layout_BottomPanel == null) {
            layout_BottomPanel = new BottomPanel(context, w, bottomh);
            addView(layout_BottomPanel);
        }
        LayoutParams botLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, bottomh);
        botLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout_BottomPanel.setLayoutParams(botLayoutParam);
        updateViewLayout(layout_BottomPanel, botLayoutParam);

        // volume brightness
        FrameLayout volume_bright_panel = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.volume_brightness_layout, null);
        LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(volume_bright_panel, p1);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.i("playerView size changed to: " + w + "," + h);
        // A zero size from an unmeasured or hidden pass is skipped, so creation waits for a real
        // size.
        if (w > 0 && h > 0 && !created) {
            created = true;
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt(MESSAGE_WIDTH_KEY, w);
            bundle.putInt(MESSAGE_HEIGHT_KEY, h);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Does nothing while logoLayout is null.
     */
    public void showLogo(boolean show) {
    	if (logoLayout != null) {
    		if (show) {
        		logoLayout.setVisibility(View.VISIBLE);
        	} else {
        		logoLayout.setVisibility(View.INVISIBLE);
        	}
    	}
    }
    
    public void setOnInitializedEndListener(OnInitializedEndListener l) {
        this.mOnInitializedEndListener = l;
    }

    /** -----------------------------------------------------------------------------------------------------------------------
	 *  -----------------------------------------------------------------------------------------------------------------------
	 * getter
	 * -----------------------------------------------------------------------------------------------------------------------
	 * -----------------------------------------------------------------------------------------------------------------------*/
    
    public SurfaceView getVideo() {
        return surfaceView_Video;
    }

    public TopPanel getTopPanel() {
        return layout_TopPanel;
    }

    public BottomPanel getBottomPanel() {
        return layout_BottomPanel;
    }
    
    /**
     * This and the getters below dereference the panels and throw if they are called before the
     * handler has built them.
     */
    public ImageViewExt getBackView() {
        return layout_TopPanel.getBackView();
    }

    public TextView getPlayInfoView() {
    	return layout_TopPanel.getPlayInfoView();
    }

    public TextView getDurationView() {
    	return layout_TopPanel.getDurationView();
    }

    public TextView getPlayTimeView() {
    	return layout_TopPanel.getPlayTimeView();
    }
    
    public SeekBar getTimeProgressBar() {
    	return layout_TopPanel.getTimeProgressBar();
    }
    
    public FullScreenPanel getPlayerFullView() {
        return layout_BottomPanel.getPlayerFullView();
    }
    
    public BackwardPanel getPlayerBackward() {
        return layout_BottomPanel.getPlayerBackward();
    }

    public ForwardPanel getPlayerForward() {
        return layout_BottomPanel.getPlayerForward();
    }

    public PlayAndPausePanel getPlayPause() {
    	return layout_BottomPanel.getPlayPause();
    }

    public DlnaPanel getDlnaPanel() {
        return layout_BottomPanel.getDlnaPanel();
    }
    
    public VolumePanel getVolumePanel() {
    	return layout_BottomPanel.getVolumePanel();
    }
}
