/*
 * Carries voice events from the speaker service to Flutter. onAsrResult sends the recognised text
 * over the method channel as "onAsr" and answers the service through voiceExeBack when Flutter
 * replies. onVoiceState turns numeric state codes into short names and passes both to the client.
 */
package com.peldebex.asr_open_sdk

import com.garrafen.jdmusicsdk.callback.IVoiceCallBack

import io.flutter.plugin.common.MethodChannel

class AiSpeakerVoiceCb(private val client : AiSpeakerClient, private val channel : MethodChannel) : IVoiceCallBack {

    override fun onAsrResult(result: String, voiceExeBack : IVoiceCallBack.VoiceExeBack) : Boolean {
        // The channel call is posted and answered asynchronously, so true is returned at once and
        // voiceExeBack is completed later.
        post {
            channel.invokeMethod("onAsr", mapOf("asr" to result), object : MethodChannel.Result {
                override fun success(result: Any?) {
                    val tts = if (result is Map<*,*>) genMapTTS(result as Map<String, Any>) else noneTTS()
                    // Only non-empty text with ttsType 1 succeeds; a reply that is not a map
                    // becomes noneTTS() first.
                    if (tts.tts.isEmpty() || tts.ttsType != 1) {
                        voiceExeBack.onFail(tts)
                    } else
                        voiceExeBack.onSuccess(tts)
                }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    voiceExeBack.onFail(noneTTS())
                }
                override fun notImplemented() {
                    voiceExeBack.onFail(noneTTS())
                }
            })
        }
        return true
    }

    val VOICE_STATE_SESSION_START = 10001
    val VOICE_STATE_ASR_START_SPEECH = 10003
    val VOICE_STATE_ASR_END_SPEECH = 10004
    val VOICE_STATE_ASR_RECOGNITION = 10005
    val VOICE_STATE_SESSION_END = 10008
    val VOICE_STATE_TTS_START = 10006
    val VOICE_STATE_TTS_FINISH = 10007

    override fun onVoiceState(state : Int) {
        // Unlisted codes such as 10002 become "unknown", but the raw code is still passed on.
        val s = if (state == VOICE_STATE_SESSION_START) "sess_start"
            else if (state == VOICE_STATE_SESSION_END) "sess_end"
            else if (state == VOICE_STATE_ASR_START_SPEECH) "text_start"
            else if (state == VOICE_STATE_ASR_END_SPEECH) "text_end"
            else if (state == VOICE_STATE_ASR_RECOGNITION) "text_rec"
            else if (state == VOICE_STATE_TTS_START) "tts_start"
            else if (state == VOICE_STATE_TTS_FINISH) "tts_end"
            else "unknown"
        client.onState(s, state)
    }
}
