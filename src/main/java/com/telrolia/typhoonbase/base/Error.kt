/*
 * Carries error details such as codes, HTTP method, status and trace id; all fields are nullable
 * with no defaults, so each must be passed in.
 */
package com.telrolia.typhoonbase.base

import androidx.annotation.Keep

@Keep
data class Error(
    val errorCode: Int?,
    val errorName: String?,
    val errorText: String?,
    val httpMethod: String?,
    val httpStatusCode: Int?,
    val httpTraceId: String?,
    val message: Any?,
    val stack: Any?
)
