/*
 * Caller-side binder proxy for a remote OAID service with a single call, sent as transaction 3
 * with the interface token and read back as a string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ijiami_1011.s.s.s_2;

public interface IOaidService extends IInterface {
    String getOaid();

    final class Proxy implements IOaidService {
        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                this.remote.transact(3, data, reply, 0);
                // readException rethrows any error the remote reported. That, and transport
                // failures, are caught and give null, and the Parcels are recycled afterwards in
                // every case.
                reply.readException();
                result = reply.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                result = null;
            }

            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
