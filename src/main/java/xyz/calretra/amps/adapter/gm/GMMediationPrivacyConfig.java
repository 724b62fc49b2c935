package xyz.calretra.amps.adapter.gm;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import java.util.Collections;
import java.util.List;

/**
 * The CSJ mediation layer's privacy settings, taken from the same custom controller the SDK gets:
 * personalised ads stay allowed, and a device IMEI is passed on only where the controller gives
 * one.
 */
public class GMMediationPrivacyConfig implements IMediationPrivacyConfig {

    private final TTCustomController customController;

    public GMMediationPrivacyConfig(TTCustomController customController) {
        this.customController = customController;
    }

    @Override
    public boolean isLimitPersonalAds() {
        return false;
    }

    @Override
    public boolean isProgrammaticRecommend() {
        return true;
    }

    @Override
    public List<String> getCustomDevImeis() {
        String devImei = customController != null ? customController.getDevImei() : null;
        return TextUtils.isEmpty(devImei) ? null : Collections.singletonList(devImei);
    }
}
