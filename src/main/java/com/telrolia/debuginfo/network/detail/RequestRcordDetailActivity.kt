/*
 * Shows the captured data of one network request in six titled sections: general info, timings,
 * request headers, request body, response headers and response body. onCreate looks up the views
 * and builds one adapter per section around that section's own mutable item list. It then reads
 * the record from the intent extras and calls loadStatistics, which runs one IO coroutine that
 * builds the rows and switches to Main for every list change and view update. The delete button
 * asks for confirmation, removes the record from RecordStore by its timing id and then closes the
 * screen. onDestroy cancels the class's Main-based scope.
 */
package com.telrolia.debuginfo.network.detail

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.telrolia.debuginfo.R
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer
import model.RequestDetail as DetailItem
import store.RecordStore
import util.TimeFormatter
import entity.RequestInfo
import entity.TimingInfo
import com.telrolia.debuginfo.adapter.RequestRecordDetailAdapter as DetailAdapter
import record.RequestRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 网络请求历史记录详情界面
 */
class RequestRcordDetailActivity : AppCompatActivity(), CoroutineScope by CoroutineScope(
        Dispatchers.Main
) {

    companion object {
        /**
         * Intent extra key for the Parcelable RequestRecord. If the extra is missing or stored
         * under another key, requestRecord stays null.
         */
        private const val REQUEST_RECORD = "data"
    }

    private lateinit var ivBack: ImageView
    private lateinit var tvDelete: TextView

    /**
     * Content lists for the six sections. Each is paired with the header TextView of the same
     * section below, and the parse methods show or hide the two together.
     */
    private lateinit var rvGeneralInfoContent: RecyclerView
    private lateinit var rvDurationContent: RecyclerView
    private lateinit var rvRequestHeaderContent: RecyclerView
    private lateinit var rvRequestBodyContent: RecyclerView
    private lateinit var rvResponseHeaderContent: RecyclerView
    private lateinit var rvResponseBodyContent: RecyclerView
    private lateinit var tvGeneralInfoHeader: TextView
    private lateinit var tvDurationHeader: TextView
    private lateinit var tvRequestHeaderHeader: TextView
    private lateinit var tvRequestBodyHeader: TextView
    private lateinit var tvResponseHeaderHeader: TextView
    private lateinit var tvResponseBodyHeader: TextView


    /**
     * One adapter per section. Each is created in createAdapters over the matching item list and a
     * color string.
     */
    private lateinit var generalInfoAdapter: DetailAdapter
    private lateinit var durationAdapter: DetailAdapter
    private lateinit var requestHeaderAdapter: DetailAdapter
    private lateinit var requestBodyAdapter: DetailAdapter
    private lateinit var responseHeaderAdapter: DetailAdapter
    private lateinit var responseBodyAdapter: DetailAdapter

    /**
     * Set once in onCreate from the intent. When it is null, loadStatistics fills no section and
     * only hides the request body section, and confirming a delete does nothing.
     */
    private var requestRecord: RequestRecord? = null

    /**
     * Rows backing the adapters. They start empty and are only appended to, always on the main
     * thread. Nothing in the class clears them, and loadStatistics is called only from onCreate,
     * so each list is filled at most once.
     */
    private val generalInfoItems = mutableListOf<DetailItem>()
    private val durationItems = mutableListOf<DetailItem>()
    private val requestHeaderItems = mutableListOf<DetailItem>()
    private val requestBodyItems = mutableListOf<DetailItem>()
    private val responseHeaderItems = mutableListOf<DetailItem>()
    private val responseBodyItems = mutableListOf<DetailItem>()

    /**
     * Must run after bindContentViews and createAdapters, because it reads both sets of lateinit
     * fields. Reading either set unassigned throws UninitializedPropertyAccessException.
     */
    private fun bindAdapters() {
        rvGeneralInfoContent.adapter = generalInfoAdapter
        rvDurationContent.adapter = durationAdapter
        rvRequestHeaderContent.adapter = requestHeaderAdapter
        rvRequestBodyContent.adapter = requestBodyAdapter
        rvResponseHeaderContent.adapter = responseHeaderAdapter
        rvResponseBodyContent.adapter = responseBodyAdapter
    }

    /**
     * Needs setContentView to have run first so the ids resolve in the inflated layout. Must run
     * before setupLayoutManagers and bindAdapters, which read these fields.
     */
    private fun bindContentViews() {
        rvGeneralInfoContent = findViewById(R.id.rvGeneralInfoContent)
        rvDurationContent = findViewById(R.id.rvDurationContent)
        rvRequestHeaderContent = findViewById(R.id.rvRequestHeaderContent)
        rvRequestBodyContent = findViewById(R.id.rvRequestBodyContent)
        rvResponseHeaderContent = findViewById(R.id.rvResponseHeaderContent)
        rvResponseBodyContent = findViewById(R.id.rvResponseBodyContent)
    }

    /**
     * The lists are still empty here. The parse methods fill them later and call
     * notifyDataSetChanged on the matching adapter.
     */
    private fun createAdapters() {
        generalInfoAdapter = DetailAdapter(generalInfoItems, "#C91407")
        durationAdapter = DetailAdapter(durationItems, "#A25F00")
        requestHeaderAdapter = DetailAdapter(requestHeaderItems, "#9C9C02")
        requestBodyAdapter = DetailAdapter(requestBodyItems, "#00BE03")
        responseHeaderAdapter = DetailAdapter(responseHeaderItems, "#0000B8")
        responseBodyAdapter = DetailAdapter(responseBodyItems, "#009999")
    }

    /**
     * These headers are toggled together with their RecyclerViews in the parse methods.
     */
    private fun bindHeaderViews() {
        tvGeneralInfoHeader = findViewById(R.id.tvGeneralInfoHeader)
        tvDurationHeader = findViewById(R.id.tvDurationHeader)
        tvRequestHeaderHeader = findViewById(R.id.tvRequestHeaderHeader)
        tvRequestBodyHeader = findViewById(R.id.tvRequestBodyHeader)
        tvResponseHeaderHeader = findViewById(R.id.tvResponseHeaderHeader)
        tvResponseBodyHeader = findViewById(R.id.tvResponseBodyHeader)
    }

    /**
     * Each duration is end minus start. Where an end value is 0 or less, the matching fallback end
     * is used instead. For example, callEnd 0, callStart 1000 and callEndFallback 1350 give
     * formatDuration(350). The rows are then appended on Main. The secure and request body rows
     * are left out when their text equals "-1ms".
     */
    private suspend fun parseDurationData(timingInfo: TimingInfo) {
        val durationTotalCall = if (timingInfo.callEnd > 0) {
            TimeFormatter.formatDuration(timingInfo.callEnd - timingInfo.callStart)
        } else {
            TimeFormatter.formatDuration(timingInfo.callEndFallback - timingInfo.callStart)
        }
        val durationDns =
            TimeFormatter.formatDuration(timingInfo.dnsEnd - timingInfo.dnsStart)
        val durationConnect = if (timingInfo.connectEnd > 0) {
            TimeFormatter.formatDuration(timingInfo.connectEnd - timingInfo.connectStart)
        } else {
            TimeFormatter.formatDuration(timingInfo.connectEndFallback - timingInfo.connectStart)
        }

        // A null secureEnd counts as -1 and a null secureStart as 0, so with both null the input
        // is -1. The row is dropped only if the formatted text equals "-1ms".
        val durationSecure = TimeFormatter.formatDuration(
            (timingInfo.secureEnd ?: -1L) - (timingInfo.secureStart ?: 0L)
        )

        val durationRequestHead = if (timingInfo.requestHeadersEnd > 0) {
            TimeFormatter.formatDuration(timingInfo.requestHeadersEnd - timingInfo.requestHeadersStart)
        } else {
            TimeFormatter.formatDuration(timingInfo.requestEndFallback - timingInfo.requestHeadersStart)
        }

        // 请求体耗时只在请求头结束时间有效时计算
        val durationRequestBody = if (timingInfo.requestHeadersEnd > 0 && (timingInfo.requestBodyStart ?: 0L) > 0) {
            // When the body end is above 0, the duration is end minus start. Otherwise it runs
            // from body start to the request-phase fallback end. If the headers end or the body
            // start is not above 0, the literal "-1ms" is used, which keeps the row out of the
            // list.
            if ((timingInfo.requestBodyEnd ?: 0L) > 0) {
                TimeFormatter.formatDuration(
                    (timingInfo.requestBodyEnd ?: -1L) - (timingInfo.requestBodyStart ?: 0L)
                )
            } else {
                TimeFormatter.formatDuration(
                    timingInfo.requestEndFallback - (timingInfo.requestBodyStart ?: 0L)
                )
            }
        } else "-1ms"

        // The fallback end applies when the headers end is 0 or less, the same as for the other
        // phases.
        val durationResponseHead = if (timingInfo.responseHeadersEnd > 0) {
            TimeFormatter.formatDuration(timingInfo.responseHeadersEnd - timingInfo.responseHeadersStart)
        } else {
            TimeFormatter.formatDuration(timingInfo.responseEndFallback - timingInfo.responseHeadersStart)
        }

        // Both responseEnd and responseBodyStart must be above 0. Otherwise the text is "-1ms",
        // and unlike the request body row, the response body row is still appended with that text.
        val durationResponseBody = if (timingInfo.responseEnd > 0 && timingInfo.responseBodyStart > 0) {
            if (timingInfo.responseEnd > 0) {
                TimeFormatter.formatDuration(timingInfo.responseEnd - timingInfo.responseBodyStart)
            } else {
                TimeFormatter.formatDuration(timingInfo.responseEndFallback - timingInfo.responseBodyStart)
            }
        } else "-1ms"

        // The item lists and views are only touched on the main thread. The calculations above ran
        // on the caller's IO dispatcher.
        withContext(Dispatchers.Main) {
            durationItems.add(DetailItem("整个call耗时", durationTotalCall))
            durationItems.add(DetailItem("dns解析耗时", durationDns))
            durationItems.add(DetailItem("connect耗时", durationConnect))
            if (durationSecure != "-1ms") {
                durationItems.add(DetailItem("secure耗时", durationSecure))
            }
            durationItems.add(DetailItem("请求头耗时", durationRequestHead))
            if (durationRequestBody != "-1ms") {
                durationItems.add(DetailItem("请求体耗时", durationRequestBody))
            }
            durationItems.add(DetailItem("响应头耗时", durationResponseHead))
            durationItems.add(DetailItem("响应体耗时", durationResponseBody))
            if (this@RequestRcordDetailActivity.durationItems.isNotEmpty()) {
                tvDurationHeader.visibility = View.VISIBLE
                rvDurationContent.visibility = View.VISIBLE
                durationAdapter.notifyDataSetChanged()
            } else {
                tvDurationHeader.visibility = View.GONE
                rvDurationContent.visibility = View.GONE
            }
        }
    }

    /**
     * Adds six fixed rows: URL, content type, the status code as decimal text, the method, the
     * body parse time through formatDuration and the body size through formatSize.
     */
    private suspend fun parseGeneralInfoData(requestInfo: RequestInfo) {
        withContext(Dispatchers.Main) {
            generalInfoItems.add(DetailItem("URL", requestInfo.url))
            generalInfoItems.add(DetailItem("ContentType", requestInfo.contentType))
            generalInfoItems.add(DetailItem("Status Code", requestInfo.statusCode.toString()))
            generalInfoItems.add(DetailItem("Request Method", requestInfo.method))
            generalInfoItems.add(
                DetailItem(
                    "Parse Body Duration",
                    TimeFormatter.formatDuration(requestInfo.parseBodyDuration)
                )
            )
            generalInfoItems.add(
                DetailItem("Body Size", TimeFormatter.formatSize(requestInfo.bodySize))
            )
            if (this@RequestRcordDetailActivity.generalInfoItems.isNotEmpty()) {
                rvGeneralInfoContent.visibility = View.VISIBLE
                tvGeneralInfoHeader.visibility = View.VISIBLE
                generalInfoAdapter.notifyDataSetChanged()
            } else {
                rvGeneralInfoContent.visibility = View.GONE
                tvGeneralInfoHeader.visibility = View.GONE
            }
        }
    }

    /**
     * A null or empty body hides the section and returns before any parsing. Otherwise the body is
     * parsed with JsonParser and written back out with the shared RequestCaptureInitializer.gson,
     * so the displayed text follows that Gson instance's formatting. On any exception the raw text
     * is shown instead.
     */
    private suspend fun parseRequestBodyData(requestBody: String?) {
        if (TextUtils.isEmpty(requestBody)) {
            withContext(Dispatchers.Main) {
                rvRequestBodyContent.visibility = View.GONE
                tvRequestBodyHeader.visibility = View.GONE
            }
            return
        }
        val formatBody = try {
            val jsonParser = JsonParser()
            val jsonObject = jsonParser.parse(requestBody)
            val gsonBuilder = RequestCaptureInitializer.gson
            gsonBuilder.toJson(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
            // The end index is the smaller of 1000 and the body length. A 2500-character body that
            // fails to parse shows its first 1000 characters, and a 300-character one is shown
            // whole.
            requestBody?.substring(0, if (1000 > requestBody.length) requestBody.length else 1000)
                ?: ""
        }
        withContext(Dispatchers.Main) {
            // The whole body becomes a single row with an empty key.
            requestBodyItems.add(DetailItem("", formatBody))
            rvRequestBodyContent.visibility = View.VISIBLE
            tvRequestBodyHeader.visibility = View.VISIBLE
            requestBodyAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Adds one row per header value, not one per header name. A name mapped to two values gives
     * two rows with the same key. An empty map hides the section.
     */
    private suspend fun parseRequestHeaderData(requestHeaders: Map<String, List<String>>) {
        withContext(Dispatchers.Main) {
            requestHeaders.entries.forEach { requestHeader ->
                requestHeader.value.forEach { value ->
                    requestHeaderItems.add(DetailItem(requestHeader.key, value))
                }
            }
            if (requestHeaderItems.isNotEmpty()) {
                rvRequestHeaderContent.visibility = View.VISIBLE
                tvRequestHeaderHeader.visibility = View.VISIBLE
                requestHeaderAdapter.notifyDataSetChanged()
            } else {
                rvRequestHeaderContent.visibility = View.GONE
                tvRequestHeaderHeader.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike the request body, this body has no emptiness check and is never truncated. Text that
     * parses as JSON is written back out with the shared Gson. If parsing or writing fails, or the
     * result is empty, the raw text is shown whole. A row is always added, so the section always
     * becomes visible.
     */
    private suspend fun parseResponseBodyData(responseBodyString: String) {
        //如果能解析为json，则处理格式
        val jsonElement = runCatching { JsonParser().parse(responseBodyString) }.getOrNull()
        val formatBody = jsonElement?.let {
            runCatching {
                val gsonBuilder = RequestCaptureInitializer.gson
                gsonBuilder.toJson(it)
            }.getOrNull()
        }?.takeIf { it.isNotEmpty() } ?: responseBodyString
        withContext(Dispatchers.Main) {
            responseBodyItems.add(DetailItem("", formatBody))
            if (this@RequestRcordDetailActivity.responseBodyItems.isNotEmpty()) {
                tvResponseBodyHeader.visibility = View.VISIBLE
                rvResponseBodyContent.visibility = View.VISIBLE
                responseBodyAdapter.notifyDataSetChanged()
            } else {
                tvResponseBodyHeader.visibility = View.GONE
                rvResponseBodyContent.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the same one-row-per-value expansion as the request headers, with the same hiding rule
     * for an empty map.
     */
    private suspend fun parseResponseHeaderData(responseHeaders: Map<String, List<String>>) {
        withContext(Dispatchers.Main) {
            responseHeaders.entries.forEach { responseHeader ->
                responseHeader.value.forEach { value ->
                    responseHeaderItems.add(DetailItem(responseHeader.key, value))
                }
            }
            if (responseHeaderItems.isNotEmpty()) {
                rvResponseHeaderContent.visibility = View.VISIBLE
                tvResponseHeaderHeader.visibility = View.VISIBLE
                responseHeaderAdapter.notifyDataSetChanged()
            } else {
                rvResponseHeaderContent.visibility = View.GONE
                tvResponseHeaderHeader.visibility = View.GONE
            }
        }
    }

    /**
     * All fields are read on the main thread before launching, so the coroutine works with these
     * local values rather than the mutable property. Record parts that are null skip their
     * section, except the request body, whose method hides the section itself.
     */
    private fun loadStatistics() {
        val requestInfo = this.requestRecord?.requestInfo
        val timingInfo = this.requestRecord?.timingInfo
        val requestHeaders = this.requestRecord?.requestHeaders
        val requestBody = this.requestRecord?.requestBody
        val responseHeaders = this.requestRecord?.responseHeaders
        val responseBody = this.requestRecord?.responseBody
        // Rows are built on the IO dispatcher. Each section then switches to Main to append them to
        // its adapter's list, touch its views and call notifyDataSetChanged. The sections run one
        // after another in this fixed order.
        launch(Dispatchers.IO) {
            requestInfo?.let { parseGeneralInfoData(it) }
            timingInfo?.let { parseDurationData(it) }
            requestHeaders?.let { parseRequestHeaderData(it) }
            parseRequestBodyData(requestBody)
            responseHeaders?.let { parseResponseHeaderData(it) }
            responseBody?.let { parseResponseBodyData(it) }
        }
    }

    /**
     * Called before super.onCreate. The layout flags let content draw under the status bar and
     * navigation bar, and the status bar itself is made transparent.
     */
    private fun makeStatusBarTransparent() {
        val window = window
        // 状态栏背景透明
        val decorView = window.decorView
        val option =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
    }


    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one layout manager instance
     * cannot be attached to two RecyclerViews.
     */
    private fun setupLayoutManagers() {
        rvGeneralInfoContent.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        rvDurationContent.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        rvRequestHeaderContent.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        rvRequestBodyContent.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        rvResponseHeaderContent.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        rvResponseBodyContent.layoutManager =
                LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
    }

    /**
     * Closes the screen without changing any stored data.
     */
    private fun onBackClick(v: View?) {
        finish()
    }

    /**
     * The dialog can be cancelled. Only the positive button leads to a deletion. Tapping outside
     * or pressing back dismisses it the same way the negative button does.
     */
    private fun onDeleteClick(v: View?) {
        AlertDialog.Builder(this).apply {
            setCancelable(true)
            setPositiveButton("确定", this@RequestRcordDetailActivity::onDeleteConfirmed)
            setNegativeButton("取消", this@RequestRcordDetailActivity::onDeleteCancelled)
            setMessage("确定删除该记录？")
        }.create().show()
    }

    /**
     * If there is no record or no timing info, the dialog just closes. Otherwise the store delete
     * runs on IO inside the Main scope, and finish is called only after the delete returns. If the
     * activity is destroyed first, cancel() in onDestroy stops the coroutine before finish is
     * reached.
     */
    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        val timingInfo = this.requestRecord?.timingInfo ?: return
        launch {
            withContext(Dispatchers.IO) {
                RecordStore.instance.delete(timingInfo.id)
            }
            finish()
        }
    }

    /**
     * Left empty because the dialog closes itself when either button is pressed.
     */
    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {

    }

    /**
     * The order matters. Views are found, adapters are created, layout managers are set and
     * adapters are attached before the record is read and loading starts. That way every lateinit
     * field the parse methods use is already assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        makeStatusBarTransparent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_rcord_detail)
        ivBack = findViewById(R.id.requestBack)
        tvDelete = findViewById(R.id.tvDelete)
        ivBack.setOnClickListener(this::onBackClick)
        tvDelete.setOnClickListener(this::onDeleteClick)
        bindHeaderViews()
        bindContentViews()
        createAdapters()
        setupLayoutManagers()
        bindAdapters()

        // The result is null when there are no extras or the key is absent. loadStatistics then
        // has nothing to show except hiding the request body section.
        requestRecord = intent.extras?.getParcelable(REQUEST_RECORD)

        loadStatistics()
    }

    /**
     * Cancels the scope's job, which stops the loading and delete coroutines so they do not touch
     * the views of a finished activity. A scope cancelled this way cannot launch again.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
