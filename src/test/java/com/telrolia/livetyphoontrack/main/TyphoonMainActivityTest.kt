package com.telrolia.livetyphoontrack.main

import android.R.attr.state_selected
import com.telrolia.livetyphoontrack.Screens
import com.telrolia.livetyphoontrack.main.view.activity.TyphoonMainActivity
import com.telrolia.typhoonbase.web.TyphoonBaseTitleWebFragment
import jsbridge.TyphoonJsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TyphoonMainActivityTest {

    @Test
    fun theMainScreenShowsTwoWebTabsInItsPager() {
        val activity = Robolectric.buildActivity(TyphoonMainActivity::class.java).setup().get()
        Screens.idleFor(100)
        Screens.print(activity)
        val tabs = activity.viewBinding.tlMain
        assertEquals(listOf("台风路径", "专业服务"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val icon = tabs.getTabAt(0)!!.icon!!
        val selected = icon.apply { state = intArrayOf(state_selected) }.current
        val unselected = icon.apply { state = intArrayOf() }.current
        assertNotEquals(selected, unselected)
        assertEquals(2, activity.viewBinding.vp2Main.adapter!!.itemCount)

        val page = activity.supportFragmentManager.fragments.filterIsInstance<TyphoonBaseTitleWebFragment>().first()
        assertTrue(Screens.texts(page.view).contains("台风路径"))
        val webView = page.getWrapper()!!.getWebView()!!
        assertEquals("https://typhoon.example/typhoonApp/index.html#/home", shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).getJavascriptInterface("typhoon") is TyphoonJsBridge)
    }
}
