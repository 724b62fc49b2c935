// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): exposure and click of a self-rendered native ad.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();

    void onError(int code, String message);
}
