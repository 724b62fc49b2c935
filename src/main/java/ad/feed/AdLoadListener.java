/*
 * Receives one load's outcome: the built ad items or an error code.
 */
package ad.feed;

import java.util.List;

public interface AdLoadListener {
    void onADLoaded(List<NativeAdItem> adList);

    void onADError(int errCode);
}
