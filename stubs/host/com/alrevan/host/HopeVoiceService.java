// Stand-in for the Hope voice service (com.alrevan.voice, VoiceService), another program on the
// device: answers the transactions aidl.voice.VoiceAidlInterface's proxy writes (token
// com.alrevan.voice.VoiceAidlInterface; 1 sendInfo, 2 requestData, 3 registerCallback,
// 5 registerInterceptor) and calls back through VoiceCallback and VoiceMsgInterceptor binders.
package com.alrevan.host;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.concurrent.Future;

public final class HopeVoiceService extends HopeServiceStandIn {
    public static final int REGISTER_INTERCEPTOR = 5;
    private volatile IBinder interceptor;

    public HopeVoiceService() {
        super(new ComponentName("com.alrevan.voice", "com.alrevan.voice.service.VoiceService"),
                "com.alrevan.voice.VoiceService", "com.alrevan.voice.VoiceAidlInterface",
                "com.alrevan.voice.VoiceCallback", false);
        // What SpeechControl sets and asks: a setter is confirmed with {"data":true}, and a query
        // answers {"data": the value last sent}.
        confirm("VOICE_WARKUP_CUSTOM", "VOICE_TTS_SPEAKER", "SET_SPEECH_AWAKE", "VOICE_SET_NEAR",
                "VOICE_SET_SENSITIVE", "VOICE_SET_FULLDUPLEX", "VOICE_SAVE_GROUP", "VOICE_SAVE_ZONE");
        query("QUERY_SPEECH_AWAKE", "SET_SPEECH_AWAKE", "open", "data");
        query("VOICE_SENSITIVE", "VOICE_SET_SENSITIVE", "sensitive", "data");
        query("VOICE_QUR_FULLDUPLEX", "VOICE_SET_FULLDUPLEX", "isFullDuplex", "data");
        query("VOICE_DDS_STATUS", "VOICE_SET_FULLDUPLEX", "isFullDuplex", "data");
        query("VOICE_WAKE_TIME", "VOICE_WAKE_TIME", "time", "data");
        query("VOICE_UHOME_LOCAL_DCA_DDS_STATUS", "VOICE_UHOME_LOCAL_DCA_DDS_STATUS", "status", "data");
        // A login is always answered by a login callback.
        echo("VOICE_DCA_LOGIN", "VOICE_DCA_LOGIN");
    }

    /** Installs a new voice service in this Robolectric run and returns it. */
    public static HopeVoiceService install(Application app) {
        return install(app, new HopeVoiceService());
    }

    public IBinder interceptor() {
        return interceptor;
    }

    /**
     * Hands a recognised command to the registered interceptor from the service's binder thread
     * and gives its reply (the text to speak); null when no interceptor is registered.
     */
    public Future<String> intercept(String cmd, String payload) {
        return binderThread.submit(() -> {
            IBinder target = interceptor;
            if (target == null) return null;
            Parcel out = Parcel.obtain();
            Parcel in = Parcel.obtain();
            try {
                out.writeInterfaceToken("com.alrevan.voice.VoiceMsgInterceptor");
                out.writeString(cmd);
                out.writeString(payload);
                target.transact(IBinder.FIRST_CALL_TRANSACTION, out, in, 0);
                in.readException();
                return in.readString();
            } finally {
                in.recycle();
                out.recycle();
            }
        });
    }

    @Override
    protected void forget() {
        super.forget();
        interceptor = null;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != REGISTER_INTERCEPTOR) return super.onTransact(code, data, reply, flags);
        data.enforceInterface("com.alrevan.voice.VoiceAidlInterface");
        // A null binder takes the interceptor away.
        interceptor = data.readStrongBinder();
        reply.writeNoException();
        return true;
    }
}
