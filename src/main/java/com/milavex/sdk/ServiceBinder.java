package com.milavex.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Binds a service once, reads an id from its binder, unbinds, and answers the callback.
 */
public class ServiceBinder {

    public interface ServiceCallback {
        String readId(IBinder binder) throws SupplierException, RemoteException;
    }

    public static void bind(final Context context, Intent intent, final RequestCallback callback,
                            final ServiceCallback serviceCallback) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    callback.onSuccess(serviceCallback.readId(binder));
                } catch (SupplierException e) {
                    callback.onError(e);
                } catch (Exception e) {
                    callback.onError(new SupplierException(String.valueOf(e.getMessage())));
                } finally {
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                callback.onError(new SupplierException("Service binding failed"));
            }
        } catch (SecurityException e) {
            callback.onError(new SupplierException(String.valueOf(e.getMessage())));
        }
    }
}
