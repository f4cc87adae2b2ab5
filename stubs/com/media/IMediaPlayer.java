/*
 * Stand-in for the video player library's IMediaPlayer: written from this project's callers
 * (IJKPlayLoadActivity and IJKPlayActivity implement its four listeners). The player handed to
 * the listeners.
 */
package com.media;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
