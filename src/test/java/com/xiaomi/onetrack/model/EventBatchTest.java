package com.xiaomi.onetrack.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xiaomi.onetrack.context.AppInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventBatchTest {

    @Test
    public void eachTrackingUrlBecomesOneItemOfTheEventAndEmptyOnesAreSkipped() {
        AppInfo.init(RuntimeEnvironment.getApplication());
        // The keys of the payload are hidden strings, "" with the stand-in.
        EventBatch batch = new EventBatch("click", "app-1", "key-1",
                "{\"\":{\"\":[\"http://localhost/a\",\"\",\"http://localhost/b\"]}}");

        List<EventItem> items = batch.getItems();
        assertEquals(2, items.size());
        EventItem second = items.get(1);
        assertEquals("http://localhost/b", second.getEventName());
        assertEquals("click", second.getCategory());
        assertEquals("app-1", second.getContent());
        assertEquals("key-1", second.getPackageName());
        assertEquals(batch.getUploadTime(), second.getTimestamp());
        assertEquals(0, batch.getPriority());

        assertNull(new EventBatch("click", "app-1", "key-1", "{\"urls\":[]}").getItems());
    }
}
