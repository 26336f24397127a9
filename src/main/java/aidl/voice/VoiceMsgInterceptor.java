/*
 * Binder glue for a synchronous interceptor that takes a command string and a data string and
 * returns a string. VoiceMsgInterceptorProxy sends cmd and data with flags 0, so it blocks until
 * the remote stub replies. The stub's onTransact reads them in that order, calls onMessageDeliver,
 * and writes a no-exception marker followed by the result. The proxy's readException consumes that
 * marker before it reads the string, so both sides must write and read in matching order.
 * asInterface hands back the local stub in the same process and a proxy otherwise.
 */
package aidl.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VoiceMsgInterceptor extends IInterface {
    String onMessageDeliver(String cmd, String data);


    abstract class VoiceMsgInterceptorStub extends Binder implements VoiceMsgInterceptor {
        private static final String DESCRIPTOR = "com.alrevan.voice.VoiceMsgInterceptor";
        /**
         * Code for onMessageDeliver, shared by the stub and the proxy.
         */
        public static final int TRANSACTION_onMessageDeliver = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public VoiceMsgInterceptorStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VoiceMsgInterceptor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process stub is returned directly; any other binder is wrapped in a new
            // proxy.
            if ((iin != null) && (iin instanceof VoiceMsgInterceptor)) {
                return (VoiceMsgInterceptor) iin;
            }
            return new VoiceMsgInterceptorProxy(obj);
        }

        public static boolean setDefaultImpl(VoiceMsgInterceptor impl) {
            // A single assignment only: once set, any later call throws, and null on a first call
            // returns false.
            if (VoiceMsgInterceptorProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                VoiceMsgInterceptorProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static VoiceMsgInterceptor getDefaultImpl() {
            return VoiceMsgInterceptorProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onMessageDeliver:
                    parcel.enforceInterface(DESCRIPTOR);
                    // cmd is read before data.
                    String result = this.onMessageDeliver(parcel.readString(), parcel.readString());
                    // Marks success ahead of the result; without it, the proxy's readException
                    // would misread the reply.
                    reply.writeNoException();
                    reply.writeString(result);
                    break;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
            return true;
        }

        public static class VoiceMsgInterceptorProxy implements VoiceMsgInterceptor {
            public static VoiceMsgInterceptor defaultImpl;
            public IBinder remote;

            public VoiceMsgInterceptorProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String onMessageDeliver(String cmd, String data) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmd);
                    _data.writeString(data);
                    // Flags 0 make this a two-way call that blocks until onTransact on the other
                    // side has written its reply.
                    this.remote.transact(TRANSACTION_onMessageDeliver, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

}
