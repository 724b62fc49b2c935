package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;

import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Logger.debugEnabled = false;
    }

    private String getOaidOffMainThread(OaidManager manager) throws Exception {
        FutureTask<String> task = new FutureTask<>(() -> manager.getOaid(app));
        new Thread(task).start();
        while (!task.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void onTheMainThreadNoServiceIsAskedAndDebugBuildsFail() {
        OaidManager manager = new OaidManager();
        assertEquals("", manager.getOaid(app));
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size()
                + shadowOf(app).getUnboundServiceConnections().size());

        Logger.debugEnabled = true;
        assertThrows(IllegalStateException.class, () -> manager.getOaid(app));
    }

    @Test
    public void aRetrySoonAfterAFailedReadAsksNoService() throws Exception {
        OaidManager manager = new OaidManager();
        assertEquals("", getOaidOffMainThread(manager));
        int asked = shadowOf(app).getUnboundServiceConnections().size();
        assertEquals(3, asked);

        assertEquals("", getOaidOffMainThread(manager));
        assertEquals(asked, shadowOf(app).getUnboundServiceConnections().size());
    }

    /** The identifier service answers the OAID to call 1 and whether tracking is on (0) to call 2. */
    @Test
    public void theIdentifierServiceIsAskedEachQuestionUnderItsOwnCall() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("oaid-1");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        IIdentifierService.Proxy proxy = new IIdentifierService.Proxy(service);
        assertEquals("oaid-1", proxy.getOaid());
        assertTrue(proxy.isTrackingEnabled());
    }
}
