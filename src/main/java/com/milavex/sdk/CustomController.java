package com.milavex.sdk;

import android.location.Location;

/**
 * What the host lets the SDK read; a host overrides it to hand over data. By default the SDK gets
 * no location.
 */
public class CustomController {

    public Location getLocation() {
        return null;
    }
}
