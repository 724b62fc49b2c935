package app.nativead;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The compliance JSON of an ad's app, split into text lines and titled links. */
@RunWith(RobolectricTestRunner.class)
public class AppComplianceInfoTest {

    @Test
    public void splitsTextFromLinks() throws Exception {
        JSONObject json = new JSONObject("{\"appName\":{\"title\":\"Demo\"},"
                + "\"version\":{\"title\":\"1.0\"},"
                + "\"privacy\":{\"title\":\"Privacy\",\"url\":\"http://localhost/p1\"},"
                + "\"ext\":[{\"title\":\"Publisher\"},{\"title\":\"Privacy\",\"url\":\"http://localhost/p2\"}]}");
        AppComplianceInfo info = new AppComplianceInfo(json, "Demo app");

        assertEquals("Demo app", info.getAppName());
        Collections.sort(info.getFixInfoList());
        assertEquals(Arrays.asList("1.0", "Publisher"), info.getFixInfoList());
        assertEquals(1, info.getLinkInfoMap().size());
        assertEquals("http://localhost/p2", info.getLinkInfoMap().get("Privacy"));
    }
}
