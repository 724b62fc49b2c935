package entity

/**
 * The times (ms since the epoch) at which one call passed each step; 0 for a step that did not
 * happen. The fallbacks are the capture's own readings, for when the client reports no end.
 */
class TimingInfo(val id: Long) {
    var callStart = 0L
    var callEnd = 0L
    var callEndFallback = 0L
    var dnsStart = 0L
    var dnsEnd = 0L
    var connectStart = 0L
    var connectEnd = 0L
    var connectEndFallback = 0L
    var secureStart: Long? = null
    var secureEnd: Long? = null
    var requestHeadersStart = 0L
    var requestHeadersEnd = 0L
    var requestBodyStart: Long? = null
    var requestBodyEnd: Long? = null
    var requestEndFallback = 0L
    var responseHeadersStart = 0L
    var responseHeadersEnd = 0L
    var responseBodyStart = 0L
    var responseEnd = 0L
    var responseEndFallback = 0L
}
