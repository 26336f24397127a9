/*
 * Binder interface with one call, onResult(code, msg, data). Stub is the receiving side and
 * unpacks a transaction into onResult. Proxy is the sending side: it packs the three arguments in
 * the same order, then transacts and waits for the reply. Both sides must share DESCRIPTOR, the
 * transaction code and the argument order, or calls fail or read wrong values.
 */
package com.garrafen.support.jdbase.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result channel from the service to a client: one result per action, or a broadcast to the
 * callback registered with IAidlCtrl.setCallback.
 */
public interface IAidlCallback extends IInterface {
    void onResult(int code, String msg, String data) throws RemoteException;

    abstract class Stub extends Binder implements IAidlCallback {
        /**
         * Proxy writes this as the interface token, and enforceInterface in onTransact checks it;
         * a mismatch makes the call throw.
         */
        private static final String DESCRIPTOR = "com.garrafen.support.jdbase.aidl.IAidlCallback";
        public static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it in the same
            // process and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a local binder is returned as is, a remote one is wrapped in a Proxy.
         */
        public static IAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IAidlCallback)) {
                return (IAidlCallback) iin;
            }
            // A binder from another process: calls go through Parcels and transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Read in argument order: code, msg, data.
                    int _code = data.readInt();
                    String _msg = data.readString();
                    String _data = data.readString();
                    this.onResult(_code, _msg, _data);
                    // Marks success in the reply; the Proxy's readException reads this marker
                    // before anything else.
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers a query for the interface name with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAidlCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int code, String msg, String data) throws RemoteException {
                // Parcels come from a pool and go back in finally, even if transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    _data.writeString(data);
                    // Flags 0 makes the call synchronous: it blocks until the other side's
                    // onTransact returns.
                    remote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows an exception the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
