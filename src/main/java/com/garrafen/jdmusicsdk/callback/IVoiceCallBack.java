package com.garrafen.jdmusicsdk.callback;

import com.garrafen.jdmusicsdk.entity.TTS;

/**
 * 语音回调接口
 */
public interface IVoiceCallBack {

    /**
     * 语音识别结果
     *
     * @param json         识别结果
     * @param voiceExeBack 执行结果回调，可在返回后再调用
     * @return 是否处理
     */
    boolean onAsrResult(String json, VoiceExeBack voiceExeBack);

    /**
     * 语音状态
     *
     * @param voiceState 状态码
     */
    void onVoiceState(int voiceState);

    /**
     * 语音执行结果：文本结果或TTS结果
     */
    interface VoiceExeBack {
        void onSuccess(String msg);

        void onFail(String msg);

        void onSuccess(TTS tts);

        void onFail(TTS tts);
    }
}
