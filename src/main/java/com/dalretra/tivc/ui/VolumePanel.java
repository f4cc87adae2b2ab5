/*
 * Shows a volume icon beside a seek bar and keeps the music stream volume as a 0–100 percentage in
 * iVolume, scaled to and from the stream's maximum level iTotalVolume. The constructor builds both
 * child views, then takes the starting level from a saved preference if one exists, or else from
 * the stream's current level. setVolume is the single path that changes the system volume;
 * setMute, volumeUp and volumeDown all go through it and then refresh the icon and the bar.
 */
package com.dalretra.tivc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dalretra.tivc.Logger;

public class VolumePanel extends LinearLayout {

    /**
     * Percentage from 0 to 100; -1 means no level is known yet, which the constructor tests for.
     */
    private int iVolume = -1;
    private int iTotalVolume;
    /**
     * Level to return to when unmuting; setVolume stores the level it replaces here.
     */
    private int iLastVolume;
    private boolean muted;

    private VolumeBar mVolumeBar;
    private VolumeIconPanel mVolumeIconPanel;

    public final static int DEFAULT_VOLUME = 40;

    private final static String VOLUME_CACHE = "dalretra_tplayer_volume_cache";
    private final static String VOLUME_CACHE_KEY = "dalretra_tplayer_volume_key";

    public VolumePanel(Context context, int width, int logicHeight) {
        super(context);
        setOrientation(HORIZONTAL);
        createVolumePanel(context, width, logicHeight);

        AudioManager manager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        iTotalVolume = manager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The ternary yields -1 when the key is absent, so readVolume's default of DEFAULT_VOLUME
        // is used only if the key exists but holds no int.
        iVolume = getContext().getSharedPreferences(VOLUME_CACHE, Context.MODE_PRIVATE)
                .contains(VOLUME_CACHE_KEY) ? readVolume() : -1;
        if (iVolume == -1) {
            // Converts the stream level to a percentage, for example level 6 of max 15 gives
            // 6*100/15 = 40.
            iVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    * 100 / iTotalVolume;

            // Silent and vibrate ringer modes start at 0 and also set the music stream itself to
            // 0.
            if (manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                    || manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                iVolume = 0;
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }

        } else {
            // 设置默认音量
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, iVolume
                    * iTotalVolume / 100, 0);
        }
        // Unmuting before any setVolume call restores DEFAULT_VOLUME.
        iLastVolume = DEFAULT_VOLUME;
        mVolumeBar.setProgress(iVolume);

    }

    /**
     * The null checks mean each child is added only once, so later calls only resize it: the icon
     * is a logicHeight-wide square and the bar takes the rest of width.
     */
    public void createVolumePanel(Context context, int width, int logicHeight) {

        if (mVolumeIconPanel == null) {
            mVolumeIconPanel = new VolumeIconPanel(context, logicHeight,
                    logicHeight);
            this.addView(mVolumeIconPanel);
        }

        mVolumeIconPanel.setLayoutParams(new LayoutParams(logicHeight,
                LayoutParams.MATCH_PARENT));

        if (mVolumeBar == null) {
            mVolumeBar = new VolumeBar(context, width - logicHeight,
                    logicHeight);
            this.addView(mVolumeBar);
        }

        mVolumeBar.setLayoutParams(new LayoutParams(width - logicHeight,
                LayoutParams.MATCH_PARENT));

    }

    public void setState(int state) {
        mVolumeIconPanel.setState(state);
    }

    public VolumeIconPanel getVolumeIconPanel() {
        return mVolumeIconPanel;
    }

    public void putVolume(int volume) {
        SharedPreferences sharePrefer = getContext().getSharedPreferences(
                VOLUME_CACHE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePrefer.edit();
        editor.putInt(VOLUME_CACHE_KEY, volume);
        // commit writes the preference synchronously, before returning.
        editor.commit();
    }

    public int readVolume() {
        SharedPreferences sharePrefer = getContext().getSharedPreferences(
                VOLUME_CACHE, Context.MODE_PRIVATE);
        return sharePrefer.getInt(VOLUME_CACHE_KEY, DEFAULT_VOLUME);
    }

    /**
     * Clamps the request to 0–100 and does nothing if the clamped value equals the current level.
     */
    public void setVolume(int aVolume) {
        if (aVolume <= 0) {
            aVolume = 0;
        }
        if (aVolume > 100) {
            aVolume = 100;
        }

        if (iVolume != aVolume) {
            AudioManager manager = (AudioManager) this.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            // Integer division rounds down, so with max 15 a request of 50 sets level 7.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, iTotalVolume
                    * aVolume / 100, AudioManager.FLAG_PLAY_SOUND);
            iLastVolume = iVolume;
            // Reads the level back so iVolume reflects the rounded stream level: level 7 of 15
            // gives 46, not the requested 50.
            iVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                    / iTotalVolume;
            muted = (iVolume == 0);
            mVolumeIconPanel.setMute(muted);
            mVolumeBar.setProgress(iVolume);
            Logger.i("TMBPlayer setVolume level to: " + iVolume);
        }
    }

    public int getVolume() {
        return iVolume;
    }

    public int getLastVolume() {
        return iLastVolume;
    }

    /**
     * Unmuting goes back to iLastVolume; muting via setVolume(0) saves the current level there
     * first.
     */
    public void setMute(boolean aMute) {
        if (aMute)
            setVolume(0);
        else
            setVolume(iLastVolume);

        if (mVolumeIconPanel != null) {
            // Shows the requested mute state, after setVolume has set the icon from the resulting
            // level.
            mVolumeIconPanel.setMute(aMute);
        }
    }

    public void volumeUp() {
        // Steps by 20 percentage points; setVolume clamps the result at 100.
        setVolume(iVolume + 20);
    }

    public void volumeDown() {
        setVolume(iVolume - 20);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mVolumeBar.setOnSeekBarChangeListener(listener);
    }

}
