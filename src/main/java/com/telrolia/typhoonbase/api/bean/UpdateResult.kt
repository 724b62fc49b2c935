/*
 * Carries version details for an available update; every field is nullable and defaults to null,
 * so missing values stay null.
 */
package com.telrolia.typhoonbase.api.bean

import androidx.annotation.Keep

@Keep
data class UpdateResult(
    val andForceVersion: Int? = null,
    val msg: String? = null,
    val updateUrl: String? = null,
    val versionCode: Int? = null,
    val versionName: String? = null
)
