// Stand-in for the Huawei ads SDK (com.huawei.hms.ads): the user's feedback on an ad.
package com.huawei.hms.ads;

public interface AdFeedbackListener {
    void onAdLiked();

    void onAdDisliked();

    void onAdFeedbackShowFailed();
}
