/*
 * Stand-in for the video player library's IVideoView: written from this project's caller
 * (IJKPlayLoadActivity). Times are in milliseconds.
 */
package com.media;

import android.view.View;

import java.util.Map;

public interface IVideoView {

    enum PreferPlayer {
        IJKPlayer
    }

    enum ScaleType {
        fitXY
    }

    View getView();

    void setPreferPlayer(PreferPlayer player);

    void setScaleType(ScaleType scaleType);

    /** Opens the path; headers may be null. */
    void setVideoPath(String path, Map<String, String> headers);

    void start();

    void pause();

    /** Called when the screen comes back; the position and the paused or playing state stay. */
    void resume();

    void seekTo(int msec);

    int getDuration();

    int getCurrentPosition();

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);
}
