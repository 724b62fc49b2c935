// Stand-in for the Tanx ad SDK (com.alimm.tanx): an error of a load or a show.
package com.alimm.tanx.core.request;

public class TanxError {
    private final int code;
    private final String message;

    public TanxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
