/*
 * Mutable snapshot of the player: the current song, its progress and duration, and whether it is
 * playing. It holds values only, and a new instance reads null, 0, 0 and false until the setters
 * run.
 */
package com.garrafen.jdmusicsdk.entity;

/**
 * 当前待机或播放中的歌曲信息
 */
public class JdMediaInfo {
    /**
     * 当前歌曲，可能为空
     */
    private EglSong eglSong;
    /**
     * 播放进度
     */
    private int progress;
    /**
     * 歌曲时长
     */
    private int duration;
    /**
     * 是否播放中
     */
    private boolean playing;

    public JdMediaInfo() {
    }

    public EglSong getEglSong() {
        return eglSong;
    }

    public void setEglSong(EglSong eglSong) {
        this.eglSong = eglSong;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Stored as given; nothing here keeps progress within duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
