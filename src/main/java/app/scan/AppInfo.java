package app.scan;

/**
 * An installed app found by the install scan: its package and first-install time (ms, as text).
 */
public class AppInfo {
    public final String packageName;
    public final String installTimeStamp;

    public AppInfo(String packageName, String installTimeStamp) {
        this.packageName = packageName;
        this.installTimeStamp = installTimeStamp;
    }
}
