/*
 * Extends the shared ad data with reward-screen settings, mostly integer flags that their
 * accessors read as on only when they equal 1. shouldShowEndCard combines the reward flag,
 * endCardMode and the inherited normal-mode check into one decision. Each instance gets its own id
 * from IdGenerator at construction and carries the reward listener that the screen calls back.
 */
package ads.reward;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.base.RewardAdListeners;
import com.galtedor.adsdk.comm.IdGenerator;

import adconfig.Bounds;

public class RewardAdData extends BaseAdData {

    public static final String AD_DATA_TAG = GaltedorSDK.logPrefix + "RewardVideoAdData";

    public int actionType = 0;
    public int renderType = 0;

    public int endCardEnabled = 0;
    public int skipEnabled = 0;
    public int rewardEnabled = 0;
    public int closeEnabled = 0;
    public int mainPageEnabled = 0;
    public int endCardMode = 0;
    public int clickGuide = 0;
    public boolean exposureScheduled = false;
    public String platformAppId;
    public String platformPosId;

    public String uniqueId;
    public RewardAdListeners.RewardListener rewardListener;

    public RewardAdData(Context context) {
        super(context);
        uniqueId = IdGenerator.generateId();
    }

    public void setAdListener(RewardAdListeners.RewardListener listener) {
        this.rewardListener = listener;
    }

    public RewardAdListeners.RewardListener getRewardListener() {
        return rewardListener;
    }

    /**
     * The screen has already opened the ad's target; this reports the click, after the ad's click
     * delay.
     */
    public void handleClick(Bounds bounds) {
        // Reports with the current width and height, the given bounds, sentinelValue in both
        // remaining numeric slots, and true as the last argument.
        reportClickAtSize(getWidth(), getHeight(), bounds, sentinelValue, sentinelValue, true);
    }

    public boolean isEndCardEnabled() {
        return this.endCardEnabled == 1;
    }

    public int getRenderType() {
        return this.renderType;
    }

    public boolean isShakeEffect() {
        return isShakeInterfaceEffect() || isClickShakeInterfaceEffect();
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    /**
     * A reward flag other than 1 always gives false. Otherwise mode 1 always shows the end card,
     * mode 2 only outside normal mode, mode 0 only in normal mode, and any other mode never; e.g.
     * mode 0 with isNormalMode() false gives false.
     */
    public boolean shouldShowEndCard() {
        if (!isRewardEnabled()) {
            return false;
        }
        if (endCardMode == 1) {
            return true;
        } else if (!isNormalMode()) {
            if (endCardMode == 2) {
                return true;
            }
        } else {
            if (endCardMode == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isMainPage() {
        return checkMainPage();
    }

    public final boolean isRewardEnabled() {
        return rewardEnabled == 1;
    }

    /**
     * interactionMode is inherited from BaseAdData.
     */
    public boolean isDownloadAd() {
        // Download ads are interaction mode 2; the landing-page check below reads actionType
        // instead.
        return interactionMode == 2;
    }

    public boolean isCloseEnabled() {
        return closeEnabled == 1;
    }

    public boolean isLandingPage() {
        return actionType == 2;
    }

    public boolean isSkipEnabled() {
        return skipEnabled == 1;
    }

    public final boolean checkMainPage() {
        return mainPageEnabled == 1;
    }
}
