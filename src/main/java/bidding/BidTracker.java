package bidding;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import model.AdConfig;

/**
 * Counts the bid requests sent to each network slot.
 */
public class BidTracker {
    private static final BidTracker INSTANCE = new BidTracker();

    private final Map<String, Integer> requests = new HashMap<>();

    public static BidTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void record(AdConfig config) {
        if (config == null || TextUtils.isEmpty(config.getSlotId())) {
            return;
        }
        Integer count = requests.get(config.getSlotId());
        requests.put(config.getSlotId(), count == null ? 1 : count + 1);
    }
}
