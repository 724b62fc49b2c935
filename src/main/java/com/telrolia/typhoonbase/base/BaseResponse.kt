/*
 * Generic response envelope with a typed data payload, an optional Error, untyped message, paging
 * and schema values, and a success flag.
 */
package com.telrolia.typhoonbase.base

import androidx.annotation.Keep

@Keep
data class BaseResponse<T : Any?>(
    val `data`: T,
    val error: Error?,
    val message: Any?,
    val paging: Any?,
    val schema: Any?,
    val success: Boolean
)
