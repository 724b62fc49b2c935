package com.galtedor.adsdk.ext;

/** An ad the host disposes of when done with it. */
public interface ExtAdListener {
    void onDispose();
}
