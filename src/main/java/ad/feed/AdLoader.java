/*
 * Loaders deliver load results to a listener; release detaches it.
 */
package ad.feed;

import model.AdConfig;

public interface AdLoader {

    void release();

    void load(AdConfig config, AdLoadListener listener);
}
