/*
 * Connects to a bound service found by an action string, wraps its AIDL interface, and forwards
 * action requests to it, each with its own callback, plus one global callback for results the
 * service sends on its own. bindService turns the action into an explicit intent and binds;
 * onServiceConnected stores the proxy, watches it for death, reads the interface version and
 * registers the global callback. While the proxy is null, reBindService queues a retry on a
 * main-looper handler 2 seconds later, and the retry binds again only if still unconnected.
 * doAction checks the connection first and reports -1000 to the caller's callback when there is
 * none.
 */
package com.garrafen.support.jdbase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.garrafen.support.jdbase.aidl.IAidlCallback;
import com.garrafen.support.jdbase.aidl.IAidlCtrl;

import java.util.List;

public class JdbaseAidlClient {
    private static final String TAG = "JdbaseAidlClient";
    private Context mContext;
    /**
     * Null means not connected; every check and retry below treats null as the signal to
     * reconnect.
     */
    private IAidlCtrl mService;
    private JdbaseCallback mBaseCallback;
    private String mAction;
    private static final int TRY_CONNECT = 1;
    /**
     * Whether the global callback is registered on the current connection; cleared on disconnect
     * so the next checkServiceAlive registers it again.
     */
    private boolean isSetCallback = false;

    private ServiceConnectListener listener;
    /**
     * Stays 0 until a connection's getVersion call succeeds.
     */
    private int mInterfaceVersion;

    public JdbaseAidlClient(Context context, String action) {
        Log.d(TAG, "JdbaseAidlClient action:" + action);
        mContext = context;
        mAction = action;
    }

    /**
     * Returns false with no proxy, after reporting -1000 and queueing a retry; otherwise registers
     * the global callback if the flag is clear, under the bare package name rather than the
     * timestamped id used on connect. A failed registration is swallowed and the flag stays false,
     * so the next call tries again.
     */
    private boolean checkServiceAlive(JdbaseCallback callback) {
        Log.d(TAG, "checkServiceAlive");
        if (mService == null) {
            // Service未启动
            if (callback != null) {
                Log.d(TAG, "服务未启动");
                callback.onResult(-1000, "服务未启动", "");
            }
            reBindService();
            return false;
        }

        if (!isSetCallback) {
            try {
                mService.setCallback(mContext.getPackageName(), mGlobalCallback);
                isSetCallback = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Runs retries on the main thread; TRY_CONNECT binds only if no proxy arrived meanwhile, which
     * ends the retry loop once connected.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRY_CONNECT:
                    Log.d(TAG, "handleMessage");
                    if (mService == null) {
                        Log.d(TAG, "service bind fail ,try again");
                        bindService();
                    }
                    break;
            }
        }
    };


    /**
     * Sends the caller's package name as extra "packageName". If the action matches zero or
     * several services, it retries every 2 seconds until exactly one matches.
     */
    public void bindService() {
        Log.d(TAG, "bindService");
        Intent intent = new Intent(mAction);
        Intent eintent = createExplicitFromImplicitIntent(mContext, intent);
        if (eintent != null) {
            Log.d(TAG, "bindService packageName：" + mContext.getPackageName()
                    + ", mAction:" + mAction);
            Bundle bundle = new Bundle();
            bundle.putString("packageName", mContext.getPackageName());
            eintent.putExtras(bundle);
            mContext.bindService(eintent, mConnection, Context.BIND_AUTO_CREATE);
        } else {
            Log.e(TAG, "not find action intent, try bind again  mAction:" + mAction);
            reBindService();
        }
    }

    /**
     * Returns null unless exactly one service matches, e.g. two installed services with the same
     * action give null; the copy keeps the action and extras of the implicit intent.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        Log.d(TAG, "createExplicitFromImplicitIntent");
        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentServices(implicitIntent, 0);

        // Make sure only one match was found
        if (resInfo == null || resInfo.size() != 1) {
            return null;
        }

        // Get component info and create ComponentName
        ResolveInfo serviceInfo = resInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Create a new intent. Use the old one for extras and such reuse
        Intent explicitIntent = new Intent(implicitIntent);

        // Set the component to be explicit
        explicitIntent.setComponent(component);

        return explicitIntent;
    }


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Drops any queued TRY_CONNECT so a pending retry cannot bind a second time after this
            // connection.
            handler.removeCallbacksAndMessages(null);
            mService = IAidlCtrl.Stub.asInterface(service);
            try {
                // Links death so binderDied can null the proxy and start the retry loop.
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // 获取版本号
            try {
                // If this fails, mInterfaceVersion keeps its old value, 0 on the first connection.
                mInterfaceVersion = mService.getVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 设置全局回调
            try {
                // The id is the package name followed by elapsedRealtime milliseconds, so each
                // connection registers under a new id.
                long timestamp = SystemClock.elapsedRealtime();
                mService.setCallback(mContext.getPackageName() + timestamp, mGlobalCallback);
                isSetCallback = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "onServiceDisconnected");
            // mService is left as is here; only the flag is cleared, so the next checkServiceAlive
            // registers the callback again.
            isSetCallback = false;
            if (listener != null) {
                listener.onServiceDisconnected();
            }
        }
    };

    /**
     * 当Binder异常死亡时，此方法会被回调
     */
    IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(TAG, "binder is died, v6");
            // After unbindService has nulled the proxy, a late death notice does nothing.
            if (mService == null) {
                return;
            }
            mService.asBinder().unlinkToDeath(deathRecipient, 0);
            mService = null;
            reBindService();
        }
    };

    IBinder.DeathRecipient globalCallDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(TAG, "globalCallDeathRecipient binder is died");
            reBindService();
        }
    };


    /**
     * Clears queued retries after unbinding, so no retry reconnects after an explicit unbind.
     */
    public void unbindService() {
        Log.d(TAG, "unbindService");
        mContext.unbindService(mConnection);
        handler.removeCallbacksAndMessages(null);
        if (mService != null) {
            mService.asBinder().unlinkToDeath(deathRecipient, 0);
            mService = null;
        }
    }

    /**
     * Removing pending messages first keeps at most one retry queued, firing 2000 ms after the
     * latest call.
     */
    private void reBindService() {
        Log.d(TAG, "reBindService");
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(TRY_CONNECT, 2000);
    }

    /**
     * Returns the service's immediate string result, or null when unconnected or when the remote
     * call throws; any later result reaches the caller's callback through a MyCallback wrapper.
     * When unconnected, the callback gets -1000 before null is returned.
     */
    public String doAction(int actionId, String input, String sender, JdbaseCallback callback) {
        Log.d(TAG, "doAction action:" + actionId + "  callback:" + callback);

        if (!checkServiceAlive(callback)) {
            return null;
        }

        try {
            return mService.doAction(actionId, input, sender, new MyCallback(callback));
        } catch (Exception e) {
            Log.d(TAG, "Exception with action=" + mAction);
            e.printStackTrace();
            return null;
        }
    }

    public void setCallback(JdbaseCallback baseCallback) {
        Log.d(TAG, "setCallback baseCallback:" + baseCallback);
        mBaseCallback = baseCallback;
    }

    /**
     * Single stub registered with the service; results sent without a request go to whatever
     * mBaseCallback holds at that moment, and exceptions from it are caught so they are not thrown
     * back to the service.
     */
    private IAidlCallback mGlobalCallback = new IAidlCallback.Stub() {
        @Override
        public void onResult(int code, String result, String appInfo) {
            Log.e(TAG, "onResult code:" + code + ",mBaseCallback:" + mBaseCallback);
            try {
                if (mBaseCallback != null) {
                    mBaseCallback.onResult(code, result, appInfo);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Per-request wrapper; with a null callback, onResult throws a NullPointerException, which the
     * catch logs.
     */
    private class MyCallback extends IAidlCallback.Stub {
        private JdbaseCallback callback;

        MyCallback(JdbaseCallback baseCallback) {
            callback = baseCallback;
        }

        @Override
        public void onResult(int code, String result, String appInfo) {
            Log.d(TAG, "MyCallback ,callback:" + callback + ", code=" + code);
            try {
                callback.onResult(code, result, appInfo);
            } catch (Exception e) {
                Log.d(TAG, "onResult exception with action=" + mAction);
                e.printStackTrace();
            }
        }
    }


    public interface ServiceConnectListener {
        public void onServiceConnected();
        public void onServiceDisconnected();
    }

    public void setOnServiceConnecedListener(ServiceConnectListener listener) {
        this.listener = listener;
    }

    public int getInterfaceVersion() {
        return mInterfaceVersion;
    }

}
