package com.ixvovo.openadsdk.player;

import com.ixvovo.openadsdk.player.core.InsightPlayer;

/**
 * Makes the templates' players.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public InsightPlayer createPlayer() {
        return new InsightPlayer();
    }
}
