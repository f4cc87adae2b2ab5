/*
 * Stand-in for a TV renderer on the local network, as the DLNA library's control point reaches it
 * (AVTransport and RenderingControl actions): written from this project's caller
 * (TVProjectionPlayer). It plays nothing but keeps the state a renderer reports:
 * - setAVTransportURI takes the media and its DIDL-Lite metadata, STOPPED at position 0; the one
 *   AVTransport instance is 0.
 * - Every media lasts DURATION_MS (10 minutes). While PLAYING the position follows
 *   SystemClock.uptimeMillis, so Robolectric's clock drives it; PAUSED_PLAYBACK keeps it; at the
 *   end the renderer is STOPPED at the duration. stop goes back to 0.
 * - seek takes a target "H:MM:SS" (REL_TIME) within the media, volume 0..100.
 * A command that the state does not allow throws with the UPnP error code and text.
 */
package org.teleal.cling.model.meta;

import android.os.SystemClock;

import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.TransportState;

import java.util.Locale;

public class RemoteDevice {

    private static final long DURATION_MS = 10 * 60 * 1000;

    private final String friendlyName;
    private String uri;
    private String metaData;
    private TransportState state = TransportState.STOPPED;
    /** Position when playing last started, or the position itself while not playing. */
    private long basePosition;
    private long startedAt;
    private long volume = 50;

    public RemoteDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public synchronized void setAVTransportURI(int instanceId, String uri, String metaData) {
        if (instanceId != 0) {
            throw new IllegalStateException("718 Invalid InstanceID");
        }
        if (uri == null || uri.isEmpty()) {
            throw new IllegalStateException("716 Resource not found");
        }
        this.uri = uri;
        this.metaData = metaData;
        state = TransportState.STOPPED;
        basePosition = 0;
    }

    public synchronized void play() {
        requireMedia();
        if (getTransportState() != TransportState.PLAYING) {
            if (basePosition >= DURATION_MS) {
                basePosition = 0;
            }
            startedAt = SystemClock.uptimeMillis();
            state = TransportState.PLAYING;
        }
    }

    public synchronized void pause() {
        if (getTransportState() != TransportState.PLAYING) {
            throw new IllegalStateException("701 Transition not available");
        }
        basePosition = position();
        state = TransportState.PAUSED_PLAYBACK;
    }

    public synchronized void stop() {
        requireMedia();
        state = TransportState.STOPPED;
        basePosition = 0;
    }

    public synchronized void seek(String target) {
        requireMedia();
        long ms = target != null && target.matches("\\d+:\\d{2}:\\d{2}(\\.\\d+)?")
                ? new PositionInfo(null, target).getTrackElapsedSeconds() * 1000 : -1;
        if (ms < 0 || ms > DURATION_MS) {
            throw new IllegalStateException("711 Illegal seek target");
        }
        basePosition = ms;
        startedAt = SystemClock.uptimeMillis();
    }

    public synchronized PositionInfo getPositionInfo() {
        return new PositionInfo(uri == null ? "0:00:00" : format(DURATION_MS), format(position()));
    }

    public synchronized TransportState getTransportState() {
        if (state == TransportState.PLAYING && position() >= DURATION_MS) {
            basePosition = DURATION_MS;
            state = TransportState.STOPPED;
        }
        return state;
    }

    public synchronized void setVolume(long volume) {
        if (volume < 0 || volume > 100) {
            throw new IllegalStateException("402 Invalid Args");
        }
        this.volume = volume;
    }

    public synchronized String getCurrentURI() {
        return uri;
    }

    public synchronized String getCurrentURIMetaData() {
        return metaData;
    }

    public synchronized long getVolume() {
        return volume;
    }

    private void requireMedia() {
        if (uri == null) {
            throw new IllegalStateException("701 Transition not available");
        }
    }

    private long position() {
        if (state != TransportState.PLAYING) {
            return basePosition;
        }
        return Math.min(DURATION_MS, basePosition + SystemClock.uptimeMillis() - startedAt);
    }

    private static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
