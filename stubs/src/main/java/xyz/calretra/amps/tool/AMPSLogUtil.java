// Stand-in for the AMPS mediation core (xyz.calretra.amps): its logger.
package xyz.calretra.amps.tool;

import android.util.Log;

public class AMPSLogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
