/*
 * Public face of a reward video ad: each call is forwarded to one RewardVideoAdManager built in
 * the constructor from the SDK's app id, the position id, the orientation and the page listener.
 * When the position id is null or empty no manager is made, and each method then falls back to a
 * fixed result: -1, the default resources or text, 0, false, or no action. Bidding win and loss
 * notices also pass straight through to the manager.
 */
package ads.reward;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.bid.MhIBidding;
import com.galtedor.adsdk.comm.ResourceUtils;

public class RewardVideoAd2 implements MhIBidding {

    public static final String TAG = GaltedorSDK.logPrefix + "RewardVideoAd";
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ALTERNATE = 2;
    public RewardVideoAdManager delegate;

    /**
     * Returns early for a null or empty positionId, leaving delegate null; the SDK singleton
     * supplies the app id.
     */
    public RewardVideoAd2(Context context, String positionId, int screenOrientation, RewardAdListener pageListener) {
        if (positionId == null || positionId.length() == 0) {
            return;
        }
        delegate = new RewardVideoAdManager(context, GaltedorSDK.getInstance().getAppId(), positionId, screenOrientation, pageListener);
    }

    /**
     * Without a manager this returns -1.
     */
    public int getType() {
        return delegate != null ? delegate.getPrice() : -1;
    }

    @DrawableRes
    public int getIconRes() {
        return delegate != null ? delegate.getAdIconRes() : ResourceUtils.getDefaultIconRes();
    }

    public int getPriceLevel() {
        return delegate != null ? delegate.getLogoRes() : ResourceUtils.getDefaultBannerRes();
    }

    public String getTitle() {
        return delegate != null ? delegate.getAdLabel() : ResourceUtils.getDefaultActionText();
    }

    public int getRewardCount() {
        return delegate != null ? delegate.getAdType() : 0;
    }

    /**
     * False whenever no manager was created; otherwise whatever the manager's canShow reports.
     */
    public boolean isReady() {
        return delegate != null && delegate.canShow();
    }

    public void showAd() {
        if (delegate != null) {
            delegate.loadAd();
        }
    }

    public void resumeAd() {
        if (delegate != null) {
            delegate.destroy();
        }
    }

    public void destroyAd() {
        if (delegate != null) {
            delegate.destroy();
        }
    }

    public void setMute(boolean isMute) {
        if (delegate != null) {
            delegate.setMuted(isMute);
        }
    }

    public void setSoundEnabled(boolean flag) {
        if (delegate != null) {
            delegate.setFlowerFlag(flag);
        }
    }

    public void setCloseable(boolean flag) {
        if (delegate != null) {
            delegate.setDownloadFlag(flag);
        }
    }

    public void setSkipEnabled(boolean flag) {
        if (delegate != null) {
            delegate.setCloseFlag(flag);
        }
    }

    public void setAutoShow(boolean flag) {
        if (delegate != null) {
            delegate.setFlagEnabled(flag);
        }
    }

    public void setMinPlayTime(int style) {
        if (delegate != null) {
            delegate.setTriggerStyle(style);
        }
    }

    public void bindContext(Context context) {
        if (delegate != null) {
            delegate.showAd(context);
        }
    }

    /**
     * Both bidding notices reach the manager with their arguments unchanged and are silently
     * dropped when there is no manager.
     */
    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        if (delegate != null) {
            delegate.sendLossNotification(winPrice, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (delegate != null) {
            delegate.sendWinNotification(secondPrice);
        }
    }

    /**
     * Page-side callbacks for click, error, show, play start and end, reward, close and cache; the
     * page's instance is passed straight to the manager in the constructor.
     */
    public interface RewardAdListener {
        void onADClick();

        void onADError(int errorCode);

        void onADShow();

        void onVideoPlayStart();

        void onVideoComplete();

        void onReward();

        void onADClose();

        void onADCached();
    }
}
