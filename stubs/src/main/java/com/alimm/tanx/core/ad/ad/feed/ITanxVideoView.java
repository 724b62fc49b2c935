// Stand-in for the Tanx ad SDK (com.alimm.tanx): the player of a feed video.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

public interface ITanxVideoView {
    View getVideoAdView(ITanxFeedVideoAdListener listener);

    void play();

    boolean isMute();

    void mute();

    void resumeVolume();
}
