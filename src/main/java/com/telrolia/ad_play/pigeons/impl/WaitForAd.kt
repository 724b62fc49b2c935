/*
 * Suspends, rechecking every 100 ms, until DalriLorAD's companion returns a non-null instance.
 */
package com.telrolia.ad_play.pigeons.impl

import com.telrolia.ad_play.DalriLorAD
import kotlinx.coroutines.delay

internal suspend fun waitForAd() {
    while (DalriLorAD.Companion.getInstance() == null) {
        delay(100)
    }
}
