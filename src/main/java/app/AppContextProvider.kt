package app

import android.content.Context

/**
 * Holds the application context, set once by the Application class.
 */
object AppContextProvider {

    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun get(): Context = appContext

    @JvmStatic
    fun context(): Context = appContext

    /** The context, or null before the Application has set it. */
    val context: Context?
        get() = if (::appContext.isInitialized) appContext else null
}
