// Stand-in for the AMPS mediation core (xyz.calretra.amps): the base of the adapters' items; every getter answers nothing until a network entry overrides it.
package xyz.calretra.amps.ad.unified.inter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;

public abstract class AMPSBaseTransformEntry implements AMPSUnifiedNativeItem, AMPSAppDetail, AMPSUnifiedOptimizeController {
    protected Context mContext;
    protected int mEcpm;
    protected AMPSVideoConfig mVideoConfig;
    protected AMPSUnifiedNativeAdapter mAdapter;
    protected AMPSUnifiedAdEventListener mAdEventListener;
    protected AMPSUnifiedDownloadListener mDownloadListener;

    public AMPSBaseTransformEntry(Context context, int ecpm, AMPSVideoConfig videoConfig, AMPSUnifiedNativeAdapter adapter) {
        mContext = context;
        mEcpm = ecpm;
        mVideoConfig = videoConfig;
        mAdapter = adapter;
    }

    @Override
    public int getECPM() {
        return mEcpm;
    }

    @Override
    public AMPSUnifiedPattern getAdPattern() {
        return AMPSUnifiedPattern.AD_PATTERN_UNKNOWN;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getMainImageUrl() {
        return null;
    }

    @Override
    public List<String> getImagesUrl() {
        return null;
    }

    @Override
    public String getActionButtonText() {
        return null;
    }

    @Override
    public Map<String, Object> getExtras() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void destroy() {
        mAdEventListener = null;
        mDownloadListener = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public View getAdSourceLogo() {
        return null;
    }

    @Override
    public String getAdSourceLogoUrl() {
        return null;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener) {
    }

    @Override
    public void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer rootContainer, List<View> clickViews, List<View> creativeViews) {
    }

    @Override
    public AMPSAppDetail getAppDetail() {
        return null;
    }

    @Override
    public AMPSUnifiedOptimizeController getOptimizeController() {
        return null;
    }

    @Override
    public void setDownloadListener(AMPSUnifiedDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    @Override
    public void setAdEventListener(AMPSUnifiedAdEventListener adEventListener) {
        mAdEventListener = adEventListener;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getAppDeveloper() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getAppIconUrl() {
        return null;
    }

    @Override
    public String getAppPrivacyPolicy() {
        return null;
    }

    @Override
    public String getAppPermissionInfo() {
        return null;
    }

    @Override
    public String getAppDescription() {
        return null;
    }

    @Override
    public String getAppScore() {
        return null;
    }

    @Override
    public String getAppSize() {
        return null;
    }

    @Override
    public String getAppPackageName() {
        return null;
    }

    @Override
    public View getOptimizeShakeView(int width, int height) {
        return null;
    }

    @Override
    public View getOptimizeSlideView(int width, int height, int radius) {
        return null;
    }
}
