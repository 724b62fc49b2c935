/*
 * Binder interface for an OAID provider with five calls: a support check, the OAID, the VAID, and
 * per-package sub-identifiers. Stub is the service side: asInterface returns a same-process
 * implementation directly or wraps a remote binder in Proxy, and onTransact unpacks each numbered
 * transaction, calls the abstract method and writes the result. Proxy is the caller side and sends
 * the same numbers 1 to 5 with the interface token. Adding or renumbering a call means changing
 * both the switch and the proxy.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ijiami_1011.s.s.s_2;

public interface IOaidProvider extends IInterface {
    boolean isSupported();

    String getOaid();

    String getVaid();

    String getSubOaid(String packageName);

    String getSubVaid(String packageName);

    abstract class Stub extends Binder implements IOaidProvider {
        /**
         * A null binder gives null. A local interface that is an IOaidProvider is used directly,
         * avoiding a Parcel round trip in-process; anything else is wrapped in a new Proxy.
         */
        public static IOaidProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface(s_2.d(new byte[]{}, ""));
                return (IOaidProvider) (iin != null && iin instanceof IOaidProvider ? (IOaidProvider) iin : new IOaidProvider.Stub.Proxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = s_2.d(new byte[]{}, "");
            // Each case checks the interface token before reading arguments, then writes the
            // no-exception header ahead of the value. This is the order Proxy reads back:
            // readException, then readString or readInt.
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    String _oaid = getOaid();
                    reply.writeNoException();
                    reply.writeString(_oaid);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String _vaid = getVaid();
                    reply.writeNoException();
                    reply.writeString(_vaid);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean _supported = isSupported();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and Proxy.isSupported
                    // treats any non-zero value as true.
                    reply.writeInt(_supported ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    String _subOaid = getSubOaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(_subOaid);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String _subVaid = getSubVaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(_subVaid);
                    return true;
                // This code is answered with the descriptor alone, skipping enforceInterface and
                // the no-exception header.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Codes not handled above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IOaidProvider {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() {
                // Returns null if the transaction or reply read throws an Exception. The finally
                // block recycles both Parcels on every path.
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getVaid() {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSupported() {
                // Unlike the other proxy methods, this one catches every Throwable silently, so
                // any failure reports false.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int ret;
                try {
                    data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                    result = ret != 0;
                } catch (Throwable e) {
                    // 调用失败时返回 false
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getSubOaid(String s) {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                    // The package name is written after the token, matching the readString that
                    // case 4 of onTransact performs before calling getSubOaid.
                    data.writeString(s);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getSubVaid(String s) {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(s_2.d(new byte[]{}, ""));
                    // Same layout as getSubOaid but sent as transaction 5, which onTransact routes
                    // to getSubVaid.
                    data.writeString(s);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
