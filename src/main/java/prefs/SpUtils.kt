package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value settings of the app in one SharedPreferences file.
 */
object SpUtils {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("typhoon_sp", Context.MODE_PRIVATE)
    }

    /** The stored value, or null when the key was never put. */
    fun get(key: String): Any? = prefs.all[key]

    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
