/*
 * Holds the main screen's state as two LiveData streams: the list of bottom tabs and an available
 * app update. The init block runs initLiveData first, so the private MutableLiveData fields exist
 * before checkUpdate or getTabData write to them. checkUpdate asks the update API in the
 * background and publishes a result only when the server's version code is higher than the
 * installed one. getTabData builds two web-fragment tabs and publishes them at once, and
 * getFragmentListFromTabDataList pulls the fragments back out in tab order.
 */
package com.telrolia.livetyphoontrack.main.viewmodel

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrolia.SSTFLJ2.R
import com.telrolia.typhoonbase.api.bean.UpdateResult
import com.telrolia.typhoonbase.base.BaseViewModel
import com.telrolia.typhoonbase.web.TyphoonBaseTitleWebFragment as WebFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiProvider
import config.UpdateUrlProvider
import util.AppVersionUtils
import log.Logger
import tab.TabItemData
import repository.TyphoonMainRepository
import app.AppContextProvider

class TyphoonMainViewModel : BaseViewModel<TyphoonMainRepository>() {

    /**
     * The instance that initRepository hands back.
     */
    private val typhoonMainRepository = TyphoonMainRepository()

    init {
        // The lateinit backing fields are assigned here; touching them before this would throw
        // UninitializedPropertyAccessException.
        initLiveData()
    }

    fun checkUpdate() {
        // Runs on the IO dispatcher inside viewModelScope, so the request is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val versionInfo = ApiProvider.updateApi().checkUpdate(UpdateUrlProvider.url())
                val updateResult = versionInfo.result
                if (updateResult != null) {
                    // A missing versionCode counts as 0. For example, server 12 against installed
                    // 10 posts the result, while server 10 against installed 10 posts nothing; a
                    // null result also posts nothing.
                    if ((updateResult.versionCode ?: 0) > AppVersionUtils.getVersionCode(AppContextProvider.get())) {
                        withContext(Dispatchers.Main) {
                            _updateResult.postValue(updateResult)
                        }
                    }
                }
            } catch (t: Throwable) {
                // Every failure, network or parsing, is only logged, so observers of updateResult
                // get no value.
                Logger.log("检查更新出错:${t.message}")
            }
        }
    }

    /**
     * Read-only view of _homeTabDataWrapperList, assigned only in initLiveData.
     */
    lateinit var homeTabDataWrapperList: LiveData<List<TabItemData>>
        private set
    lateinit var updateResult: LiveData<UpdateResult>

    private lateinit var _homeTabDataWrapperList: MutableLiveData<List<TabItemData>>
    private lateinit var _updateResult: MutableLiveData<UpdateResult>

    /**
     * Each exposed LiveData is the same object as its private MutableLiveData, so values set on
     * the private side reach observers of the public one.
     */
    override fun initLiveData() {
        _homeTabDataWrapperList = MutableLiveData()
        homeTabDataWrapperList = _homeTabDataWrapperList
        _updateResult = MutableLiveData()
        updateResult = _updateResult
    }

    override fun initRepository(): TyphoonMainRepository {
        return typhoonMainRepository
    }

    /**
     * 获取fragment 数据列表
     */
    fun getFragmentListFromTabDataList(list: List<TabItemData>?): MutableList<Fragment> {
        // A null list yields an empty list, and the fragments keep the tabs' order.
        val fragmentList = mutableListOf<Fragment>()
        list?.forEach {
            fragmentList.add(it.fragment)
        }
        return fragmentList
    }

    /**
     * 刷新tab数据
     */
    fun getTabData() {
        val items = mutableListOf<TabItemData>()

        // Every call creates new fragment instances, so calling getTabData again replaces the tabs
        // with fresh fragments.
        val tabPathFragment: Fragment = WebFragment()
        tabPathFragment.arguments = bundleOf(
            "url" to "https://typhoon.example/typhoonApp/index.html#/home",
            "title" to "台风路径"
        )

        tabPathFragment.let {
            val tabPathItem = TabItemData(
                "台风路径",
                R.mipmap.ic_typhoon_unselect,
                R.mipmap.ic_typhoon_select,
                it
            )
            items.add(tabPathItem)
        }


        val tabService: Fragment = WebFragment()
        tabService.arguments = bundleOf(
            "url" to "https://typhoon.example/typhoonApp/index.html#/windnav",
            "title" to "专业服务"
        )

        tabService.let {
            val tabServiceItem =
                TabItemData("专业服务", R.mipmap.ic_pro_unselect, R.mipmap.ic_pro_select, it)
            items.add(tabServiceItem)
        }

        // Uses setValue, so LiveData requires this to be called on the main thread. The result
        // holds two tabs, the path tab first and the service tab second.
        _homeTabDataWrapperList.value = items
    }
}
