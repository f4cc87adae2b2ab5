/*
 * Lays out the screen shown while video plays on a remote DLNA device: a black background with a
 * TV picture and caption, a top panel with its seek bar hidden, and the DLNA bottom strip. Nothing
 * is built in the constructor. The first positive size reported to onSizeChanged is posted to a
 * main-thread handler, which sizes the view, builds the children and then tells the registered
 * listener. The many getters forward to the two panels, so they only work after that build.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalretra.tivc.Logger;
import com.nornezo.promotionapp.R;

public class DlnaPlayerView extends RelativeLayout {
    
	private TopPanel layout_TopPanel;	
	private DlnaButtomPanel layout_BottomPanel;
	private RelativeLayout tVLayout; //电视机内容载体View
	private LinearLayout logoLayout;
	
    public static interface OnInitializedEndListener {
        void onInitializedEnd(int width, int height);
    }
    private static final int TOP_PANEL_ID = 1;

    /**
     * This is set on the first positive size so the build message is sent only once; later size
     * changes neither rebuild nor resize the panels.
     */
    private boolean created = false;
    private String MESSAGE_WIDTH_KEY = "width";
    private String MESSAGE_HEIGHT_KEY = "height";
    
    private OnInitializedEndListener mOnInitializedEndListener;
    
    public DlnaPlayerView(Context context) {
        super(context);
        this.setKeepScreenOn(true);
        this.setBackgroundColor(Color.BLACK);
    }
    
    /**
     * Builds each child only if it is missing, but sets layout params on every call; w and h are
     * the view's size as passed by the handler.
     */
    private void createPlayerView(Context context, int w, int h) {
        Logger.i("create player view layout: " + w + "," + h);
    	
        // The TV picture is built once and added first, so the top and bottom panels added after
        // it draw over it.
        if(null == this.tVLayout){
        	tVLayout = new RelativeLayout(context);
        	ImageView img = new ImageView(context);
        	img.setId(1001);
        	img.setBackgroundResource(R.drawable.tvpic);
        	TextView txt = new TextView(context);
        	txt.setText("电视机播放中...");
        	txt.setTextSize(23f);
        	txt.setTextColor(Color.parseColor("#ffffff"));
        	
        	// -1 is the value of RelativeLayout.TRUE, which switches on CENTER_IN_PARENT.
        	RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        	// This copy constructor takes the size and margins but not the rules, so the caption
        	// adds its own BELOW and centring rules.
        	RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        	tVLayout.addView(img, layoutParams);
        	lp2.addRule(RelativeLayout.BELOW,img.getId());
        	lp2.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        	lp2.topMargin=10;
            tVLayout.addView(txt, lp2);
            
            tVLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(tVLayout);
        }
        
        // The top panel gets a sixth of the height and the bottom strip a seventh; for h=720 that
        // is 120 and 102.
        int toph = h/6;
        if(null == this.layout_TopPanel){
       	    this.layout_TopPanel = new TopPanel(context,w,toph);
            this.addView(this.layout_TopPanel);
            this.layout_TopPanel.setId(TOP_PANEL_ID);
        }
        RelativeLayout.LayoutParams topLayoutParam = new RelativeLayout.LayoutParams(
                                                             RelativeLayout.LayoutParams.MATCH_PARENT, 
                                                             toph);
        topLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.layout_TopPanel.setLayoutParams(topLayoutParam);
        this.updateViewLayout(this.layout_TopPanel, topLayoutParam);
        
        int bottomh = h/7;
        if(null == this.layout_BottomPanel){
            this.layout_BottomPanel = new DlnaButtomPanel(context, w, bottomh);
            this.addView(this.layout_BottomPanel);
        }
        RelativeLayout.LayoutParams botLayoutParam = new RelativeLayout.LayoutParams(
                                                             RelativeLayout.LayoutParams.MATCH_PARENT, 
                                                             bottomh);
        botLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.layout_BottomPanel.setLayoutParams(botLayoutParam);
        this.updateViewLayout(this.layout_BottomPanel, botLayoutParam);
        	// Hides the TopPanel's time seek bar when it has one.
        	if(this.layout_TopPanel.getTimeProgressBar() != null){
        		this.layout_TopPanel.getTimeProgressBar().setVisibility(GONE);
        	}
    }

    
    /**
     * Runs on the main looper. It sets this view's own layout params to the reported size, builds
     * the children at that size and only then calls the listener, so the listener sees finished
     * panels.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int width = bundle.getInt(MESSAGE_WIDTH_KEY);
            int height = bundle.getInt(MESSAGE_HEIGHT_KEY);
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
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.i("playerView size changed to: " + w + "," + h);
        if ((w > 0) && (h > 0)) {
            if (!created) {
            	created = true;
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt(MESSAGE_WIDTH_KEY, w);
                bundle.putInt(MESSAGE_HEIGHT_KEY, h);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Must be set before the first size change to hear when building ends, since the handler calls
     * it just once.
     */
    public void setOnInitializedEndListener(OnInitializedEndListener l) {
    	this.mOnInitializedEndListener = l;
    }
    
    /**
     * Does nothing while logoLayout is null.
     */
    public void showLogo(boolean show) {
        if (this.logoLayout != null) {
            if (show) {
                this.logoLayout.setVisibility(VISIBLE);
            } else {
                this.logoLayout.setVisibility(INVISIBLE);
            }
        }
    }
    public RelativeLayout gettVLayout(){
        return this.tVLayout;
    }
    
    public TopPanel getTopPanel(){
        return this.layout_TopPanel;
    }
    public DlnaButtomPanel getBottomPanel(){
        return this.layout_BottomPanel;
    }
    
	/**
	 * These delegate to the panels and throw a NullPointerException if called before the handler
	 * has built them.
	 */
	public DlnaStopPanel getDlnaStopPanel(){
		return layout_BottomPanel.getDlnaStopPanel();
	}
    
    public ImageViewExt getBackView(){
        return layout_TopPanel.getBackView();
    }
    public TextView getPlayInfoView(){
        return layout_TopPanel.getPlayInfoView();
    }
    public TextView getDurationView(){
        return layout_TopPanel.getDurationView();
    }
    public TextView getPlayTimeView(){
        return layout_TopPanel.getPlayTimeView();
    }
	public SeekBar getTimeProgressBar(){
		return layout_TopPanel.getTimeProgressBar();
	}
	
	public BackwardPanel getPlayerBackward(){
		return layout_BottomPanel.getPlayerBackward();
	}
	public ForwardPanel getPlayerForward(){
		return layout_BottomPanel.getPlayerForward();
	}
	public PlayAndPausePanel getPlayPause(){
		return layout_BottomPanel.getPlayPause();
	}
	public DlnaVolumePanel getVolumePanel(){
		return layout_BottomPanel.getVolumePanel();
	}
}
