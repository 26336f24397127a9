/*
 * Keeps one process-wide connection to a remote player service and turns each playback, playlist,
 * TTS, device and audio-channel request into a doAction call. Each call carries a numeric action
 * code and up to two string arguments. init must run first: it creates the client, registers the
 * connection and result handlers, and starts binding. Until then each request method does nothing,
 * and the query methods return their fallback values. Objects such as songs, channels and TTS
 * settings are serialized to JSON with fastjson before sending, and results come back through a
 * per-call JdbaseCallback or the client-wide callback that feeds JdMusicDataListener.
 */
package com.garrafen.jdmusicsdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garrafen.jdmusicsdk.entity.BCategory;
import com.garrafen.jdmusicsdk.entity.EglSong;
import com.garrafen.jdmusicsdk.entity.JDMusicChannel;
import com.garrafen.jdmusicsdk.entity.TTS;
import com.garrafen.support.jdbase.JdbaseAidlClient;
import com.garrafen.support.jdbase.JdbaseCallback;

import java.util.HashSet;
import java.util.List;

public class JdMusicOpenApi {
    private static final String TAG = "JdMusicOpenApi";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built object.
     */
    private volatile static JdMusicOpenApi instance;
    private Context mContext;
    /**
     * Null until init runs. Every request method checks it and silently drops the request when
     * null; none of them checks isConnected, so calls made after init but before the connection
     * event still reach the client.
     */
    private JdbaseAidlClient jdbaseAidlClient;
    /**
     * Changed only by the connection listener, so it reflects the most recent connect or
     * disconnect event and stays false before init.
     */
    private boolean isConnected = false;
    /**
     * Kept locally so the choice outlives reconnects; onServiceConnected resends it only when it
     * is false.
     */
    private boolean enableSmartDeviceGrammar = true;//设备控制命令词，默认启用

    private JdMusicOpenApi() {

    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both passed the outer check from each creating one.
     */
    public static JdMusicOpenApi getInstance() {
        if (instance == null) {
            synchronized (JdMusicOpenApi.class) {
                if (instance == null) {
                    instance = new JdMusicOpenApi();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 open服务 供MainActivity  onCreate中调用
     *
     * @param mContext
     */
    public void init(final Context mContext) {
        this.mContext = mContext;
        // A new client is created on every init call and bound to the named service component.
        jdbaseAidlClient = new JdbaseAidlClient(mContext, "com.garrafen.jdmediarender.JDMusicPlayerService");
        jdbaseAidlClient.setOnServiceConnecedListener(new JdbaseAidlClient.ServiceConnectListener() {
            @Override
            public void onServiceConnected() {
                isConnected = true;
                // 连接后重新下发已关闭的设备控制命令词设置
                if (!enableSmartDeviceGrammar) {
                    jdbaseAidlClient.doAction(10042, String.valueOf(enableSmartDeviceGrammar), null, null);
                }
            }

            @Override
            public void onServiceDisconnected() {
                isConnected = false;
            }
        });
        // Every result that reaches this client-wide callback is logged first, then passed to the
        // listener. Results that arrive while no listener is set are only logged.
        jdbaseAidlClient.setCallback(new JdbaseCallback() {
            @Override
            public void onResult(int callBackCode, String data1, String data2) {
                Log.d(TAG, "onCallBack callBackCode:" + callBackCode + "  data1:" + data1 + "   data2:" + data2);
                if (listener != null) {
                    listener.onMessageReceiver(callBackCode, data1, data2);
                }
            }
        });
        // Binding starts last, so both handlers are already registered before any connection event
        // can fire.
        jdbaseAidlClient.bindService();
    }

    /**
     * Read when each result arrives, so it can be set before or after init.
     */
    public JdMusicDataListener listener;

    /**
     * 设置数据监听
     *
     * @param jdMusicDataListener
     */
    public void setJdMusicDataListener(JdMusicDataListener jdMusicDataListener) {
        this.listener = jdMusicDataListener;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * 解绑服务
     */
    public void unBinderMusicService() {
        // isConnected is not cleared here; only the disconnect callback changes it.
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.unbindService();
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10000, null, null, null);
        }

    }

    /**
     * 暂停
     */
    public void pause() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10001, null, null, null);
        }
    }

    /**
     * 播放下一首
     */
    public void next() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10002, null, null, null);
        }
    }

    /**
     * 播放上一首
     */
    public void prev() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10003, null, null, null);
        }
    }

    /**
     * 播放进度调节
     *
     * @param seekTime
     */
    public void seekTo(long seekTime) {
        if (jdbaseAidlClient != null) {
            // The time is sent as a decimal string, e.g. 90000 becomes "90000".
            jdbaseAidlClient.doAction(10004, seekTime + "", null, null);
        }
    }

    /**
     * 获取当前待机或播放中的歌曲信息
     */
    public void getJdMediaInfo(JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            // The reply goes to the given callback; nothing is returned here.
            jdbaseAidlClient.doAction(10010, null, null, jdbaseCallback);
        }
    }

    /**
     * 获取Sdcard上的所有音频文件信息
     */
    public void getSdcardSongs(JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10029, null, null, jdbaseCallback);
        }
    }

    /**
     * 播放指定的歌曲
     *
     * @param song
     */
    public void playSong(EglSong song) {
        if (jdbaseAidlClient != null) {
            // The whole song is sent as JSON. Unlike playSceneMusic and playHintSong, a null
            // argument is not filtered out.
            jdbaseAidlClient.doAction(10009, JSON.toJSONString(song), null, null);
        }
    }

    /**
     * 播放指定歌曲列表中指定位置的歌
     *
     * @param index
     */
    public void playSongByIndex(List<EglSong> songs, int index) {
        if (jdbaseAidlClient != null) {
            // Both overloads use action 10030 with the index as a string, e.g. 2 becomes "2". This
            // one also sends the list as JSON in the second argument; the other sends null there
            // so the current list is used.
            jdbaseAidlClient.doAction(10030, String.valueOf(index), JSON.toJSONString(songs), null);
        }
    }

    /**
     * 播放当前歌曲列表中指定位置的歌
     *
     * @param index
     */
    public void playSongByIndex(int index) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10030, String.valueOf(index), null, null);
        }
    }

    /**
     * 获取场景音乐
     *
     * @param jdbaseCallback
     */
    public void querySceneMusic(JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10005, null, null, jdbaseCallback);
        }
    }

    /**
     * 播放场景音乐
     *
     * @param channel
     */
    public void playSceneMusic(JDMusicChannel channel) {
        // A null channel is dropped before serialization.
        if (jdbaseAidlClient != null && channel != null) {
            jdbaseAidlClient.doAction(10006, JSON.toJSONString(channel), null, null);
        }
    }

    /**
     * 切换设备当前列表循环模式
     *
     * @param jdbaseCallback
     */
    public void switchListMode(JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            // The no-argument overload uses action 10032, while the overload that takes a mode
            // sends it with action 30008.
            jdbaseAidlClient.doAction(10032, null, null, jdbaseCallback);
        }
    }

    /**
     * 切换设备当前列表循环模式
     *
     * @param mode
     * @param jdbaseCallback
     */
    public void switchListMode(String mode, JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(30008, mode, null, jdbaseCallback);
        }
    }

    /**
     * 获取设备当前播放模式
     */
    public String queryListMode() {
        if (jdbaseAidlClient != null) {
            // Returns the client's reply unchanged, or null before init.
            return jdbaseAidlClient.doAction(10031, null, null, null);
        }
        return null;
    }

    /**
     * 获取设备端的列表
     *
     * @param type
     * @param jdbaseCallback
     */
    public void queryLocalSceneMusic(String type, JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10033, type, null, jdbaseCallback);
        }
    }

    /**
     * 播放设备端音频
     */
    public void playLocalSceneMusic(String songId, JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10034, songId, null, jdbaseCallback);
        }
    }

    /**
     * 查询设备的播放列表
     * @param type
     * @param jdbaseCallback
     */
    public void queryPlayList(String type, JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10036, type, null, jdbaseCallback);
        }
    }

    /**
     * 对设备的播放列表进行操作
     * @param type
     * @param jdbaseCallback
     */
    public void editePlayList(String type, JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10037, type, null, jdbaseCallback);
        }
    }

    /**
     * 查询在线音乐
     *
     * @param json
     * @param jdbaseCallback
     */
    public void queryOnlineMusic(String json, JdbaseCallback jdbaseCallback) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10038, json, null, jdbaseCallback);
        }
    }

    /***
     * 播放TTS文案
     * @param ttsText tts语音文案
     * @param isOnce  是否只播放一次
     */
    @Deprecated
    public void playTTS(String ttsText, boolean isOnce) {
        if (jdbaseAidlClient != null) {
            // Same action code as playTTS(TTS): this form puts the text first and "true" or
            // "false" second, while the newer form puts the literal "json" first and the
            // serialized object second.
            jdbaseAidlClient.doAction(10040, ttsText, String.valueOf(isOnce), null);
        }

    }

    /***
     * 设置每场VAD等待时间
     *
     * @param vadPauseTime
     */

    public void setVadPauseTime(int vadPauseTime) {
        if (jdbaseAidlClient != null) {
            // Sent as a decimal string, e.g. 800 becomes "800".
            jdbaseAidlClient.doAction(10053, vadPauseTime + "", null, null);
        }
    }

    /**
     * 播放TTS
     *
     * @param tts
     */
    public void playTTS(TTS tts) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10040, "json", JSON.toJSONString(tts), null);
        }

    }

    /**
     * 播放百科后的音频
     *
     * @param category
     */
    public void playBCategory(BCategory category) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10039, JSON.toJSONString(category), null, null);
        }
    }

    /***
     * 485串口数据传输
     * @param byteStr
     */
    public void send485Data(String byteStr) {
        if (jdbaseAidlClient != null) {
            // The string is passed through as is, with no conversion or checks here.
            jdbaseAidlClient.doAction(10041, byteStr, null, null);
        }
    }

    /***
     * 是否启用设备控制的命令词
     * @param enableSmartDeviceGrammar
     */
    public void enableSmartDeviceGrammar(boolean enableSmartDeviceGrammar) {
        // The flag is stored before the null check, so a call made before init still applies: when
        // false, the first connection resends it.
        this.enableSmartDeviceGrammar = enableSmartDeviceGrammar;
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10042, String.valueOf(enableSmartDeviceGrammar), null, null);
        }
    }

    /**
     * 切换设备端的播放模式
     *
     * @param mode
     */

    public void switchDeviceMode(String mode) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10011, mode, null, null);
        }
    }

    /**
     * 获取音频输出源
     */
    public String getAudioSource() {
        if (jdbaseAidlClient != null) {
            // Falls back to "" before init, unlike queryListMode (null) and getAudioEffect ("-1"),
            // so callers must check for each sentinel separately.
            return jdbaseAidlClient.doAction(10044, null, null, null);
        }
        return "";
    }

    /**
     * 开机
     */
    public void powerOn() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10046, null, null, null);
        }
    }

    /**
     * 关机
     */
    public void powerOff() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10047, null, null, null);
        }
    }

    /**
     * 重启
     */
    public void reboot() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(10048, null, null, null);
        }
    }

    public boolean isScreenOn() {
        if (jdbaseAidlClient != null) {
            // Only an exact "1" reply counts as on; any other reply, null included, gives false,
            // and calling equals on the literal avoids a NullPointerException.
            return "1".equals(jdbaseAidlClient.doAction(10049, null, null, null));
        }
        return false;
    }

    /**
     * 播放设备提示音
     *
     * @param song
     */

    public void playHintSong(EglSong song) {
        if (jdbaseAidlClient != null && song != null) {
            // Only the song's path is sent, not the full JSON; a null song is dropped.
            jdbaseAidlClient.doAction(10043, song.getPath(), null, null);
        }
    }


    /**
     * 设置音效
     *
     * @param type
     */

    public void setAudioEffect(int type) {
        if (jdbaseAidlClient != null) {
            // The effect type is sent as a decimal string.
            jdbaseAidlClient.doAction(30006, type + "", null, null);
        }
    }


    /**
     * 获取音效，未连接时返回 -1
     */

    public String getAudioEffect() {
        if (jdbaseAidlClient != null) {
            // An empty string is sent as the first argument rather than null.
            return jdbaseAidlClient.doAction(30005, "", null, null);
        }
        return "-1";
    }

    /**
     * 触发热词表更新
     *
     * @param wordtype
     * @param wordHashSet 热词集合，以 ; 拼接后下发
     */

    public void updateHotWord(String wordtype, HashSet<String> wordHashSet) {
        if (jdbaseAidlClient != null) {
            StringBuilder b = new StringBuilder();
            if (wordtype == null) {
                Log.e(TAG, "updateHotWord type is null");
                return;
            }
            // An empty set is rejected the same way as null, so nothing is sent for it.
            if (wordHashSet == null || wordHashSet.size() < 1) {
                Log.e(TAG, "updateHotWord wordHashSet is null");
                return;
            }
            // Each word is followed by ";" including the last. For {"a","b"} the result is "a;b;"
            // or "b;a;", because HashSet order is not defined.
            for (String s : wordHashSet) {
                b.append(s);
                b.append(";");
            }
            jdbaseAidlClient.doAction(10050, wordtype, b.toString(), null);
        }
    }

    /**
     * 设置分区声道
     *
     * @param channel
     * @see #setChannel
     */
    public void setChannelSync(String channel) {
        if (jdbaseAidlClient != null) {
            // Uses a different action code from setChannel (30101 vs 30102), with the same channel
            // argument.
            jdbaseAidlClient.doAction(30101, channel, null, null);
        }
    }

    /**
     * 设置分区声道
     *
     * @param channel
     */
    public void setChannel(String channel) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(30102, channel, null, null);
        }
    }

    /**
     * 设置分区声道音量
     *
     * @param channel 声道
     * @param volume  声道音量
     */
    public void setChannelVolume(String channel, String volume) {
        if (jdbaseAidlClient != null) {
            // Channel and volume are forwarded as strings without validation.
            jdbaseAidlClient.doAction(30012, channel, volume, null);
        }
    }


    //=====================================离线语音合成模块接口==========================================
    /**
     * 唤醒设备
     *
     * @param wakeMD
     */
    public void wakeUp(String wakeMD) {
        // The speech-module methods below use the 40001–40004 range of action codes.
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(40001, wakeMD, null, null);
        }
    }

    /**
     * 设置语速
     *
     * @param sytl
     */
    public void setSpeed(String sytl) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(40002, sytl, null, null);
        }
    }
    /**
     * 设置音量（交互播报合成的音量）
     *
     * @param volume volume 音量
     */
    public void setVolume(String volume) {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(40003, volume, null, null);
        }
    }
    /**
     * 静音（停止合成）
     */
    public void shutUp() {
        if (jdbaseAidlClient != null) {
            jdbaseAidlClient.doAction(40004, null, null, null);
        }
    }



    public interface JdMusicDataListener {
        /**
         * Gets the raw code and both strings of every result from the client-wide callback,
         * unparsed and after logging.
         */
        void onMessageReceiver(int callBackCode, String data1, String data2);
    }

}
