/*
 * Connects the plugin to the speaker's voice services. isSupport checks that two named service
 * intents resolve to explicit intents. setAsrStart initialises the shared JdPlayPresenter and
 * registers an AiSpeakerVoiceCb on the voice presenter, and setAsrStop detaches that callback and
 * clears every reference. mPresenter serves as the started flag, so repeated starts or stops do
 * nothing.
 */
package com.peldebex.asr_open_sdk

import android.content.Context
import android.content.Intent

import com.garrafen.jdmusicsdk.entity.TTS
import com.garrafen.jdmusicsdk.presenter.JdPlayPresenter
import com.garrafen.jdmusicsdk.presenter.JdVoicePresenter
import com.garrafen.support.jdbase.JdbaseAidlClient

class AiSpeakerClient(plugin : AsrOpenSdkPlugin) : AsrClient(plugin) {
    private var mPresenter : JdPlayPresenter? = null
    private var mJdVoicePresenter : JdVoicePresenter? = null
    private var mJdVoiceCb : AiSpeakerVoiceCb? = null

    companion object {
        const val TAG: String = "AiSpeakerClient"
        fun isSupport(context: Context) : Boolean {
            return isServiceSupport(context, "com.garrafen.jdmediarender.JDMusicPlayerService")
                    && isServiceSupport(context, "com.garrafen.jdmediarender.JdVoiceService")
        }
        private fun isServiceSupport(context: Context, service: String) : Boolean {
            return JdbaseAidlClient.createExplicitFromImplicitIntent(context, Intent(service)) != null
        }
    }

    override fun playTts(tts: TTS) {
        // Throws NullPointerException before setAsrStart or after setAsrStop, because mPresenter
        // is null then.
        mPresenter!!.playTTS(tts);
    }

    override fun setAsrStart() {
        if (mPresenter != null)
            return
        JdPlayPresenter.getInstance().init(plugin.context)
        mPresenter = JdPlayPresenter.getInstance()
        mJdVoicePresenter = JdVoicePresenter.getInstance();
        mJdVoiceCb = AiSpeakerVoiceCb(this, plugin.channel)
        mJdVoicePresenter!!.setIVoiceCallBack(mJdVoiceCb)
        support = true
    }

    override fun setAsrStop() {
        if (mPresenter == null)
            return
        // mJdVoicePresenter is non-null here because it is always set together with mPresenter,
        // and the callback is detached before the references are dropped.
        mJdVoicePresenter!!.setIVoiceCallBack(null)
        mJdVoiceCb = null
        mJdVoicePresenter = null
        mPresenter = null
        support = false;
        onAsrPlayTts = false
    }
}
