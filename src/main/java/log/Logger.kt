package log

import android.util.Log

object Logger {

    private const val TAG = "Typhoon"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
