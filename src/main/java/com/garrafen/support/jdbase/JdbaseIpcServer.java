/*
 * A service that listens on a local server socket named after its package name. A background
 * thread accepts connections, wraps each in an IpcClient keyed by uid and link id, and receives
 * that link's events. Each incoming packet goes to the subclass's doAidlAction; a non-null return
 * is replied at once, and later results come through a callback adapter that replies with the
 * packet's sequence. notifyCallbackToAllClient sends sequence 0 to every link, which clients route
 * to their global callback. onBind returns null, so clients reach it only through the socket.
 */
package com.garrafen.support.jdbase;

import android.app.Service;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.garrafen.support.jdbase.aidl.IAidlCallback;
import com.garrafen.support.jdbase.datas.IpcPacket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class JdbaseIpcServer extends Service  implements IpcClient.IJSSSClientListener {
    private static final String TAG = "JdbaseIpcServer";
    private int mVersion = 1;

    public abstract String doAidlAction(int actionId, String input, String sender, IAidlCallback callback);

    private LocalServerSocket mServerSocket = null;
    private volatile boolean mRunning = false;
    private HashMap<String, IpcClient> mClientMap = new HashMap<>();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * The inner loop leaves only through an IOException; the outer loop then ends if mRunning is
     * false, otherwise it waits 1 second and opens a new server socket under the same name.
     */
    public void startServer() {
        final String url = getPackageName();
        final JdbaseIpcServer parent = this;
        // 开启服务socket
        mRunning = true;
        new Thread() {
            @Override
            public void run() {
                while (mRunning) {
                    try {
                        Log.d(TAG, "startServer: " + url);
                        mServerSocket = new LocalServerSocket(url);
                        Log.d(TAG, "accept url: " + url);
                        while (true) {
                            LocalSocket connect = mServerSocket.accept();
                            String clientId = "" + connect.getPeerCredentials().getUid();
                            Log.d(TAG, "new request=" + connect.toString() + " id=" + clientId);
                            // The listener is set and the link is added to the map before start,
                            // so its first message or disconnect finds it registered.
                            IpcClient link = new IpcClient(connect, clientId);
                            link.setTag("IpcServerClient");
                            link.setListener(parent);
                            addClient(link);
                            link.start();
                        }
                    } catch (IOException e) {
                        Log.d(TAG, "ServerThread: Exception=" + e.getMessage());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 关闭服务socket
     */
    public void stopServer() {
        Log.d(TAG, "stopServerSocket");
        mRunning = false;
        try {
            mServerSocket.close();
            // mClientMap is shared by the accept thread, link callbacks and broadcasters, so every
            // access locks on this service.
            synchronized (this) {
                mClientMap.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void notifyCallbackToAllClient(int i0, String s0, String s1) {
        synchronized (this) {
            for (Map.Entry<String, IpcClient> entry : mClientMap.entrySet()) {
                // Sequence 0 marks a broadcast, which clients send to their global callback
                // instead of a pending request.
                entry.getValue().publish(0, i0, s0, s1);
            }
        }
    }

    /** One app may hold several connections, so each is keyed by its uid and its own id. */
    private static String clientKey(IpcClient link) {
        return link.getClientId() + "/" + link.getId();
    }

    private void addClient(IpcClient link) {
        synchronized (this) {
            mClientMap.put(clientKey(link), link);
        }
    }

    private void removeClient(IpcClient link) {
        synchronized (this) {
            mClientMap.remove(clientKey(link));
        }
    }

    @Override
    public void onConnect(IpcClient link, int version) {
    }

    @Override
    public void onConnectFail(IpcClient link, String msg) {
    }

    @Override
    public void onDisconnect(IpcClient link) {
        removeClient(link);
    }

    @Override
    public void onMessageArrived(IpcClient link, IpcPacket packet) {
        // The adapter never crosses binder, so asBinder returns null; each onResult replies to the
        // link with the request's sequence.
        String result = doAidlAction(packet.getI0(), packet.getS0(), packet.getS1(), new IAidlCallback() {
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onResult(int code, String msg, String data) throws RemoteException {
                link.replyPubAck(packet.getSeq(), code, 0, msg, data);
            }
        });
        // A null result means the answer will come later through the adapter, so nothing is sent
        // now.
        if (result != null) {
            link.replyPubAck(packet.getSeq(), 0, result);
        }
    }
}
