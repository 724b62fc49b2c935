// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the user's dislike of an ad.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
