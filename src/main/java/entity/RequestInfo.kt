package entity

/**
 * What one captured HTTP call was: its address, method, answer status and response body.
 */
data class RequestInfo(
    val url: String,
    val contentType: String,
    val statusCode: Int,
    val method: String,
    val parseBodyDuration: Long,
    val bodySize: Long
)
