package com.galtedor.adsdk.comm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as text for the crash reports. */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** A duration in ms as h:mm:ss, e.g. 3723000 as "1:02:03". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
