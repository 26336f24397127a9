/*
 * Client side of a binder service interface that also lets a caller register an interceptor
 * binder. VoiceAidlProxy wraps the remote binder. Each call writes the interface token, then its
 * arguments in order, and transacts with code transactionBase plus 1 for sendInfo, 2 for
 * requestData, 3 for registerCallback or 5 for registerInterceptor. Only sendInfo is one-way; the
 * other calls wait for the reply and rethrow any exception the service wrote into it.
 * registerInterceptor declares no checked exception but still lets a RemoteException out through
 * sneakyThrow.
 */
package aidl.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VoiceAidlInterface extends IInterface {
    void sendInfo(String action, String params) throws RemoteException;

    String requestData(String action, String params) throws RemoteException;

    void registerCallback(VoiceCallback voiceCallback) throws RemoteException;

    void registerInterceptor(VoiceMsgInterceptor voiceMsgInterceptor);

    abstract class VoiceAidlStub extends Binder implements VoiceAidlInterface {
        /**
         * Base for the four codes used below: 1, 2, 3 and 5.
         */
        public static final int transactionBase = 0;

        public static class VoiceAidlProxy implements VoiceAidlInterface {

            public IBinder remote;

            public VoiceAidlProxy(IBinder remote) {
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
                    _data.writeInterfaceToken("com.alrevan.voice.VoiceAidlInterface");
                    _data.writeString(action);
                    _data.writeString(params);
                    remote.transact(transactionBase + 2, _data, _reply, 0);
                    _reply.readException();
                    // Reached only when readException found no remote error; the result is null if
                    // the service wrote null.
                    resp = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return resp;
            }

            @Override
            public void registerCallback(VoiceCallback callbackInterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alrevan.voice.VoiceAidlInterface");
                    // A null callback goes out as a null binder.
                    IBinder proxy = (callbackInterface != null) ? callbackInterface.asBinder() : null;
                    _data.writeStrongBinder(proxy);
                    remote.transact(transactionBase + 3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerInterceptor(VoiceMsgInterceptor interceptor) {
                // The outer try catches everything, including a RemoteException from transact or
                // readException, and rethrows it unchanged, so the undeclared checked exception
                // still reaches the caller.
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.alrevan.voice.VoiceAidlInterface");
                        // As with registerCallback, a null interceptor becomes a null binder in
                        // the parcel.
                        IBinder proxy = (interceptor != null) ? interceptor.asBinder() : null;
                        _data.writeStrongBinder(proxy);
                        // Code 5 is synchronous: it waits for the reply so that a remote exception
                        // can be read back.
                        remote.transact(transactionBase + 5, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }


            @Override
            public void sendInfo(String action, String params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alrevan.voice.VoiceAidlInterface");
                    _data.writeString(action);
                    _data.writeString(params);
                    // Code 1, one-way: returns immediately and reads no reply.
                    remote.transact(transactionBase + 1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The unchecked cast is erased and performs no check, so the original throwable is
                // thrown as it is; the return type only lets callers write throw sneakyThrow(...).
                throw (T) thrown;
            }
        }
    }

}
