package com.telrolia.livetyphoontrack

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrolia.livetyphoontrack.splash.view.activity.TyphoonSplashActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Test helpers: the launcher intent, and a printout of what a screen shows. */
object Screens {

    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), TyphoonSplashActivity::class.java)

    /** The visible texts under [view], in layout order. */
    fun texts(view: View?): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotEmpty() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    fun print(screen: String, view: View?) {
        println("[screen] $screen: " + texts(view).joinToString(" | "))
    }

    fun print(activity: Activity) = print(activity.javaClass.simpleName, activity.window.decorView)

    /** Runs the main looper for [millis] of clock time. */
    fun idleFor(millis: Long) = ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(millis))

    /** Idles the main looper until [done], letting background threads post to it (5 s at most). */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
