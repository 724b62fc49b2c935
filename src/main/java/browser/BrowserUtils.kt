package browser

import android.app.Activity
import android.content.Intent
import android.net.Uri

object BrowserUtils {

    /** Opens [url] in the browser; nothing happens without an activity or a url. */
    fun open(activity: Activity?, url: String?) {
        if (activity == null || url.isNullOrEmpty()) return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
