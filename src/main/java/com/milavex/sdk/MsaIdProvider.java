/*
 * Fetches a device identifier from a system service in a fixed package: requestIdentifiers binds
 * to it through ServiceBinder, whose callback turns the binder into an IdsSupplier and reads its
 * id, while isServiceAvailable only checks that the package is installed.
 */
package com.milavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class MsaIdProvider implements IdProvider {
    private final Context context;

    public MsaIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public void requestIdentifiers(final RequestCallback callback) {
        // With a null context or callback nothing is bound and the callback is never called.
        if (context != null && callback != null) {
            final Intent intent = new Intent("android.service.action.msa");
            intent.setPackage("com.android.creator");
            ServiceBinder.bind(this.context, intent, callback, new ServiceBinder.ServiceCallback() {
                @Override
                public String readId(IBinder binder) throws SupplierException, RemoteException {
                    IdsSupplier supplier = IdsSupplier.Stub.asInterface(binder);
                    if (supplier == null) {
                        throw new SupplierException("IdsSupplier is null");
                    }
                    return supplier.getId();
                }
            });
        }
    }

    @Override
    public boolean isServiceAvailable() {
        if (this.context == null) {
            return false;
        }
        try {
            // A missing package makes getPackageInfo throw, so the catch logs it and the method
            // returns false.
            if (AppInfo.getPackageManager().getPackageInfo("com.android.creator", 0) != null) {
                return true;
            }
        } catch (Exception e) {
            AdLogger.e("isServiceAvailable", e);
        }
        return false;
    }
}
