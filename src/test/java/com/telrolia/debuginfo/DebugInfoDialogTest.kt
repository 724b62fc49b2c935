package com.telrolia.debuginfo

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.webkit.ConsoleMessage
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.telrolia.debuginfo.network.detail.RequestRcordDetailActivity
import com.telrolia.typhoonbase.web.TyphoonBaseWebFragment
import com.telrolia.typhoonbase.web.TyphoonWebActivity
import entity.RequestInfo
import entity.TimingInfo
import kotlinx.coroutines.runBlocking
import model.CallRecord
import network.ApiProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import record.RequestRecord
import store.RecordStore

@RunWith(RobolectricTestRunner::class)
class DebugInfoDialogTest {

    private val server = MockWebServer()

    @Before
    fun setUp() = RecordStore.instance.clear()

    @After
    fun tearDown() = server.shutdown()

    private fun openWebPage(): TyphoonWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TyphoonWebActivity::class.java)
            .putExtra("url", "https://typhoon.example/#/home")
        return Robolectric.buildActivity(TyphoonWebActivity::class.java, intent).setup().get()
    }

    /** Idles the main looper until [done], giving the IO dispatcher time. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun showDialog(activity: TyphoonWebActivity): DebugInfoDialog {
        val dialog = DebugInfoDialog()
        dialog.show2(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        return dialog
    }

    private fun tabs(root: View, id: Int) = root.findViewById<TabLayout>(id).let { tabLayout ->
        (0 until tabLayout.tabCount).map { (tabLayout.getTabAt(it)!!.customView as TextView).text.toString() }
    }

    private fun texts(list: RecyclerView, id: Int) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(id).text.toString()
    }

    private fun <T : Fragment> page(dialog: Fragment, type: Class<T>): T =
        dialog.childFragmentManager.fragments.filterIsInstance(type).first()

    @Test
    fun theUpdateCallShowsInTheNetworkTabAndOpensItsDetail() {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"statu":"ok"}"""))
        val url = server.url("/version.json").toString()
        runBlocking { ApiProvider.updateApi().checkUpdate(url) }

        val activity = openWebPage()
        val dialog = showDialog(activity)
        val root = dialog.requireView()
        assertEquals(listOf("Bundle数据", "网络请求", "web页面"), tabs(root, R.id.tlTabRoot))
        assertEquals("telrolia.typhoonbase.web.TyphoonWebActivity", root.findViewById<TextView>(R.id.tvActivityName).text.toString())
        assertEquals("url ---> https://typhoon.example/#/home", root.findViewById<TextView>(R.id.tvBundleInfo).text.toString())

        root.findViewById<TabLayout>(R.id.tlTabRoot).getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.requestClear).visibility)
        val list = root.findViewById<RecyclerView>(R.id.rvRequestRecord)
        idleUntil { list.childCount == 1 }
        val row = list.getChildAt(0)
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(url, text(R.id.tvUrl))
        assertEquals("GET", text(R.id.tvMethod))
        assertEquals("200", text(R.id.tvStatus))
        assertEquals("application/json", text(R.id.tvContentType))
        assertEquals("14B", text(R.id.tvBodySize))
        assertTrue(text(R.id.tvDuration), text(R.id.tvDuration).matches(Regex("\\d+ms")))

        row.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val detail = Robolectric.buildActivity(RequestRcordDetailActivity::class.java, started).setup().get()
        val general = detail.findViewById<RecyclerView>(R.id.rvGeneralInfoContent)
        val body = detail.findViewById<RecyclerView>(R.id.rvResponseBodyContent)
        idleUntil { general.childCount == 6 && body.childCount == 1 }
        assertEquals("URL ——> $url", texts(general, R.id.tvRecordDetail)[0])
        assertEquals("{\n  \"statu\": \"ok\"\n}", texts(body, R.id.tvRecordDetail)[0])

        root.findViewById<View>(R.id.requestClear).performClick()
        idleUntil { list.visibility == View.GONE }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvNoData).visibility)
    }

    @Test
    fun aCallOnAReusedConnectionShowsNoConnectTime() {
        repeat(2) { server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"statu":"ok"}""")) }
        val url = server.url("/version.json").toString()
        runBlocking { repeat(2) { ApiProvider.updateApi().checkUpdate(url) } }
        val intent = Intent(RuntimeEnvironment.getApplication(), RequestRcordDetailActivity::class.java)
            .putExtras(Bundle().apply { putParcelable("data", RecordStore.instance.query().first()) })
        val detail = Robolectric.buildActivity(RequestRcordDetailActivity::class.java, intent).setup().get()
        val durations = detail.findViewById<RecyclerView>(R.id.rvDurationContent)
        idleUntil { durations.childCount > 0 }
        assertEquals("connect耗时 ——> 0ms", texts(durations, R.id.tvRecordDetail)[2])
    }

    @Test
    fun theDetailShowsTheResponseBodyTimeAndDeletes() {
        val timing = TimingInfo(7).apply {
            callStart = 1000; callEnd = 1400; responseHeadersStart = 1200; responseHeadersEnd = 1250
            responseBodyStart = 1300; responseEnd = 1350; requestHeadersStart = 1100; requestHeadersEnd = 1110
        }
        val record = RequestRecord(
            RequestInfo("http://localhost/a", "text/plain", 200, "GET", 1, 2), timing,
            emptyMap(), mapOf("Content-Type" to listOf("text/plain")), null, "ok"
        )
        RecordStore.instance.insert(record)
        val intent = Intent(RuntimeEnvironment.getApplication(), RequestRcordDetailActivity::class.java)
            .putExtras(Bundle().apply { putParcelable("data", record) })
        val detail = Robolectric.buildActivity(RequestRcordDetailActivity::class.java, intent).setup().get()
        val durations = detail.findViewById<RecyclerView>(R.id.rvDurationContent)
        idleUntil { durations.childCount > 0 }
        val rows = texts(durations, R.id.tvRecordDetail)
        assertEquals("整个call耗时 ——> 400ms", rows.first())
        assertEquals("响应体耗时 ——> 50ms", rows.last())

        detail.findViewById<View>(R.id.tvDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { detail.isFinishing }
        assertEquals(emptyList<RequestRecord>(), RecordStore.instance.query())
    }

    @Test
    fun theWebPageShowsItsBridgeCallsAndConsoleAndSwitchesTabs() {
        val activity = openWebPage()
        val webView = (activity.supportFragmentManager.fragments.first() as TyphoonBaseWebFragment).getWrapper()!!.getWebView()
        shadowOf(webView).webChromeClient!!.onConsoleMessage(
            ConsoleMessage("boom", "https://typhoon.example/app.js", 12, ConsoleMessage.MessageLevel.ERROR)
        )
        // What the page's script does: _dsbridge.call("typhoon.getLocation", "{}")
        val dispatcher = shadowOf(webView).getJavascriptInterface("_dsbridge")
        dispatcher.javaClass.getMethod("call", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(dispatcher, "typhoon.getLocation", "{}")
        ShadowLooper.idleMainLooper()

        val dialog = showDialog(activity)
        dialog.requireView().findViewById<TabLayout>(R.id.tlTabRoot).getTabAt(2)!!.select()
        ShadowLooper.idleMainLooper()
        val web = page(dialog, Class.forName("com.telrolia.debuginfo.web.WebMainFragment") as Class<Fragment>)
        val webRoot = web.requireView()
        assertEquals(listOf("JSAPI调用记录", "控制台输出"), tabs(webRoot, R.id.tlWebTabRoot))
        val calls = webRoot.findViewById<RecyclerView>(R.id.rvCallRecord)
        assertTrue((calls.getChildAt(0) as TextView).text.contains("typhoon.getLocation({}) ——> error: java.lang.NoSuchMethodException"))

        webRoot.findViewById<TabLayout>(R.id.tlWebTabRoot).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val console = webRoot.findViewById<RecyclerView>(R.id.rvConsoleLog).getChildAt(0)
        assertEquals("boom", console.findViewById<TextView>(R.id.tvDetailName).text.toString())
        assertEquals("ERROR", console.findViewById<TextView>(R.id.tvLevelName).text.toString())
        assertEquals("12", console.findViewById<TextView>(R.id.tvLineNumName).text.toString())

        // The page's arguments survive being parcelled, as on a state save.
        val parcel = Parcel.obtain()
        parcel.writeBundle(web.requireArguments())
        parcel.setDataPosition(0)
        val restored = parcel.readBundle(javaClass.classLoader)!!
        assertEquals("typhoon.getLocation", restored.getParcelableArrayList<CallRecord>("callLogData")!![0].method)
        assertEquals(1, restored.getStringArrayList("consoleData")!!.size)
    }
}
