package com.galtedor.adsdk.comm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens an ad's quick-app or market link, in the given store app when one is named. */
public final class DeepLinkLauncher {

    private DeepLinkLauncher() {
    }

    public static boolean openQuickApp(Context context, String link, String storePackage) {
        return open(context, link, storePackage);
    }

    public static boolean openMarket(Context context, String marketUrl, String storePackage) {
        return open(context, marketUrl, storePackage);
    }

    /** False when nothing can open the link. */
    static boolean open(Context context, String link, String storePackage) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(storePackage)) {
                intent.setPackage(storePackage);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
