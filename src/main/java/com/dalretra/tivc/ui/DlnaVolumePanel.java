/*
 * Runs the volume control for DLNA playback: a mute icon beside a volume bar, keeping its level in
 * step with the static DlnaPlayer.PLAY_DLNA_VOLUME. setVolume clamps the level, updates the shared
 * value, remembers the prior level and refreshes the icon and bar. The mute and step methods all
 * go through it.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dalretra.tivc.DlnaPlayer;
import com.dalretra.tivc.Logger;

public class DlnaVolumePanel extends LinearLayout {
	private VolumeIconPanel mVolumeIconPanel;
    private VolumeBar mVolumeBar;

    public static final int DEFAULT_VOLUME = 40;
    private static final String VOLUME_CACHE = "dalretra_tplayer_volume_cache";
    private static final String VOLUME_CACHE_KEY = "dalretra_tplayer_volume_key";
    private int iVolume = -1, iTotalVolume;
    private int iLastVolume;
    private boolean muted;
    
	public DlnaVolumePanel(Context context, int w, int h) {
        super(context);
        setOrientation(HORIZONTAL);
        createVolumePanel(context, w, h);

        // The bar and iVolume start from the shared DlnaPlayer.PLAY_DLNA_VOLUME; iLastVolume too,
        // or 50 when that is muted, so that unmuting restores a level.
        iTotalVolume = 100;
        iVolume = DlnaPlayer.PLAY_DLNA_VOLUME;
        iLastVolume = iVolume > 0 ? iVolume : 50;
        this.mVolumeBar.setProgress(DlnaPlayer.PLAY_DLNA_VOLUME);
    }

    /**
     * The icon is a square h wide and the bar takes the rest; with w=300 and h=100 from the bottom
     * strip, that is 100 and 200.
     */
    public void createVolumePanel(Context context, int w, int h) {
        if (this.mVolumeIconPanel == null) {
        	this.mVolumeIconPanel = new VolumeIconPanel(context, h, h);
            this.addView(mVolumeIconPanel);
        }
        this.mVolumeIconPanel.setLayoutParams(new LayoutParams(h, LayoutParams.MATCH_PARENT));

        if (this.mVolumeBar == null) {
            this.mVolumeBar = new VolumeBar(context, w-h, h);
            addView(this.mVolumeBar);
        }
        this.mVolumeBar.setLayoutParams(new LayoutParams(w-h, LayoutParams.MATCH_PARENT));
    }
    
    public void setState(int state) {
        this.mVolumeIconPanel.setState(state);
    }
    
    public VolumeIconPanel getVolumeIconPanel() {
        return this.mVolumeIconPanel;
    }
    
    /**
     * putVolume and readVolume touch only the shared static, leaving iVolume, the icon and the bar
     * as they are.
     */
    public void putVolume(int volume) {
    	DlnaPlayer.PLAY_DLNA_VOLUME = volume;
    }

    public int readVolume() {
        return DlnaPlayer.PLAY_DLNA_VOLUME;
    }
    
    public void setVolume(int aVolume) {
        // The level is clamped to 0-100. A request equal to the current level changes nothing,
        // including iLastVolume.
        if (aVolume <= 0) {
            aVolume = 0;
        }

        if (aVolume > 100) {
            aVolume = 100;
        }

        if (this.iVolume != aVolume){
        	DlnaPlayer.PLAY_DLNA_VOLUME = aVolume;
            this.iLastVolume = this.iVolume;
            this.iVolume = aVolume;
            this.muted = (iVolume == 0);
            this.mVolumeIconPanel.setMute(muted);
            this.mVolumeBar.setProgress(iVolume);
            Logger.i("TMBPlayer setVolume level to: " + iVolume);
        }
    }

    public int getVolume() {
        return this.iVolume;
    }

    public int getLastVolume() {
        return this.iLastVolume;
    }

    public void setMute(boolean mute) {
        // Muting at 60 stores 60 in iLastVolume, so unmuting restores 60; a second mute is a no-op
        // and keeps it. The icon is then set from the flag itself, even when setVolume changed
        // nothing.
        if (mute) {
        	this.setVolume(0);
        } else {
        	this.setVolume(iLastVolume);
        }
        if(this.mVolumeIconPanel != null){
        	this.mVolumeIconPanel.setMute(mute);
        }
    }
    
    /**
     * Steps are 20 and clamp at the ends: 90 goes up to 100, and 10 goes down to 0, which mutes.
     */
    public void volumeUp() {
    	this.setVolume(iVolume + 20);
    }

    public void volumeDown() {
    	this.setVolume(iVolume - 20);
    }
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l){
    	this.mVolumeBar.setOnSeekBarChangeListener(l);
    }
}
