package app.crash;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessNameUtilTest {

    @Test
    public void processNameIsTheAppsOwnAndCached() {
        ProcessNameUtil.cachedProcessName = null;
        String name = ProcessNameUtil.getProcessName(RuntimeEnvironment.getApplication());
        assertEquals("com.telrolia.SSTFLJ2", name);
        assertEquals(name, ProcessNameUtil.cachedProcessName);
    }
}
