/*
 * Stand-in for the video player library's VideoViewInternal: written from this project's callers
 * (IJKPlayLoadActivity, IJKPlayActivity). A view that plays nothing and draws nothing but behaves
 * like a player:
 * - setVideoPath resets to position 0 and "prepares" on the main looper (onPrepared is posted);
 *   start() before that takes effect once prepared.
 * - Every video lasts DURATION_MS (30 minutes, longer than the player's 10-minute preview of paid
 *   titles); there is no decoding, so no length is read.
 * - The position follows SystemClock.uptimeMillis while playing, so Robolectric's clock drives it;
 *   pause and seekTo keep it.
 * - When playback first starts after preparing, the info listener gets 10002 (audio rendering
 *   started), as a renderer that begins output reports it.
 * - At the end, the position stays at the duration and the completion listener is called.
 * No error is ever reported; the prefer-player and scale-type settings have nothing to change.
 */
package com.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class VideoViewInternal extends View implements IVideoView {

    private static final int DURATION_MS = 30 * 60 * 1000;
    private static final int INFO_RENDERING_START = 10002;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer player = new IMediaPlayer() {
    };

    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnInfoListener onInfo;

    private boolean prepared;
    private boolean wantPlaying;
    private boolean playing;
    private boolean renderingStarted;
    /** Position when playing last started, or the position itself while not playing. */
    private int basePosition;
    private long startedAt;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (onPrepared != null) {
                onPrepared.onPrepared(player);
            }
            if (wantPlaying) {
                play();
            }
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            wantPlaying = false;
            basePosition = DURATION_MS;
            if (onCompletion != null) {
                onCompletion.onCompletion(player);
            }
        }
    };

    public VideoViewInternal(Context context) {
        super(context);
    }

    public VideoViewInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPreferPlayer(PreferPlayer player) {
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setVideoPath(String path, Map<String, String> headers) {
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(complete);
        prepared = false;
        wantPlaying = false;
        playing = false;
        renderingStarted = false;
        basePosition = 0;
        handler.post(prepare);
    }

    @Override
    public void start() {
        wantPlaying = true;
        if (prepared && !playing) {
            play();
        }
    }

    @Override
    public void pause() {
        wantPlaying = false;
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void seekTo(int msec) {
        basePosition = Math.max(0, Math.min(msec, DURATION_MS));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(complete);
            handler.postDelayed(complete, DURATION_MS - basePosition);
        }
    }

    @Override
    public int getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    @Override
    public int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        long elapsed = SystemClock.uptimeMillis() - startedAt;
        return (int) Math.min(basePosition + elapsed, DURATION_MS);
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfo = listener;
    }

    private void play() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, DURATION_MS - basePosition);
        if (!renderingStarted) {
            renderingStarted = true;
            if (onInfo != null) {
                onInfo.onInfo(player, INFO_RENDERING_START, 0);
            }
        }
    }
}
