package com.garrafen.jdmusicsdk.entity;

/**
 * 播报文案。Fields are public for Kotlin callers (tts.canInterrupt); the getters and setters keep
 * it a bean for fastjson and give Kotlin the isCanInterrupt property too.
 */
public class TTS {
    /**
     * 播报文本
     */
    public String tts;
    /**
     * 播报类型，0 不播报，1 播报
     */
    public int ttsType;
    /**
     * 是否可以被打断
     */
    public boolean canInterrupt;

    public TTS() {
    }

    public String getTts() {
        return tts;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public int getTtsType() {
        return ttsType;
    }

    public void setTtsType(int ttsType) {
        this.ttsType = ttsType;
    }

    public boolean isCanInterrupt() {
        return canInterrupt;
    }

    public void setCanInterrupt(boolean canInterrupt) {
        this.canInterrupt = canInterrupt;
    }

    @Override
    public String toString() {
        return "TTS{tts='" + tts + "', ttsType=" + ttsType + ", canInterrupt=" + canInterrupt + '}';
    }
}
