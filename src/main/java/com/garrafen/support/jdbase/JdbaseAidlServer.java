/*
 * Abstract Android Service whose bind returns one IAidlCtrl binder built from an inner Stub. On
 * that Stub, getVersion reports the version fixed in the constructor, and setCallback stores or
 * removes a per-package callback under a lock. doAction forwards its arguments unchanged to the
 * subclass's doAidlAction.
 */
package com.garrafen.support.jdbase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garrafen.support.jdbase.aidl.IAidlCallback;
import com.garrafen.support.jdbase.aidl.IAidlCtrl;

import java.util.HashMap;

/**
 * Binder side of a jdbase service. Every doAction from a client is handed to doAidlAction; its
 * return value goes back as the call's result, and the callback may answer later.
 */
public abstract class JdbaseAidlServer extends Service {
    private static final String TAG = "JdbaseAidlServer";
    private final int mVersion;
    private final HashMap<String, IAidlCallback> mCallbackMap = new HashMap<>();

    public JdbaseAidlServer(int version) {
        mVersion = version;
    }

    /**
     * For remote callers this runs on a binder thread, so calls may overlap; callback is null when
     * the client sent none.
     */
    public abstract String doAidlAction(int actionId, String input, String sender, IAidlCallback callback);

    private final IAidlCtrl.Stub mBinder = new IAidlCtrl.Stub() {
        @Override
        public int getVersion() {
            return mVersion;
        }

        @Override
        public void setCallback(String packageName, IAidlCallback callback) {
            Log.d(TAG, "setCallback packageName:" + packageName);
            // Binder threads may call this concurrently and HashMap is not thread-safe, so writes
            // hold the map's lock.
            synchronized (mCallbackMap) {
                if (callback == null) {
                    mCallbackMap.remove(packageName);
                } else {
                    mCallbackMap.put(packageName, callback);
                }
            }
        }

        @Override
        public String doAction(int actionId, String input, String sender, IAidlCallback callback) {
            return doAidlAction(actionId, input, sender, callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance.
        return mBinder;
    }
}
