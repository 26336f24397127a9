package com.garrafen.jdmusicsdk.callback;

import com.garrafen.jdmusicsdk.entity.EglSong;
import com.garrafen.jdmusicsdk.entity.JdSong;

import java.util.List;

/**
 * 播放状态回调接口
 */
public interface IPlayCallBack {
    /**
     * 返回当前播放状态信息
     *
     * @param playState 播放状态
     */
    void onPlayStatus(int playState);

    /**
     * 返回当前播放歌曲在播放列表中的index
     *
     * @param positon 播放列表歌曲的索引位置
     */
    void onPlaylistPosition(int positon);

    /**
     * 返回当前播放列表
     *
     * @param playlist
     */
    void onPlaylist(List<JdSong> playlist);


    /**
     * 当前播放进度
     *
     * @param progress 当前播放进度
     * @param duration 歌曲时长
     */
    void onProgress(int progress, int duration);

    /**
     * 返回当前播放歌曲
     *
     * @param eglSong
     */
    void onSongChange(EglSong eglSong);

    /**
     * 返回播放顺序
     *
     * @param oderType 播放顺序类型
     */
    void onListModeChange(String oderType);


    /**
     * 返回当前音源类型
     * @param source
     */
    void onAudioSourceChange(String source);

    /**
     * 返回当前音效
     * @param audioEffect
     */
    void onAudioEffect(String audioEffect);
}
