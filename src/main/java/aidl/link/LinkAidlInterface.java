/*
 * Client side of a binder interface. LinkAidlProxy wraps a remote IBinder and turns each interface
 * call into a parcel transaction that starts with the interface token string. After the token, the
 * arguments follow in parameter order, and the receiving side must read them back in that same
 * order. requestData and registerCallback are synchronous: they wait for a reply parcel and
 * rethrow any exception the remote wrote into it. sendInfo is one-way and does not wait.
 */
package aidl.link;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LinkAidlInterface extends IInterface {
    void sendInfo(String action, String params) throws RemoteException;

    String requestData(String action, String params) throws RemoteException;

    void registerCallback(LinkCallback linkCallback, String packageName) throws RemoteException;

    abstract class LinkAidlStub extends Binder implements LinkAidlInterface {
        /**
         * Offset added to every transaction code; with 0, sendInfo, requestData and
         * registerCallback use codes 1, 2 and 3, which must match what the service dispatches on.
         */
        public static final int transactionBase = 0;

        public static class LinkAidlProxy implements LinkAidlInterface {

            /**
             * Binder of the remote service; every proxy call goes through its transact.
             */
            public IBinder remote;

            public LinkAidlProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String requestData(String action, String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String resp = null;
                try {
                    _data.writeInterfaceToken("com.lib.aidl.LinkAidlInterface");
                    _data.writeString(action);
                    _data.writeString(params);
                    remote.transact(transactionBase + 2, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote before the result string is
                    // read; the finally block recycles both parcels on success and on failure.
                    _reply.readException();
                    resp = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return resp;
            }

            @Override
            public void registerCallback(LinkCallback callbackInterface, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.lib.aidl.LinkAidlInterface");
                    // A null callback is written as a null binder instead of failing locally, so
                    // the transaction is still sent.
                    IBinder proxy = (callbackInterface != null) ? callbackInterface.asBinder() : null;
                    _data.writeStrongBinder(proxy);
                    _data.writeString(packageName);
                    // Code 3: the callback binder first, then the package name.
                    remote.transact(transactionBase + 3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendInfo(String action, String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.lib.aidl.LinkAidlInterface");
                    _data.writeString(action);
                    _data.writeString(params);
                    // Code 1. FLAG_ONEWAY returns without waiting, so there is no reply parcel and no
                    // readException.
                    remote.transact(transactionBase + 1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
