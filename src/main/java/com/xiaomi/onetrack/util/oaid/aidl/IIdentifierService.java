/*
 * Caller-side binder proxy for a remote identifier service. It sends an OAID query and a
 * tracking-enabled query as raw Parcel transactions carrying the interface token.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ijiami_1011.s.s.s_2;

public interface IIdentifierService extends IInterface {

    String getOaid();

    boolean isTrackingEnabled();

    final class Proxy implements IIdentifierService {

        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            String oaid = null;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                // Transaction code 1 and the token must match what the remote service expects. Any
                // failure, including a remote error rethrown by readException, yields null.
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                oaid = _reply.readString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                oaid = null;
            }
            // The catch takes every Throwable, so execution always reaches these recycle calls
            // after either path.
            _data.recycle();
            _reply.recycle();
            return oaid;
        }

        @Override
        public boolean isTrackingEnabled() {
            boolean enable = false;
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
                _data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                this.remote.transact(2, _data, _reply, 0);
                _reply.readException();
                int result = _reply.readInt();
                // The remote signals enabled with a zero, so any non-zero value, or a failed call,
                // gives false.
                enable = result == 0;
            } catch (Throwable throwable) {
                // 调用失败时返回 false
            }

            _data.recycle();
            _reply.recycle();
            return enable;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
