package api

import com.telrolia.typhoonbase.api.bean.UpdateInfo
import config.UpdateUrlProvider
import network.ApiProvider
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The global API service: the update check by channel, on the same update server.
 */
object ApiClient {

    private val service = Service()

    fun service(): Service = service

    class Service internal constructor() {

        suspend fun checkUpdate(channel: String): UpdateInfo {
            val url = UpdateUrlProvider.url().toHttpUrl().newBuilder()
                .addQueryParameter("channel", channel).build().toString()
            return ApiProvider.updateApi().checkUpdate(url)
        }
    }
}
