package com.xiaomi.onetrack.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.cache.RetryPolicy;
import com.xiaomi.onetrack.context.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTest {

    @Test
    public void aFailedEventWaitsForItsRetryIntervalAndIsDroppedAfterFourTries() {
        AppInfo.init(RuntimeEnvironment.getApplication());
        EventDatabase database = EventDatabase.getInstance();
        long stored = 1_000_000L;
        long firstRetry = RetryPolicy.getRetryInterval(0);

        assertTrue(database.isIntervalElapsed(stored, stored, 0));
        assertFalse(database.isIntervalElapsed(stored + firstRetry - 1, stored, 1));
        assertTrue(database.isIntervalElapsed(stored + firstRetry, stored, 1));
        assertFalse(database.isIntervalElapsed(stored + RetryPolicy.getRetryInterval(1) - 1, stored, 2));
        assertFalse(database.isIntervalElapsed(Long.MAX_VALUE / 2, stored, 4));
    }
}
