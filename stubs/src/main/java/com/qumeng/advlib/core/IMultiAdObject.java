// Stand-in for the Qumeng ad SDK (com.qumeng.advlib): a loaded self-rendered ad.
package com.qumeng.advlib.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IMultiAdObject {
    int getECPM();

    String getTitle();

    String getDesc();

    String getAppLogoUrl();

    List<String> getImageUrls();

    int getMaterialType();

    String getQMLogo();

    String getAppName();

    String getAppPackageName();

    AppInformation getAppInformation();

    View getVideoView(Context context);

    void setDownloadListener(IAppDownloadListener listener);

    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    void winNotice(int price);

    void lossNotice(int price, int reason);

    void destroy();

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String message);
    }
}
