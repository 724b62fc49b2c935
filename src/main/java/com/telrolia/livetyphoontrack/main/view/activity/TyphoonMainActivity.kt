package com.telrolia.livetyphoontrack.main.view.activity

import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.telrolia.livetyphoontrack.adapter.ViewPage2Adapter
import com.telrolia.livetyphoontrack.databinding.ActivityTyphoonMainBinding
import com.telrolia.livetyphoontrack.main.viewmodel.TyphoonMainViewModel
import state.UiState
import ui.SystemUiHelper
import update.UpdateDialogBuilder
import util.AppVersionUtils

/**
 * The main screen: the tabs of TyphoonMainViewModel in a ViewPager2, and the update check.
 */
class TyphoonMainActivity : BaseActivity<ActivityTyphoonMainBinding, TyphoonMainViewModel>() {

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.homeTabDataWrapperList.observe(this) { tabs ->
            viewBinding.vp2Main.adapter =
                ViewPage2Adapter(this, viewModel.getFragmentListFromTabDataList(tabs))
            TabLayoutMediator(viewBinding.tlMain, viewBinding.vp2Main) { tab, position ->
                val item = tabs[position]
                tab.text = item.title
                tab.icon = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(this@TyphoonMainActivity, item.selectIcon))
                    addState(intArrayOf(), ContextCompat.getDrawable(this@TyphoonMainActivity, item.unselectIcon))
                }
            }.attach()
        }
        viewModel.updateResult.observe(this) { result ->
            UpdateDialogBuilder()
                .message(result.msg ?: "")
                .isForce((result.andForceVersion ?: 0) > AppVersionUtils.getVersionCode(this))
                .versionName(result.versionName)
                .updateUrl(result.updateUrl)
                .show(supportFragmentManager)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.getTabData()
        viewModel.checkUpdate()
    }

    override fun onUiStateChanged(state: UiState) {
    }

    override fun onSystemUiSetup() {
        SystemUiHelper.setup(this)
    }
}
