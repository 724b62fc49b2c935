package com.ixvovo.openadsdk.player.core;

/**
 * Told of a player's state changes and playback position (milliseconds).
 */
public interface VideoPlayerListener {

    void onStateChanged(PlayerState state);

    void onPositionChanged(int position);
}
