/*
 * Resolves SDK dialog resource ids by name through AppInfo, choosing the fullscreen dialog layout
 * whenever the display is wider than it is tall.
 */
package com.milavex.sdk;

public class DialogResourceIds {

    public static int getDialogLayoutId() {
        String resName;
        AppInfo appInfo = AppInfo.getInstance();
        // Example: 1920x1080 picks the fullscreen layout, while a square screen with equal sides
        // gets the regular dialog.
        if (appInfo.getDisplayMetrics().widthPixels > appInfo.getDisplayMetrics().heightPixels) {
            resName = "milavex_custom_fullscreen_dialog";
        } else {
            resName = "milavex_custom_dialog";
        }
        return appInfo.getIdentifier(resName);
    }

    public static int getDialogAnimId() {
        return AppInfo.getInstance().getIdentifier("milavex_dialog_window_anim");
    }

    public static int getLandThemeId() {
        return AppInfo.getInstance().getIdentifier("milavex_land_theme");
    }
}
