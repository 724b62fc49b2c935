package com.ixvovo.openadsdk.api.listener;

import android.view.View;

import com.ixvovo.openadsdk.common.AdError;

/**
 * What a template ad reports to the app.
 */
public interface ITemplateInteractionListener {

    void onAdShow(View adView);

    void onAdClicked(View adView);

    void onAdShake();

    void onAdClosed();

    void onAdRenderSuccess(View adView);

    void onAdRenderFail(AdError error);
}
