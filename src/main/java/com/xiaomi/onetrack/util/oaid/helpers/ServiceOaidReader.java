package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID from the vendors' id services, binding each in turn and asking through its binder
 * proxy (aidl): IIdentifierService, IOaidService, IOaidProvider. Call it off the main thread.
 */
public class ServiceOaidReader {
    private static final String TAG = "ServiceOaidReader";
    private static final long BIND_TIMEOUT_SECONDS = 3;
    static final Intent IDENTIFIER_SERVICE = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
    static final Intent OAID_SERVICE = new Intent("com.asus.msa.action.ACCESS_DID")
            .setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
    static final Intent OAID_PROVIDER = new Intent()
            .setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");

    public String getOaid(Context context) {
        String oaid = read(context, IDENTIFIER_SERVICE);
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, OAID_SERVICE);
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = read(context, OAID_PROVIDER);
        }
        return oaid == null ? "" : oaid;
    }

    private String read(Context context, Intent service) {
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch connected = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                connected.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = context.bindService(new Intent(service), connection, Context.BIND_AUTO_CREATE);
            if (!bound || !connected.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) || binder[0] == null) {
                return "";
            }
            if (service == IDENTIFIER_SERVICE) {
                return new IIdentifierService.Proxy(binder[0]).getOaid();
            } else if (service == OAID_SERVICE) {
                return new IOaidService.Proxy(binder[0]).getOaid();
            }
            IOaidProvider provider = IOaidProvider.Stub.asInterface(binder[0]);
            return provider.isSupported() ? provider.getOaid() : "";
        } catch (Exception e) {
            Logger.debug(TAG, "oaid service " + service + ": " + e);
            return "";
        } finally {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Logger.debug(TAG, "oaid service " + service + " unbind: " + e);
            }
        }
    }
}
