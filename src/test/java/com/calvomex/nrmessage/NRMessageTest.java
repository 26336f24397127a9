package com.calvomex.nrmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NRMessageTest {
    /** Everything one callback got, in order. */
    static class Got implements NRCallBack {
        final List<String> values = new ArrayList<>();

        @Override
        public void onChanged(String data) {
            values.add(data);
        }
    }

    private static Intent lastBusBroadcast(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("intent.action.ACTION_LEB_IPC".equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    // A sandbox of its own: on first use LiveEventBus registers its cross-app receiver with the
    // application of that moment and keeps it, as in a process that has one application.
    @Config(instrumentedPackages = "com.jeremyliao.liveeventbus")
    public void postQueryAndObserveOnTheBusInAppAndAcrossApps() {
        Application app = RuntimeEnvironment.getApplication();
        NRMessage.init(app);
        Got state = new Got();
        NRMessage.addObserver("com.calvomex.test.state", state);

        NRMessage.post("com.calvomex.test.state", "local", true);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("local"), state.values);
        assertNull(lastBusBroadcast(app));

        // Across apps it goes out as the bus broadcast, open to every app, and comes back in here.
        NRMessage.post("com.calvomex.test.state", "wide");
        Intent sent = lastBusBroadcast(app);
        assertEquals("com.calvomex.test.state", sent.getStringExtra("leb_ipc_key"));
        assertEquals("wide", sent.getBundleExtra("leb_ipc_bundle").getString("leb_ipc_value"));
        assertNull(sent.getPackage());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("local", "wide"), state.values);

        // The device program answers a query on action + ".callback" from its own app.
        List<String> asked = new ArrayList<>();
        LiveEventBus.get("com.calvomex.test.volume", String.class).observeForever(data -> {
            asked.add(data);
            LiveEventBus.get("com.calvomex.test.volume.callback").postAcrossApp("volume=" + asked.size());
        });
        Got volume = new Got();
        NRMessage.query("com.calvomex.test.volume", volume);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(""), asked);
        assertEquals(List.of("volume=1"), volume.values);
        // A query hears its own reply only, and the next query's reply reaches the next callback.
        Got again = new Got();
        NRMessage.query("com.calvomex.test.volume", again);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("volume=1"), volume.values);
        assertEquals(List.of("volume=2"), again.values);

        Got reply = new Got();
        NRMessage.post("com.calvomex.test.volume", "get", "com.calvomex.test.reply", reply);
        NRMessage.post("com.calvomex.test.reply", "ok");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("", "", "get"), asked);
        assertEquals(List.of("ok"), reply.values);

        // With no reply topic given, the payload goes out and replies come on action + ".callback".
        Got posted = new Got();
        NRMessage.post("com.calvomex.test.volume", "set", posted);
        ShadowLooper.idleMainLooper();
        assertEquals("set", asked.get(asked.size() - 1));
        assertEquals(List.of("volume=4"), posted.values);

        Got both = new Got();
        NRMessage.addObserver(new String[]{"com.calvomex.test.a", "com.calvomex.test.b"}, both);
        NRMessage.post("com.calvomex.test.b", "b", true);
        NRMessage.post("com.calvomex.test.a", null, true);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("b", ""), both.values);
    }

    @Test
    public void nullActionsAndCallbacksPostNothing() {
        Got got = new Got();
        // No action: only the callback is registered.
        NRMessage.post(null, "x", true, "com.calvomex.test.key", got);
        NRMessage.query(null, got);
        NRMessage.post("com.calvomex.test.key", "k", true);
        NRMessage.post("null.callback", "q", true);
        NRMessage.addObserver((String) null, got);
        NRMessage.addObserver(new String[0], got);
        NRMessage.addObserver("com.calvomex.test.key", null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("k"), got.values);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
