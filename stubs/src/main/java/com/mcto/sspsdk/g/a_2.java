// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): its obfuscated installer entry. The stand-in's downloads never finish, so there is never an APK to install.
package com.mcto.sspsdk.g;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() {
        return INSTANCE;
    }

    /** Starts the install of the downloaded APK of the package; false when there is none. */
    public boolean j(String packageName) {
        return false;
    }
}
