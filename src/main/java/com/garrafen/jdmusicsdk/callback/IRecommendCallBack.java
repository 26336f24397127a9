package com.garrafen.jdmusicsdk.callback;

import com.garrafen.jdmusicsdk.entity.JDMusicChannel;

import java.util.List;

/**
 * 推荐音乐回调
 */
public interface IRecommendCallBack {

    /**
     * 场景音乐列表，失败时为上次的列表（可能为空）
     */
    void onQuerySceneMusic(List<JDMusicChannel> channels);
}
