package com.telrolia.livetyphoontrack.splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import com.dalrilor.fusion.BeiZis
import com.liulishuo.okdownload.OkDownloadProvider
import com.telrolia.livetyphoontrack.Screens
import com.telrolia.livetyphoontrack.main.view.activity.TyphoonMainActivity
import com.telrolia.livetyphoontrack.splash.view.activity.TyphoonSplashActivity
import com.telrolia.typhoonbase.web.TyphoonWebActivity
import dialog.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import prefs.SpUtils

@RunWith(RobolectricTestRunner::class)
class TyphoonSplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    // Android creates the manifest's providers before the SDKs start; Robolectric leaves it to the test.
    @Before
    fun setUpProviders() {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
    }

    private fun launch(): ActivityController<TyphoonSplashActivity> {
        val controller = Robolectric.buildActivity(TyphoonSplashActivity::class.java, Screens.launcherIntent()).setup()
        Screens.idleFor(0)
        return controller
    }

    private fun privacyDialog(activity: TyphoonSplashActivity) =
        activity.supportFragmentManager.findFragmentByTag(PrivacyDialog::class.java.simpleName) as PrivacyDialog

    @Test
    fun firstRunShowsThePrivacyDialogAndAgreeOpensTheMainScreen() {
        BeiZis.init(app, "")
        val activity = launch().get()
        val dialog = privacyDialog(activity)
        Screens.print("TyphoonSplashActivity, privacy dialog", dialog.requireDialog().window!!.decorView)
        assertEquals(View.GONE, dialog.titleView.visibility)
        val text = dialog.contentView2.text as Spanned
        assertTrue(text.toString().contains("4.0.6"))
        assertEquals(2, text.getSpans(0, text.length, ClickableSpan::class.java).size)
        assertEquals("不同意", dialog.cancelView.text.toString())

        dialog.okView.performClick()
        assertEquals(true, SpUtils.get("privacyAgree"))
        assertEquals(TyphoonMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue("the SDK starts on its thread", Screens.waitFor { BeiZis.isInitialized() })
    }

    @Test
    fun backAndAnOutsideTapKeepThePrivacyDialogAndDisagreeFinishesTheSplash() {
        val activity = launch().get()
        val dialog = privacyDialog(activity).requireDialog()
        dialog.onBackPressed()
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertTrue(dialog.isShowing)
        privacyDialog(activity).cancelView.performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(SpUtils.get("privacyAgree"))
    }

    @Test
    fun aPolicyLinkOpensTheWebPageForHttpOnly() {
        val activity = launch().get()
        val text = privacyDialog(activity).contentView2.text as Spanned
        val urls = text.getSpans(0, text.length, ClickableSpan::class.java).map {
            it.onClick(privacyDialog(activity).contentView2)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(TyphoonWebActivity::class.java.name, intent.component!!.className)
            intent.getStringExtra("url")
        }
        assertEquals(listOf("https://typhoon.example/config/privacy.html", "https://typhoon.example/config/service.html"), urls)

        activity.onLinkClick("mail", URLSpan("mailto:service@typhoon.example"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aLaterRunShowsTheSplashAdAndItsCloseOpensTheMainScreen() {
        SpUtils.put("privacyAgree", true)
        BeiZis.init(app, "")
        app.onCreate()
        assertTrue("the Application starts the SDK", Screens.waitFor { BeiZis.isInitialized() })

        val activity = launch().get()
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        Screens.idleFor(300)
        val adRoot = activity.viewBinding.flAdRoot
        assertEquals(View.VISIBLE, adRoot.visibility)
        Screens.print("TyphoonSplashActivity, splash ad", adRoot)
        assertTrue(Screens.texts(adRoot).contains("107000"))
        assertNull(shadowOf(activity).nextStartedActivity)

        Screens.idleFor(6000)
        assertEquals(TyphoonMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailingAdLoadIsRetriedThreeTimesThenTheMainScreenOpens() {
        SpUtils.put("privacyAgree", true)
        BeiZis.init(app, "")
        val activity = launch().get()
        Screens.idleFor(300 + 4 * 800 - 100)
        assertNull("four loads, each failure waiting 800 ms, are still running", shadowOf(activity).nextStartedActivity)
        Screens.idleFor(200)
        assertEquals(TyphoonMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(activity.viewBinding.flAdRoot.childCount > 0)
    }
}
