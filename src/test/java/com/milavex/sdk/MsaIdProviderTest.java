package com.milavex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsaIdProviderTest {

    private Application app;
    private final List<String> answers = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(String id) {
            answers.add("id " + id);
        }

        @Override
        public void onError(SupplierException e) {
            answers.add("error " + e.getMessage());
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MilaVexSdk.getInstance().init(app, new MilaVexSdkConfig("app-1", "http://127.0.0.1:1"));
    }

    @Test
    public void readsTheIdFromTheBoundIdService() {
        final Binder binder = new Binder();
        binder.attachInterface(new IdsSupplier() {
            @Override
            public String getId() {
                return "oaid-1";
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }, IdsSupplier.Stub.DESCRIPTOR);
        Intent intent = new Intent("android.service.action.msa").setPackage("com.android.creator");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.creator", "IdService"), binder);

        new MsaIdProvider(app).requestIdentifiers(callback);
        ShadowLooper.idleMainLooper();
        assertEquals("[id oaid-1]", answers.toString());
    }

    @Test
    public void availabilityFollowsTheIdServicePackage() {
        MsaIdProvider provider = new MsaIdProvider(app);
        assertFalse(provider.isServiceAvailable());
        PackageInfo service = new PackageInfo();
        service.packageName = "com.android.creator";
        shadowOf(app.getPackageManager()).installPackage(service);
        assertTrue(provider.isServiceAvailable());

        UnsupportedCallback unsupported = new UnsupportedCallback();
        assertFalse(unsupported.isServiceAvailable());
        unsupported.requestIdentifiers(callback);
        assertEquals("[error Unsupported]", answers.toString());
    }
}
