package channel

import app.AppBuildInfo

object ChannelUtils {

    /** The distribution channel: the build flavor. */
    fun channel(): String = AppBuildInfo.flavor
}
