/*
 * Runs the preload step for the shared instance once the SDK has started and its config has
 * loaded, plus one extra forced run when a local update is detected. preLoad returns early without
 * changing any flag until both conditions hold, so callers can simply call it again. The loaded
 * and updateNeeded flags decide whether a later call preloads again.
 */
package app.preload;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.ConfigManager;
import video.cache.PreloadHelper;
import app.permission.AdLog;
import com.galtedor.adsdk.comm.UpdateChecker;

public class PerLoadManager {

    public static final String TAG = GaltedorSDK.logPrefix + "Per_Load";
    public static PerLoadManager instance = new PerLoadManager();
    public boolean loaded = false;
    public boolean updateNeeded = false;

    public static PerLoadManager getInstance() {
        return instance;
    }

    public void preLoad(Context context) {
        try {
            if (context == null || !GaltedorSDK.getInstance().isStarted()) {
                AdLog.w(TAG, "sdk not init finish");
                return;
            }
            if (!ConfigManager.getInstance(context).isConfigLoaded()) {
                AdLog.w(TAG, "wait load finish");
                return;
            }
            // A local update forces one more load, even after a previous one
            boolean needUpdate = false;
            // updateNeeded becomes true after an update-driven load and is never reset, so a local
            // update forces at most one extra preload. For example, a first call loads with
            // needUpdate false, a later call that sees an update loads with true, and every call
            // after that returns early.
            if (!updateNeeded && UpdateChecker.hasLocalUpdate()) {
                needUpdate = true;
            }
            if (!needUpdate) {
                if (loaded) {
                    AdLog.d(TAG, "not need load");
                    return;
                }
            } else {
                AdLog.d(TAG, "local update need load");
            }
            AdLog.d(TAG, "load finish perLoad");
            PreloadHelper.preload(context, ConfigManager.getInstance(context).getConfig(), needUpdate);
            // The flags change only after preload returns; if it throws, the catch leaves them as
            // they were, so the next call tries again.
            updateNeeded = needUpdate;
            loaded = true;
        } catch (Exception e) {
        }
    }
}
