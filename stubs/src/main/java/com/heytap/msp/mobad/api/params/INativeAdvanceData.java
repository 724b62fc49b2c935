// Stand-in for the OPPO ad SDK (com.heytap.msp.mobad.api): one self-rendered native ad.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;

public interface INativeAdvanceData {
    String getTitle();

    String getDesc();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    INativeAdFile getLogoFile();

    int getCreativeType();

    String getClickBnText();

    int getECPM();

    INativeAdvanceComplianceInfo getComplianceInfo();

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews, List<View> creativeViews);

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener);

    void setInteractListener(INativeAdvanceInteractListener listener);

    void release();
}
