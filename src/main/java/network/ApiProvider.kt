package network

import com.google.gson.Gson
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer
import com.telrolia.typhoonbase.api.bean.UpdateInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The app's HTTP APIs on one OkHttp client, whose calls the debug tools' request capture records.
 */
object ApiProvider {

    val client: OkHttpClient by lazy { RequestCaptureInitializer.install(OkHttpClient.Builder()).build() }
    private val gson = Gson()
    private val updateApi = UpdateApi()

    fun updateApi(): UpdateApi = updateApi

    class UpdateApi internal constructor() {

        /** Fetches the version record at [url]. */
        suspend fun checkUpdate(url: String): UpdateInfo = withContext(Dispatchers.IO) {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                gson.fromJson(response.body!!.charStream(), UpdateInfo::class.java)
            }
        }
    }
}
