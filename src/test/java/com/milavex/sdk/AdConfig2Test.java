package com.milavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfig2Test {

    @Test
    public void configureKeepsValuesAndZeroBatchFallsBackToFive() {
        AdConfig2 config = AdConfig2.getInstance();
        config.configure(false, false, true, 2, "http://localhost/ticks", 4, 0);
        assertTrue(config.isEnabled());
        assertEquals("http://localhost/ticks", config.getTickUrl());
        assertEquals(4, config.getRetryLimit());
        assertEquals(5, config.getBatchSize());
    }

    @Test
    public void resourceLookupFindsTheAppsResourcesByName() {
        assertNotEquals(0, ResourceLookup.getLayoutId(RuntimeEnvironment.getApplication(), "abc_action_bar_title_item"));
        assertEquals(0, ResourceLookup.getDrawableId(RuntimeEnvironment.getApplication(), "no_such_drawable"));
    }
}
