package app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import state.AppState
import store.AppStateStore
import java.lang.ref.WeakReference

/**
 * Tracks the activity in front, through the application's activity-lifecycle callbacks, and tells
 * AppStateStore when the app comes to the front or leaves it.
 */
object AppActivityHolder : Application.ActivityLifecycleCallbacks {

    private var current: WeakReference<Activity>? = null
    private var started = 0

    fun register(application: Application) {
        started = 0
        application.registerActivityLifecycleCallbacks(this)
    }

    fun currentActivity(): FragmentActivity? = current?.get() as? FragmentActivity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) AppStateStore.setState(AppState.FOREGROUND)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) AppStateStore.setState(AppState.BACKGROUND)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) {
            current = null
        }
    }
}
