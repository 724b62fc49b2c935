// Stand-in for the ad SDK's relocated OkDownload context holder (c5.a_2): the given context, else OkDownload's.
package c5;

import android.content.Context;

import com.liulishuo.okdownload.OkDownload;

public class a_2 {
    public static Context b(Context context) {
        return context != null ? context : OkDownload.with().context();
    }
}
