/*
 * Keeps one process-wide presenter that forwards playback, channel, TTS, device and scene commands
 * to the JdMusicOpenApi singleton, and turns its numeric event codes back into calls on up to four
 * registered listeners. init must run first: it stores the context, registers the event dispatcher
 * and initializes the API, and the command methods use the API field it sets. The presenter caches
 * the last parsed playlist and a media-state integer. Events, queries and edits update both, then
 * push song, progress, status, playlist and position to the play callback. Radio-type playlists
 * are published as a single placeholder entry instead of their songs.
 */
package com.garrafen.jdmusicsdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garrafen.jdmusicsdk.JdMusicOpenApi;
import com.garrafen.jdmusicsdk.callback.I485DataCallBack;
import com.garrafen.jdmusicsdk.callback.IChannelCallBack;
import com.garrafen.jdmusicsdk.callback.IChannelVolumeCallBack;
import com.garrafen.jdmusicsdk.callback.IPlayCallBack;
import com.garrafen.jdmusicsdk.callback.JdCallBack;
import com.garrafen.jdmusicsdk.entity.BCategory;
import com.garrafen.jdmusicsdk.entity.EglSong;
import com.garrafen.jdmusicsdk.entity.JDMusicChannel;
import com.garrafen.jdmusicsdk.entity.JdMediaInfo;
import com.garrafen.jdmusicsdk.entity.JdPlayList;
import com.garrafen.jdmusicsdk.entity.JdSong;
import com.garrafen.jdmusicsdk.entity.PlaySceneMusicByIndex;
import com.garrafen.jdmusicsdk.entity.PlaySceneMusicStyle;
import com.garrafen.jdmusicsdk.entity.SongListType;
import com.garrafen.jdmusicsdk.entity.TTS;
import com.garrafen.jdsystemdeps.Deps;
import com.garrafen.support.jdbase.JdbaseCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @Describe 播放控制接口
 */
public class JdPlayPresenter {
    private static final String TAG = "JdMusicPresenter";

    //系统属性
    public static final String SYS_PROP_CHANNEL_SYNC_SWITCH = "persist.sys.jd.chan.sync";//音频分区的开启状态
    /**
     * These keys are read through Deps.getProperty by the channel getters below, and each getter
     * supplies its own default when the property is unset.
     */
    public static final String SYS_PROP_CURRENT_CHANNEL = "persist.sys.jd.channel";//当前音频分区
    public static final String SYS_PROP_CHANNEL_ONE_VOLUME = "persist.sys.jd.vol.chan1";//分区1音量
    public static final String SYS_PROP_CHANNEL_TWO_VOLUME = "persist.sys.jd.vol.chan2";//分区2音量

    // 输入模式：USB
    public static final String INPUT_MODE_USB = "switchmode_usbhost";
    // 输入模式：SDCard
    public static final String INPUT_MODE_INNER_SD = "switchmode_sdcard";
    // 输入模式：ExtSD
    public static final String INPUT_MODE_EXT_SD = "switchmode_extsd";
    // 输入模式：蓝牙
    public static final String INPUT_MODE_BT = "switchmode_bt";
    // 输入模式： AUX_IN
    public static final String INPUT_MODE_AUX_IN = "switchmode_auxin";
    // 输入模式： 在线
    public static final String INPUT_MODE_ONLINE = "switchmode_online";

    /**
     * Lazily created by getInstance and kept for the life of the process; it holds a Context once
     * init runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static JdPlayPresenter instance;
    /**
     * Stays null until init runs, so init must be called before any method that forwards to the
     * API.
     */
    private JdMusicOpenApi mJdMusicOpenApi;
    private Context mContext;
    /**
     * Each listener is optional, and every dispatch checks it for null. With no listener the
     * notification is skipped, but state changes such as mMediaState and the cached playlist still
     * happen.
     */
    private IPlayCallBack mMusicView;
    private IChannelCallBack partitionCallBack;
    private IChannelVolumeCallBack volumeCallBack;
    private I485DataCallBack m485DataCallBack;

    /**
     * Last playlist parsed from a list query. It is null until the first successful query and
     * becomes null again after a full clear. Position lookups and single-item deletes work against
     * this copy.
     */
    private JdPlayList mJdPlayList;
    //默认是停止状态
    private int mMediaState = -1;

    //单例模式
    private JdPlayPresenter() {
    }

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists. The
     * inner test stops two threads that both passed the outer test from each building a presenter.
     */
    public static JdPlayPresenter getInstance() {
        if (instance == null) {
            synchronized (JdPlayPresenter.class) {
                if (instance == null) {
                    instance = new JdPlayPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; passing null silences playback notifications.
     */
    public void setPlayCallBack(IPlayCallBack mMusicView) {
        this.mMusicView = mMusicView;
    }

    public void setChannelCallBack(IChannelCallBack partitionCallBack){
        this.partitionCallBack = partitionCallBack;
    }

    public void setChannelVolumeCallBack(IChannelVolumeCallBack volumeCallBack){
        this.volumeCallBack = volumeCallBack;
    }

    public void set485ReceiverListener(I485DataCallBack m485DataCallBack){
        this.m485DataCallBack = m485DataCallBack;
    }

    /**
     * Sets the dispatcher on the API before calling its init, so the dispatcher is in place before
     * initialization. A second call replaces the context and the dispatcher.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        mJdMusicOpenApi = JdMusicOpenApi.getInstance();
        mJdMusicOpenApi.setJdMusicDataListener(new JdMusicOpenApi.JdMusicDataListener() {
            @Override
            public void onMessageReceiver(int callBackCode, String data1, String data2) {
                Log.d(TAG, "onMessageReceiver callBackCode:" + callBackCode + ",data1=" + data1 + ",data2=" + data2);
                // Status codes map to the mMediaState values that togglePlay reads: 20002 and
                // 20005 set 2, 20001 sets 1, 20006 sets 3 and 20008 sets -1. togglePlay then
                // pauses on 1 or 2 and plays on anything else.
                switch (callBackCode) {
                    case 20002:
                        mMediaState = 2;
                        if (mMusicView != null) {
                            mMusicView.onPlayStatus(mMediaState);
                        }
                        break;
                    case 20006:
                        mMediaState = 3;
                        if (mMusicView != null) {
                            mMusicView.onPlayStatus(mMediaState);
                        }
                        break;
                    case 20008:
                        mMediaState = -1;
                        if (mMusicView != null) {
                            mMusicView.onPlayStatus(mMediaState);
                        }
                        break;
                    case 20001:
                        mMediaState = 1;
                        if(mMusicView != null) {
                            mMusicView.onPlayStatus(mMediaState);
                        }
                        break;
                    case 20005:
                        mMediaState = 2;
                        if (mMusicView != null) {
                            mMusicView.onPlayStatus(mMediaState);
                        }
                        break;
                    case 20003:
                        if (mMusicView != null) {
                            // data1 is passed as progress and data2 as duration, matching the
                            // order queryMediaInfo uses. Integer.valueOf throws
                            // NumberFormatException if either is null or not numeric.
                            mMusicView.onProgress(Integer.valueOf(data1), Integer.valueOf(data2));
                        }
                        break;
                    case 20007:
                        if (!TextUtils.isEmpty(data1)) {
                            EglSong currentlySong = JSON.parseObject(data1, EglSong.class);
                            // The new song is first looked up in the cached list, and the list is
                            // fetched again only when the song is missing; after that the song
                            // itself goes to the listener.
                            _queryPlayList(currentlySong);
                            if (mMusicView != null) {
                                mMusicView.onSongChange(currentlySong);
                            }
                        }
                        break;
                    case 20009:
                        if (mMusicView != null) {
                            mMusicView.onListModeChange(data1);
                        }
                        break;
                    case 20010:
                        // A null song makes the position lookup return -1, so this always triggers
                        // a fresh list fetch and never sends a position.
                        _queryPlayList(null);
                        break;
                    case 30007:
                        if (mMusicView != null) {
                            mMusicView.onAudioEffect(data1);
                        }
                        break;
                    case 30101:
                        if (partitionCallBack != null){
                            partitionCallBack.onChannelSync(data1);
                        }
                        break;
                    case 30012:
                        if (volumeCallBack != null){
                            volumeCallBack.onChannelVolume(data1, data2);
                        }
                        break;
                    case 30102:
                        if (partitionCallBack != null){
                            partitionCallBack.onChannel(data1);
                        }
                        break;
                    case 30000:
                        if (mMusicView != null) {
                            mMusicView.onAudioSourceChange(data1);
                        }
                        break;
                    case 40000:
                        // 根据状态数据中的标记更新播放状态
                        if (!TextUtils.isEmpty(data1)) {
                            // A string holding both markers yields 2, because MB is tested first.
                            // A string with neither marker keeps the previous state, which is
                            // still sent again below.
                            if (data1.contains("MB")) {
                                mMediaState = 2;
                            } else if (data1.contains("MA")) {
                                mMediaState = 3;
                            }
                        }
                        if (mMusicView != null) {
                            mMusicView.onPlayStatus(mMediaState);
                        }
                        break;
                    case 40001:
                        if (m485DataCallBack != null){
                            m485DataCallBack.onReceiverData(data1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mJdMusicOpenApi.init(mContext);
    }

    /**
     * On result 0 with a non-empty message, the message is parsed as JdMediaInfo. The song's list
     * position is updated, then song, progress and duration, and a status of 2 if playing or -1
     * otherwise, are pushed. Other results send nothing. The status goes only to the listener;
     * mMediaState, which togglePlay reads, is not changed here.
     */
    public void queryMediaInfo() {
        mJdMusicOpenApi.getJdMediaInfo(new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                if (result == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        JdMediaInfo jdMediaInfo = JSON.parseObject(msg, JdMediaInfo.class);
                        EglSong currentlySong = jdMediaInfo.getEglSong();
                        updatePlaylistPosition(currentlySong);
                        if (mMusicView != null) {
                            mMusicView.onSongChange(currentlySong);
                            mMusicView.onProgress(jdMediaInfo.getProgress(), jdMediaInfo.getDuration());
                            mMusicView.onPlayStatus(jdMediaInfo.isPlaying() ? 2 : -1);
                        }
                    }
                }
            }
        });
    }

    public void wakeUp(String text) {
        mJdMusicOpenApi.wakeUp(text);
    }

    public void setSpeed(String speed) {
        mJdMusicOpenApi.setSpeed(speed);
    }

    public void setVolume(String volume) {
        mJdMusicOpenApi.setVolume(volume);
    }

    public void shutUp() {
        mJdMusicOpenApi.shutUp();
    }

    /**
     * A failed result, an empty message or the text "304" keeps the list already cached. So the
     * callback reports success whenever any earlier list exists, and fails only when none has ever
     * been cached. Passing true to refreshListAndPos also queries media info again.
     */
    public void queryPlayList(JdCallBack jdCallBack) {
        mJdMusicOpenApi.queryPlayList("", new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                if (result == 0) {
                    if (!TextUtils.isEmpty(msg) && !msg.equals(String.valueOf(304))) {
                        mJdPlayList = JSON.parseObject(msg, JdPlayList.class);
                    }
                }
                if (mJdPlayList != null) {
                    refreshListAndPos(mJdPlayList, true);
                    if (jdCallBack != null) {
                        jdCallBack.onSuccess();
                    }
                } else {
                    if (jdCallBack != null) {
                        jdCallBack.onFail("操作失败");
                    }
                }
            }
        });
    }

    public void setChannelSync(String open){
        mJdMusicOpenApi.setChannelSync(open);
    }

    public void setChannel(String channelId) {
        mJdMusicOpenApi.setChannel(channelId);
    }

    public String getChannelSync(){
        // Falls back to "0" when the property is unset; getChannel falls back to "1" and both
        // channel-volume getters to "0".
        return Deps.getProperty(SYS_PROP_CHANNEL_SYNC_SWITCH,"0");
    }

    public String getChannel(){
        return Deps.getProperty(SYS_PROP_CURRENT_CHANNEL,"1");
    }

    public void setChannelVolume(String channel, String volume){
        mJdMusicOpenApi.setChannelVolume(channel, volume);
    }

    public String getChannelOneVolume(){
        return Deps.getProperty(SYS_PROP_CHANNEL_ONE_VOLUME,"0");
    }

    public String getChannelTwoVolume(){
        return Deps.getProperty(SYS_PROP_CHANNEL_TWO_VOLUME,"0");
    }

    /**
     * The first lookup already tells the listener the index it found. Only on a miss (-1) is the
     * list fetched again; the refreshed list is published without a media-info query, and the same
     * song is looked up again. So the listener can receive -1 and then the real index.
     */
    private void _queryPlayList(final EglSong currentlySong) {
        int position = updatePlaylistPosition(currentlySong);
        if (position < 0) {
            mJdMusicOpenApi.queryPlayList("", new JdbaseCallback() {
                @Override
                public void onResult(int result, String msg, String data) {
                    if (result == 0) {
                        if (!TextUtils.isEmpty(msg) && !msg.equals(String.valueOf(304))) {
                            mJdPlayList = JSON.parseObject(msg, JdPlayList.class);
                        }
                    }
                    if (mJdPlayList != null) {
                        refreshListAndPos(mJdPlayList, false);
                        updatePlaylistPosition(currentlySong);
                    }
                }
            });
        }
    }

    /**
     * Delegates to editPlaylist with "all", which drops the cached list. jdCallBack must be
     * non-null because both branches call it directly, and the listener is reset after success has
     * been reported.
     */
    public void clearPlayList(JdCallBack jdCallBack) {
        editPlaylist("all", new JdCallBack() {
            @Override
            public void onSuccess() {
                jdCallBack.onSuccess();
                clearMediaData();
            }

            @Override
            public void onFail(String msg) {
                jdCallBack.onFail(msg);
            }
        });
    }

    /**
     * Lists for which SongListType.isBaiDuResource holds, or of the DoubanHZ type, are published
     * as one placeholder row, so deleting any row clears the whole list. Other types delete the
     * song at position.
     */
    public void deletePlayListByPos(int position, JdCallBack jdCallBack) {
        if (mJdPlayList == null) {
            jdCallBack.onFail("操作失败");
            return;
        }
        int type = mJdPlayList.getSong_list_type();
        if (SongListType.isBaiDuResource(SongListType.valueOf(type)) || SongListType.DoubanHZ.getId() == type) { // 电台
            clearPlayList(jdCallBack);// 清空列表
        } else {
            editPlaylist(String.valueOf(position), jdCallBack);
        }
    }

    /**
     * On result 0 with a cached list, the message becomes the list's md5. Any pos other than "all"
     * must parse as an index inside the cached songs; List.remove(int) then shifts later songs
     * down, so removing 1 from [a,b,c] leaves [a,c]. With no cached list the call reports failure
     * even if the API succeeded.
     */
    private void editPlaylist(final String pos, final JdCallBack jdCallBack) {
        mJdMusicOpenApi.editePlayList(pos, new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                if (result == 0 && mJdPlayList != null) {
                    mJdPlayList.setMd5(msg);
                    if ("all".equals(pos)) {
                        // After this the cached list is null, so the refreshListAndPos call below
                        // does nothing and the view has already been reset by clearMediaData.
                        mJdPlayList = null;
                        clearMediaData();
                    } else {
                        List<JdSong> songs = mJdPlayList.getSongs();
                        JdSong removeSong = songs.remove(Integer.valueOf(pos).intValue());
                        if (removeSong != null) {
                            mJdPlayList.setSongs(songs);
                        }
                    }
                    // Publishes the shortened list and queries media info again, so the reported
                    // position is recomputed against the new indices.
                    refreshListAndPos(mJdPlayList, true);
                    jdCallBack.onSuccess();
                } else {
                    jdCallBack.onFail("操作失败");
                }
            }
        });
    }

    /**
     * Caches the given list and publishes it. For radio types a single JdSong is built from the
     * list's id, name and type, with a fixed singer label, and published in place of the songs.
     * Other types publish their songs as they are. A null list is ignored entirely.
     */
    private void refreshListAndPos(JdPlayList jdPlayList, boolean isRefreshProgress) {
        if (jdPlayList != null) {
            mJdPlayList = jdPlayList;
            int type = mJdPlayList.getSong_list_type();
            if (SongListType.isBaiDuResource(SongListType.valueOf(type)) || SongListType.DoubanHZ.getId() == type) { // 电台
                List<JdSong> songs = new ArrayList<>();
                JdSong song = new JdSong();
                song.setSong_id(mJdPlayList.getSong_list_id());
                song.setSong_name(mJdPlayList.getSong_list_name());
                song.setSource(mJdPlayList.getSong_list_type());
                song.setSingers("电台类型");
                songs.add(song);
                if (mMusicView != null) {
                    mMusicView.onPlaylist(songs);
                }
            } else {
                if (mMusicView != null) {
                    mMusicView.onPlaylist(mJdPlayList.getSongs());
                }
            }
            // User-driven queries and edits pass true; the song-change path passes false, so no
            // media query is made there.
            if (isRefreshProgress) {
                queryMediaInfo();
            }
        }
    }

    /**
     * Resets the listener to an empty state: zero progress and duration, no song, status -1, an
     * empty list and position -1. mMediaState and the cached list are left untouched.
     */
    private void clearMediaData() {
        if (mMusicView != null) {
            mMusicView.onProgress(0, 0);
            mMusicView.onSongChange(null);
            mMusicView.onPlayStatus(-1);
            mMusicView.onPlaylist(new ArrayList<JdSong>());
            mMusicView.onPlaylistPosition(-1);
        }
    }

    /**
     * Linear search by song id in the cached list, returning the first matching index or -1; for
     * example, id b in [a,b,c] gives 1. Whenever the song has a non-empty id the listener is told
     * the result, including -1 and including when no list is cached. A null song or an empty id
     * returns -1 without notifying.
     */
    private int updatePlaylistPosition(EglSong currentlySong) {
        // update item position locally
        int position = -1;
        if (currentlySong != null) {
            String songId = currentlySong.getSongId();
            if (!TextUtils.isEmpty(songId)) {
                if (!TextUtils.isEmpty(songId)) {
                    if (mJdPlayList != null) {
                        int tmpPos = 0;
                        List<JdSong> songs = mJdPlayList.getSongs();
                        for (JdSong song : songs) {
                            if (songId.equals(song.getSong_id())) {
                                position = tmpPos;
                                break;
                            }
                            tmpPos++;
                        }
                    }
                }
                if (mMusicView != null) {
                    mMusicView.onPlaylistPosition(position);
                }
            }
        }
        return position;
    }

    /**
     * 播放/暂停切换
     */
    public void togglePlay() {
        Log.d(TAG, "togglePlay mMediaState:" + mMediaState);
        // Values 1 and 2 count as active and lead to a pause; -1, 3 or any other value leads to
        // play.
        if (mMediaState == 2 ||  mMediaState == 1) {
            pause();//暂停播放
        } else {
            play();//开始播放
        }
    }

    /**
     * 播放
     */
    public void play() {
        mJdMusicOpenApi.start();
    }

    /**
     * 暂停
     */
    public void pause() {
        mJdMusicOpenApi.pause();
    }

    /**
     * 下一曲
     */
    public void next() {
        mJdMusicOpenApi.next();
    }

    /**
     * 上一曲
     */
    public void prev() {
        mJdMusicOpenApi.prev();
    }

    /**
     * 切换列表模式
     */
    public void switchListMode() {
        // A negative result shows the returned message as a short toast, which needs the context
        // stored by init. Other results are ignored here.
        mJdMusicOpenApi.switchListMode(new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                if (result < 0) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void switchListMode(String playmode) {
        mJdMusicOpenApi.switchListMode(playmode, new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                if (result < 0) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same value as queryListMode; both read the API's current list mode.
     */
    public String getPlayMode() {
        return mJdMusicOpenApi.queryListMode();
    }

    public String queryListMode() {
        return mJdMusicOpenApi.queryListMode();
    }

    public void seekTo(long position) {
        mJdMusicOpenApi.seekTo(position);
    }

    /**
     * Only unbinds the music service; the listeners, the cached list, mMediaState and the
     * singleton itself remain.
     */
    public void release() {
        mJdMusicOpenApi.unBinderMusicService();
    }

    /**************************** 电台 ************************/

    /**
     * 本地场景电台
     *
     * @param folderIndex 文件夹索引
     * @param fileIndex   音乐索引
     */
    public void playLocalSceneMusic(int folderIndex, int fileIndex) {
        // Both overloads send a JSON request tagged with the same keyword. This one picks the
        // track by folder index and file index, the other by folder id and song id. Failures are
        // only logged.
        PlaySceneMusicByIndex playSceneMusic = new PlaySceneMusicByIndex();
        playSceneMusic.setSongIndex(fileIndex);
        playSceneMusic.setFolderIndex(folderIndex);
        playSceneMusic.setKeyWord("情景_");
        mJdMusicOpenApi.playLocalSceneMusic(JSON.toJSONString(playSceneMusic), new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                if (result != 0) {
                    Log.e(TAG, "播放失败:" + msg);
                }
            }
        });
    }

    /**
     * 本地场景电台
     *
     * @param folderId 文件夹id
     * @param songId   音乐id
     */
    public void playLocalSceneMusic(String folderId, String songId) {
        PlaySceneMusicStyle playSceneMusic = new PlaySceneMusicStyle();
        playSceneMusic.setSongId(songId);
        playSceneMusic.setFolderId(folderId);
        playSceneMusic.setKeyWord("情景_");
        mJdMusicOpenApi.playLocalSceneMusic(JSON.toJSONString(playSceneMusic), new JdbaseCallback() {
            @Override
            public void onResult(int result, String msg, String data) {
                if (result != 0) {
                    Log.e(TAG, "播放失败:" + msg);
                }
            }
        });
    }

    /**
     * 在线场景电台
     *
     * @param jdMusicChannels 数据源
     */
    public void playSceneMusic(List<JDMusicChannel> jdMusicChannels, String sceneId) {
        // Plays the first channel whose id equals sceneId. A null or empty sceneId matches
        // nothing, so only the log line runs. jdMusicChannels itself must be non-null for the
        // loop.
        for (JDMusicChannel jdMusicChannel : jdMusicChannels) {
            if (!TextUtils.isEmpty(sceneId) && sceneId.equals(jdMusicChannel.getId())) {
                mJdMusicOpenApi.playSceneMusic(jdMusicChannel);
                return;
            }
        }
        Log.e(TAG, "not found sceneId sceneMusic!");
    }

    /**
     * 在线场景电台
     *
     * @param jdMusicChannel 数据源
     */
    public void playSceneMusic(JDMusicChannel jdMusicChannel) {
        // A null channel is ignored without logging.
        if (jdMusicChannel != null) {
            mJdMusicOpenApi.playSceneMusic(jdMusicChannel);
        }
    }

    /**
     * 播放在线音乐
     *
     * @param song 音乐对象
     */
    public void playMusic(EglSong song) {
        mJdMusicOpenApi.playSong(song);
    }

    /**
     * 播放在线音乐列表
     *
     * @param songs 音乐列表
     * @param index 当前播放的位置
     */
    public void playMusicByIndex(List<EglSong> songs, int index) {
        mJdMusicOpenApi.playSongByIndex(songs, index);
    }

    /**
     * 播放在线音乐列表
     *
     * @param bCategory 音乐列表
     */
    public void playOnlineMusic(BCategory bCategory) {
        mJdMusicOpenApi.playBCategory(bCategory);
    }

    /**
     * 播放在线音乐列表
     *
     * @param index 当前播放列表位置的位置
     */
    public void playSongByIndex(int index) {
        // No list is passed, so the index refers to the list already held on the API side, unlike
        // playMusicByIndex, which supplies a new list.
        mJdMusicOpenApi.playSongByIndex(index);
    }

    /**
     * 设置vad无声检测时间
     *
     * @param time 无声检测的时间
     */
    public void setVadPauseTime(int time) {
        mJdMusicOpenApi.setVadPauseTime(time);
    }

    @Deprecated
    public void playTTS(String content, boolean playcache) {
        mJdMusicOpenApi.playTTS(content,playcache);
    }

    @Deprecated
    public void playTTS(String content) {
        // Delegates with playcache set to false.
        playTTS(content,false);
    }

    public void playTTS(TTS tts) {
        mJdMusicOpenApi.playTTS(tts);
    }

    public void send485Data(String msg){
        mJdMusicOpenApi.send485Data(msg);
    }


    /**
     * 启用或关闭智能设备语法
     *
     * @param enable 是否启用
     */
    public void enableSmartDeviceGrammar(boolean enable) {
        mJdMusicOpenApi.enableSmartDeviceGrammar(enable);
    }

    /**
     * 告知语音SDK，热词变更
     * @param keyword 热词对应的Key
     * @param hotWord 热词
     */
    public void updateVocab(String keyword,HashSet<String> hotWord){
        // Forwards to the API's updateHotWord under a different method name.
        mJdMusicOpenApi.updateHotWord(keyword,hotWord);
    }


    /**
     * 切换当前的设备模式
     * @param deviceMode 设备模式
     */
    public void switchDeviceMode(String deviceMode){
        mJdMusicOpenApi.switchDeviceMode(deviceMode);
    }

    /**
     * 获取当前的音频源
     */
    public String getAudioSource() {
        return mJdMusicOpenApi.getAudioSource();
    }

    public void powerOn() {
        mJdMusicOpenApi.powerOn();
    }

    public void powerOff() {
        mJdMusicOpenApi.powerOff();
    }

    public void reboot() {
        mJdMusicOpenApi.reboot();
    }

    public boolean isScreenOn() {
        return mJdMusicOpenApi.isScreenOn();
    }

    public void playHintSong(EglSong song) {
        mJdMusicOpenApi.playHintSong(song);
    }

    public void setAudioEffect(int type) {
        mJdMusicOpenApi.setAudioEffect(type);
    }

    public String getAudioEffect() {
        return mJdMusicOpenApi.getAudioEffect();
    }
}
