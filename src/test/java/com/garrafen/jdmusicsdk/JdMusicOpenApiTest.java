/*
 * Tests the JdMusicOpenApi singleton as it binds to the host player service that JdMediaRender
 * installs into the Robolectric application. The player records each call under a number, and
 * last(number) reads back the input and sender of the latest one. Results reach the test through
 * listener callbacks that append "code|msg|data" lines. The first test runs with the service
 * installed before init; the second starts with no service and checks the -1000 answer, the rebind
 * two seconds later, and that nothing rebinds after unbinding.
 */
package com.garrafen.jdmusicsdk;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.garrafen.host.JDMusicPlayerService;
import com.garrafen.host.JdMediaRender;
import com.garrafen.jdmusicsdk.entity.EglSong;
import com.garrafen.jdmusicsdk.entity.TTS;

import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JdMusicOpenApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because render.awaitIdle() is used before reading results, so callbacks can
     * arrive from a thread other than the test's.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private JdMusicOpenApi api;

    /** The SDK's singletons outlive a test in Robolectric's sandbox; each test starts without them. */
    public static void reset(Class<?> singleton) throws Exception {
        // Nulls the private static field "instance" so that getInstance builds a new object. This
        // throws if the class has no field of that name.
        java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void fresh() throws Exception {
        reset(JdMusicOpenApi.class);
        api = JdMusicOpenApi.getInstance();
    }

    public static EglSong song(String id) {
        EglSong song = new EglSong();
        song.songId = id;
        return song;
    }

    /**
     * This matches the listener shape that both setJdMusicDataListener and switchListMode take, so
     * every result lands in one list.
     */
    private void record(int code, String msg, String data) {
        results.add(code + "|" + msg + "|" + data);
    }

    @Test
    public void initBindsSetsTheGlobalCallbackAndEachCallReachesThePlayer() {
        JdMediaRender render = JdMediaRender.install(app);
        // Set before init, yet the player's record under 10042 reads "false" once bound, so a
        // setting made before connecting is delivered on connect.
        api.enableSmartDeviceGrammar(false);
        api.setJdMusicDataListener(this::record);
        api.init(app);
        // Runs the queued service connection; until then isConnected would still be false.
        ShadowLooper.idleMainLooper();
        assertTrue(api.isConnected());
        JDMusicPlayerService player = render.player();
        assertEquals("false", player.last(10042).input);

        api.playSongByIndex(Arrays.asList(song("a"), song("b")), 1);
        api.seekTo(15000);
        api.switchListMode("random", this::record);
        // Waits until the render side has handled the queued calls, so their callbacks are all in
        // results.
        render.awaitIdle();
        // seekTo reports 20003 with the position 15000 as msg and "0" as data, and
        // switchListMode's own callback gets 0, "random" and null. The list is printed if the
        // check fails.
        assertTrue(results.toString(), results.contains("20003|15000|0") && results.contains("0|random|null"));
        // The whole two-song list is sent as JSON, even though play starts at index 1.
        assertEquals(2, JSON.parseArray(player.last(10030).sender).size());
        assertEquals("random", api.queryListMode());
        TTS tts = new TTS();
        tts.tts = "好的";
        api.playTTS(tts);
        assertEquals("json", player.last(10040).input);
        assertEquals("好的", JSON.parseObject(player.last(10040).sender, TTS.class).tts);
        api.updateHotWord("房间", new HashSet<>(Collections.singletonList("客厅")));
        // The key goes as input and the one-word set as sender, written as the word followed by
        // ';'.
        assertEquals("房间|客厅;", player.last(10050).input + "|" + player.last(10050).sender);
    }

    @Test
    public void aMissingOrDeadServiceAnswersMinus1000AndIsBoundAgainTwoSecondsLater() {
        // No service is installed yet, so the bind attempt finds nothing to connect to.
        api.init(app);
        ShadowLooper.idleMainLooper();
        assertFalse(api.isConnected());
        api.getJdMediaInfo(this::record);
        // While unconnected, the call answers at once, without idling the looper, with -1000,
        // "服务未启动" and empty data.
        assertEquals("[-1000|服务未启动|]", results.toString());
        assertNull(api.queryListMode());

        JdMediaRender render = JdMediaRender.install(app);
        // The retry comes exactly 2000 ms later: after 1999 ms the API is still unconnected, and
        // one more millisecond connects it.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertFalse(api.isConnected());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(api.isConnected());
        // Sent while connected, so the rebind below has to send it again on its own.
        api.enableSmartDeviceGrammar(false);

        render.kill();
        results.clear();
        api.getJdMediaInfo(this::record);
        assertEquals("[-1000|服务未启动|]", results.toString());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Two seconds after the kill the service is bound again, and the earlier false setting
        // reaches the player once more.
        assertEquals("false", render.player().last(10042).input);

        // Once unbound, the service dying binds nothing again, and calls no longer reach it.
        api.unBinderMusicService();
        // After unBinderMusicService a kill followed by 2000 ms leads to no connection, so the
        // call below still gets -1000.
        render.kill();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        results.clear();
        api.getJdMediaInfo(this::record);
        assertEquals("[-1000|服务未启动|]", results.toString());
    }
}
