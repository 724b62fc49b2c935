package com.ixvovo.openadsdk.player.core;

/**
 * The states a player goes through.
 */
public enum PlayerState {
    IDLE,
    PREPARING,
    COVERED,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR
}
