// Stand-in for the JD ad SDK (com.jd.ad.sdk): the SDK's interaction widgets; plain views here, and no logo bitmap.
package com.jd.ad.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

public class JADNativeWidget {
    public static View getShakeAnimationView(Context context) {
        TextView view = new TextView(context);
        view.setText("shake");
        return view;
    }

    public static View getSwipeAnimationView(Context context) {
        TextView view = new TextView(context);
        view.setText("swipe");
        return view;
    }

    public static Bitmap getLogo(Context context) {
        return null;
    }
}
