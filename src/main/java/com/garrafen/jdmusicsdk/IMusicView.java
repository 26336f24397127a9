/*
 * Callback interface through which a music view receives player updates and query results. It
 * holds no state, so each call carries the complete value for that update.
 */
package com.garrafen.jdmusicsdk;

import com.garrafen.jdmusicsdk.entity.EglSong;
import com.garrafen.jdmusicsdk.entity.JDMusicChannel;
import com.garrafen.jdmusicsdk.entity.LocalSceneMusic;

import java.util.List;

/**
 * 音乐界面回调接口，由JdMusicPresenter调用
 */
public interface IMusicView {
    /**
     * 播放状态: 1, 2 播放中, 3 暂停, -1 停止
     */
    void onPlayStatus(int playState);

    void onProgress(int progress, int duration);

    void onSongChange(EglSong eglSong);

    void onListModeChange(String oderType);

    void onAudioSourceChange(String source);

    void onAudioEffect(String audioEffect);

    /**
     * Sdcard上的歌曲列表，不为空
     */
    void onGetSdSongsSuccess(List<EglSong> eglSongs);

    void onQuerySceneMusic(List<JDMusicChannel> channels);

    /**
     * Each LocalSceneMusic is one folder with its songs, addressed later either by id or by list
     * position.
     */
    void onQueryLocalSceneMusic(List<LocalSceneMusic> localSceneMusics);
}
