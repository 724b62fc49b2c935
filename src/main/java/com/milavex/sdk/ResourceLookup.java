/*
 * Maps a resource name to its id in the context's own package, using Resources.getIdentifier with
 * a fixed resource type for each public method.
 */
package com.milavex.sdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up resource ids by name in the app's package.
 */
public class ResourceLookup {

    public static int getAttrId(Context context, String name) {
        return getResourceId(context, name, "attr");
    }

    private static int getResourceId(Context context, String name, String type) {
        Resources r = context.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0.
        return r.getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }
}
