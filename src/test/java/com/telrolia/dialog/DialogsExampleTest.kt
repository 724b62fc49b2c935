package com.telrolia.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * A caller's use of the list and progress dialogs, which nothing in the app opens yet.
 */
@RunWith(RobolectricTestRunner::class)
class DialogsExampleTest {

    @Test
    fun aListDialogTellsTheTappedRowAndAProgressDialogShowsProgressUntilCancelled() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = mutableListOf<Int>()
        val list = ListDialog().setItems(arrayOf("台风路径", "专业服务")).setItemClickListener { chosen.add(it) }
        list.show2(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recList)
        println("[dialog] ListDialog: " + (0 until rows.childCount).joinToString(" | ") { (rows.getChildAt(it) as TextView).text })
        rows.getChildAt(1).performClick()
        assertEquals(listOf(1), chosen)

        val progress = ProgressBarDialog().setTitle("下载中").setLeftMsg("1.2MB/3.0MB")
        progress.setCancelText("取消").setCancelListener { progress.dismiss() }
        progress.show2(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        progress.setProgress(40)
        val view = progress.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        println("[dialog] ProgressBarDialog: ${text(R.id.tvTitle)} | ${text(R.id.tvLeftMsg)} | ${text(R.id.tvCancel)}")
        view.findViewById<TextView>(R.id.tvCancel).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(progress.isShowing2())
    }
}
