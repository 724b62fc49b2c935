package com.telrolia.typhoonbase.web

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.GeolocationPermissions
import com.telrolia.permissionrequest.R
import jsbridge.TyphoonJsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class TyphoonWebActivityTest {

    private fun open(): TyphoonWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TyphoonWebActivity::class.java)
            .putExtra("url", "https://typhoon.example/config/privacy.html")
        val activity = Robolectric.buildActivity(TyphoonWebActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun page(activity: TyphoonWebActivity) =
        activity.supportFragmentManager.findFragmentById(activity.binding.flContainer.id) as TyphoonBaseWebFragment

    @Test
    fun theWebPageLoadsItsUrlWithTheBridgeAndCloses() {
        val activity = open()
        val webView = page(activity).getWrapper()!!.getWebView()!!
        assertEquals("https://typhoon.example/config/privacy.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).getJavascriptInterface("typhoon") is TyphoonJsBridge)
        activity.binding.imgBack.performClick()
        assertTrue("back with no history leaves", activity.isFinishing)
        val other = open()
        other.binding.imgClose.performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun theLocationPromptAsksWithItsReasonAndADenialAnswersThePage() {
        val answers = mutableListOf<Boolean>()
        val callback = GeolocationPermissions.Callback { _, allow, _ -> answers.add(allow) }
        val activity = open()
        page(activity).onShowGeolocationPrompt("https://typhoon.example", callback)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("开启定位权限，方便为您提供台风分析及灾害预警服务",
            dialog.findViewById<TextView>(R.id.tvPermissionReason).text.toString())
        dialog.findViewById<TextView>(R.id.btnPermissionCancel).performClick()
        assertEquals(listOf(false), answers)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        page(activity).onShowGeolocationPrompt("https://typhoon.example", callback)
        assertEquals(listOf(false, true), answers)
        // Android grants only what the manifest declares.
        val manifest = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
        assertTrue(manifest.requestedPermissions!!.toList().containsAll(listOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)))
    }
}
