/*
 * isSupport always returns false, so a caller that selects a client through this check never picks
 * this one.
 */
package com.peldebex.asr_open_sdk

import android.content.Context

import com.garrafen.jdmusicsdk.entity.TTS

class NewHopeClient(plugin: AsrOpenSdkPlugin) : AsrClient(plugin) {


    companion object {
        fun isSupport(context: Context): Boolean {
            return false;
        }
    }

    override fun setAsrStop() {
        TODO("Not yet implemented")
    }

    override fun setAsrStart() {
        TODO("Not yet implemented")
    }

    override fun playTts(tts: TTS) {
        TODO("Not yet implemented")
    }


}
