package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.context.AppInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void anAnsweredConfigRequestHoldsThePackagesBackAndAFailedOneDoesNot() {
        AppInfo.init(RuntimeEnvironment.getApplication());
        // Response keys are hidden strings ("" with the stand-in): {code: 0, data: {items: []}}.
        ConfigManager.parseResponse("{\"\":{\"\":[]}}", new ArrayList<>(Arrays.asList("answered")));
        ConfigManager.parseResponse("{\"\":1}", new ArrayList<>(Arrays.asList("failed")));

        assertFalse(ConfigManager.isExpired("answered"));
        assertTrue(ConfigManager.isExpired("failed"));
    }

    /** After a new id every package's config is asked for in full once: an answer ends that for all. */
    @Test
    public void anAnswerForSomeOfThePackagesEndsTheFullRequestOfEach() throws Exception {
        AppInfo.init(RuntimeEnvironment.getApplication());
        com.xiaomi.onetrack.util.AppInfo.setUuid("id-1");
        ConfigManager manager = ConfigManager.getInstance();
        manager.markNotPending("returned");
        manager.markNotPending("missing");
        manager.onIdChanged("id-2");
        // {code: 0, data: {items: [{package: "returned"}]}}
        ConfigManager.parseResponse("{\"\":{\"\":[{\"\":\"returned\"}]}}", new ArrayList<>(Arrays.asList("returned", "missing")));

        Field pending = ConfigManager.class.getDeclaredField("flaggedPackages");
        pending.setAccessible(true);
        Map<?, ?> flags = (Map<?, ?>) pending.get(null);
        assertEquals(Arrays.asList(false, false), Arrays.asList(flags.get("returned"), flags.get("missing")));
    }
}
