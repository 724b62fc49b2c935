/*
 * Runs the splash screen's ad flow and a start-up update check. processADFetch loads an ad through
 * SplashAdManager, and the listener callbacks share flags with the view model: a 5-second watchdog
 * coroutine retries when a loaded ad never reports being shown, failures retry up to three times,
 * and closing the ad either posts true to closeAdJumpNext or, after a click, defers that until
 * checkToJumpNext runs on resume. globalCheckUpdate separately fetches version info and shows an
 * update dialog on the main thread. Privacy consent is kept as a boolean preference.
 */
package com.telrolia.livetyphoontrack.splash.viewmodel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dalrilor.fusion.AdListener
import com.dalrilor.fusion.SplashAd
import com.telrolia.typhoonbase.api.bean.UpdateResult
import com.telrolia.typhoonbase.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.SpUtils
import log.Logger.log as logXForOnline
import update.UpdateDialogBuilder
import util.AppVersionUtils
import repository.TyphoonSplashRepository
import ad.SplashAdManager
import app.AppActivityHolder
import app.AppContextProvider
import api.ApiClient
import channel.ChannelUtils

class TyphoonSplashViewModel : BaseViewModel<TyphoonSplashRepository>() {

    private val typhoonSplashRepository = TyphoonSplashRepository()

    override fun initRepository(): TyphoonSplashRepository {
        return typhoonSplashRepository
    }

    /**
     * Set when the ad closes after a click, so checkToJumpNext knows navigation is still pending.
     */
    private var canJumpNext: Boolean = false
    /**
     * Decides in checkToCloseAD whether to navigate now or wait for the activity to resume.
     */
    private var clickAD: Boolean = false

    private lateinit var _closeAdJumpNext: MutableLiveData<Boolean>

    lateinit var closeAdJumpNext: LiveData<Boolean>

    /**
     * 是否已同意隐私政策
     */
    fun isPrivacyAgree() = SpUtils.get("privacyAgree") as Boolean? ?: false

    /**
     * 开屏广告
     */
    private var splashAd: SplashAd? = null

    /**
     * 广告拉取了未展示5秒，就重试
     */
    var adNotShowTimeoutCoroutineScope: CoroutineScope? = null

    /**
     * 重试拉取广告次数
     */
    private var retryFetchADCount = 0

    /**
     * Runs after the property initializers above, so the lateinit LiveData fields exist before any
     * ad callback posts to them.
     */
    init {
        initLiveData()
    }

    override fun initLiveData() {
        _closeAdJumpNext = MutableLiveData()
        closeAdJumpNext = _closeAdJumpNext

        adNotShowTimeoutCoroutineScope = null
        retryFetchADCount = 0

        clickAD = false
        canJumpNext = false
    }

    /**
     * 处理广告拉取和展示的逻辑
     */
    fun processADFetch(activity: Activity, adContainer: ViewGroup) {
        splashAd = SplashAdManager.load(activity, object : AdListener() {
            override fun onAdLoaded() {
                logXForOnline("广告加载")
                clickAD = false
                adContainer.visibility = View.VISIBLE
                splashAd?.show(adContainer)

                //广告没有显示监控器，如果广告超过5秒还没回调广告显示了，就重新获取广告
                viewModelScope.launch {
                    // Storing the coroutine's own scope lets later callbacks cancel only this
                    // watchdog by cancelling that scope.
                    adNotShowTimeoutCoroutineScope = this

                    try {
                        delay(5 * 1000)
                        logXForOnline("广告展示超时，准备重新获取广告")
                        splashAd?.cancel(activity)
                        retryFetchAd(activity, adContainer)
                    } catch (e: Throwable) {
                        logXForOnline("超时重试被取消->${e.message}")
                    }
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                //加载失败，停止未展示超时监控
                adNotShowTimeoutCoroutineScope?.cancel("广告加载失败")
                logXForOnline("广告加载失败:$errorCode")
                splashAd?.cancel(activity)

                // Only error code 10000 waits 800 ms before retrying; every other code retries at
                // once.
                if (errorCode == 10000) {
                    viewModelScope.launch {
                        delay(800)
                        retryFetchAd(activity, adContainer)
                    }
                } else {
                    retryFetchAd(activity, adContainer)
                }
            }

            override fun onAdShown() {
                //广告展示时，停止倒计时
                adNotShowTimeoutCoroutineScope?.cancel("广告已经展示")
            }

            override fun onAdClicked() {
                adNotShowTimeoutCoroutineScope?.cancel("广告被点击")
                // Marks the close that follows as caused by the click, so the screen is not left
                // while the user is away.
                clickAD = true
            }

            override fun onAdTick(millis: Long) {
                //广告展示时，停止倒计时
                adNotShowTimeoutCoroutineScope?.cancel("广告倒计时开始了")
            }

            override fun onAdClosed() {
                adNotShowTimeoutCoroutineScope?.cancel("广告关闭")
                logXForOnline("广告倒计时结束了")
                checkToCloseAD(activity)
            }
        })
    }

    /**
     * 重试获取广告
     */
    internal fun retryFetchAd(activity: Activity, adContainer: ViewGroup) {
        logXForOnline("重试获取广告次数:$retryFetchADCount")

        // The counter is reset only in initLiveData, so a view model allows three retries in
        // total: counts 0, 1 and 2 reload, and at 3 the flow falls through to closing.
        if (retryFetchADCount < 3) {
            retryFetchADCount += 1
            processADFetch(activity, adContainer)
        } else {
            //超过重试获取次数，检查是否可以关闭广告
            logXForOnline("超过重试获取次数，检查是否可以关闭广告")
            checkToCloseAD(activity)
        }
    }

    /**
     * 检查是否关闭广告
     */
    private fun checkToCloseAD(activity: Activity) {
        logXForOnline("检查是否关闭广告:${!clickAD}")
        if (!clickAD) {
            //不是点击广告跳转，直接跳转下个页面
            adNotShowTimeoutCoroutineScope?.cancel("要跳转到下个页面了")
            splashAd?.cancel(activity)
            // The observer of closeAdJumpNext moves to the next page.
            _closeAdJumpNext.value = true
        } else {
            //标注广告已经关闭了，待引导页恢复时关闭广告
            canJumpNext = true
        }
    }

    fun setPrivacyAgree() {
        SpUtils.put("privacyAgree", true)
    }

    override fun onCleared() {
        splashAd?.cancel(AppContextProvider.context())
        super.onCleared()
    }

    /**
     * 检查更新
     */
    fun globalCheckUpdate() {
        // GlobalScope keeps the request running after this view model is cleared.
        GlobalScope.launch {
            try {
                val checkUpdateJson = ApiClient.service()
                    .checkUpdate(ChannelUtils.channel())
                checkUpdateJson.result?.run {
                    // A missing versionCode counts as 0, so no dialog is shown unless the server
                    // reports a code above the installed one.
                    if ((versionCode ?: 0) > AppVersionUtils.getVersionCode(context = AppContextProvider.context())) {
                        withContext(Dispatchers.Main) {
                            showUpdateDialog(this@run)
                        }
                    }
                }
            } catch (tr: Throwable) {
                logXForOnline("检查更新出错:${tr.message}")
            }
        }
    }

    internal fun showUpdateDialog(result: UpdateResult) {
        val builder = UpdateDialogBuilder()
        // Without a current activity, no dialog is shown.
        AppActivityHolder.currentActivity()?.supportFragmentManager?.run {
            builder.message(result.msg ?: "")
                .isForce((result.andForceVersion ?: 0) > AppVersionUtils.getVersionCode(AppContextProvider.context()))
                .versionName(result.versionName)
                .updateUrl(result.updateUrl)
                .show(this)
        }
    }

    /**
     * 返回到引导页时，是否引导页可以关闭了
     */
    fun checkToJumpNext() {
        // Resetting the click flag means a later close will navigate directly instead of waiting
        // again.
        clickAD = false
        logXForOnline("引导页resume时是否可以关闭广告:$canJumpNext")
        if (canJumpNext) {
            // The cancel call is wrapped in runCatching so a failing cancel cannot stop the
            // navigation below.
            runCatching { splashAd?.cancel(AppContextProvider.context()) }
            _closeAdJumpNext.value = true
        }
    }

}
