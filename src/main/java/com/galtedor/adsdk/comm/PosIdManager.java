package com.galtedor.adsdk.comm;

/** The ad slot (pos id) of the SDK's current ad request, named in crash reports; null when none was recorded. */
public final class PosIdManager {
    private static final PosIdManager INSTANCE = new PosIdManager();

    public volatile String posId;

    private PosIdManager() {
    }

    public static PosIdManager getInstance() {
        return INSTANCE;
    }

    public String getPosId() {
        return posId;
    }
}
