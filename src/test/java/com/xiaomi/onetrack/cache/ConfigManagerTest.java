package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.context.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;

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
}
