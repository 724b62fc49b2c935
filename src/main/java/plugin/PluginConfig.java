/*
 * Compile-time constants giving the plugin id and release build type, with debug disabled.
 */
package plugin;

public final class PluginConfig {

    public final static String pluginId = "com.flutterandies.photo_manager";
    public final static boolean debugEnabled = false;
    public final static String buildType = "release";
}
