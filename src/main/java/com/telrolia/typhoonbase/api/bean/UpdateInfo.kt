/*
 * Wraps an optional update result with a status string; both default to null.
 */
package com.telrolia.typhoonbase.api.bean

import androidx.annotation.Keep

@Keep
data class UpdateInfo(
    val result: UpdateResult? = null,
    val statu: String? = null
)
