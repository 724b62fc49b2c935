package model

import record.RequestRecord as CapturedRecord

/**
 * One row of the request list, its texts ready to show; [detail] is the whole captured call.
 */
data class RequestRecord(
    val url: String,
    val method: String,
    val status: String,
    val contentType: String,
    val bodySize: String,
    val duration: String,
    val time: String,
    val detail: CapturedRecord
)
