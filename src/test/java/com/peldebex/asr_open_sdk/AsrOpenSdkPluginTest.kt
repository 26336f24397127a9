/*
 * Drives the Flutter method channel "asr_open_sdk" of the engine inside MainActivity as if Dart
 * called it. call() sends a method with a Reply as result and drains the main looper. The
 * Dart-side handler records every method the plugin invokes and answers only onAsr, with
 * ttsAnswer. Each test starts the host services an engine needs, then checks that recognised text
 * reaches Dart as onAsr and that Dart's TTS goes back to the service. release() calls
 * releaseAsrEngine after every test, including ones that already released.
 */
package com.peldebex.asr_open_sdk

import android.os.Build
import com.peldebex.custom.AppStartTest.Reply
import com.peldebex.custom.MainActivity
import com.alrevan.host.HopeLinkService
import com.alrevan.host.HopeVoiceService
import com.alrevan.hopesdk.control.HopeControlSdk
import com.garrafen.host.JdMediaRender
import com.garrafen.jdmusicsdk.JdMusicOpenApi
import com.garrafen.jdmusicsdk.JdMusicOpenApiTest
import com.garrafen.jdmusicsdk.presenter.JdPlayPresenter
import com.garrafen.jdmusicsdk.presenter.JdVoicePresenter
import com.peldebex.host.CalvoMexVoiceService
import com.peldebex.host.FreshProcess
import com.peldebex.host.OpenDeviceRemoteService
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AsrOpenSdkPluginTest {
    private lateinit var dart: DartExecutor
    /** What the plugin invoked on Dart, in order. */
    private val invoked = mutableListOf<MethodCall>()
    /** Dart's answer to onAsr. */
    private var ttsAnswer: Map<String, Any> = mapOf("tts" to "ok", "ttsType" to 1, "canInterrupt" to true)

    @Before
    fun startApp() {
        // FreshProcess.start() runs before the activity is built, and so before the plugin is
        // attached.
        FreshProcess.start()
        dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor
        dart.setDartMethodCallHandler("asr_open_sdk") { call, result ->
            invoked.add(call)
            // Every invocation gets null except onAsr, which gets the current ttsAnswer map.
            result.success(if (call.method == "onAsr") ttsAnswer else null)
        }
    }

    @After
    fun release() {
        call("releaseAsrEngine")
    }

    /**
     * Reply collects the value or error code; idling after the call lets answers posted to the
     * main thread arrive before it is returned.
     */
    private fun call(method: String, args: Any? = null) = Reply().also {
        dart.callFromDart("asr_open_sdk", method, args, it)
        idle()
    }

    /**
     * A positive ms also advances the looper clock, which the timeout checks depend on.
     */
    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun invokedNames() = invoked.map { it.method }

    @Test
    fun platformVersionSupportAndErrors() {
        assertEquals("Android ${Build.VERSION.RELEASE}", call("getPlatformVersion").value)
        assertEquals(false, call("isSupport").value)
        assertEquals("notImplemented", call("nothing").code)
        // Non-map arguments make every branch that needs them answer an error.
        assertTrue(call("initAsrEngine", "calvomex").code != null)
        assertTrue(call("initAsrEngine", mapOf("engine" to "siri")).code!!.contains("not support engine"))
        // operate with no engine running answers NOT_SUPPORT.
        assertEquals("NOT_SUPPORT", call("operate", mapOf("method" to "m", "param" to mapOf<String, Any>())).code)
        // The newhope engine cannot start here, so its init answers an error.
        call("initAsrEngine", mapOf("engine" to "newhope")).also { assertTrue(it.code != null) }
    }

    @Test
    fun engineSupportPerEngine() {
        // Idles 1000 ms after each call, so an answer that comes late is read in the same step.
        fun support(engine: String) = call("isEngineSupport", mapOf("engine" to engine)).also { idle(1000) }.value
        assertEquals(false, support("newhope"))
        assertEquals(false, support("other"))
        // "hope" is supported only while Build.MANUFACTURER is "HOPE"; it is reset right after.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "HOPE")
        assertEquals(true, support("hope"))
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "robolectric")
        assertEquals(false, support("hope"))
        // No CalvoMex voice service: no answer within 1 s.
        assertEquals(false, support("calvomex"))
        val voice = CalvoMexVoiceService.start()
        assertEquals(true, support("calvomex"))
        voice.stop()
    }

    @Test
    fun calvoMexEngineHandsTextToDartAndSpeaksItsAnswer() {
        val voice = CalvoMexVoiceService.start()
        call("initAsrEngine", mapOf("engine" to "calvomex"))
        assertEquals(true, call("isSupport").value)
        voice.recognise("turn on the light")
        idle()
        // The recognised text reaches Dart as onAsr under the key "asr".
        assertEquals(mapOf("asr" to "turn on the light"), invoked.first { it.method == "onAsr" }.arguments)
        val states = invoked.filter { it.method == "onState" }.map { (it.arguments as Map<*, *>)["state"] }
        assertEquals(listOf("sess_start", "text_rec", "sess_end", "tts_start", "tts_end"), states)
        // The number of onEvent calls equals the number of all other calls except onAsr.
        assertEquals(invoked.count { it.method != "onEvent" && it.method != "onAsr" }, invoked.count { it.method == "onEvent" })
        // Dart's TTS went back as speakTTS, then stopDialog.
        val sent = voice.received.map { it.getString("msg") }
        assertEquals(listOf("stopDialog", "speakTTS"), sent.takeLast(2))
        assertEquals("ok", org.json.JSONObject(voice.received.last().getString("data")).getString("text"))

        invoked.clear()
        // ttsType 1 with canInterrupt false is sent at priority 3.
        call("playTTS", mapOf("tts" to "hello", "ttsType" to 1, "canInterrupt" to false))
        val data = org.json.JSONObject(voice.received.last().getString("data"))
        assertEquals("hello", data.getString("text"))
        assertEquals(3, data.getInt("priority"))
        // ttsType 0 sends nothing: the last text is still "hello".
        call("playTTS", mapOf("tts" to "silent", "ttsType" to 0, "canInterrupt" to true))
        assertEquals("hello", org.json.JSONObject(voice.received.last().getString("data")).getString("text"))

        // The msg inside data goes to the voice service; the call answers null.
        assertEquals(null, call("postEvent", mapOf("event" to CalvoMexVoiceService.SET, "data" to "{\"msg\":\"disableWakeup\"}")).value)
        assertEquals("disableWakeup", voice.received.last { it.getString("msg") != "speakTTS" }.getString("msg"))

        call("releaseAsrEngine")
        invoked.clear()
        // After release, recognition no longer reaches Dart at all.
        voice.recognise("after release")
        idle()
        assertEquals(listOf<String>(), invokedNames())
        voice.stop()
    }

    @Test
    fun calvoMexEngineTakesOverAfterAFailedNewHopeInit() {
        val voice = CalvoMexVoiceService.start()
        // The failed newhope init leaves calvomex free to start; a second calvomex init answers
        // null too.
        assertTrue(call("initAsrEngine", mapOf("engine" to "newhope")).code != null)
        assertEquals(null, call("initAsrEngine", mapOf("engine" to "calvomex")).value)
        // The client that this init replaces no longer hears the voice service.
        assertEquals(null, call("initAsrEngine", mapOf("engine" to "calvomex")).value)
        voice.recognise("hello again")
        idle()
        // single fails on two onAsr calls, so only the latest client delivers.
        assertEquals(mapOf("asr" to "hello again"), invoked.single { it.method == "onAsr" }.arguments)
        assertEquals(null, call("releaseAsrEngine").value)
        voice.stop()
    }

    @Test
    fun calvoMexEngineRestartsWithoutDoubleDelivery() {
        val voice = CalvoMexVoiceService.start()
        val remote = OpenDeviceRemoteService.start()
        // Two init, operate and release rounds, then a third init that stays up.
        repeat(2) {
            call("initAsrEngine", mapOf("engine" to "calvomex"))
            call("operate", mapOf("method" to "ping", "param" to mapOf("n" to it)))
            call("releaseAsrEngine")
        }
        call("initAsrEngine", mapOf("engine" to "calvomex"))
        call("operate", mapOf("method" to "ping", "param" to mapOf("n" to 2)))
        invoked.clear()
        voice.recognise("again")
        remote.notice(mapOf("hello" to "world"))
        idle()
        // Exactly one onAsr and one onMessage after three inits, so earlier clients add no second
        // delivery.
        assertEquals(1, invokedNames().count { it == "onAsr" })
        assertEquals(1, invokedNames().count { it == "onMessage" })
        // The restarted client still speaks Dart's answer.
        assertEquals("ok", org.json.JSONObject(voice.received.last().getString("data")).getString("text"))
        voice.stop()
        remote.stop()
    }

    @Test
    fun openDeviceRpcRepliesTimesOutAndForwardsMessages() {
        val remote = OpenDeviceRemoteService.start()
        call("initAsrEngine", mapOf("engine" to "calvomex"))
        // operate answers the remote's map with the method, the state from param and a request
        // count.
        val reply = call("operate", mapOf("method" to "setLight", "param" to mapOf("on" to true)))
        val param = reply.value as Map<*, *>
        assertEquals("setLight", param["method"])
        assertEquals(mapOf("on" to true), param["state"])
        // Compared as a Number, so the count passes whether it comes back as int or double.
        assertEquals(1.0, (param["requests"] as Number).toDouble(), 0.0)

        // broadcast with the SERVER key sends value's method on to the remote service.
        assertEquals(null, call("broadcast", mapOf("key" to OpenDeviceRemoteService.SERVER, "value" to mapOf("method" to "note", "param" to mapOf("x" to 1)))).value)
        assertEquals("note", remote.requests.last().getString("method"))

        remote.ioState(mapOf("id" to "io1"), mapOf("on" to true))
        remote.notice(mapOf("text" to "free form"))
        idle()
        // An io state arrives as onIoState with io and status maps; a notice is passed on as its
        // JSON text.
        assertEquals(mapOf("io" to mapOf("id" to "io1"), "status" to mapOf("on" to true)), invoked.first { it.method == "onIoState" }.arguments)
        assertEquals("{\"text\":\"free form\"}", invoked.first { it.method == "onMessage" }.arguments)

        remote.stop()
        // With the remote stopped the call gets no answer: at 1999 ms the value still reads
        // "none", and at 2000 ms the code is the TimeoutException class name.
        val late = call("operate", mapOf("method" to "setLight", "param" to mapOf<String, Any>()))
        idle(1999)
        assertEquals("none", late.value)
        idle(1)
        assertEquals(java.util.concurrent.TimeoutException::class.java.name, late.code)
    }

    @Test
    fun hopeEngineAnswersTheVoiceServiceWithDartsTts() {
        // A new process: no SDK yet.
        ReflectionHelpers.setStaticField(HopeControlSdk::class.java, "mHopeSdk", null)
        // Clears HopeClient's sdkInited flag along with the SDK instance, before the engine is
        // initialised.
        ReflectionHelpers.setStaticField(HopeClient::class.java, "sdkInited", false)
        val app = RuntimeEnvironment.getApplication()
        val voice = HopeVoiceService.install(app)
        HopeLinkService.install(app)
        call("initAsrEngine", mapOf("engine" to "hope"))
        assertEquals(true, call("isSupport").value)

        ttsAnswer = mapOf("tts" to "the light is on", "ttsType" to 1, "canInterrupt" to true)
        val reply = voice.intercept("VOICE_NATIVATEAPPI_HAND", "{\"error\":false,\"data\":{\"dmInput\":\"light on\"}}")
        // The interceptor waits on the voice service's thread while Dart answers on the main one.
        val deadline = System.currentTimeMillis() + 5000
        // Pumps the main looper every 5 ms for up to 5 s, so Dart's answer can reach the waiting
        // thread.
        while (!reply.isDone && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(5) }
        // The future resolves to the tts text from ttsAnswer, and Dart got the dmInput as asr.
        assertEquals("the light is on", reply.get())
        assertEquals(mapOf("asr" to "light on"), invoked.single { it.method == "onAsr" }.arguments)

        call("playTTS", mapOf("tts" to "hello", "ttsType" to 1, "canInterrupt" to true))
        voice.awaitIdle()
        // playTTS sends the text as the voice field of VOICE_TTS.
        assertTrue(voice.sent("VOICE_TTS").last().contains("\"voice\":\"hello\""))
        // postEvent is not offered by this engine.
        assertEquals("NOT_SUPPORT", call("postEvent", mapOf("event" to "e", "data" to "d")).code)

        call("releaseAsrEngine")
        // Release sends {"intercept":true} on that command, and a later intercept gets an empty
        // answer within 5 s.
        assertEquals("{\"intercept\":true}", voice.sent("INTERCEPT_ONE_TOUCH_COMMAND_DEAL").last())
        assertEquals("", voice.intercept("VOICE_NATIVATEAPPI_HAND", "{}").get(5, TimeUnit.SECONDS))
    }

    @Test
    fun aiSpeakerEngineHandsVoiceTextToDartAndReturnsItsTts() {
        // "aispeaker" is unsupported until the singletons are reset and a JdMediaRender is
        // installed.
        assertEquals(false, call("isEngineSupport", mapOf("engine" to "aispeaker")).value)
        listOf(JdMusicOpenApi::class.java, JdPlayPresenter::class.java, JdVoicePresenter::class.java)
            .forEach { JdMusicOpenApiTest.reset(it) }
        val render = JdMediaRender.install(RuntimeEnvironment.getApplication())
        assertEquals(true, call("isEngineSupport", mapOf("engine" to "aispeaker")).value)
        call("initAsrEngine", mapOf("engine" to "aispeaker"))
        assertEquals(true, call("isSupport").value)

        ttsAnswer = mapOf("tts" to "playing", "ttsType" to 1, "canInterrupt" to false)
        // The raw command text becomes the asr value, and Dart's TTS returns as the render's json
        // reply.
        assertEquals("true", render.exeVoice("play music"))
        idle()
        assertEquals(mapOf("asr" to "play music"), invoked.single { it.method == "onAsr" }.arguments)
        val reply = render.awaitVoiceReply(1000)
        assertEquals("json", reply.msg)
        assertTrue(reply.data.contains("\"tts\":\"playing\""))

        render.voiceState(10001)
        idle()
        // Voice state 10001 reaches Dart as onState sess_start with the code kept.
        assertEquals(mapOf("state" to "sess_start", "code" to 10001), invoked.last { it.method == "onState" }.arguments)

        call("playTTS", mapOf("tts" to "hi", "ttsType" to 1, "canInterrupt" to true))
        render.awaitIdle()
        // playTTS reaches the render's player as command 10040 carrying the tts text.
        assertTrue(render.player().last(10040).toString().contains("\"tts\":\"hi\""))

        call("releaseAsrEngine")
        // After release the render's voice command is refused with "false".
        assertEquals("false", render.exeVoice("after release"))
    }
}
