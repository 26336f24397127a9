/*
 * Binder glue for a one-way callback that carries two strings. LinkCallbackStub is the receiving
 * end: it attaches itself under DESCRIPTOR, and onTransact checks the token and unpacks cmd and
 * data into notifyMusicInfo. LinkCallbackProxy is the sending end and writes the token, cmd and
 * data as a one-way transaction, so the sender never waits and gets no result. asInterface chooses
 * between the local object and a new proxy.
 */
package aidl.link;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LinkCallback extends IInterface {
    void notifyMusicInfo(String cmd, String data);

    abstract class LinkCallbackStub extends Binder implements LinkCallback {
        /**
         * The only call code; FIRST_CALL_TRANSACTION is the lowest code open to user-defined
         * calls.
         */
        public static final int TRANSACTION_notifyMusicInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final String DESCRIPTOR = "com.lib.aidl.LinkCallback";

        public LinkCallbackStub() {
            // Attaching the descriptor lets queryLocalInterface in asInterface return this object
            // directly when caller and stub share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static LinkCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process yields the stub itself, so calls skip parceling; any
            // other binder is wrapped in a new proxy.
            if ((local != null) && (local instanceof LinkCallback))
                return (LinkCallback) local;
            return new LinkCallbackProxy(obj);
        }

        public static boolean setDefaultImpl(LinkCallback impl) {
            // Once a default is set, any further call throws, even with null; a first call with
            // null returns false and leaves the slot empty.
            if (LinkCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                LinkCallbackProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static LinkCallback getDefaultImpl() {
            return LinkCallbackProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_notifyMusicInfo:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the first string read is cmd.
                    this.notifyMusicInfo(parcel.readString(), parcel.readString());
                    break;
                // Answers the framework's descriptor query, so a caller can check which interface
                // this binder serves.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
            return true;
        }

        public static class LinkCallbackProxy implements LinkCallback {
            /**
             * Static slot shared by all proxies, filled by setDefaultImpl and returned by
             * getDefaultImpl.
             */
            public static LinkCallback defaultImpl;
            public IBinder remote;

            public LinkCallbackProxy(IBinder obj) {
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
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
