/*
 * Creates players by instantiating the registered class through its no-argument constructor,
 * falling back to ZeusMediaPlayer when none is registered or creation fails, then gives the
 * context to any BasePlayer result.
 */
package com.miui.zeus.comp.videoplayer;

import android.content.Context;
import android.util.Log;

import com.miui.zeus.comp.videoplayer.system.ZeusMediaPlayer;

import ijiami_1011.s.s.s_2;

public class ZeusPlayerFactory {

    /**
     * Null until setPlayerClass is called, and read on each newPlayer call, so a change affects
     * only players created afterwards.
     */
    private static Class<? extends ZeusPlayer> sPlayerClass;

    public static ZeusPlayer newPlayer(Context context) {
        ZeusPlayer player = null;
        if (sPlayerClass != null) {
            try {
                player = sPlayerClass.newInstance();
            } catch (Exception e) {
                String message = s_2.d(new byte[]{}, "") + e.getMessage();
                Log.w(s_2.d(new byte[]{}, ""), message);
            }
        }
        if (player == null) {
            player = new ZeusMediaPlayer();
        }
        if (player instanceof BasePlayer) {
            ((BasePlayer) player).setContext(context);
        }
        return player;
    }

    public static void setPlayerClass(Class<? extends ZeusPlayer> playerClass) {
        sPlayerClass = playerClass;
    }

}
