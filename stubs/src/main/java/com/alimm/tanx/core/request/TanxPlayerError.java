// Stand-in for the Tanx ad SDK (com.alimm.tanx): an error of the video player.
package com.alimm.tanx.core.request;

public class TanxPlayerError {
    private final int code;
    private final String message;

    public TanxPlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
