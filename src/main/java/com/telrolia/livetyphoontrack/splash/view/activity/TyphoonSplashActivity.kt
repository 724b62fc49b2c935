/*
 * Splash screen that gates entry to the app on privacy consent. onCreate finishes a duplicate
 * launcher instance, dismisses any restored PrivacyDialog, then calls checkPrivacy. If consent is
 * already recorded, checkPrivacy waits 300 ms and has the view model fetch an ad into flAdRoot;
 * otherwise it shows the consent dialog. The main screen opens when the view model's
 * closeAdJumpNext emits true, or right after the user agrees; disagreeing just closes the
 * activity. onResume re-shows a held dialog and asks the view model whether to move on, and
 * onDestroy cancels the ad and dismisses the dialog.
 */
package com.telrolia.livetyphoontrack.splash.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.style.URLSpan
import android.view.View
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import state.UiState
import com.dalrilor.fusion.SplashAd
import com.telrolia.SSTFLJ2.R
import com.telrolia.livetyphoontrack.databinding.ActivityTyphoonSplashBinding
import com.telrolia.livetyphoontrack.main.view.activity.TyphoonMainActivity
import com.telrolia.livetyphoontrack.splash.viewmodel.TyphoonSplashViewModel
import com.telrolia.typhoonbase.web.TyphoonWebActivity
import dialog.PrivacyDialog
import ui.SystemUiHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.AppVersionUtils
import log.Logger
import ad.SplashAdManager
import sdk.ThirdPartySdkInit
import app.AppContextProvider

class TyphoonSplashActivity : BaseActivity<ActivityTyphoonSplashBinding, TyphoonSplashViewModel>(),
    PrivacyDialog.LinkClickListener {
    /**
     * Only read in onDestroy, where it is cancelled if set.
     */
    var splashAd: SplashAd? = null
    /**
     * Held so onResume can show it again and onDestroy can dismiss it.
     */
    var privacyDialog: PrivacyDialog? = null

    override fun initView() {
        super.initView()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        with(viewModel) {
            // Only a true value navigates; false is logged and ignored.
            closeAdJumpNext.observe(this@TyphoonSplashActivity) {
                Logger.log("activity收到广告状态变化:$it")
                if (it) {
                    enterMainScreen()
                }
            }
        }
    }

    override fun onUiStateChanged(state: UiState) {
    }

    override fun initData() {
        super.initData()
    }

    /**
     * 检查隐私协议情况
     */
    fun checkPrivacy() {
        if (viewModel.isPrivacyAgree()) {
            //已经同意了隐私协议
            lifecycleScope.launch {
                //延迟300ms后再处理广告
                delay(300)
                // Launched in lifecycleScope, so the delay and the fetch are cancelled if the
                // activity is destroyed first.
                viewModel.processADFetch(this@TyphoonSplashActivity, viewBinding.flAdRoot)
            }
        } else {
            showPrivacyDialog()
        }
    }

    /**
     * 进入主界面
     */
    private fun enterMainScreen() {
        Logger.log("关闭引导页进入主界面")
        startActivity(Intent(this, TyphoonMainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    /**
     * 展示隐私协议弹窗
     */
    fun showPrivacyDialog() {
        val dialog = PrivacyDialog()
        // Not cancelable, so the user must press one of the two buttons to leave it.
        dialog.isCancelable = false
        dialog.setTitleVisible(false)
        // The tips string receives the version name, then the privacy page address, then the
        // service page address, in that order.
        val linkStr = String.format(
            getString(R.string.login_app_policy_tips),
            AppVersionUtils.getVersionName(AppContextProvider.get()),
            "https://typhoon.example/config/privacy.html",
            "https://typhoon.example/config/service.html"
        )
        dialog.attach(this)
            .setTitleColor(
                ContextCompat.getColor(
                    AppContextProvider.get(),
                    R.color.theme_color
                )
            )
            .setTitle(getString(R.string.login_title_tips))
            .setContent(linkStr)
            .setButtonTexts(getString(R.string.login_disagree), getString(R.string.login_agree))
            .setButtonColors(Color.parseColor("#000000"), resources.getColor(R.color.theme_color))
            .setClickListeners({ onDisagreeClick(it) }, { onAgreeClick(dialog, it) })
            .show(supportFragmentManager)

        privacyDialog = dialog
    }

    /**
     * 不同意隐私协议点击
     */
    private fun onDisagreeClick(view: View) {
        // Closes the splash without recording consent.
        finish()
    }

    /**
     * 同意隐私协议点击
     */
    private fun onAgreeClick(dialog: PrivacyDialog, view: View) {
        // Consent is recorded before the dialog closes and navigation starts.
        viewModel.setPrivacyAgree()
        dialog.dismissAllowingStateLoss()
        // SDK setup and ad preloading run on a separate thread and start only after consent, so
        // the jump to the main screen does not wait for them.
        Thread {
            initThirdPartySdks()
        }.start()
        enterMainScreen()
    }

    private fun initThirdPartySdks() {
        ThirdPartySdkInit.init(applicationContext)
        SplashAdManager.preload(AppContextProvider.get())
    }

    override fun onLinkClick(type: String?, urlSpan: URLSpan?) {
        // The !! throws if the dialog reports a click with a null span.
        val url = urlSpan!!.url
        // Only http or https links are opened; any other scheme is ignored.
        if (!URLUtil.isNetworkUrl(url)) return
        val bundle = Bundle().apply {
            putString("url", url)
        }
        val intent = Intent(this@TyphoonSplashActivity, TyphoonWebActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 解决重复启动启动页问题
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
        // After recreation the fragment manager can restore an old dialog; dismissing it keeps
        // checkPrivacy from stacking a second one.
        supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().forEach { it.dismissAllowingStateLoss() }
        checkPrivacy()
    }

    override fun onDestroy() {
        splashAd?.cancel(AppContextProvider.get())
        viewBinding.flAdRoot.visibility = View.GONE
        // The let result is unused; the block only dismisses the dialog if it is still showing.
        privacyDialog?.let {
            if (it.isShowing) {
                it.dismissAllowingStateLoss()
            }
            it
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        SystemUiHelper.setup(this)
        // Shows the held dialog again whenever it is not showing at resume.
        privacyDialog?.let {
            if (!it.isShowing) {
                it.show(supportFragmentManager)
            }
            it
        }
        // Called on every resume; the decision to leave the splash is made inside the view model.
        viewModel.checkToJumpNext()
    }
    override fun onSystemUiSetup() {
        SystemUiHelper.setup(this)
    }

    /**
     * The splash requests no runtime permissions.
     */
    override fun requiredPermissions(): List<String> {
        return emptyList()
    }
}
