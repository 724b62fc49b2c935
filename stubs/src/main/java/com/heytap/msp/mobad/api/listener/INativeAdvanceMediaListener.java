// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the video of a self-rendered native ad.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(int code, String message);
}
