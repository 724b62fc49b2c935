package com.telrolia.ad_play.pigeons

/**
 * An error that a pigeon call answers to Flutter with its own code and details, in place of the
 * exception's class name and stack trace.
 */
class FlutterError(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
