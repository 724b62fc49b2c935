/*
 * A no-argument callback whose invocation has no effect and returns Unit.
 */
package com.telrolia.ad_play.pigeons.impl

internal object LoadAdNoop : () -> Unit {
    override fun invoke() {
    }
}
