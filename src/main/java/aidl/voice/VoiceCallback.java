/*
 * Binder glue for a one-way voice callback that carries a command string and a data string.
 * VoiceCallbackStub is the receiving end: it attaches itself under DESCRIPTOR, and onTransact
 * verifies the token before reading cmd, then data, and calling notifyVoiceInfo.
 * VoiceCallbackProxy writes the same fields with FLAG_ONEWAY, so the sender does not wait and no
 * reply is produced. asInterface hands back the local stub inside the same process and a proxy
 * otherwise.
 */
package aidl.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VoiceCallback extends IInterface {
    void notifyVoiceInfo(String cmd, String data);


    abstract class VoiceCallbackStub extends Binder implements VoiceCallback {
        private static final String DESCRIPTOR = "com.alrevan.voice.VoiceCallback";
        /**
         * Code for notifyVoiceInfo; the proxy and the stub must use the same value.
         */
        public static final int TRANSACTION_notifyVoiceInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public VoiceCallbackStub() {
            // Attaching under DESCRIPTOR is what lets asInterface find this object locally in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static VoiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process stub is returned as is, so calls bypass parceling; a binder from
            // elsewhere gets wrapped in a new proxy.
            if ((iin != null) && (iin instanceof VoiceCallback)) {
                return (VoiceCallback) iin;
            }
            return new VoiceCallbackProxy(obj);
        }

        public static boolean setDefaultImpl(VoiceCallback impl) {
            // Only one default can ever be set: a later call throws even with null, and a first
            // call with null returns false.
            if (VoiceCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                VoiceCallbackProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static VoiceCallback getDefaultImpl() {
            return VoiceCallbackProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_notifyVoiceInfo:
                    // Throws SecurityException when the sender's token differs from DESCRIPTOR,
                    // before any argument is read.
                    parcel.enforceInterface(DESCRIPTOR);
                    // Left-to-right evaluation: cmd is read first, then data.
                    this.notifyVoiceInfo(parcel.readString(), parcel.readString());
                    break;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
            return true;
        }

        public static class VoiceCallbackProxy implements VoiceCallback {
            public static VoiceCallback defaultImpl;
            public IBinder remote;

            public VoiceCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyVoiceInfo(String cmd, String data) {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmd);
                    _data.writeString(data);
                    this.remote.transact(TRANSACTION_notifyVoiceInfo, _data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // A failed send is printed and swallowed, so callers of notifyVoiceInfo never
                    // see RemoteException.
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                }
            }
        }
    }

}
