// Stand-in for the JD ad SDK (com.jd.ad.sdk): takes a self-rendered video's play events.
package com.jd.ad.sdk.nativead;

public class JADVideoReporter {
    public void reportVideoStart(int durationSeconds) {
    }

    public void reportVideoCompleted(int durationSeconds) {
    }
}
