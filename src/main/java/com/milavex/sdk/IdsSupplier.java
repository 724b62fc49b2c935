package com.milavex.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the device's id service: one call, getId.
 */
public interface IdsSupplier extends IInterface {

    String getId() throws RemoteException;

    abstract class Stub extends Binder implements IdsSupplier {

        public static final String DESCRIPTOR = "com.milavex.sdk.IdsSupplier";
        static final int TRANSACTION_GET_ID = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * The service's interface: the local object in the same process, else a proxy that
         * calls it; null for a null binder.
         */
        public static IdsSupplier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IdsSupplier) {
                return (IdsSupplier) local;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements IdsSupplier {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GET_ID, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
