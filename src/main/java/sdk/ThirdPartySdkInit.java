package sdk;

import android.content.Context;

import com.xiaomi.onetrack.context.EventManager;

/**
 * Starts the SDKs that the app carries, once the user has agreed to the privacy policy.
 */
public final class ThirdPartySdkInit {

    private ThirdPartySdkInit() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        EventManager.init(app);
    }
}
