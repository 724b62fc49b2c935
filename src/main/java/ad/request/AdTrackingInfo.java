package ad.request;

import java.util.List;

/**
 * The trackers a bid winner takes over from its ad source, one per place in the selection: the
 * impression and click URLs, the title and the page URL.
 */
public class AdTrackingInfo {
    public List<String> impressionUrls;
    public List<String> clickUrls;
    public String title;
    public String name;
}
