// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a self-rendered ad.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.Map;

public interface KsNativeAd {
    int getECPM();

    void setBidEcpm(int bidEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    /** 1 downloads an app, 2 opens a page. */
    int getInteractionType();

    /** 1 video, 2 single image, 3 image group. */
    int getMaterialType();

    List<KsImage> getImageList();

    KsImage getVideoCoverImage();

    String getAdDescription();

    String getActionDescription();

    String getProductName();

    String getAppName();

    String getAppIconUrl();

    String getCorporationName();

    long getAppPackageSize();

    String getPermissionInfoUrl();

    String getAppPrivacyUrl();

    String getAppVersion();

    String getIntroductionInfoUrl();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoDuration();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener);

    void setVideoPlayListener(VideoPlayListener listener);

    void setDownloadListener(KsAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}
