// Stand-in for the JD media render app (com.garrafen.jdmediarender), another program on the device:
// installs its JDMusicPlayerService in a Robolectric run (the one service the action
// com.garrafen.jdmediarender.JDMusicPlayerService resolves to, bound across a process boundary: every
// call and callback goes through Parcels) and plays its voice side, which binds this app's
// JdVoiceService and sends it EXT_EXE_VOICE and VOICE_STATE_CALLBACK from its own thread.
// Written from this project's callers (JdbaseAidlClient, JdVoiceService, AiSpeakerClient).
package com.garrafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garrafen.support.jdbase.aidl.IAidlCallback;
import com.garrafen.support.jdbase.aidl.IAidlCtrl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

public final class JdMediaRender {
    public static final String PACKAGE = "com.garrafen.jdmediarender";
    public static final String PLAYER_ACTION = PACKAGE + ".JDMusicPlayerService";
    public static final String VOICE_ACTION = PACKAGE + ".JdVoiceService";
    public static final ComponentName PLAYER = new ComponentName(PACKAGE, PLAYER_ACTION);
    /** Action codes the voice side sends to the app's JdVoiceService. */
    public static final int EXT_EXE_VOICE = 50000;
    public static final int VOICE_STATE_CALLBACK = 60000;
    private static final long WAIT_MS = 5000;

    /** One outcome the app's JdVoiceService sent back through the voice side's IAidlCallback. */
    public static final class Reply {
        public final int code;
        public final String msg;
        public final String data;

        Reply(int code, String msg, String data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public String toString() {
            return code + "(" + msg + ", " + data + ")";
        }
    }

    private final Application app;
    private final Worker worker = new Worker();
    private JDMusicPlayerService player;
    private Remote playerBinder;
    private IAidlCtrl voice;
    private final List<Reply> replies = new ArrayList<>();
    private final LinkedBlockingQueue<Reply> newReplies = new LinkedBlockingQueue<>();
    private final IAidlCallback voiceCallback = remote(new IAidlCallback.Stub() {
        @Override
        public void onResult(int code, String msg, String data) {
            Reply reply = new Reply(code, msg, data);
            synchronized (replies) {
                replies.add(reply);
            }
            newReplies.add(reply);
        }
    });

    private JdMediaRender(Application app) {
        this.app = app;
    }

    /**
     * Puts the media render app on the device: its JDMusicPlayerService resolves for the player
     * action and binding it gives the service's IAidlCtrl. Call on the main (test) thread.
     */
    public static JdMediaRender install(Application app) {
        JdMediaRender render = new JdMediaRender(app);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(PLAYER);
        shadowOf(app.getPackageManager()).addIntentFilterForService(PLAYER, new IntentFilter(PLAYER_ACTION));
        render.startPlayer();
        return render;
    }

    private void startPlayer() {
        player = Robolectric.buildService(JDMusicPlayerService.class).create().get();
        player.worker = worker;
        playerBinder = new Remote(player.onBind(new Intent(PLAYER_ACTION).setComponent(PLAYER)));
        shadowOf(app).setComponentNameAndServiceForBindService(PLAYER, playerBinder);
    }

    /** The running player service: what it was sent, its content setters and push. */
    public JDMusicPlayerService player() {
        return player;
    }

    /**
     * The render app's process dies: binders linked to the player hear binderDied and further
     * calls on it fail; the next bind reaches a fresh process with nothing played.
     */
    public void kill() {
        Remote dead = playerBinder;
        startPlayer();
        dead.die();
    }

    /** Waits until every result queued on the render app's thread has been delivered. */
    public void awaitIdle() {
        worker.awaitIdle();
    }

    // ---- voice side ----

    /** Binds the app's service for the voice action, as the render app does; false if it does not resolve to one. */
    public boolean bindVoice() {
        if (voice != null) {
            return true;
        }
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(new Intent(VOICE_ACTION), 0);
        if (found == null || found.size() != 1) {
            return false;
        }
        ServiceInfo info = found.get(0).serviceInfo;
        Intent intent = new Intent(VOICE_ACTION).setClassName(info.packageName, info.name);
        try {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            voice = IAidlCtrl.Stub.asInterface(new Remote(service.onBind(intent)));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * Sends a recognised utterance (EXT_EXE_VOICE) from the render app's thread with the voice
     * callback; returns what the app's service returned ("true" when a handler took it).
     */
    public String exeVoice(final String asrJson) {
        requireVoice();
        return worker.call(() -> voice.doAction(EXT_EXE_VOICE, asrJson, PACKAGE, voiceCallback));
    }

    /** Sends a voice state (VOICE_STATE_CALLBACK) from the render app's thread. */
    public String voiceState(final int state) {
        requireVoice();
        return worker.call(() -> voice.doAction(VOICE_STATE_CALLBACK, String.valueOf(state), PACKAGE, null));
    }

    /** Every outcome received so far. */
    public List<Reply> voiceReplies() {
        synchronized (replies) {
            return new ArrayList<>(replies);
        }
    }

    /** The next outcome not yet taken, waiting up to timeoutMs; null if none came. */
    public Reply awaitVoiceReply(long timeoutMs) {
        try {
            return newReplies.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private void requireVoice() {
        if (!bindVoice()) {
            throw new IllegalStateException("no single service for " + VOICE_ACTION);
        }
    }

    // ---- process plumbing ----

    /** The other process's view of a callback: calls on it go through Parcels to the original. */
    static IAidlCallback remote(IAidlCallback callback) {
        return IAidlCallback.Stub.asInterface(new Remote(callback.asBinder()));
    }

    /** A binder seen from the other process: no local interface, transactions marshalled, can die. */
    static final class Remote extends Binder {
        private final IBinder target;
        private final List<DeathRecipient> recipients = new ArrayList<>();
        private volatile boolean dead;

        Remote(IBinder target) {
            this.target = target;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (dead) {
                throw new DeadObjectException();
            }
            return target.transact(code, data, reply, flags);
        }

        @Override
        public synchronized void linkToDeath(DeathRecipient recipient, int flags) {
            recipients.add(recipient);
        }

        @Override
        public synchronized boolean unlinkToDeath(DeathRecipient recipient, int flags) {
            return recipients.remove(recipient);
        }

        void die() {
            dead = true;
            List<DeathRecipient> told;
            synchronized (this) {
                told = new ArrayList<>(recipients);
            }
            for (DeathRecipient recipient : told) {
                recipient.binderDied();
            }
        }
    }

    /** Work run on the render app's thread; may throw like a binder call. */
    interface Call {
        void run() throws Exception;
    }

    /** The render app's own thread: binder results and voice calls run here, in order. */
    static final class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "jdmediarender");
            thread.setDaemon(true);
            return thread;
        });
        private int pending;

        void run(final Call call) {
            synchronized (this) {
                pending++;
            }
            executor.execute(() -> {
                try {
                    call.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    synchronized (Worker.this) {
                        pending--;
                        Worker.this.notifyAll();
                    }
                }
            });
        }

        /** Runs on this thread and returns its value to the caller; its exception is rethrown there. */
        <T> T call(final Callable<T> callable) {
            final Object[] result = new Object[2];
            final CountDownLatch done = new CountDownLatch(1);
            run(() -> {
                try {
                    result[0] = callable.call();
                } catch (Throwable e) {
                    result[1] = e;
                } finally {
                    done.countDown();
                }
            });
            try {
                if (!done.await(WAIT_MS, TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("the render app's thread did not answer");
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (result[1] != null) {
                throw new IllegalStateException("the call failed in the render app", (Throwable) result[1]);
            }
            @SuppressWarnings("unchecked")
            T value = (T) result[0];
            return value;
        }

        synchronized void awaitIdle() {
            long end = System.currentTimeMillis() + WAIT_MS;
            while (pending > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IllegalStateException("the render app's thread is still busy");
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
