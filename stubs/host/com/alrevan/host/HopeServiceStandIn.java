// Stand-in for the Hope voice, music and link services (com.alrevan.voice, com.alrevan.music,
// com.alrevan.linkfram), other programs on the device: the part the three share. A Binder that
// reads the transactions the aidl/* proxies write (1 sendInfo one-way, 2 requestData with a reply,
// 3 registerCallback), keeps what it was sent, answers requestData from what it was sent and set,
// and calls back through the registered callback binders from a binder thread of its own.
package com.alrevan.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public abstract class HopeServiceStandIn extends Binder {
    public static final int SEND_INFO = 1, REQUEST_DATA = 2, REGISTER_CALLBACK = 3;
    private static final String SEND = "sendInfo", REQUEST = "requestData";

    public final ComponentName component;
    public final String action;
    private final String descriptor;
    private final String callbackDescriptor;
    private final boolean callbackTakesPackage;
    /** The service's own binder thread: every call back to the app goes out from here. */
    protected final ExecutorService binderThread;
    /** {SEND or REQUEST, cmd, payload} of every call, in arrival order. */
    private final List<String[]> received = new ArrayList<>();
    private final Map<String, String> answers = new HashMap<>();
    private final Map<String, String[]> queries = new HashMap<>();
    private final Set<String> confirms = new HashSet<>();
    private final Map<String, String> echoes = new HashMap<>();
    private final List<IBinder> callbacks = new CopyOnWriteArrayList<>();
    private final List<String> registrants = new CopyOnWriteArrayList<>();
    private final Set<ServiceConnection> disconnected = new HashSet<>();

    protected HopeServiceStandIn(ComponentName component, String action, String descriptor,
                                 String callbackDescriptor, boolean callbackTakesPackage) {
        this.component = component;
        this.action = action;
        this.descriptor = descriptor;
        this.callbackDescriptor = callbackDescriptor;
        this.callbackTakesPackage = callbackTakesPackage;
        this.binderThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, component.getPackageName() + " binder");
            t.setDaemon(true);
            return t;
        });
        // No attachInterface: the app reaches this service through its aidl/* proxies.
    }

    /** Makes bindService for this service's intent (component and action) connect to this binder. */
    protected static <T extends HopeServiceStandIn> T install(Application app, T service) {
        Intent intent = new Intent(service.action).setComponent(service.component);
        // As on a device, a connection that the app unbinds hears nothing more.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, service.component, service);
        return service;
    }

    // ---- the rules the service answers by, from what the project's callers send and parse ----

    /** requestData(cmd) with a payload is taken and confirmed: {"data":true}. */
    protected void confirm(String... cmds) {
        Collections.addAll(confirms, cmds);
    }

    /** requestData(cmd) answers {replyKey: value of key in the latest payload sent with fromCmd}. */
    protected void query(String cmd, String fromCmd, String key, String replyKey) {
        queries.put(cmd, new String[]{fromCmd, key, replyKey});
    }

    /** After sendInfo(cmd, payload) the service tells its callbacks (callbackCmd, payload). */
    protected void echo(String cmd, String callbackCmd) {
        echoes.put(cmd, callbackCmd);
    }

    // ---- what the host sets and reads ----

    /** The answer requestData(cmd, ...) gets from now on; it takes precedence over the rules. */
    public synchronized HopeServiceStandIn set(String cmd, String reply) {
        answers.put(cmd, reply);
        return this;
    }

    /** Payloads sent by sendInfo(cmd, ...), oldest first. */
    public synchronized List<String> sent(String cmd) {
        return payloads(SEND, cmd);
    }

    /** Payloads sent by requestData(cmd, ...), oldest first. */
    public synchronized List<String> requested(String cmd) {
        return payloads(REQUEST, cmd);
    }

    /** Every sendInfo command name, in arrival order. */
    public synchronized List<String> sentCommands() {
        List<String> out = new ArrayList<>();
        for (String[] entry : received) if (entry[0].equals(SEND)) out.add(entry[1]);
        return out;
    }

    public int callbackCount() {
        return callbacks.size();
    }

    /** The package names registerCallback carried (only the link service's form sends one). */
    public List<String> registrants() {
        return new ArrayList<>(registrants);
    }

    /** Tells every registered callback (cmd, data), one-way, from the service's binder thread. */
    public Future<?> notifyClients(String cmd, String data) {
        return binderThread.submit(() -> {
            for (IBinder callback : callbacks) {
                Parcel out = Parcel.obtain();
                try {
                    out.writeInterfaceToken(callbackDescriptor);
                    out.writeString(cmd);
                    out.writeString(data);
                    callback.transact(IBinder.FIRST_CALL_TRANSACTION, out, null, IBinder.FLAG_ONEWAY);
                } finally {
                    out.recycle();
                }
            }
            return null;
        });
    }

    /** Waits (at most 5 s) until everything already queued on the binder thread has run. */
    public void awaitIdle() throws Exception {
        binderThread.submit(() -> null).get(5, TimeUnit.SECONDS);
    }

    /**
     * The service's process dies: it forgets its callbacks, and every connection still bound to it
     * hears onServiceDisconnected on the main looper.
     */
    public void kill() {
        forget();
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Map<ServiceConnection, Object> bound =
                ReflectionHelpers.getField(instrumentation, "serviceConnectionDataForServiceConnection");
        List<ServiceConnection> stillBound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        List<ServiceConnection> ours = new ArrayList<>();
        for (Map.Entry<ServiceConnection, Object> entry : bound.entrySet()) {
            IBinder binder = ReflectionHelpers.getField(entry.getValue(), "binderForBindService");
            if (binder == this && stillBound.contains(entry.getKey()) && disconnected.add(entry.getKey())) {
                ours.add(entry.getKey());
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (ServiceConnection connection : ours) {
            main.post(() -> connection.onServiceDisconnected(component));
        }
    }

    protected void forget() {
        callbacks.clear();
    }

    // ---- the transactions ----

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case SEND_INFO: {
                data.enforceInterface(descriptor);
                String cmd = data.readString();
                String payload = data.readString();
                String echo;
                synchronized (this) {
                    received.add(new String[]{SEND, cmd, payload});
                    echo = echoes.get(cmd);
                }
                if (echo != null) notifyClients(echo, payload);
                return true;
            }
            case REQUEST_DATA: {
                data.enforceInterface(descriptor);
                String cmd = data.readString();
                String payload = data.readString();
                String answer;
                synchronized (this) {
                    received.add(new String[]{REQUEST, cmd, payload});
                    answer = answer(cmd, payload);
                }
                reply.writeNoException();
                reply.writeString(answer);
                return true;
            }
            case REGISTER_CALLBACK: {
                data.enforceInterface(descriptor);
                IBinder callback = data.readStrongBinder();
                if (callbackTakesPackage) registrants.add(data.readString());
                if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private String answer(String cmd, String payload) {
        if (answers.containsKey(cmd)) return answers.get(cmd);
        String[] query = queries.get(cmd);
        if (query != null) {
            JsonElement value = latest(query[0], query[1]);
            if (value == null) return null;
            JsonObject out = new JsonObject();
            out.add(query[2], value);
            return out.toString();
        }
        if (confirms.contains(cmd) && object(payload) != null) {
            JsonObject out = new JsonObject();
            out.addProperty("data", true);
            return out.toString();
        }
        return null;
    }

    /** The value of key in the latest payload (sendInfo or requestData) of cmd that has it. */
    private JsonElement latest(String cmd, String key) {
        JsonElement found = null;
        for (String[] entry : received) {
            JsonObject object = entry[1].equals(cmd) ? object(entry[2]) : null;
            if (object != null && object.has(key)) found = object.get(key);
        }
        return found;
    }

    private static JsonObject object(String payload) {
        try {
            JsonElement parsed = JsonParser.parseString(payload);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<String> payloads(String kind, String cmd) {
        List<String> out = new ArrayList<>();
        for (String[] entry : received) if (entry[0].equals(kind) && entry[1].equals(cmd)) out.add(entry[2]);
        return out;
    }
}
