/*
 * Starts the timer in the given scope, suspends five seconds, then shows the ad on the listener's
 * activity; exceptions from waiting or showing are swallowed.
 */
package com.telrolia.ad_play.pigeons.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun NativeADApiImpl.showAdAfterDelay(scope: CoroutineScope, listener: NativeADApiImpl.TFADEventListener) {
    startTimer(scope)
    try {
        delay(5000)
        showAd(listener.activity)
    } catch (e: Throwable) {
        // Failures while waiting or showing are ignored.
    }
}
