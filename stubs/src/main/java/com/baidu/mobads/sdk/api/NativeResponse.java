// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): a loaded feed ad.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    enum MaterialType {
        NORMAL,
        VIDEO,
        HTML
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    int getMainPicWidth();

    int getMainPicHeight();

    MaterialType getMaterialType();

    int getDuration();

    /** 1 opens a page, 2 downloads an app. */
    int getAdActionType();

    String getActButtonString();

    String getBrandName();

    String getPublisher();

    String getAppVersion();

    long getAppSize();

    String getAppPermissionLink();

    String getAppPrivacyLink();

    String getAppFunctionLink();

    String getECPMLevel();

    int getDownloadStatus();

    void registerViewForInteraction(View container, List<View> impressionViews, List<View> clickViews, AdInteractionListener listener);

    void biddingSuccess(String secondPrice);

    void biddingFail(String reason);

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
