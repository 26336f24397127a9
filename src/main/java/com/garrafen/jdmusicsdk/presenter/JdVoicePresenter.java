/*
 * Keeps one process-wide voice handler, set through setIVoiceCallBack, and forwards recognition
 * results and voice state changes to it. getInstance creates the single instance lazily under a
 * class lock. Until a handler is set, exeVoiceResult returns false without ever calling
 * voiceExeBack, and onVoiceState drops the state.
 */
package com.garrafen.jdmusicsdk.presenter;

import com.garrafen.jdmusicsdk.callback.IVoiceCallBack;
import com.garrafen.jdmusicsdk.entity.TTS;

/**
 * 功能:语音presenter控制类
 */
public class JdVoicePresenter {

    private static JdVoicePresenter instance;

    /**
     * Each setIVoiceCallBack call replaces the previous handler; passing null unregisters it.
     */
    private IVoiceCallBack mIVoiceCallBack;

    private JdVoicePresenter() {

    }

    public static JdVoicePresenter getInstance() {
        if (instance == null) {
            synchronized (JdVoicePresenter.class) {
                if (instance == null) {
                    instance = new JdVoicePresenter();
                }
            }
        }

        return instance;
    }

    /**
     * Relays each of the handler's four outcomes unchanged to voiceExeBack: text or TTS, success
     * or failure. The returned flag is the handler's own answer.
     */
    public boolean exeVoiceResult(String json, IVoiceCallBack.VoiceExeBack voiceExeBack) {
        if (mIVoiceCallBack != null) {
            return mIVoiceCallBack.onAsrResult(json, new IVoiceCallBack.VoiceExeBack() {
                @Override
                public void onSuccess(String msg) {
                    voiceExeBack.onSuccess(msg);
                }

                @Override
                public void onFail(String msg) {
                    voiceExeBack.onFail(msg);
                }

                @Override
                public void onSuccess(TTS tts) {
                    voiceExeBack.onSuccess(tts);
                }

                @Override
                public void onFail(TTS tts) {
                    voiceExeBack.onFail(tts);
                }

            });
        }
        return false;
    }

    public void onVoiceState(int voiceState) {
        if (mIVoiceCallBack != null) {
            mIVoiceCallBack.onVoiceState(voiceState);
        }
    }

    public void setIVoiceCallBack(IVoiceCallBack mIVoiceCallBack) {
        this.mIVoiceCallBack = mIVoiceCallBack;
    }
}
