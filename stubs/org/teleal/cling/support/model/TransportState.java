/*
 * Stand-in for the DLNA library's TransportState: written from this project's callers (DlnaPlay
 * tests for PLAYING and RECORDING, anything else counts as paused). Values are the UPnP
 * AVTransport state names a renderer reports; STOPPED and PAUSED_PLAYBACK are the non-playing
 * states a renderer stand-in can report.
 */
package org.teleal.cling.support.model;

public enum TransportState {
    STOPPED,
    PLAYING,
    PAUSED_PLAYBACK,
    RECORDING
}
