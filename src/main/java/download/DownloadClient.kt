package download

import network.ApiProvider
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import progress.ProgressListener
import java.io.IOException

/**
 * Downloads a file; reading the returned body reports progress to the listener.
 */
class DownloadClient private constructor(private val listener: ProgressListener) {

    companion object {
        fun create(listener: ProgressListener) = DownloadClient(listener)
    }

    fun download(url: String?): ResponseBody {
        val response = ApiProvider.client.newCall(Request.Builder().url(url!!).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code}")
        }
        return ProgressResponseBody(response.body!!, listener)
    }

    private class ProgressResponseBody(
        private val body: ResponseBody,
        private val listener: ProgressListener
    ) : ResponseBody() {

        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                var read = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    if (count != -1L) read += count
                    listener.onProgress(read, body.contentLength(), count == -1L)
                    return count
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
