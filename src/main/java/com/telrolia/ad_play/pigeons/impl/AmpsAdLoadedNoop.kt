/*
 * A callback that does nothing when invoked and returns Unit.
 */
package com.telrolia.ad_play.pigeons.impl

internal object AmpsAdLoadedNoop : () -> Unit {
    override fun invoke() {
    }
}
