/*
 * Talks to an external voice service by posting JSON strings through NRMessage on the voice-set
 * channel and listening for JSON replies on LiveEventBus channels. isSupport probes the service by
 * sending a test TTS and a wakeup request, then waits up to one second for any callback.
 * setAsrStart registers one shared observer whose messages onAsrMsg turns into recognized text and
 * numbered state changes, and setAsrStop unregisters it. genTtsMsg wraps outgoing speech as a JSON
 * string inside a msg/data envelope, the same shape onAsrMsg parses on the way back.
 */
package com.peldebex.asr_open_sdk

import android.app.Application
import android.content.Context
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.alibaba.fastjson.JSON
import com.garrafen.jdmusicsdk.entity.TTS
import com.calvomex.nrmessage.NRMessage
import org.json.JSONObject
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CalvoMexClient(plugin: AsrOpenSdkPlugin) : AsrClient(plugin) {
    companion object {
        const val TAG = "CalvoMexClient"

        /**
         * Shared by isSupport and setAsrStart, so NRMessage.init runs at most once for this class.
         */
        private var inited = false

        /**
         * Cached probe result; only a cached true skips the probe, so after a false result the
         * next call probes again.
         */
        private var support: Boolean? = null

        // sznaner消息
        var com_calvomex_voice_callback = "com.calvomex.voice.callback"

        var com_calvomex_voice_set = "com.calvomex.voice.set"

        var stopDialog = "stopDialog"

        var startDialog = "startDialog"

        var speakTTS = "speakTTS"

        var stopTTS = "stopTTS"

        var enableWakeup = "enableWakeup"

        var disableWakeup = "disableWakeup"

        var com_calvomex_music = "com.calvomex.music"
        var com_calvomex_music_source = "com.calvomex.music.source"
        var com_calvomex_music_control = "com.calvomex.music.control"
        var com_calvomex_music_callback_progress = "com.calvomex.music.callback.progress"
        var com_calvomex_music_callback_music = "com.calvomex.music.callback.music"


        /**
         * Suspends until the first voice callback (true) or the one-second timeout (false);
         * context is cast to Application, so it must be one.
         */
        suspend fun isSupport(context: Context) = if (support == true) true else suspendCoroutine { c ->
            if (!inited) {
                inited = true
                NRMessage.init(context as Application)
            }
            // Both the observer and the timeout can fire, and resuming the continuation twice
            // would throw, so whichever runs first wins.
            var isInvoke = false
            val observer = Observer<String> {
                support = true
                if (!isInvoke) {
                    isInvoke = true
                    c.resume(true)
                }
            }
            val bus = LiveEventBus.get(com_calvomex_voice_callback, String::class.java)
            bus.observeForever(observer)
            // 测试是否支持
            // 通过播报一段TTS看是否有回调
            NRMessage.post(com_calvomex_voice_set,
                genTtsMsg(TTS().also {
                    it.tts = " ."
                    it.isCanInterrupt = true
                    it.setTtsType(1)
                }))
            // 通过试图开启唤醒看返回值
            NRMessage.post(com_calvomex_voice_set, JSONObject(mapOf("msg" to enableWakeup)).toString())
            // 1秒内没有回调则视为不支持
            postDelayed({
                if (!isInvoke) {
                    isInvoke = true
                    c.resume(false)
                }
                // The observer is removed only here, so after a successful probe it keeps
                // receiving callbacks until the timeout elapses.
                bus.removeObserver(observer)
            }, 1000)
        }.also { support = it }


        /**
         * For example, text "hi" marked interruptible becomes
         * {"text":"hi","priority":1,"ttsId":current millis}, serialized as a string under "data"
         * with msg speakTTS; a non-interruptible TTS gets priority 3.
         */
        fun genTtsMsg(tts: TTS): String {
            return JSONObject(
                mapOf(
                    "text" to tts.tts,
                    "priority" to if (tts.isCanInterrupt) 1 else 3,
                    "ttsId" to Calendar.getInstance().timeInMillis.toString()
                )
            ).toString().run { JSONObject(mapOf("msg" to speakTTS, "data" to this)).toString() }
        }
    }

    override fun playTts(tts: TTS) {
        // A TTS with type 0 or empty text sends nothing.
        if (tts.ttsType == 0 || tts.tts == "") return
        post(com_calvomex_voice_set, genTtsMsg(tts))
    }

    fun post(event: String, data: String) {
        NRMessage.post(event, data)
    }

    private var obs: MutableList<Observable<String>>? = null
    private var observer: Observer<String>? = null

    override fun setAsrStart() {
        onAsrPlayTts = true
        if (!inited) {
            inited = true
            NRMessage.init(plugin.context as Application)
        }
        // The observer is built only once, so a repeated start leaves the existing registrations
        // untouched.
        if (observer != null) return

        observer =  Observer{
            //这里处理接收的广播
            if (it.isEmpty()) return@Observer
            // Parsing is handed to post instead of running inside the bus callback.
            post { onAsrMsg(it) }
        }
        obs = mutableListOf()
        arrayOf(
            com_calvomex_voice_callback,
            com_calvomex_music_callback_music,
        ).forEach {
                val bus = LiveEventBus.get(it, String::class.java)
                obs!!.add(bus)
                // The same observer instance is registered on both channels, which lets setAsrStop
                // remove it from each bus by reference.
                bus.observeForever(observer!!)
        }
        this@CalvoMexClient.support = true
    }

    override fun setAsrStop() {
        obs?.apply {
            forEach {
                it.removeObserver(observer!!)
            }
            this@CalvoMexClient.support = false
        }
    }

    private fun onAsrMsg(it: String) {
        // The raw string reaches onEvent before any parsing, so every non-empty message is
        // reported, including unrecognized ones.
        onEvent(it)
        JSON.parse(it).also { msgMap ->
                msgMap as Map<*, *>
            (msgMap["data"] as String?)?.apply {
                JSON.parse(this)?.also {
                    it as Map<*, *>
                    when (msgMap["msg"] as String) {
                        "asr.speech.result" -> {
                            // The callback given with the recognized text posts stopDialog on the
                            // voice-set channel.
                            simpleOnAsr(it.get("text") as String) {
                                post(com_calvomex_voice_set, JSONObject(mapOf("msg" to stopDialog)).toString())
                            }
                            // State codes used here: 1 TTS start, 2 TTS end, 3 text recognized, 4
                            // session start, 5 session end.
                            onState("text_rec", 3)
                        }
                        "sys.dialog.start" -> {
                            onState("sess_start", 4)
                        }

                        "sys.dialog.end" -> {
                            onState("sess_end", 5)

                        }

                        "tts.status" -> {
                            // TTS statuses other than beginning and end are ignored.
                            when (it["status"]) {
                                "beginning" -> {
                                    onState("tts_start", 1)
                                }

                                "end" -> {
                                    onState("tts_end", 2)

                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
