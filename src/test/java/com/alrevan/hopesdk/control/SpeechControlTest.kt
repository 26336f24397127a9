/*
 * Robolectric tests for SpeechControl against the voice service. They cover TTS and dialog
 * commands as JSON, and the wake-word, awaken and sensitivity settings read back by queries. They
 * also cover voice callbacks routed to VoiceOutObserver methods, with malformed ones dropped.
 * Finally they cover the voice interceptor, whose answer comes from the observer's
 * handVoiceIntercept. notifyClients and intercept return futures, so some steps wait on those
 * futures instead of calling settle().
 */
package com.alrevan.hopesdk.control

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeechControlTest {

    @Test
    fun commandsQueriesCallbacksAndInterceptionGoThroughTheVoiceService() {
        val rig = HopeRig(intercept = true)
        val speech = rig.sdk.voiceCtr
        rig.take()
        speech.speakTxt("开灯了")
        speech.startDialog("hi")
        // speakTxt sends type 1 and level 1, with the text under voice.
        assertEquals(listOf("""{"type":1,"level":1,"voice":"开灯了"}"""), rig.voice.sent("VOICE_TTS"))
        assertEquals(listOf("""{"speakText":"hi"}"""), rig.voice.sent("VOICE_START_DIALOG"))

        assertTrue(speech.setWakeUpWord("小希", "xiao xi"))
        // The request is parsed back with Gson so the check does not depend on field order.
        val words = JsonParser.parseString(rig.voice.requested("VOICE_WARKUP_CUSTOM")[0]).asJsonObject
        assertEquals("小希", words["words"].asJsonArray[0].asJsonObject["word"].asString)
        // The word is sent both as the main word and as add-or-update.
        assertTrue(words["isMain"].asBoolean && words["addOrUpdate"].asBoolean)
        assertTrue(speech.setSpeechAwaken(false))
        // Each setter returns true, and the matching query then returns the value just set.
        assertEquals(false, speech.checkSpeechAwaken())
        assertTrue(speech.setSensitive(3))
        assertEquals(3, speech.getSensitive())

        // Waiting on this callback keeps its event ahead of the one the login produces.
        rig.voice.notifyClients("VOICE_INPUT_TXT", """{"txt":"开灯","lastInput":true}""").get(5, TimeUnit.SECONDS)
        speech.dcaLogin("u1", "t1")
        rig.settle()
        assertEquals(listOf("notifyInputText 开灯 true", "onDcaLogin true"), rig.take())

        rig.rec.intercept = { "好的" }
        val payload = """{"error":false,"data":{"dmInput":"开灯"}}"""
        // The service calls the interceptor with a command and a payload, and the observer's
        // answer is returned unchanged.
        assertEquals("好的", rig.voice.intercept("VOICE_NATIVATEAPPI_HAND", payload).get(5, TimeUnit.SECONDS))
        assertEquals(listOf("handVoiceIntercept $payload"), rig.take())
    }

    @Test
    fun voiceMessagesReachTheirObserverMethodsAndBadOnesAreDropped() {
        val rig = HopeRig()
        val speech = rig.sdk.voiceCtr
        // Full duplex is switched on first, so it can be checked after the init callback below
        // makes the SDK query it again.
        speech.setFullDuplex(true)
        rig.take()
        for ((cmd, data) in listOf(
            "VOICE_OUTPUT_TXT" to """{"txt":"好的"}""",
            "VOICE_DIALOG_STATE" to """{"dialog_state":true}""",
            "VOICE_DIALOG_VOICE" to """{"voice":12.7}""",
            "VOICE_DCA_NEED_LOGIN" to "{}",
            "VOICE_SPEECH_UPDATE" to """{"type":2,"result":"ok"}""",
            "VOICE_NATIVATEAPPI_HAND" to "{}",
            "OTHER" to "{}",
            null to "{}",
            "VOICE_SPEECH_INIT" to """{"iSfull":false,"msg":"half"}""")) {
            rig.voice.notifyClients(cmd, data)
        }
        rig.settle()
        // The voice value 12.7 arrives as 12, and VOICE_DCA_NEED_LOGIN yields onDcaLogin false.
        // VOICE_NATIVATEAPPI_HAND, OTHER and the null command produce nothing.
        assertEquals(listOf("notifyOutputTxt 好的", "notifyDialogState true", "notifyVoiceValue 12",
            "onDcaLogin false", "onSpeechUpdate 2 ok", "onSpeechInit false half"), rig.take())
        // Init makes the SDK ask the full-duplex state again.
        assertEquals(1, rig.voice.requested("VOICE_QUR_FULLDUPLEX").size)
        // After that re-query, full duplex is still reported on, and getDDStatus also returns
        // true.
        assertTrue(speech.isFullDupLex() && speech.getDDStatus())

        // A payload that is no JSON object, or lacks its field, is dropped; the next one still arrives.
        rig.voice.notifyClients("VOICE_OUTPUT_TXT", "not json")
        rig.voice.notifyClients("VOICE_OUTPUT_TXT", "{}")
        rig.voice.notifyClients("VOICE_OUTPUT_TXT", """{"txt":"after"}""")
        rig.settle()
        assertEquals(listOf("notifyOutputTxt after"), rig.take())
        rig.voice.set("VOICE_SENSITIVE", "{}")
        // A reply without the field gives 2, the same value as with no service bound.
        assertEquals(2, speech.getSensitive())
        rig.voice.set("VOICE_SENSITIVE", "oops")
        // A reply that is not JSON makes this query throw instead of falling back.
        assertThrows(RuntimeException::class.java) { speech.getSensitive() }
    }

    @Test
    fun theInterceptorIsRegisteredOnConnectAndAnswersOnlyWhileInterceptionIsOn() {
        val rig = HopeRig(intercept = false)
        val speech = rig.sdk.voiceCtr
        // Interception was off at connect, so no interceptor was registered and the service's
        // intercept answers null.
        assertNull(rig.voice.interceptor())
        assertNull(rig.voice.intercept("cmd", "{}").get(5, TimeUnit.SECONDS))

        // Turned on later, it takes effect on the next connection.
        speech.setVoiceInterceptor(true)
        // Killing the service and advancing two seconds rebinds it, and this new connection
        // registers the interceptor.
        rig.voice.kill()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        rig.take()
        // The observer's default null answer comes back to the service as an empty string.
        assertEquals("", rig.voice.intercept("cmd", "{}").get(5, TimeUnit.SECONDS))
        rig.rec.intercept = { throw IllegalStateException("observer failed") }
        // An observer that throws also yields an empty string, so the exception does not reach the
        // service.
        assertEquals("", rig.voice.intercept("cmd", "{}").get(5, TimeUnit.SECONDS))
        // Both calls were recorded, including the one whose answer threw.
        assertEquals(2, rig.take().size)
        speech.setVoiceInterceptor(false)
        rig.rec.intercept = { "ignored" }
        // With interception switched off, the registered interceptor still answers, but with an
        // empty string and without calling the observer.
        assertEquals("", rig.voice.intercept("cmd", "{}").get(5, TimeUnit.SECONDS))
        assertEquals(emptyList<String>(), rig.take())
    }
}
