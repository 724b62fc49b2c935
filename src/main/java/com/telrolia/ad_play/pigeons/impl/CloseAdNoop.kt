/*
 * A no-argument callback that ignores each invocation and returns Unit.
 */
package com.telrolia.ad_play.pigeons.impl

internal object CloseAdNoop : () -> Unit {
    override fun invoke() {
    }
}
