package ad

import android.app.Activity
import android.content.Context
import com.dalrilor.fusion.AdListener
import com.dalrilor.fusion.BeiZis
import com.dalrilor.fusion.SplashAd

/**
 * The splash ad through the fusion mediation SDK. The SDK answers on the main looper, after load
 * has returned, so the caller's SplashAd field is set before onAdLoaded.
 */
object SplashAdManager {

    private const val APP_ID = "20159"
    private const val SPLASH_SLOT_ID = "107000"
    private const val AD_TOTAL_TIME = 5000L

    /** Starts the SDK, so that later loads can be served. */
    fun preload(context: Context) {
        if (!BeiZis.isInitialized()) {
            BeiZis.init(context.applicationContext, APP_ID)
        }
    }

    fun load(activity: Activity, listener: AdListener): SplashAd? {
        val splashAd = SplashAd(activity, null, SPLASH_SLOT_ID, listener, AD_TOTAL_TIME)
        val metrics = activity.resources.displayMetrics
        splashAd.loadAd(metrics.widthPixels, metrics.heightPixels)
        return splashAd
    }
}
