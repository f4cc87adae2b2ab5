/*
 * Stand-in for the DLNA library's PositionInfo: written from this project's callers (DlnaPlay reads
 * the time strings; DlnaPlayer and the old MainActivity read them as seconds). Holds the track
 * duration and the elapsed (relative) time as a renderer reports them, "H+:MM:SS" with an optional
 * fraction after the seconds.
 */
package org.teleal.cling.support.model;

public class PositionInfo {

    private final String trackDuration;
    private final String relTime;

    public PositionInfo(String trackDuration, String relTime) {
        this.trackDuration = trackDuration;
        this.relTime = relTime;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }

    public long getTrackDurationSeconds() {
        return toSeconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return toSeconds(relTime);
    }

    /**
     * "1:02:05" gives 3725 and "0:00:07.500" gives 7 (the fraction is dropped). Anything not of
     * the form H:MM:SS, such as null or "NOT_IMPLEMENTED", gives 0.
     */
    private static long toSeconds(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return 0;
        }
        try {
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            String sec = parts[2];
            int dot = sec.indexOf('.');
            long seconds = Long.parseLong(dot < 0 ? sec : sec.substring(0, dot));
            return hours * 3600 + minutes * 60 + seconds;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
