/*
 * Loads scene-music channels from JdMusicOpenApi and hands them to the view given to the
 * constructor. querySceneMusic replaces the cached channels only when a non-empty array parses,
 * and otherwise re-delivers the previous list, so the view gets a callback on every response.
 */
package com.garrafen.jdmusicsdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.jdmusicsdk.JdMusicOpenApi;
import com.garrafen.jdmusicsdk.callback.IRecommendCallBack;
import com.garrafen.jdmusicsdk.entity.JDMusicChannel;
import com.garrafen.support.jdbase.JdbaseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐音乐
 *
 */
public class JdRecommendMusicPresenter {


    private static final String TAG = "JdMusicPresenter";

    private JdMusicOpenApi mJdMusicOpenApi;
    private IRecommendCallBack mMusicView;
    private Context mContext;

    /**
     * The same list object is passed to the view on every callback and is cleared and refilled in
     * place.
     */
    private List<JDMusicChannel> jdMusicChannels = new ArrayList<>();

    public JdRecommendMusicPresenter(Context context, IRecommendCallBack musicView) {
        this.mMusicView = musicView;
        this.mContext = context;
        mJdMusicOpenApi = JdMusicOpenApi.getInstance();
    }

    /**
     * @describe 查询场景音乐
     */
    public void querySceneMusic() {
        mJdMusicOpenApi.querySceneMusic(new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                // A failed result, an empty message or an empty array falls through to re-sending
                // the old contents, which are empty before the first success. The view must be
                // non-null, since it is called without a check.
                if (result == 0 && !TextUtils.isEmpty(msg)) {
                    List<JDMusicChannel> list = JSON.parseArray(msg, JDMusicChannel.class);
                    if (list != null && list.size() != 0) {
                        jdMusicChannels.clear();
                        jdMusicChannels.addAll(list);
                        mMusicView.onQuerySceneMusic(jdMusicChannels);
                        return;
                    }
                }
                mMusicView.onQuerySceneMusic(jdMusicChannels);
                Log.e(TAG, "querySceneMusic is null!");
            }
        });
    }

}
