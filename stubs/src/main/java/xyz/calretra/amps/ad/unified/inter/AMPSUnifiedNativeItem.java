// Stand-in for the AMPS mediation core (xyz.calretra.amps): one self-rendered native ad as the app sees it.
package xyz.calretra.amps.ad.unified.inter;

import android.app.Activity;
import android.view.View;

import java.util.List;
import java.util.Map;

import xyz.calretra.amps.ad.unified.view.AMPSUnifiedMediaViewStub;
import xyz.calretra.amps.ad.unified.view.AMPSUnifiedRootContainer;

public interface AMPSUnifiedNativeItem {
    int getECPM();

    AMPSUnifiedPattern getAdPattern();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getMainImageUrl();

    List<String> getImagesUrl();

    String getActionButtonText();

    Map<String, Object> getExtras();

    boolean isValid();

    void destroy();

    void pause();

    void resume();

    View getAdSourceLogo();

    String getAdSourceLogoUrl();

    int getImageWidth();

    int getImageHeight();

    String getVideoUrl();

    void bindAdToMediaView(Activity activity, AMPSUnifiedMediaViewStub mediaViewStub, AMPSUnifiedVideoListener videoListener);

    void bindAdToRootContainer(Activity activity, AMPSUnifiedRootContainer rootContainer, List<View> clickViews, List<View> creativeViews);

    AMPSAppDetail getAppDetail();

    AMPSUnifiedOptimizeController getOptimizeController();

    void setDownloadListener(AMPSUnifiedDownloadListener downloadListener);

    void setAdEventListener(AMPSUnifiedAdEventListener adEventListener);
}
