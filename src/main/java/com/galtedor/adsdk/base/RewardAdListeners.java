package com.galtedor.adsdk.base;

import adconfig.Bounds;

/** What the reward screen reports about its ad to the round that handed it over. */
public class RewardAdListeners {

    public interface RewardListener {
        void onVideoStart();

        void onPrepared();

        void onReward();

        void onVideo25Per();

        void onVideo50Per();

        void onVideo75Per();

        void onVideoEnd();

        void onVideoClose();

        void onDownloadStarted();

        void onDownloadFinished();

        void onAdClick(Bounds bounds);
    }
}
