package com.galtedor.adsdk.comm;

import android.content.Context;

import com.galtedor.adsdk.base.BaseAdData;

import adconfig.TypeInfo;

/**
 * The slot config's display settings applied to an ad (apply*) or put into a network request
 * (build*). The last argument of each is the caller's compliance check switch; the settings are
 * the server's either way.
 */
public final class AdParams {

    private AdParams() {
    }

    /** Shake (interaction type 3) or click-shake (4): effect type, shake speed and trigger time. */
    public static void applyShakeParams(Context context, BaseAdData data, int shakeState, int interactionType,
                                        int shakeSpeed, int triggerTime, int reward, boolean check) {
        data.setInteractionEffect(shakeState == 1 ? new TypeInfo(interactionType, shakeSpeed, triggerTime) : null);
    }

    /** The gift rain ("flower"): its style and its image and video durations and trigger times. */
    public static void applyFlowerParams(Context context, BaseAdData data, int flowerFlag, int flowerStyle,
                                         int imageDuration, int videoDuration, int imageTrigger, int videoTrigger,
                                         boolean check) {
        if (flowerFlag == 1) {
            data.setAdSize(flowerStyle, imageDuration, videoDuration, imageTrigger, videoTrigger);
        }
    }

    /** Whether a download asks first ("is_download_dialog"); a back press closes when closeFlag is 1. */
    public static void applyDownloadParams(Context context, BaseAdData data, int closeFlag, int downloadDialog,
                                           boolean check) {
        data.dialogEnabled = downloadDialog == 1;
    }

    /** The whole view clicks when clickState is 1; videos play on mobile data when autoPlayMobile is 1. */
    public static void applyClickParams(Context context, BaseAdData data, int clickState, int autoPlayMobile,
                                        boolean check) {
        data.isInteractive = clickState == 1;
        data.setNetworkPolicy(buildClickParams(context, clickState, autoPlayMobile, check));
    }

    /** The close button shows at once when closeFlag is 1. */
    public static void applyCloseParams(Context context, BaseAdData data, int closeFlag, int exitConfirm,
                                        boolean check) {
        data.setSkippable(closeFlag == 1);
    }

    /** A network ad's own interaction type, where the slot set no shake. */
    public static void applyExtInteractionType(BaseAdData data, int extInteractionType) {
        if (data.getInteractionEffect() == null && extInteractionType != 0) {
            data.setInteractionEffect(new TypeInfo(extInteractionType, 0, 0));
        }
    }

    /** The interaction type a network request asks for: none unless shake is on. */
    public static int buildInteractionParams(Context context, int shakeState, int interactionType, boolean check) {
        return shakeState == 1 ? interactionType : 0;
    }

    /** The network policy of video play: 1 any network, -1 Wi-Fi only. */
    public static int buildClickParams(Context context, int clickState, int autoPlayMobile, boolean check) {
        return autoPlayMobile == 1 ? 1 : -1;
    }
}
