package model

/**
 * One "key ——> value" row of the request detail screen; a row without a key shows the value only.
 */
data class RequestDetail(val key: String?, val value: String?)
