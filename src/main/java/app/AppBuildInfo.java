/*
 * Compile-time build constants: application id, flavor, build type, version name and code, with
 * debug turned off.
 */
package app;

public final class AppBuildInfo {

    public final static String appId = "com.example.fieldapp";
    public final static boolean debugEnabled = false;
    public final static String flavor = "common";
    public final static String buildType = "release";

    public final static String versionName = "4.0.6";
    public final static int versionCode = 2026011901;
}
