/*
 * Declares an empty listener interface and a constructor that builds two hash maps and a
 * main-looper handler without keeping them.
 */
package com.milavex.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MainThreadDispatcher {
    public interface Listener {
    }

    public MainThreadDispatcher(RequestDispatcher dispatcher, Listener listener) {
        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }
}
