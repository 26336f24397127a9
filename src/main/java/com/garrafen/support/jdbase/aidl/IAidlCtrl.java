/*
 * Binder interface with three calls: getVersion, setCallback and doAction. Stub's onTransact maps
 * each transaction code to the matching method and writes the result. Proxy writes the arguments
 * in the same order, transacts synchronously and reads the reply back. Callbacks travel as
 * binders, and a null callback crosses as a null binder that arrives as null. The codes, argument
 * order and DESCRIPTOR must match on both sides.
 */
package com.garrafen.support.jdbase.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Control interface of a jdbase service: its version, a global callback per client, and numbered
 * actions with string arguments whose result may come back directly or through the callback.
 */
public interface IAidlCtrl extends IInterface {
    int getVersion() throws RemoteException;

    void setCallback(String packageName, IAidlCallback callback) throws RemoteException;

    String doAction(int actionId, String input, String sender, IAidlCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAidlCtrl {
        /**
         * Interface token sent first in every call and checked by enforceInterface before any
         * argument is read.
         */
        private static final String DESCRIPTOR = "com.garrafen.support.jdbase.aidl.IAidlCtrl";
        public static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_setCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION; renumbering or reordering them
         * breaks calls between sides that disagree.
         */
        public static final int TRANSACTION_doAction = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Lets queryLocalInterface return this object in-process, so asInterface hands it back
            // without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a local binder is returned as is, a remote one is wrapped in a Proxy.
         */
        public static IAidlCtrl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IAidlCtrl)) {
                return (IAidlCtrl) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getVersion();
                    // The exception marker goes before the int, and Proxy.getVersion reads them in
                    // that order: readException, then readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _packageName = data.readString();
                    // readStrongBinder returns null for a null binder and asInterface(null)
                    // returns null, so setCallback then receives null.
                    IAidlCallback _callback = IAidlCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallback(_packageName, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doAction: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match Proxy.doAction's write order: actionId, input,
                    // sender, then the binder.
                    int _actionId = data.readInt();
                    String _input = data.readString();
                    String _sender = data.readString();
                    IAidlCallback _callback = IAidlCallback.Stub.asInterface(data.readStrongBinder());
                    String _result = this.doAction(_actionId, _input, _sender, _callback);
                    reply.writeNoException();
                    // A null result is written as null, and the Proxy's readString gives null
                    // back.
                    reply.writeString(_result);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers a query for the interface name with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Other codes go to Binder's default handling, which returns false for unknown
                    // ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IAidlCtrl {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Parcels are pooled; the finally block returns both even when transact throws.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, blocking until the service's onTransact
                    // finishes.
                    remote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    // Rethrows an exception the service wrote; only after that is the int read.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCallback(String packageName, IAidlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments go in the order onTransact reads them: package name, then the
                    // callback binder.
                    _data.writeString(packageName);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String doAction(int actionId, String input, String sender, IAidlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(actionId);
                    _data.writeString(input);
                    _data.writeString(sender);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks until doAction returns on the service side, including any work
                    // doAidlAction does before returning.
                    remote.transact(TRANSACTION_doAction, _data, _reply, 0);
                    _reply.readException();
                    // May be null when the service returned null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
