/*
 * Client side of a binder service interface. MusicAidlProxy turns each call into a transaction on
 * the wrapped remote binder. Each request writes the interface token first and then its arguments
 * in parameter order, which the service must read back in the same order. requestData and
 * registerCallback block for a reply and surface remote exceptions through readException. sendInfo
 * is one-way and does not wait. Codes are transactionBase plus 1 for sendInfo, 2 for requestData
 * and 3 for registerCallback.
 */
package aidl.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MusicAidlInterface extends IInterface {
    void sendInfo(String action, String params) throws RemoteException;

    String requestData(String action, String params) throws RemoteException;

    void registerCallback(MusicCallback musicCallback) throws RemoteException;

    abstract class MusicAidlStub extends Binder implements MusicAidlInterface {
        /**
         * Added to every code; changing it shifts all three codes, and they must still match the
         * codes the service expects.
         */
        public static final int transactionBase = 0;

        public static class MusicAidlProxy implements MusicAidlInterface {

            public IBinder remote;

            public MusicAidlProxy(IBinder remote) {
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
                    _data.writeInterfaceToken("com.alrevan.music.MusicAidlInterface");
                    _data.writeString(action);
                    _data.writeString(params);
                    remote.transact(transactionBase + 2, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, so a remote failure throws before any result
                    // is taken; a null string written by the service comes back as null.
                    resp = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return resp;
            }

            @Override
            public void registerCallback(MusicCallback callbackInterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alrevan.music.MusicAidlInterface");
                    // A null callback is written as a null binder, and the transaction still goes
                    // out.
                    IBinder proxy = (callbackInterface != null) ? callbackInterface.asBinder() : null;
                    _data.writeStrongBinder(proxy);
                    // Code 3. Unlike the link variant, no package name follows the binder.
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
                    _data.writeInterfaceToken("com.alrevan.music.MusicAidlInterface");
                    _data.writeString(action);
                    _data.writeString(params);
                    // Code 1, one-way: no reply parcel and no wait.
                    remote.transact(transactionBase + 1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

}
