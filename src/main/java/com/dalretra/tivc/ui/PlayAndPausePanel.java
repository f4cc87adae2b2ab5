/*
 * Overlays a play button and a pause button of the same size in one frame and shows only one of
 * them, chosen by the paused flag. Each button is an ImageViewExt with a normal and a pressed
 * image, scaled to the size given at construction. pause switches which button is visible, and
 * setState forwards a press state to the visible button.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class PlayAndPausePanel extends FrameLayout {

    private ImageViewExt playerPlayBut;

    private ImageViewExt playerPauseBut;
    
    /**
     * Starts true while both buttons are invisible, so a first pause(true) changes nothing; a
     * button only appears after a call that flips the flag.
     */
    private boolean paused = true;

    public PlayAndPausePanel(Context context, int w, int h) {
        super(context);
        createPlayAndPausePanel(context, w, h);
    }

    /**
     * Creates each button only once, so a repeated call just reapplies full-size layout params.
     * Both buttons start invisible and are stacked, so the later-added pause button sits on top.
     */
    public void createPlayAndPausePanel(Context context, int w, int h) {

        if (playerPlayBut == null) {
            playerPlayBut = new ImageViewExt(context, w, h);
            
            playerPlayBut.setBackgroundImageUrl(new String[] { "player_play_normal.png",
                    "player_play_light.png" }, false);
            playerPlayBut.setVisibility(INVISIBLE);
            addView(playerPlayBut);
        }
        playerPlayBut.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        if (playerPauseBut == null) {
            playerPauseBut = new ImageViewExt(context, w, h);
            playerPauseBut.setBackgroundImageUrl(new String[] { "player_pause_normal.png",
                    "player_pause_light.png" }, false);
            playerPauseBut.setVisibility(INVISIBLE);
            addView(playerPauseBut);
        }
        playerPauseBut.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }
    
    /**
     * Acts only when the flag changes; repeated calls with the same value leave visibility as it
     * is.
     */
    public void pause(boolean pause){
    	Log.i("TEST", "pause=" + pause);
    	if(paused != pause){
    		paused = pause;
    		if(pause){
    			playerPlayBut.setVisibility(View.VISIBLE);
                playerPauseBut.setVisibility(View.INVISIBLE);
    		} else{
    			playerPlayBut.setVisibility(View.INVISIBLE);
                playerPauseBut.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    /**
     * Forwards the state to the visible button: play while paused, else pause. The other button
     * keeps its last state.
     */
    public void setState(int state){
    	if(paused){
    		playerPlayBut.setState(state);
    	} else{
    		playerPauseBut.setState(state);
    	}
    }
}
