// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): its obfuscated installer entry. The stand-in's downloads never finish, so there is never an APK to install, and a watched download stays idle.
package com.mcto.sspsdk.g;

import com.telrolia.stubs.ProjectClass;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() {
        return INSTANCE;
    }

    /**
     * Watches the download task (an app.download2.DownloadTask) for the callback (the SDK's
     * one-value callback, callback.CountdownCallback); returns its state now (an
     * ad.install.InstallProgress): idle (type 0). The stand-in downloads nothing, so the state
     * never changes and the callback is not kept.
     */
    @SuppressWarnings("unchecked")
    public <T> T c(Object task, Object callback) {
        return (T) ProjectClass.create("ad.install.InstallProgress", new Class<?>[]{int.class, float.class}, 0, 0f);
    }

    /** Stops watching the task. */
    public void n(Object task, Object callback) {
    }

    /** Starts the install of the downloaded APK of the package; false when there is none. */
    public boolean j(String packageName) {
        return false;
    }
}
