/*
 * Runs the jdbase IPC over two java.nio Pipes, one per direction. The first test builds both ends
 * by hand: an IpcClient serving a Server subclass, and a JdbaseIpcClient fed by a second
 * IpcClient. It then checks handshake, direct and callback answers, publish and disconnect. run()
 * instead feeds raw lines to one IpcClient on the test thread and lists what it reported and
 * wrote. Results from other threads land in a LinkedBlockingQueue that next() polls.
 */
package com.garrafen.support.jdbase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.LocalSocket;

import com.alibaba.fastjson.JSON;
import com.garrafen.support.jdbase.aidl.IAidlCallback;
import com.garrafen.support.jdbase.datas.*;

import java.io.*;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Robolectric cannot open local sockets ("socket not created"): in-memory pipes join the two ends. */
@RunWith(RobolectricTestRunner.class)
public class JdbaseIpcTest {
    /**
     * Reads from in and writes to out; close shuts only the write side, so the peer reads end of
     * stream.
     */
    static class PipeSocket extends LocalSocket {
        final Pipe in, out;
        PipeSocket(Pipe in, Pipe out) { this.in = in; this.out = out; }
        @Override public InputStream getInputStream() { return Channels.newInputStream(in.source()); }
        @Override public OutputStream getOutputStream() { return Channels.newOutputStream(out.sink()); }
        @Override public void close() throws IOException { out.sink().close(); }
    }

    /** A jdbase service answering action 1 directly and any other through the callback. */
    static class Server extends JdbaseIpcServer {
        @Override
        public String doAidlAction(int actionId, String input, String sender, IAidlCallback callback) {
            // Action 1 is answered by the return value; any other returns null and answers through
            // callback with code 7 and the sender as data.
            if (actionId == 1) return "direct " + input;
            try {
                callback.onResult(7, "later " + input, sender);
            } catch (android.os.RemoteException ignored) { }
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

    /**
     * Gives null after 5 s, so a missing event fails an assertion rather than blocking the test.
     */
    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    private JdbaseCallback recorder(final String name) {
        return (code, msg, data) -> events.add(name + " " + code + "|" + msg + "|" + data);
    }

    @Test
    public void handshakePublishAndPubackRunBetweenClientAndServer() throws Exception {
        Pipe up = Pipe.open(), down = Pipe.open();
        PipeSocket serverEnd = new PipeSocket(up, down);
        // What JdbaseIpcServer.startServer does with an accepted socket.
        IpcClient link = new IpcClient(serverEnd, "1000");
        link.setListener(new Server());
        link.start();

        JdbaseIpcClient client = new JdbaseIpcClient(app, "jd.ipc", "jd.ipc.socket");
        client.setCallback(recorder("global"));
        client.setListener(new JdbaseIpcClient.IJdbaseIpcClient() {
            public void onConnect(int version) { events.add("connect " + version); }
            public void onConnectFail(String message) { events.add("fail " + message); }
            public void onDisconnect() { events.add("disconnect"); }
        });
        // What JdbaseIpcClient.bindService does once LocalSocket.connect succeeds.
        IpcClient ipc = new IpcClient(new PipeSocket(down, up), "1000");
        ipc.setListener(client);
        ipc.start();
        // Starts the handshake; the listener hears onConnect with version 1.
        ipc.connect();
        // Fills mIpcClient with this link and mService with true by reflection, since bindService
        // is not called here.
        for (String name : new String[] {"mIpcClient", "mService"}) {
            java.lang.reflect.Field field = JdbaseIpcClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(client, name.equals("mService") ? (Object) true : ipc);
        }
        assertEquals("connect 1", next());

        assertTrue(client.doAction(1, "a", "me", recorder("first")));
        assertEquals("first 0|direct a|null", next());
        client.doAction(2, "b", "me", recorder("second"));
        assertEquals("second 7|later b|me", next());
        // A server publish reaches the client-wide callback as code 30000, msg "bt", data "x".
        link.publish(0, 30000, "bt", "x");
        assertEquals("global 30000|bt|x", next());

        // Closing the server's write side ends the client's stream; join waits up to 5 s for its
        // reading thread to end.
        serverEnd.close();
        ipc.join(5000);
        assertEquals("disconnect", next());
        // Once disconnected, doAction returns false and the callback gets -1000 with empty data.
        assertFalse(client.doAction(1, "c", "me", recorder("third")));
        assertEquals("third -1000|服务未启动|", next());
    }

    /** Feeds lines to an IpcClient; returns what it told its listener, then what it wrote. */
    private List<String> run(String... lines) throws Exception {
        Pipe in = Pipe.open(), out = Pipe.open();
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        IpcClient client = new IpcClient(new PipeSocket(in, out), "7");
        client.setListener(new IpcClient.IJSSSClientListener() {
            public void onMessageArrived(IpcClient c, IpcPacket p) { heard.add(p.getType() + "/" + p.getSeq() + "/" + p.getI0() + "/" + p.getS0()); }
            public void onConnect(IpcClient c, int ver) { heard.add("connect " + ver); }
            public void onDisconnect(IpcClient c) { heard.add("disconnect"); }
            public void onConnectFail(IpcClient c, String msg) { heard.add("fail " + msg); }
        });
        // Sent before any handshake: no such packet shows among the written lines.
        client.publish(5, 10000, "dropped", "x"); // before the handshake
        Writer writer = new java.io.OutputStreamWriter(Channels.newOutputStream(in.sink()));
        for (String line : lines) writer.write(line + "\n");
        writer.close();
        // run executes on the test thread and returns once the input pipe reaches end of stream.
        client.run();
        out.sink().close();
        BufferedReader written = new BufferedReader(new InputStreamReader(Channels.newInputStream(out.source())));
        for (String line; (line = written.readLine()) != null; ) {
            IpcPacket p = JSON.parseObject(line, IpcPacket.class);
            heard.add("wrote " + p.getType() + "/" + p.getI0() + "/" + p.getI1() + "/" + p.getS0());
        }
        return heard;
    }

    @Test
    public void ipcClientDispatchesEachPacketTypeAndBindingRetriesWithoutASocket() throws Exception {
        // A type 2 packet before any handshake is reported as a connect failure with its text,
        // then a disconnect, and nothing is written.
        assertEquals("[fail connect fail: busy, disconnect]", run("{\"type\":2,\"i0\":3,\"i1\":-1,\"s0\":\"busy\"}").toString());
        // Blank and non-JSON lines give no event; a connect with version 0 is answered with a
        // version error and ends the session, so the publish after it is never heard.
        assertEquals("[disconnect, wrote 2/1/-1/version error]",
                run("", "x", new IpcConnect(0).toString(), new IpcPublish(4, 1, "after exit", 0).toString()).toString());
        // Version 240 is accepted with "OK"; publish and puback are delivered as types 3 and 4
        // with seq 4, and type 14 ends the session before the last publish.
        assertEquals("[3/4/10001/s, 4/4/0/done, disconnect, wrote 2/1/0/OK]", run(new IpcConnect(240).toString(),
                new IpcPublish(4, 10001, "s", "t").toString(), new IpcPubAck(4, 0, 0, "done", null).toString(),
                "{\"type\":14}", new IpcPublish(5, 1, "after exit", 0).toString()).toString());

        // Under Robolectric bindService starts the service, then LocalSocket.connect fails: retried in 2 s.
        JdbaseIpcClient client = new JdbaseIpcClient(app, "jd.ipc", "jd.ipc.socket");
        client.bindService();
        ComponentName service = new ComponentName("com.garrafen.jdbase", "com.garrafen.jdbase.IpcService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("jd.ipc"));
        // One started service is expected per 2 s of idle time: the bind, then its retry.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
        client.doAction(1, "a", null, recorder("call"));
        // Still unconnected, so the -1000 answer is already queued and poll need not wait.
        assertEquals("call -1000|服务未启动|", events.poll());
    }
}
