/*
 * Holds one native ad and its interaction listener for the whole process, so the code that loads
 * the ad can hand both to the code that shows it. getInstance creates the single instance lazily,
 * using double-checked locking on the volatile field. Each setter replaces the earlier value.
 * release drops both references, so the getters return null until new values are set.
 */
package xyz.calretra.amps.adapter.jd.utils;

import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;

public class JDInteractionListenerManager {
    private static volatile JDInteractionListenerManager sInstance;
    private JADNativeInteractionListener viewInterface;
    private JADNative mJADNative;

    public static JDInteractionListenerManager getInstance() {
        if (sInstance == null) {
            synchronized (JDInteractionListenerManager.class) {
                if (sInstance == null) {
                    sInstance = new JDInteractionListenerManager();
                }
            }
        }
        return sInstance;
    }

    public void release() {
        if (viewInterface != null) {
            viewInterface = null;
        }

        if (mJADNative != null) {
            mJADNative = null;
        }
    }

    public JADNativeInteractionListener getViewInterface() {
        return viewInterface;
    }

    public JADNative getmJADNative() {
        return mJADNative;
    }

    public void setJADNative(JADNative mJADNative) {
        this.mJADNative = mJADNative;
    }

    public void setViewInterface(JADNativeInteractionListener viewInterface) {
        this.viewInterface = viewInterface;
    }

    private JDInteractionListenerManager() {
    }
}
