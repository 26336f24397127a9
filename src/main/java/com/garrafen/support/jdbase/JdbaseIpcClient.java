/*
 * Talks to a service over a local socket rather than binder. bindService starts the service found
 * by the action, connects a LocalSocket to mServerUrl, wraps it in an IpcClient and marks the
 * client connected. Each request gets a sequence number, and its callback is kept under that
 * number until a packet with the same sequence answers it; sequence 0 is kept for broadcasts to
 * mBaseCallback. On disconnect every pending callback gets -1000, the map is emptied and a
 * reconnect is retried every 2 seconds on a main-looper handler.
 */
package com.garrafen.support.jdbase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.support.jdbase.datas.IpcPacket;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class JdbaseIpcClient implements IpcClient.IJSSSClientListener {
    private static final String TAG = "JdbaseIpcClient";
    private Context mContext;
    private String mAction;
    private String mServerUrl;
    private int mServerVersion = 0;

    private static final int TRY_CONNECT = 1;

    /**
     * Connection flag: set only after the socket connects and the IpcClient starts, cleared in
     * onDisconnect.
     */
    private boolean mService;
    private JdbaseCallback mBaseCallback;
    private IpcClient mIpcClient;
    private LocalSocket mLocalSocket;
    private IJdbaseIpcClient mIJdbaseIpcClient;
    private AtomicInteger mSeq = new AtomicInteger(0);
    /**
     * Pending request callbacks keyed by the decimal sequence number, e.g. "7".
     */
    private HashMap<String, JdbaseCallback> mCallbackHashMap = new HashMap<>();


    public JdbaseIpcClient(Context context, String action, String url) {
        mContext = context;
        mAction = action;
        mServerUrl = url;
    }

    public void setListener(IJdbaseIpcClient listener) {
        mIJdbaseIpcClient = listener;
    }

    private Intent getExplicitIntent(Context context, Intent implicitIntent) {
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
    } // end:getExplicitIntent()

    /**
     * Returns false when unconnected, after reporting -1000 to the callback and queueing a
     * reconnect.
     */
    private boolean checkServiceAlive(JdbaseCallback callback) {
        if (!mService) {
            // Service未启动
            if (callback != null) {
                Log.d(TAG, "服务未启动");
                callback.onResult(-1000, "服务未启动", "");
            }
            reBindService();
            Log.d(TAG, "checkServiceAlive fail");
            return false;
        }
        Log.d(TAG, "checkServiceAlive true");
        return true;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRY_CONNECT:
                    Log.v(TAG, "handleMessage");
                    if (!mService) {
                        Log.d(TAG, "**** ipc server rebind()");
                        bindService();
                    }
                    break;
            }
        }
    };

    /**
     * If resolution fails, it retries in 2 seconds. On success it starts the service, then
     * connects; the IpcClient's client id is the peer uid as a decimal string. An IOException
     * closes the socket and leaves mService false, which queues another attempt.
     */
    public void bindService() {
        Log.d(TAG, "bindService");

        Intent intent = new Intent(mAction);
        Intent eintent = getExplicitIntent(mContext, intent);
        if (eintent == null) {
            Log.w(TAG, "bindService action " + mAction + " fail. eintent is null");
            reBindService();
            return;
        }

        mContext.startService(eintent);

        mLocalSocket = new LocalSocket();
        try {
            mLocalSocket.connect(new LocalSocketAddress(mServerUrl));
            Log.i(TAG, "=======连接服务成功:" + mServerUrl
                    + " uid=" + mLocalSocket.getPeerCredentials().getUid());

            mIpcClient = new IpcClient(mLocalSocket, "" + mLocalSocket.getPeerCredentials().getUid());
            mIpcClient.setListener(this);
            mIpcClient.start();
            mIpcClient.connect();

            mService = true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                mLocalSocket.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }

        // 连接服务失败，即绑定服务失败
        if (!mService) {
            reBindService();
        }
    }

    private void reBindService() {
        Log.d(TAG, "reBindService");
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(TRY_CONNECT, 2000);
    }

    public boolean doAction(int actionId, String input, String sender, JdbaseCallback callback) {
        Log.d(TAG, "doAction action:" + actionId + "  format:" + input + "   data:" + sender + "   callback:" + callback);

        if (!checkServiceAlive(callback)) {
            return false;
        }

        // incrementAndGet wraps past Integer.MAX_VALUE into negatives and can reach 0, e.g. -1
        // becomes 0 and is bumped to 1, keeping 0 for broadcasts.
        int seq = mSeq.incrementAndGet();
        if (seq == 0) {
            // 重新加1, 避免mSeq为0
            seq = mSeq.incrementAndGet();
        }
        Log.d(TAG, "publish with seq " + seq);
        // Stored before publishing so a quick reply finds its callback; a reply to a null callback
        // is dropped and its entry kept until disconnect.
        mCallbackHashMap.put("" + seq, callback);
        mIpcClient.publish(seq, actionId, input, sender);
        return true;
    }

    public void setCallback(JdbaseCallback baseCallback) {
        mBaseCallback = baseCallback;
    }

    public int getServerVersion() {
        return mServerVersion;
    }

    @Override
    public void onConnect(IpcClient link, int version) {
        // Keeps the version reported by the connection handshake for getServerVersion.
        mServerVersion = version;
        if (mIJdbaseIpcClient !=  null) {
            mIJdbaseIpcClient.onConnect(mServerVersion);
        }
        Log.d(TAG, "onConnect ServerVersion: " + mServerVersion);
    }

    @Override
    public void onConnectFail(IpcClient link, String message) {
        if (mIJdbaseIpcClient !=  null) {
            mIJdbaseIpcClient.onConnectFail(message);
        }
        Log.d(TAG, "onConnectFail: " + message);
    }

    @Override
    public void onDisconnect(IpcClient link) {
        // Each pending request is failed with -1000 before the map is emptied, so no caller waits
        // on a dead link.
        for (JdbaseCallback callback : mCallbackHashMap.values()) {
            if (callback != null) {
                callback.onResult(-1000, "服务未启动", "");
            }
        }
        mCallbackHashMap.clear();

        if (mIJdbaseIpcClient !=  null) {
            mIJdbaseIpcClient.onDisconnect();
        }
        mService = false;
        reBindService();
    }

    @Override
    public void onMessageArrived(IpcClient link, IpcPacket packet) {
        Log.d(TAG, "onMessageArrived: " + JSON.toJSONString(packet));

        int seq = packet.getSeq();
        // seq 0 is a broadcast to the global callback, otherwise it answers a pending request
        if (seq == 0) {
            if (mBaseCallback != null) {
                mBaseCallback.onResult(packet.getI0(), packet.getS0(), packet.getS1());
            }
        } else {
            // The entry is removed only after a callback exists and has run, so each sequence is
            // answered once.
            JdbaseCallback callback = mCallbackHashMap.get("" + seq);
            if (callback != null) {
                callback.onResult(packet.getI0(), packet.getS0(), packet.getS1());
                mCallbackHashMap.remove("" + seq);
            }
        }
    }

    public interface IJdbaseIpcClient {
        public void onConnect(int version);
        public void onConnectFail(String message);
        public void onDisconnect();
    }

}
