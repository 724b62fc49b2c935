/*
 * Holds one interstitial ad's data, adding image, full-screen and app-disclosure fields to
 * BaseAdData. Each instance draws a fresh session id from IdGenerator at construction, and the
 * handler sends that id with each report for the ad.
 */
package ads.interstitial;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.base.BaseAdData;
import com.galtedor.adsdk.comm.IdGenerator;

public class InterstitialAdData extends BaseAdData {
    public static final String adDataTag = GaltedorSDK.logPrefix + "InterstitialAdData";
    public Context context2;
    public String sessionId;
    public String imageUrl;
    public boolean isFullScreenInterstitial;
    public String appPublisher;
    public String appInfoText;
    public String appInfoUrl;
    public String privacyUrl;
    public String permissionsText;
    public String permissionsUrl;

    public InterstitialAdData(Context context) {
        super(context);
        this.context2 = context;
        sessionId = IdGenerator.generateId();
    }
}
