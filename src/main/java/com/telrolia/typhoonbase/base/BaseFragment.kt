/*
 * Builds this fragment's ViewBinding and two ViewModels by reflection from the subclass's generic
 * type arguments, then gates setup behind a permission request. onCreateView inflates the binding,
 * gets the fragment-scoped ViewModel and clears its data on recreation, looks up the
 * activity-scoped one, attaches observers and asks for permissions. Only when permission is
 * granted do initData, initViews and initListeners run, in that order. A loading-status LiveData
 * shows or hides a shared LoadingDialog, switching to the main thread when needed, and a global
 * state LiveData forwards each value to onStateChanged; onDestroyView detaches both and dismisses
 * dialogs.
 */
package com.telrolia.typhoonbase.base

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.AppContextProvider
import base.BaseActivity
import com.telrolia.dialog.LoadingDialog
import com.telrolia.dialog.MaterialDialog
import log.Logger
import permission.PermissionHelper
import reflection.TypeUtils
import state.AppState
import state.LoadingStatus
import store.AppStateStore

/**
 * Fragment抽象基类
 * 1. 基于ViewBinding
 * 2. 设置了基础的ViewModel
 * 3. 支持LiveData
 */
abstract class BaseFragment<VB : ViewBinding, AVM : BaseViewModel<*>, VM : BaseViewModel<*>> :
    Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier through getViewBinding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: VB
    private lateinit var viewModel: VM
    var activityViewModel: AVM? = null
    /**
     * Resolved once, on first use; the ViewModel lookups read entry 1 as the activity ViewModel
     * and entry 2 as the fragment ViewModel, while createViewBinding scans every entry.
     */
    private val typeList: List<Class<*>> by lazy {
        TypeUtils.getTypeClasses(this)
    }
    private var baseActivity: BaseActivity<*, *>? = null
    /**
     * True when onCreateView received a saved-state bundle, meaning the fragment is being rebuilt.
     */
    var recreated: Boolean = false
    /**
     * The dialog fields are volatile because showLoading and dismissLoading may be called from a
     * background thread.
     */
    @Volatile
    var loadingDialog: LoadingDialog? = null
    @Volatile
    var materialDialog: MaterialDialog? = null
    @Volatile
    var secondaryDialog: MaterialDialog? = null

    /**
     * 通过泛型创建ViewModel
     */
    private fun createViewModel(): VM {
        try {
            // Only the entry at index 2 can match; both branches return the same store lookup and
            // differ only in how the class is recognised as a BaseViewModel.
            typeList.forEachIndexed { index, clazz ->
                if (index == 2 && TypeUtils.isSubclass(clazz, BaseViewModel::class.java)) {
                    // Scoped to this fragment's own store, so the same instance is returned across
                    // configuration changes while the fragment is retained.
                    return ViewModelProvider(
                        viewModelStore,
                        defaultViewModelProviderFactory
                    ).get(clazz as Class<VM>)
                } else if (index == 2 && clazz.superclass != Object::class.java
                    && clazz.superclass.isAssignableFrom(
                        BaseViewModel::class.java
                    )
                ) {
                    return ViewModelProvider(
                        viewModelStore, defaultViewModelProviderFactory
                    ).get(clazz as Class<VM>)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A Throwable rather than an Exception, so callers that catch only Exception will not
        // intercept this failure.
        throw Throwable("获取ViewModel失败")
    }

    /**
     * 加载状态观察者，加载中显示LoadingDialog，加载结束后关闭
     */
    private val loadingStatusObserver = Observer<LoadingStatus> { status ->
        if (status == LoadingStatus.LOADING) {
            showLoading()
        } else if (status == LoadingStatus.LOAD_SUCCESS) {
            dismissLoading()
        } else if (status == LoadingStatus.LOAD_FAILURE) {
            dismissLoading()
        }
    }
    private val globalStateObserver = Observer<AppState> {
        onStateChanged(it)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity<*, *>) {
            setBaseActivity(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = createViewBinding(inflater)
        viewModel = createViewModel()
        // A retained ViewModel still holds data from before recreation, and it is cleared here.
        if (savedInstanceState != null) {
            Logger.log("重建fragment清空viewModel数据")
            viewModel.configurationReCreateClearData()
        }
        activityViewModel = createActivityViewModel()
        recreated = savedInstanceState != null
        // Observers are attached before permissions are requested, so any loading status set
        // during initialisation still opens the dialog.
        observeViewModel()
        requestPermissions()
        return viewBinding.root
    }

    /**
     * Uses the activity's store, so the instance is shared with the host and with sibling
     * fragments; if no entry matches or any exception occurs, including requireActivity when
     * detached, null is returned.
     */
    fun createActivityViewModel(): AVM? {
        try {
            typeList.forEachIndexed { index, clazz ->
                if (index == 1 && TypeUtils.isSubclass(clazz, BaseViewModel::class.java)) {
                    return ViewModelProvider(
                        requireActivity().viewModelStore,
                        requireActivity().defaultViewModelProviderFactory
                    ).get(clazz as Class<BaseViewModel<*>>) as AVM
                } else if (index == 1 && clazz.superclass != Object::class.java
                    && (clazz.superclass.isAssignableFrom(BaseViewModel::class.java) || (clazz.name == BaseViewModel::class.java.name))
                ) {
                    return ViewModelProvider(
                        requireActivity().viewModelStore,
                        requireActivity().defaultViewModelProviderFactory
                    ).get(clazz as Class<BaseViewModel<*>>) as AVM
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    @CallSuper
    open fun initViews() {}

    @CallSuper
    open fun initData() {}

    @CallSuper
    open fun observeViewModel() {
        // observeForever is not bound to a lifecycle, so onDestroyView must remove these
        // observers; overrides must call super to keep that pairing.
        viewModel.loadingStatus.observeForever(loadingStatusObserver)
        AppStateStore.getStateLiveData().observeForever(globalStateObserver)
    }

    /**
     * 通过泛型创建ViewBinding
     */
    fun createViewBinding(inflater: LayoutInflater): VB {
        // interfaces lists only directly declared interfaces, so the first class that implements
        // ViewBinding itself is used; inflate is invoked with a null receiver because it is
        // static.
        typeList.forEach { clazz ->
            if (clazz.interfaces.contains(ViewBinding::class.java)) {
                @Suppress("UNCHECKED_CAST") return clazz.getDeclaredMethod(
                    "inflate", LayoutInflater::class.java
                ).invoke(null, inflater) as VB
            }
        }
        throw Throwable("获取ViewBinding失败")
    }

    /**
     * 申请权限，授权后初始化，拒绝则关闭页面
     */
    open fun requestPermissions() {
        val permissions = getPermissions()
        // If permission is denied, a toast is shown and the host is finished; if the host is not a
        // BaseActivity, getBaseActivity returns null and the page stays open.
        PermissionHelper.request(
            this@BaseFragment, permissions = permissions,
            onGranted = {
                initComponents()
            }, onDenied = {
                Toast.makeText(
                    AppContextProvider.get(), "很抱歉！因为您拒绝了我们申请的权限，我们暂时无法为您提供服务！", Toast.LENGTH_SHORT
                ).show()
                getBaseActivity()?.finish()
            }
        )
    }

    open fun setBaseActivity(baseActivity: BaseActivity<*, *>?) {
        this.baseActivity = baseActivity
    }

    open fun showLoading() {
        initLoadingDialog()
        val loadingDialog = loadingDialog
        if (null != loadingDialog && !loadingDialog.isShowing2()) {
            // The dialog must be shown on the main thread; a call from another thread is posted
            // there, and it is dropped when the fragment has no activity.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity?.runOnUiThread {
                    loadingDialog.show2(childFragmentManager)
                }
            } else {
                loadingDialog.show2(childFragmentManager)
            }
        }
    }

    abstract fun getPermissions(): List<String>

    /**
     * Runs only from the permission-granted callback, so data is prepared before views and
     * listeners are set up.
     */
    private fun initComponents() {
        initData()
        initViews()
        initListeners()
    }

    private fun dismissLoading() {
        val loadingDialog = loadingDialog
        if (null != loadingDialog && loadingDialog.isShowing2()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity?.runOnUiThread {
                    loadingDialog.dismissAllowingStateLoss()
                }
            } else {
                loadingDialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.loadingStatus.removeObserver(loadingStatusObserver)
        AppStateStore.getStateLiveData().removeObserver(globalStateObserver)
        materialDialog?.let {
            if (it.isShowing2()) {
                it.dismissAllowingStateLoss()
            }
            materialDialog = null
        }
        secondaryDialog?.let {
            if (it.isShowing2()) {
                it.dismissAllowingStateLoss()
            }
            secondaryDialog = null
        }
        // Unlike the other dialogs, this field is not cleared here; the dismiss listener from
        // initLoadingDialog nulls it.
        loadingDialog?.let {
            if (it.isShowing2()) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    abstract fun onStateChanged(states: AppState)

    @CallSuper
    open fun initListeners() {}

    /**
     * Double-checked creation that locks on the class object, so the lock is shared by all
     * BaseFragment instances; the dialog cannot be cancelled by the user.
     */
    open fun initLoadingDialog() {
        if (null == loadingDialog) {
            synchronized(BaseFragment::class.java) {
                if (null == loadingDialog) {
                    val m = LoadingDialog()
                    m.setCancelable(false)
                    m.setCancelOnTouchOutside(false)
                    // Clearing the field on dismiss makes the next showLoading build a fresh
                    // dialog.
                    m.setDismissListener { loadingDialog = null }
                    loadingDialog = m
                }
            }
        }
    }

    fun getViewBinding(): VB = viewBinding
    fun getViewModel(): VM = viewModel
    open fun getBaseActivity() = baseActivity
}
