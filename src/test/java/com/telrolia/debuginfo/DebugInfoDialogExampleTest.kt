package com.telrolia.debuginfo

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.telrolia.livetyphoontrack.main.view.activity.TyphoonMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Nothing in the app opens the debug dialog: a caller shows it over a running screen, here the
 * main screen with its web tabs.
 */
@RunWith(RobolectricTestRunner::class)
class DebugInfoDialogExampleTest {

    @Test
    fun theDebugDialogOverTheMainScreenHasAPageForTheWebTabShown() {
        val activity = Robolectric.buildActivity(TyphoonMainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        DebugInfoDialog().show2(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DebugInfoDialog>().single()
        val tabs = dialog.requireView().findViewById<TabLayout>(R.id.tlTabRoot)
        val titles = (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() }
        println("[screen] DebugInfoDialog: " + titles.joinToString(" | "))
        // The main pager has made only the page of the tab shown, so one web page.
        assertEquals(listOf("Bundle数据", "网络请求", "web页面"), titles)
    }
}
