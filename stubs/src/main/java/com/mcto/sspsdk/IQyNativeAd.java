// Stand-in for the iQiyi ad SDK (com.mcto.sspsdk): a loaded self-rendered ad.
package com.mcto.sspsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface IQyNativeAd {
    Map<String, String> getAdExtra();

    String getTitle();

    String getName();

    long getDuration();

    String getButtonText();

    /** The ad's source (its DSP). */
    String getDspName();

    /** 4 for a shake ad, else 0. */
    int getActionType();

    IQyImage getIcon();

    IQyImage getCoverImage();

    int getWidth();

    int getHeight();

    int getTemplateType();

    int getClickThroughType();

    IQyAppComplianceInfo getAppComplianceInfo();

    void setDownloadListener(IQyAppDownloadListener listener);

    void setAppVideoAdListener(IQyVideoAdListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> buttonViews, List<View> directActionViews, View negativeView, IQyNativeAdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> buttonViews, View negativeView, IQyNativeAdInteractionListener listener);

    void setMute(boolean mute);

    void setActivityForDownloadApp(Activity activity);

    /** While started, a shake ad turns a shake of the device into a click. */
    void setActionStart();

    void setActionStop();

    View getAdView();

    void destroy();

    interface IQyNativeAdInteractionListener {
        void onAdClicked(View view, IQyNativeAd ad);

        void onAdButtonClick(View view, IQyNativeAd ad);

        void onAdClose(IQyNativeAd ad);

        void onAdShow(IQyNativeAd ad);
    }

    interface IQyVideoAdListener {
        void onVideoLoad(IQyNativeAd ad);

        void onVideoError(IQyNativeAd ad, int what, int extra);

        void onVideoAdStartPlay(IQyNativeAd ad);

        void onVideoAdPaused(IQyNativeAd ad);

        void onVideoAdContinuePlay(IQyNativeAd ad);

        void onVideoAdComplete(IQyNativeAd ad);

        void onProgressUpdate(IQyNativeAd ad, long position, long duration);
    }
}
