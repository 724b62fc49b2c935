package com.telrolia.typhoonbase.base

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telrolia.dialog.LoadingDialog
import com.telrolia.dialog.R
import com.telrolia.typhoonbase.databinding.FragmentBaseWebTitleBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import state.AppState
import state.LoadingStatus

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    class PageViewModel : BaseViewModel<Unit>() {
        override fun initRepository() = Unit
        fun load(status: LoadingStatus) {
            _loadingStatus.value = status
        }
    }

    open class Page : BaseFragment<FragmentBaseWebTitleBinding, PageViewModel, PageViewModel>() {
        val states = mutableListOf<AppState>()
        var initialised = false
        override fun getPermissions() = emptyList<String>()
        override fun initData() {
            super.initData()
            initialised = true
        }
        override fun onStateChanged(states: AppState) {
            this.states.add(states)
        }
    }

    class LocatingPage : Page() {
        override fun getPermissions() = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun aPermissionAnsweredAfterARecreationReachesTheRecreatedPage() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(LocatingPage(), "page").commitNow()
        val request = shadowOf(controller.get()).lastRequestedPermission

        controller.recreate()
        val page = controller.get().supportFragmentManager.findFragmentByTag("page") as LocatingPage
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(page.initialised)
    }

    @Test
    fun theLoadingStatusShowsAndHidesTheLoadingDialogAndTheAppStateReachesThePage() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = Page()
        controller.get().supportFragmentManager.beginTransaction().add(page, "page").commitNow()
        assertTrue("no permissions to ask: the page initialises", page.initialised)

        page.getViewModel().load(LoadingStatus.LOADING)
        ShadowLooper.idleMainLooper()
        val dialog = page.childFragmentManager.fragments.single() as LoadingDialog
        assertTrue(dialog.isShowing2())
        assertEquals("加载中…", dialog.requireView().findViewById<TextView>(R.id.tvText).text.toString())

        page.getViewModel().load(LoadingStatus.LOAD_SUCCESS)
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing2())
        assertNull(page.loadingDialog)

        controller.pause().stop()
        assertEquals(listOf(AppState.FOREGROUND, AppState.BACKGROUND), page.states)
    }
}
