package sdk;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.xiaomi.onetrack.context.EventManager;

import app.crash.CrashHandler;

/**
 * Starts the SDKs that the app carries, once the user has agreed to the privacy policy.
 */
public final class ThirdPartySdkInit {

    private ThirdPartySdkInit() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        GaltedorSDK.getInstance().init(app, null);
        EventManager.init(app);
        CrashHandler.getInstance().init(app);
    }
}
