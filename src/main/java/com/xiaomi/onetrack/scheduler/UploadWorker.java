/*
 * Drains stored events in batches. isUploadAllowed gates a run on DeviceInfo2.shouldSkip, network
 * connectivity and a non-zero event count in EventDatabase. Each pass prunes old events, queries a
 * batch and checks whether each item's event name is reachable over HTTP. It then deletes the
 * types that succeeded and updates the ones that failed. A run stops on an empty batch, a result
 * marked finished, or the pass limit.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.storage.result.QueryResult;
import com.xiaomi.onetrack.model.EventItem;
import com.xiaomi.onetrack.util.DeviceInfo2;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s_2;

import java.util.ArrayList;

public class UploadWorker {
    private static final String TAG = s_2.d(new byte[]{}, "");

    /**
     * Called from the upload handler's thread. Every Throwable is caught and logged, so a failed
     * pass never escapes into the handler.
     */
    public static void uploadPending() {
        try {
            if (isUploadAllowed()) {
                Logger.debug(TAG, s_2.d(new byte[]{}, ""));
                int i = 0;
                // At most 21 batches per run
                while (i <= 20) {
                    // Pruning runs before every query, so each batch is read only after old rows
                    // have been removed.
                    EventDatabase.getInstance().deleteOldEvents();
                    QueryResult result = EventDatabase.getInstance().queryEvents();
                    if (result == null || result.items == null || result.items.size() <= 0) {
                        Logger.debug(TAG, s_2.d(new byte[]{}, ""));
                        return;
                    }
                    ArrayList<Integer> succeeded = new ArrayList<>();
                    ArrayList<Integer> failed = new ArrayList<>();
                    for (EventItem eventItem : result.items) {
                        // Reachability is checked one item at a time and blocks this thread, so a
                        // batch takes as long as all of its checks together.
                        boolean isUrlReachable = HttpUtils.isUrlReachable(eventItem.getEventName());
                        int type = eventItem.getType();
                        if (isUrlReachable) {
                            succeeded.add(Integer.valueOf(type));
                        } else {
                            failed.add(Integer.valueOf(type));
                        }
                    }
                    if (succeeded.size() > 0) {
                        EventDatabase.getInstance().deleteEvents(succeeded);
                    }
                    if (failed.size() > 0) {
                        EventDatabase.getInstance().updateEvents(failed);
                    }
                    // The counter grows only after a batch has been written back. An early return
                    // on an empty or finished result ends the run before the limit.
                    i++;
                    if (result.finished) {
                        Logger.debug(TAG, s_2.d(new byte[]{}, ""));
                        return;
                    }
                }
            }
        } catch (Throwable t) {
            Logger.debug(TAG, s_2.d(new byte[]{}, "") + t.getMessage());
        }
    }

    /**
     * The checks run in this order, so the database count is read only when the device is not
     * skipped and the network is connected.
     */
    private static boolean isUploadAllowed() {
        if (DeviceInfo2.shouldSkip(TAG)) {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
            return false;
        } else if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
            return false;
        } else if (EventDatabase.getInstance().count() != 0L) {
            return true;
        } else {
            Logger.debug(TAG, s_2.d(new byte[]{}, ""));
            return false;
        }
    }
}
