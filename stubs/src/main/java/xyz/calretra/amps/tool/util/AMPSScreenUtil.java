// Stand-in for the AMPS mediation core (xyz.calretra.amps): screen size in pixels.
package xyz.calretra.amps.tool.util;

import android.content.Context;

public class AMPSScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
