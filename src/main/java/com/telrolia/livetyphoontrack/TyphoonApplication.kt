package com.telrolia.livetyphoontrack

import ad.SplashAdManager
import android.app.Application
import app.AppActivityHolder
import app.AppContextProvider
import prefs.SpUtils
import sdk.ThirdPartySdkInit

class TyphoonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextProvider.init(this)
        AppActivityHolder.register(this)
        SpUtils.init(this)
        // Consent from an earlier run: the SDKs start as on the splash screen's agree.
        if (SpUtils.get("privacyAgree") == true) {
            Thread {
                ThirdPartySdkInit.init(this)
                SplashAdManager.preload(this)
            }.start()
        }
    }
}
