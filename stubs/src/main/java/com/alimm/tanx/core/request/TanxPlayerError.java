// Stand-in for the Tanx ad SDK (com.alimm.tanx): an error of the video player.
package com.alimm.tanx.core.request;

public class TanxPlayerError extends TanxError {
    public TanxPlayerError(int code, String message) {
        super(code, message);
    }
}
