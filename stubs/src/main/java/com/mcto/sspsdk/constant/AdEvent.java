// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): the events of a shown ad.
package com.mcto.sspsdk.constant;

public enum AdEvent {
    AD_EVENT_IMPRESSION,
    AD_EVENT_CLICK,
    AD_EVENT_START,
    AD_EVENT_COMPLETE,
    AD_EVENT_STOP,
    AD_EVENT_DEEPLINK
}
