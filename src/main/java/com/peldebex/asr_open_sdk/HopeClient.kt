/*
 * Connects the device vendor's voice-control SDK to the plugin's ASR client contract. setAsrStart
 * initializes the SDK at most once per process, makes this instance the current client and turns
 * voice interception on; setAsrStop clears the current client and turns it off. The shared
 * companion observer receives every SDK callback and routes it through the current client.
 * Recognized text reaches handVoiceIntercept, is passed synchronously to simpleOnAsr, and the
 * reply text is returned to the SDK. If the SDK reports partial support at init, isSupport answers
 * false from then on.
 */
package com.peldebex.asr_open_sdk

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import com.alibaba.fastjson.JSON
import com.garrafen.jdmusicsdk.entity.TTS
import com.alrevan.hopesdk.control.HopeControlSdk
import com.alrevan.hopesdk.control.SpeechControl

import java.util.ArrayList

class HopeClient(plugin: AsrOpenSdkPlugin) : AsrClient(plugin) {

    companion object {
        val _TAG = "HopeClient";
        private const val appId = "YOUR_APP_ID"

        /**
         * The instance that SDK callbacks are routed to; while it is null the observer ignores
         * them.
         */
        var client : HopeClient? = null;

        /**
         * Only onSpeechInit changes this, setting it to false, and nothing sets it back to true.
         */
        var fullSupport = true;

        fun isSupport(context: Context): Boolean {
            // Both conditions must hold: the lowercased manufacturer must equal "hope" and no
            // partial-support report may have been received.
            return fullSupport && Build.MANUFACTURER.lowercase() == "hope"
        }

        var sdkInited = false;
        fun initSdk(plugin: AsrOpenSdkPlugin) {

            // sdkInited is never reset, so after setAsrStop a later setAsrStart skips init and
            // reuses the observer that is already registered.
            if(sdkInited) return;

            val servers: MutableList<HopeControlSdk.SERVER> = ArrayList()
            servers.add(HopeControlSdk.SERVER.VOICE)//增加语音服务
            // plugin.context must be an Application, otherwise this cast throws.
            HopeControlSdk.instance.init(plugin.context as Application, servers, appId)
            HopeControlSdk.instance.openLog(false)

           HopeControlSdk.instance.voiceCtr.registerVoiceOutObserver(voiceObserver)

           sdkInited  = true;


        }

        private val voiceObserver = object : SpeechControl.VoiceOutObserver {
            override fun handVoiceIntercept(payload: String?): String {
                var cbJson = "";
                // With no current client, the SDK gets an empty reply.
                val curClient = client ?: return cbJson;

                // A client that is set but no longer started is shut down, so interception goes
                // off.
                if (!curClient.inited) {
                    curClient.setAsrStop();
                    return cbJson;
                }

                Log.d(_TAG, "handVoiceIntercept, payload: ${payload}");
                if(payload != null) {
                    // The payload is expected to look like {"error": false, "data": {"dmInput":
                    // text}}. If error is missing or true, the reply stays empty.
                    val obj = JSON.parse(payload) as Map<*, *>;
                    if(obj["error"] == false) {
                        val data = (obj["data"] as Map<*, *>);
                        val cmd = data["dmInput"] as String;

                        // sync = true, so the answer is available before this callback returns it.
                        val tts = curClient.simpleOnAsr(cmd, sync = true)

                        if(tts != null && tts.tts != null) {
                            cbJson = tts.tts;
                        }
                    }
                }

                return cbJson
            }

            override fun notifyDialogState(state: Boolean) {
                Log.d(_TAG, "notifyDialogState, state: ${state}");
            }

            override fun notifyVoiceValue(value: Int) {
                Log.d(_TAG, "notifyVoiceValue, value: ${value}");
            }

            override fun notifyOutputTxt(output: String) {
                Log.d(_TAG, "notifyOutputTxt, output: ${output}");
            }

            override fun notifyInputText(
                input: String,
                lastInput: Boolean
            ) {
                Log.d(_TAG, "notifyInputText, input: ${input}, lastInput: ${lastInput}");
                //语音结果转文字
            }

            @Deprecated(
                message = "升级相关",
                replaceWith = ReplaceWith(
                        expression = "handVoiceIntercept()",
                imports = arrayOf()
            )
            )
            override fun onSpeechUpdate(type: Int, result: String) {
                Log.d(_TAG, "onSpeechUpdate, type: ${type}, result: ${result}");
            }

            override fun onSpeechInit(
                isfull: Boolean,
                msg: String
            ) {
                val curClient = client ?: return

                Log.d(_TAG, "onSpeechInit, isFull: ${isfull}, msg: ${msg}");
                // Partial support disables this client for the rest of the process through
                // fullSupport.
                if (!isfull) {
                    fullSupport = false;
                    curClient.setAsrStop()
                    return;
                }

                // Wake-up is enabled only after the SDK confirms full support.
                HopeControlSdk.instance.voiceCtr.setSpeechAwaken(true)


            }

            override fun onDcaLogin(isLogin: Boolean) {
                Log.d(_TAG, "onDcaLogin: $isLogin");
            }
        }

    }

    private var inited = false;



    /**
     * Reverses setAsrStart: the interceptor flag and the one-touch flag are flipped back. Clearing
     * inited lets a later setAsrStart run again.
     */
    override fun setAsrStop() {
        client = null
        HopeControlSdk.instance.voiceCtr.setVoiceInterceptor(false);
        HopeControlSdk.instance.voiceCtr.interceptOneTouchCommandDeal(true);
        support = false
        inited = false;
    }

    override fun setAsrStart() {
        // Repeated starts are no-ops until setAsrStop is called.
        if( inited) return;

        initSdk(plugin);

        // client is set before interception is enabled, so the first intercepted callback finds
        // it.
        client = this;

        HopeControlSdk.instance.voiceCtr.setVoiceInterceptor(true)
        HopeControlSdk.instance.voiceCtr.interceptOneTouchCommandDeal(false)

        support = true

        inited = true;
        onAsrPlayTts = false;
    }

    override fun playTts(tts: TTS) {

        // Replies with ttsType 0 or empty text are not spoken.
        if(tts.ttsType == 0 || tts.tts == "")
            return;
        HopeControlSdk.instance.voiceCtr.speakTxt(tts.tts)
    }
}
