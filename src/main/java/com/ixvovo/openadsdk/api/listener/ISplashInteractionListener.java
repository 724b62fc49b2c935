package com.ixvovo.openadsdk.api.listener;

/**
 * What a full-screen template ad reports to the app, with the end of its content.
 */
public interface ISplashInteractionListener extends ITemplateInteractionListener {

    void onAdFinished();
}
