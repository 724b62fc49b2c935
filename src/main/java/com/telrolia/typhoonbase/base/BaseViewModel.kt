package com.telrolia.typhoonbase.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.LoadingStatus

/**
 * ViewModel base with a repository and a loading status. Nothing open is called from the
 * constructor: subclasses' initRepository() returns a field that is set after it.
 */
abstract class BaseViewModel<R> : ViewModel() {

    val repository: R by lazy { initRepository() }

    protected val _loadingStatus = MutableLiveData<LoadingStatus>()
    val loadingStatus: LiveData<LoadingStatus> = _loadingStatus

    abstract fun initRepository(): R

    open fun initLiveData() {}

    /**
     * After a configuration change the surviving ViewModel drops its data and starts fresh.
     */
    open fun configurationReCreateClearData() {
        initLiveData()
    }
}
