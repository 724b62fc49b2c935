package com.telrolia.ad_play.pigeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a pigeon call: the native side answers Flutter with wrapResult(value), or
 * with wrapError(exception) when the call failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PigeonErrorsExampleTest {

    @Test
    public void aReplyCarriesTheResultOrTheErrorAsFlutterReadsIt() {
        assertEquals(Collections.singletonList("loaded"), PigeonErrorsKt.wrapResult("loaded"));

        List<Object> flutterError = PigeonErrorsKt.wrapError(new FlutterError("no_ad", "no fill", 10001));
        assertEquals(Arrays.asList("no_ad", "no fill", 10001), flutterError);

        List<?> other = com.telrolia.sstflj_flutter.pigeons.PigeonErrorsKt.wrapError(new IllegalStateException("no host"));
        System.out.println("[pigeon] " + other.get(0) + " | " + other.get(1));
        assertEquals("IllegalStateException", other.get(0));
        assertEquals("java.lang.IllegalStateException: no host", other.get(1));
        assertTrue(other.get(2).toString().startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: no host"));
    }
}
