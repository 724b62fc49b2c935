package com.miui.zeus.comp.videoplayer;

/**
 * Why playback failed: a timeout, a bad source, memory, or anything else.
 */
public class PlayException extends Exception {

    public static final int TYPE_TIMEOUT = 1;

    public static final int TYPE_SOURCE = 2;

    public static final int TYPE_UNEXPECTED = 3;

    public static final int TYPE_OUT_OF_MEMORY = 4;

    private final int type;

    private PlayException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static PlayException createForTimeout(Throwable cause) {
        return new PlayException(TYPE_TIMEOUT, "timeout", cause);
    }

    public static PlayException createForSource(Throwable cause) {
        return new PlayException(TYPE_SOURCE, "source error", cause);
    }

    public static PlayException createForUnexpected(Throwable cause) {
        return new PlayException(TYPE_UNEXPECTED, "unexpected error", cause);
    }

    public static PlayException createForOutOfMemoryError(OutOfMemoryError error) {
        return new PlayException(TYPE_OUT_OF_MEMORY, "out of memory", error);
    }
}
