/*
 * Binder glue for a one-way callback that carries a command string and a data string.
 * MusicCallbackStub is the receiving end: its constructor attaches it under DESCRIPTOR, and
 * onTransact verifies the token before reading cmd, then data, and calling notifyMusicInfo.
 * MusicCallbackProxy sends the same two strings with FLAG_ONEWAY, so the caller does not wait and
 * no reply is written. asInterface returns the local stub when the binder lives in this process
 * and a proxy otherwise.
 */
package aidl.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MusicCallback extends IInterface {
    void notifyMusicInfo(String cmd, String data);


    abstract class MusicCallbackStub extends Binder implements MusicCallback {
        private static final String DESCRIPTOR = "com.alrevan.music.MusicCallback";
        /**
         * Code for notifyMusicInfo; the proxy and the stub must agree on it.
         */
        public static final int TRANSACTION_notifyMusicInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public MusicCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MusicCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds an object only when attachInterface was called in this
            // process with the same descriptor.
            if ((iin != null) && (iin instanceof MusicCallback)) {
                return (MusicCallback) iin;
            }
            return new MusicCallbackProxy(obj);
        }

        public static boolean setDefaultImpl(MusicCallback impl) {
            // Allows a single assignment: once a default is set, a further call throws even with
            // null, and a first call with null returns false.
            if (MusicCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                MusicCallbackProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static MusicCallback getDefaultImpl() {
            return MusicCallbackProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_notifyMusicInfo:
                    // Throws SecurityException if the token the sender wrote does not match
                    // DESCRIPTOR, so the reads below never parse a foreign layout.
                    parcel.enforceInterface(DESCRIPTOR);
                    // Evaluated left to right: cmd is read first, then data.
                    this.notifyMusicInfo(parcel.readString(), parcel.readString());
                    break;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
            // Handled codes return true; unknown codes fall through to Binder's default handling.
            return true;
        }

        public static class MusicCallbackProxy implements MusicCallback {
            public static MusicCallback defaultImpl;
            public IBinder remote;

            public MusicCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyMusicInfo(String cmd, String data) {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmd);
                    _data.writeString(data);
                    this.remote.transact(TRANSACTION_notifyMusicInfo, _data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // Send failures are printed and dropped, which keeps notifyMusicInfo free of
                    // checked exceptions.
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                }
            }
        }
    }

}
