package ui

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * Lays the screen out under a transparent status bar.
 */
object SystemUiHelper {

    fun setup(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
