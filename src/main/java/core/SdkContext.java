package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppContextProvider;
import callback.CountdownCallback;

/**
 * The iQiyi SDK's view of the app: its context (held by {@link AppContextProvider}) and its
 * paused state. Callbacks hear true when the app goes to the background (no started activity) and
 * false when it comes back.
 */
public final class SdkContext {

    private static final List<CountdownCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static boolean tracking;
    private static int startedActivities;

    private SdkContext() {
    }

    public static Context getContext() {
        return AppContextProvider.get();
    }

    /** Whether the application has handed its context over yet. */
    public static boolean isReady() {
        try {
            return AppContextProvider.get() != null;
        } catch (RuntimeException notYetSet) {
            return false;
        }
    }

    public static synchronized void addCallback(CountdownCallback callback) {
        CALLBACKS.add(callback);
        if (!tracking && getContext() instanceof Application) {
            tracking = true;
            ((Application) getContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    if (startedActivities++ == 0) {
                        notifyPaused(false);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (startedActivities > 0 && --startedActivities == 0) {
                        notifyPaused(true);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    private static void notifyPaused(boolean paused) {
        for (CountdownCallback callback : CALLBACKS) {
            callback.onResult(paused);
        }
    }
}
