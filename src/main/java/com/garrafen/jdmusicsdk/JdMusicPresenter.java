/*
 * Connects an IMusicView to the JdMusicOpenApi instance returned by getInstance(). The constructor
 * registers a listener that turns numeric message codes into view callbacks and records a
 * play-state integer, then calls init. Query methods make asynchronous calls. When a
 * JdbaseCallback returns code 0 with a non-empty JSON string, fastjson parses it into entity
 * objects for the view. Most control methods forward straight to the API. Two fields hold shared
 * state: mMediaState, which togglePlay reads, and jdMusicChannels, which querySceneMusic fills and
 * playSceneMusic(String) searches, so that query has to succeed before playing by id can find
 * anything.
 */
package com.garrafen.jdmusicsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garrafen.jdmusicsdk.entity.EglSong;
import com.garrafen.jdmusicsdk.entity.JDMusicChannel;
import com.garrafen.jdmusicsdk.entity.JdMediaInfo;
import com.garrafen.jdmusicsdk.entity.LocalSceneMusic;
import com.garrafen.jdmusicsdk.entity.PlaySceneMusicByIndex;
import com.garrafen.jdmusicsdk.entity.PlaySceneMusicStyle;
import com.garrafen.support.jdbase.JdbaseCallback;

import java.util.ArrayList;
import java.util.List;

public class JdMusicPresenter{

    private static final String TAG = "JdMusicPresenter";
    private IMusicView mMusicView;
    private Context mContext;
    /**
     * Starts at -1 before any status message or media query arrives. The listener and
     * queryMediaInfo set it to 1, 2, 3 or -1, and only togglePlay reads it.
     */
    private int mMediaState = -1;
    /**
     * Replaced only when a scene query returns a non-empty list, so a failed query leaves the
     * earlier channels in place.
     */
    private List<JDMusicChannel> jdMusicChannels = new ArrayList<>();
    private JdMusicOpenApi mJdMusicOpenApi;

    public JdMusicPresenter(Context context, IMusicView view){
        this.mMusicView = view;
        this.mContext = context;
        this.mJdMusicOpenApi = JdMusicOpenApi.getInstance();

        // The listener is registered before init is called, so it is already in place when init
        // runs.
        mJdMusicOpenApi.setJdMusicDataListener(new JdMusicOpenApi.JdMusicDataListener() {
            @Override
            public void onMessageReceiver(int what, String arg1, String arg2) {
                // Codes 20002 and 20005 both give state 2. Any code not listed is ignored and
                // leaves mMediaState unchanged.
                switch (what) {
                    case 20001:
                        mMediaState = 1;
                        mMusicView.onPlayStatus(mMediaState);
                        break;
                    case 20002:
                    case 20005:
                        mMediaState = 2;
                        mMusicView.onPlayStatus(mMediaState);
                        break;
                    case 20006:
                        mMediaState = 3;
                        mMusicView.onPlayStatus(mMediaState);
                        break;
                    case 20008:
                        mMediaState = -1;
                        mMusicView.onPlayStatus(mMediaState);
                        break;
                    case 20003:
                        // Progress and duration arrive as strings and are parsed as decimal ints.
                        // A non-numeric or null value makes Integer.valueOf throw
                        // NumberFormatException inside the listener.
                        mMusicView.onProgress(Integer.valueOf(arg1),Integer.valueOf(arg2));
                        break;
                    case 20007:
                        // An empty payload is skipped, so the view keeps showing its previous
                        // song.
                        if (!TextUtils.isEmpty(arg1)) {
                            EglSong eglSong = JSON.parseObject(arg1, EglSong.class);
                            mMusicView.onSongChange(eglSong);
                        }
                        break;
                    case 20009:
                        mMusicView.onListModeChange(arg1);
                        break;
                    case 30000:
                        mMusicView.onAudioSourceChange(arg1);
                        break;
                    case 30007:
                        mMusicView.onAudioEffect(arg1);
                        break;
                }
            }
        });
        mJdMusicOpenApi.init(mContext);
    }


    /**
     * 查询当前播放信息
     */
    public void queryMediaInfo(){
        mJdMusicOpenApi.getJdMediaInfo(new JdbaseCallback() {
            @Override
            public void onResult(int code, String message, String errorMessage) {
                if (code == 0) {
                    if (!TextUtils.isEmpty(message)) {
                        JdMediaInfo jdMediaInfo = JSON.parseObject(message, JdMediaInfo.class);
                        EglSong eglSong = jdMediaInfo.getEglSong();
                        mMusicView.onSongChange(eglSong);
                        mMusicView.onProgress(jdMediaInfo.getProgress(), jdMediaInfo.getDuration());
                        // A playing song maps to state 2 and anything else maps to -1, so this
                        // query never produces state 1 or 3.
                        mMediaState = jdMediaInfo.isPlaying() ? 2 : -1;
                        mMusicView.onPlayStatus(mMediaState);
                    }
                }
            }
        });
    }

    /**
     * 本地音乐列表
     */
    public void querySdCardSongs(){
        mJdMusicOpenApi.getSdcardSongs(new JdbaseCallback() {
            @Override
            public void onResult(int code, String message, String errorMessage) {
                // A non-zero code, an empty message and an empty parsed list all reach the log
                // line below, and the view gets no callback in any of these cases.
                if (code == 0 && !TextUtils.isEmpty(message)) {
                    List<EglSong> eglSongs = JSON.parseArray(message, EglSong.class);
                    if(eglSongs != null && eglSongs.size() != 0) {
                        mMusicView.onGetSdSongsSuccess(eglSongs);
                        return;
                    }
                }
                Log.e(TAG, "getSdcardSongs is null!");
            }
        });
    }

    /**
     * 查询情景模式音频
     */
    public void querySceneMusic(){
        mJdMusicOpenApi.querySceneMusic(new JdbaseCallback() {
            @Override
            public void onResult(int code, String message, String errorMessage) {
                if (code == 0 && !TextUtils.isEmpty(message)) {
                    List<JDMusicChannel> channels = JSON.parseArray(message, JDMusicChannel.class);
                    if (channels != null && channels.size() != 0) {
                        // Clearing and refilling keeps the same list object, which the view
                        // receives as that object in onQuerySceneMusic.
                        jdMusicChannels.clear();
                        jdMusicChannels.addAll(channels);
                        mMusicView.onQuerySceneMusic(jdMusicChannels);
                        return;
                    }
                }
                // On failure the view is still called, with the cached list, which may be empty or
                // left over from an earlier successful query.
                mMusicView.onQuerySceneMusic(jdMusicChannels);
                Log.e(TAG, "querySceneMusic is null!");
            }
        });
    }

    /**
     * 播放情景模式音频
     *
     * @param sceneId
     */
    public void playSceneMusic(String sceneId){
        // Linear search of the cached channels by id. A null or empty sceneId matches nothing, and
        // so does every id before querySceneMusic has succeeded.
        for (JDMusicChannel jdMusicChannel : jdMusicChannels) {
            if (!TextUtils.isEmpty(sceneId) && sceneId.equals(jdMusicChannel.getId())) {
                mJdMusicOpenApi.playSceneMusic(jdMusicChannel);
                return;
            }
        }
        Log.e(TAG, "not found sceneId sceneMusic!");
    }

    /**
     * 播放情景模式音频
     *
     * @param jdMusicChannel
     */
    public void playSceneMusic(JDMusicChannel jdMusicChannel){
        // A null channel is ignored without logging.
        if (jdMusicChannel != null) {
            mJdMusicOpenApi.playSceneMusic(jdMusicChannel);
        }
    }

    /**
     * 播放音频
     *
     * @param eglSong
     */
    public void playMusic(EglSong eglSong){
        mJdMusicOpenApi.playSong(eglSong);
    }

    /**
     * 播放音频
     *
     * @param eglSongs
     * @param index
     */
    public void playMusicByIndex(List<EglSong> eglSongs, int index){
        mJdMusicOpenApi.playSongByIndex(eglSongs, index);
    }

    /**
     * 播放音频或暂停音频（当前状态是1或2则调暂停，否则调播放）
     */
    public void togglePlay(){
        Log.d(TAG, "togglePlay mMediaState:" + mMediaState);
        // Example: after message 20006 the state is 3, so play() is called; after 20001 the state
        // is 1, so pause() is called.
        if (mMediaState == 1 || mMediaState == 2) {
            pause();
        } else {
            play();
        }
    }

    /**
     * 播放音频
     */
    public void play(){
        mJdMusicOpenApi.start();
    }

    /**
     * 暂停音频
     */
    public void pause(){
        mJdMusicOpenApi.pause();
    }

    /**
     * 切换下一首音频
     */
    public void next(){
        mJdMusicOpenApi.next();
    }

    /**
     * 切换上一首音频
     */
    public void prev(){
        mJdMusicOpenApi.prev();
    }

    /**
     * 切换播放列表模式
     */
    public void switchListMode(){
        mJdMusicOpenApi.switchListMode(new JdbaseCallback() {
            @Override
            public void onResult(int code, String message, String errorMessage) {
                // Only a negative code shows a toast with the message, using the context passed to
                // the constructor; zero and positive codes stay silent.
                if (code < 0) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取当前播放列表模式
     *
     * @return
     */
    public String getPlayMode(){
       // Returns synchronously, unlike switchListMode, which reports back through a callback.
       return mJdMusicOpenApi.queryListMode();
    }

    /**
     * 进度设置
     *
     * @param process
     */
    public void seekTo(long process){
        mJdMusicOpenApi.seekTo(process);
    }

    /**
     * 释放音乐服务链接
     */
    public void release(){
        // Delegates to unBinderMusicService only. Nothing here resets mMediaState, jdMusicChannels
        // or the registered listener.
        mJdMusicOpenApi.unBinderMusicService();
    }

    /**
     * 使用此方法播放本地情景模式音频方法1/2
     * 先加载下来本地所有的情景模式音频
     */
    public void queryLocalSceneMusic(){
        String sceneDir = "情景" + "-";
        // Failure handling matches querySdCardSongs: only a non-empty parsed list reaches the
        // view, and every other outcome is just logged.
        mJdMusicOpenApi.queryLocalSceneMusic(sceneDir, new JdbaseCallback() {
            @Override
            public void onResult(int code, String message, String errorMessage) {
                if (code == 0 && !TextUtils.isEmpty(message)) {
                    List<LocalSceneMusic> localSceneMusics = JSON.parseArray(message, LocalSceneMusic.class);
                    if (localSceneMusics != null && localSceneMusics.size() != 0) {
                        mMusicView.onQueryLocalSceneMusic(localSceneMusics);
                        return;
                    }
                }
                Log.e(TAG, "queryLocalSceneMusic is null!");
            }
        });
    }

    /**
     * 使用此方法播放本地情景模式音频方法2/2
     *
     * @param folderIndex
     * @param songIndex
     */
    public void playLocalSceneMusic(int folderIndex, int songIndex){
        // fastjson serializes the bean through its getters into the JSON string passed to the API.
        // A non-zero result is logged, and success is not reported to the view.
        PlaySceneMusicByIndex playSceneMusicByIndex = new PlaySceneMusicByIndex();
        playSceneMusicByIndex.setSongIndex(songIndex);
        playSceneMusicByIndex.setFolderIndex(folderIndex);
        playSceneMusicByIndex.setKeyWord("情景" + "-");//这里keyWord必须和上面方法queryLocalSceneMusic里的sceneDir一致
        mJdMusicOpenApi.playLocalSceneMusic(JSON.toJSONString(playSceneMusicByIndex), new JdbaseCallback() {
            @Override
            public void onResult(int code, String message, String errorMessage) {
                if (code != 0) Log.e(TAG, "播放失败:" + message);
            }
        });
    }

    /**
     * 使用此方法播放本地情景模式音频方法2/2
     *
     * @param folderId
     * @param songId
     */
    public void playLocalSceneMusic(String folderId, String songId){
        // Works like the index overload but names the folder and song by id strings through a
        // PlaySceneMusicStyle bean.
        PlaySceneMusicStyle playSceneMusicStyle = new PlaySceneMusicStyle();
        playSceneMusicStyle.setSongId(songId);
        playSceneMusicStyle.setFolderId(folderId);
        playSceneMusicStyle.setKeyWord("情景" + "-");//这里keyWord必须和上面方法queryLocalSceneMusic里的sceneDir一致
        mJdMusicOpenApi.playLocalSceneMusic(JSON.toJSONString(playSceneMusicStyle), new JdbaseCallback() {
            @Override
            public void onResult(int code, String message, String errorMessage) {
                if (code != 0) Log.e(TAG, "播放失败:" + message);
            }
        });
    }

    /**
     * 查询当前音源
     *
     * @return
     */
    public String getAudioSource(){
        return mJdMusicOpenApi.getAudioSource();
    }

    public void powerOn(){
        mJdMusicOpenApi.powerOn();
    }

    public void powerOff(){
        mJdMusicOpenApi.powerOff();
    }

    public void reboot(){
        mJdMusicOpenApi.reboot();
    }

    public boolean isScreenOn(){
        return mJdMusicOpenApi.isScreenOn();
    }

    /**
     * 播放提示音频
     * @param jdSong
     */
    public void playHintSong(EglSong jdSong){
        mJdMusicOpenApi.playHintSong(jdSong);
    }
}
