// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): the init answer.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String message);
}
