/*
 * Contract for interstitial ad sources: load with a config and listener, show, release, and expose
 * the discounted price and the request id.
 */
package ad.interstitial;

import core.AdAdapter;
import model.AdConfig;
import ad.request.AdLifecycleListener;

public interface InterstitialAdapter extends AdAdapter, AdLifecycleListener {
	void loadAd(AdConfig request, InterstitialAdListener2 l);

	void show();

	void release();

	int getDiscountedPrice();

	String getRequestId();
}
