package com.telrolia.livetyphoontrack.update

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telrolia.livetyphoontrack.Screens
import com.telrolia.livetyphoontrack.main.view.activity.TyphoonMainActivity
import com.telrolia.livetyphoontrack.splash.viewmodel.TyphoonSplashViewModel
import com.telrolia.typhoonbase.R
import com.telrolia.typhoonbase.web.TyphoonWebActivity
import com.telrolia.typhoonbase.widget.dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import updateserver.LocalUpdateServer
import store.RecordStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: LocalUpdateServer

    /** Serves a version record newer than the app (2026011901), forced when [force]. */
    private fun serve(force: Boolean) {
        val dir = folder.newFolder()
        server = LocalUpdateServer(dir, 0)
        File(dir, "typhoon-4.0.7.apk").writeBytes(ByteArray(4096) { it.toByte() })
        File(dir, "version.json").writeText(
            """{"statu":"ok","result":{"versionCode":2026020101,"versionName":"4.0.7","msg":"台风路径更新",""" +
                """"updateUrl":"${server.baseUrl()}typhoon-4.0.7.apk","andForceVersion":${if (force) 2026020101 else 0}}}"""
        )
        System.setProperty("typhoon.update.url", server.baseUrl() + "version.json")
        UpdateDialog.dialogShown = false
    }

    @After
    fun stop() {
        System.clearProperty("typhoon.update.url")
        server.stop()
    }

    private fun updateDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(UpdateDialog::class.java.simpleName) as UpdateDialog?

    @Test
    fun theMainScreenShowsANewerVersionAndAForcedUpdateDownloadsAndInstalls() {
        serve(force = true)
        val activity = Robolectric.buildActivity(TyphoonMainActivity::class.java).setup().get()
        assertTrue(Screens.waitFor { updateDialog(activity) != null })
        val view = updateDialog(activity)!!.requireView()
        Screens.print("TyphoonMainActivity, update dialog", view)
        assertTrue(Screens.texts(view).containsAll(listOf("发现新版本 4.0.7", "台风路径更新", "立即升级")))

        view.findViewById<android.view.View>(R.id.progressView).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(Screens.waitFor { app.peekNextStartedActivity() != null })
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.telrolia.SSTFLJ2.fileprovider", install.data!!.authority)
        assertEquals("typhoon-4.0.7.apk", install.data!!.lastPathSegment)
        val manifest = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
        assertTrue(manifest.requestedPermissions!!.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES))
    }

    @Test
    fun theSplashUpdatePathShowsTheDialogOnTheCurrentScreen() {
        serve(force = false)
        val activity = Robolectric.buildActivity(TyphoonWebActivity::class.java).setup().get()
        TyphoonSplashViewModel().globalCheckUpdate()
        assertTrue(Screens.waitFor { updateDialog(activity) != null })
        val view = updateDialog(activity)!!.requireView()
        assertEquals("前往下载", view.findViewById<TextView>(R.id.progressView).text.toString())
        assertEquals(android.view.View.GONE, view.findViewById<android.view.View>(R.id.tvTips).visibility)
        // The debug tools keep the typed answer's body.
        assertTrue(RecordStore.instance.query().any { it.responseBody?.contains("4.0.7") == true })
    }
}
