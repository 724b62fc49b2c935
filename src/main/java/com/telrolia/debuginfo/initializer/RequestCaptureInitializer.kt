package com.telrolia.debuginfo.initializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import entity.RequestInfo
import entity.TimingInfo
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import record.RequestRecord
import store.RecordStore
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The request capture: a client built through [install] records each of its calls (headers,
 * bodies, timings) into [RecordStore], where the debug tools read them.
 */
object RequestCaptureInitializer {

    /** Formats the JSON bodies on the detail screen and carries records between screens. */
    @JvmStatic
    val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    /** At most this much of a body is kept. */
    private const val MAX_BODY = 256 * 1024L

    private val ids = AtomicLong()
    private val timings = ConcurrentHashMap<Call, TimingInfo>()

    fun install(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        builder.eventListenerFactory { TimingListener() }.addInterceptor(CaptureInterceptor())

    private fun timing(call: Call) = timings.getOrPut(call) { TimingInfo(ids.incrementAndGet()) }

    private fun now() = System.currentTimeMillis()

    private class CaptureInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val timingInfo = timing(chain.call())
            val response = chain.proceed(request)
            timingInfo.requestEndFallback = now()
            val parseStart = now()
            val contentType = response.body?.contentType()
            val body = response.peekBody(MAX_BODY)
            val bodySize = response.body?.contentLength()?.takeIf { it >= 0 } ?: body.contentLength()
            val text = contentType?.takeIf { it.type == "text" || it.subtype.contains("json") || it.subtype.contains("xml") }
                ?.let { body.string() }
            timingInfo.responseEndFallback = now()
            timingInfo.callEndFallback = timingInfo.responseEndFallback
            val requestInfo = RequestInfo(
                request.url.toString(), contentType?.toString() ?: "", response.code, request.method,
                now() - parseStart, bodySize
            )
            RecordStore.instance.insert(
                RequestRecord(
                    requestInfo, timingInfo, request.headers.toMultimap(), response.headers.toMultimap(),
                    requestBody(request), text
                )
            )
            return response
        }

        private fun requestBody(request: Request): String? {
            val body = request.body ?: return null
            if (body.isDuplex() || body.isOneShot()) return null
            return Buffer().also { body.writeTo(it) }.readUtf8()
        }
    }

    private class TimingListener : EventListener() {
        override fun callStart(call: Call) { timing(call).callStart = now() }
        override fun dnsStart(call: Call, domainName: String) { timing(call).dnsStart = now() }
        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) { timing(call).dnsEnd = now() }
        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) { timing(call).connectStart = now() }
        override fun secureConnectStart(call: Call) { timing(call).secureStart = now() }
        override fun secureConnectEnd(call: Call, handshake: okhttp3.Handshake?) { timing(call).secureEnd = now() }
        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: okhttp3.Protocol?) { timing(call).connectEnd = now() }
        override fun connectionAcquired(call: Call, connection: Connection) { timing(call).run { if (connectStart > 0) connectEndFallback = now() } }
        override fun requestHeadersStart(call: Call) { timing(call).requestHeadersStart = now() }
        override fun requestHeadersEnd(call: Call, request: Request) { timing(call).requestHeadersEnd = now() }
        override fun requestBodyStart(call: Call) { timing(call).requestBodyStart = now() }
        override fun requestBodyEnd(call: Call, byteCount: Long) { timing(call).requestBodyEnd = now() }
        override fun responseHeadersStart(call: Call) { timing(call).responseHeadersStart = now() }
        override fun responseHeadersEnd(call: Call, response: Response) { timing(call).responseHeadersEnd = now() }
        override fun responseBodyStart(call: Call) { timing(call).responseBodyStart = now() }
        override fun responseBodyEnd(call: Call, byteCount: Long) { timing(call).responseEnd = now() }
        override fun callEnd(call: Call) { timings.remove(call)?.callEnd = now() }
        override fun callFailed(call: Call, ioe: IOException) { timings.remove(call)?.callEnd = now() }
    }
}
