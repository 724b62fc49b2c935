// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): what a click on an ad does.
package com.mcto.sspsdk.constant;

public enum InteractionType {
    DIRECT_DOWNLOAD
}
