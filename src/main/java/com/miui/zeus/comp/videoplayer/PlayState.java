package com.miui.zeus.comp.videoplayer;

/**
 * The states of a Zeus player.
 */
public enum PlayState {
    IDLE,
    PLAYING,
    PAUSED,
    ENDED,
    ERROR
}
