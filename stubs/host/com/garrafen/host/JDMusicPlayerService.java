// Stand-in for the JD media render app's JDMusicPlayerService (com.garrafen.jdmediarender), another
// program on the device: the IAidlCtrl that JdbaseAidlClient binds to. It keeps every doAction it
// was sent, plays from what it was sent (songs, lists, scenes, seeks, modes, channels) and answers
// queries from that; results go to the per-call and global IAidlCallback from its own thread.
// Written from this project's callers (JdMusicOpenApi, JdPlayPresenter, JdMusicPresenter).
package com.garrafen.host;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrafen.support.jdbase.aidl.IAidlCallback;
import com.garrafen.support.jdbase.aidl.IAidlCtrl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowSystemProperties;

public class JDMusicPlayerService extends Service {
    public static final int VERSION = 3;
    /** The modes that switchListMode() cycles through and switchListMode(mode) accepts. */
    public static final List<String> LIST_MODES = Arrays.asList("list_loop", "single_loop", "random");

    /** One doAction as it arrived. */
    public static final class Action {
        public final int code;
        public final String input;
        public final String sender;

        Action(int code, String input, String sender) {
            this.code = code;
            this.input = input;
            this.sender = sender;
        }

        @Override
        public String toString() {
            return code + "(" + input + ", " + sender + ")";
        }
    }

    JdMediaRender.Worker worker;
    private final List<Action> actions = new ArrayList<>();
    private final Map<String, IAidlCallback> callbacks = new LinkedHashMap<>();

    // What was set from outside the app (the device's own content).
    private JSONArray sdcardSongs = new JSONArray();
    private JSONArray sceneChannels = new JSONArray();
    private JSONArray localScenes = new JSONArray();
    private String audioSource = "";
    private int duration;

    // The player, as the app's actions left it.
    private JSONObject playlist;           // song_list_id, song_list_name, song_list_type, md5, songs
    private final List<JSONObject> songs = new ArrayList<>();   // EglSong form of the list's songs
    private int index = -1;
    private boolean playing;
    private int progress;
    private String listMode = LIST_MODES.get(0);
    private String audioEffect;
    private boolean screenOn = true;

    private final IAidlCtrl.Stub binder = new IAidlCtrl.Stub() {
        @Override
        public int getVersion() {
            return VERSION;
        }

        @Override
        public void setCallback(String packageName, IAidlCallback callback) {
            synchronized (callbacks) {
                if (callback == null) {
                    callbacks.remove(packageName);
                } else {
                    callbacks.put(packageName, JdMediaRender.remote(callback));
                }
            }
        }

        @Override
        public String doAction(int actionId, String input, String sender, IAidlCallback callback) {
            synchronized (JDMusicPlayerService.this) {
                actions.add(new Action(actionId, input, sender));
                return act(actionId, input, sender, callback == null ? null : JdMediaRender.remote(callback));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // ---- what tests and the host read and set ----

    public synchronized List<Action> actions() {
        return new ArrayList<>(actions);
    }

    /** The last action with this code, or null. */
    public synchronized Action last(int code) {
        for (int i = actions.size() - 1; i >= 0; i--) {
            if (actions.get(i).code == code) {
                return actions.get(i);
            }
        }
        return null;
    }

    /** How many actions with this code arrived. */
    public synchronized int count(int code) {
        int n = 0;
        for (Action action : actions) {
            if (action.code == code) {
                n++;
            }
        }
        return n;
    }

    /** The songs on the device's card (EglSong objects), answered to getSdcardSongs. */
    public synchronized void setSdcardSongs(List<?> eglSongs) {
        sdcardSongs = (JSONArray) JSON.toJSON(eglSongs);
    }

    /** The scene channels (JDMusicChannel objects), answered to querySceneMusic. */
    public synchronized void setSceneChannels(List<?> channels) {
        sceneChannels = (JSONArray) JSON.toJSON(channels);
    }

    /** The local scene folders (LocalSceneMusic objects), answered to queryLocalSceneMusic. */
    public synchronized void setLocalScenes(List<?> folders) {
        localScenes = (JSONArray) JSON.toJSON(folders);
    }

    /** Length in ms of every song played from now on. */
    public synchronized void setDuration(int ms) {
        duration = ms;
    }

    /** The output source changed on the device (30000 to every client). */
    public synchronized void setAudioSource(String source) {
        audioSource = source;
        push(30000, source, null);
    }

    /** Bytes came in on the 485 bus (40001 to every client). */
    public void receive485(String data) {
        push(40001, data, null);
    }

    /** Sends a result to every global callback, from the service's thread. */
    public void push(final int code, final String data1, final String data2) {
        final List<IAidlCallback> targets;
        synchronized (callbacks) {
            targets = new ArrayList<>(callbacks.values());
        }
        worker.run(() -> {
            for (IAidlCallback callback : targets) {
                callback.onResult(code, data1, data2);
            }
        });
    }

    private void reply(final IAidlCallback callback, final int code, final String msg, final String data) {
        if (callback != null) {
            worker.run(() -> callback.onResult(code, msg, data));
        }
    }

    // ---- the player ----

    private String act(int code, String input, String sender, IAidlCallback callback) {
        switch (code) {
            case 10000: // start
                if (current() == null && playlist == null) {
                    push(20008, null, null);
                } else {
                    setPlaying(true);
                }
                return null;
            case 10001: // pause
                setPlaying(false);
                return null;
            case 10002: // next
            case 10003: // prev
                if (!songs.isEmpty()) {
                    int step = code == 10002 ? 1 : songs.size() - 1;
                    select((Math.max(index, 0) + step) % songs.size());
                }
                return null;
            case 10004: // seekTo
                progress = Integer.parseInt(input);
                push(20003, String.valueOf(progress), String.valueOf(duration));
                return null;
            case 10009: // playSong
                setList(null, null, -1, Arrays.asList(JSON.parseObject(input)));
                select(0);
                return null;
            case 10030: // playSongByIndex(index[, songs])
                if (sender != null) {
                    setList(null, null, -1, JSON.parseArray(sender, JSONObject.class));
                }
                select(Integer.parseInt(input));
                return null;
            case 10006: { // playSceneMusic
                JSONObject channel = JSON.parseObject(input);
                setList(channel.getString("id"), channel.getString("name"), channel.getIntValue("songListType"),
                        new ArrayList<JSONObject>());
                setPlaying(true);
                return null;
            }
            case 10034: // playLocalSceneMusic
                playLocalScene(JSON.parseObject(input), callback);
                return null;
            case 10010: { // getJdMediaInfo
                JSONObject info = new JSONObject();
                info.put("eglSong", current());
                info.put("progress", progress);
                info.put("duration", duration);
                info.put("playing", playing);
                reply(callback, 0, info.toJSONString(), null);
                return null;
            }
            case 10029:
                reply(callback, 0, sdcardSongs.toJSONString(), null);
                return null;
            case 10005:
                reply(callback, 0, sceneChannels.toJSONString(), null);
                return null;
            case 10033: { // queryLocalSceneMusic(folder prefix)
                JSONArray found = new JSONArray();
                for (Object folder : localScenes) {
                    String name = ((JSONObject) folder).getString("folderName");
                    if (name != null && name.startsWith(input)) {
                        found.add(folder);
                    }
                }
                reply(callback, 0, found.toJSONString(), null);
                return null;
            }
            case 10036: // queryPlayList(md5 the caller holds)
                if (playlist == null) {
                    reply(callback, -1, "no playlist", null);
                } else {
                    reply(callback, 0, playlist.getString("md5").equals(input) ? "304" : playlist.toJSONString(), null);
                }
                return null;
            case 10037: // editePlayList("all" or a position)
                editList(input, callback);
                return null;
            case 10031:
                return listMode;
            case 10032: // next mode
                setListMode(LIST_MODES.get((LIST_MODES.indexOf(listMode) + 1) % LIST_MODES.size()), callback);
                return null;
            case 30008:
                if (LIST_MODES.contains(input)) {
                    setListMode(input, callback);
                } else {
                    reply(callback, -1, "unsupported mode: " + input, null);
                }
                return null;
            case 10044:
                return audioSource;
            case 10046:
                screenOn = true;
                return null;
            case 10047:
                screenOn = false;
                return null;
            case 10049:
                return screenOn ? "1" : "0";
            case 30006:
                audioEffect = input;
                push(30007, input, null);
                return null;
            case 30005:
                return audioEffect;
            case 30101: // channel sync switch, kept in the system property the app reads
                ShadowSystemProperties.override("persist.sys.jd.chan.sync", input);
                push(30101, input, null);
                return null;
            case 30102:
                ShadowSystemProperties.override("persist.sys.jd.channel", input);
                push(30102, input, null);
                return null;
            case 30012: // channel volume: "1" or "2", volume
                ShadowSystemProperties.override("1".equals(input) ? "persist.sys.jd.vol.chan1" : "persist.sys.jd.vol.chan2", sender);
                push(30012, input, sender);
                return null;
            default: // kept only (TTS, hot words, grammar switch, 485 out, reboot, ...)
                return null;
        }
    }

    private JSONObject current() {
        return index >= 0 && index < songs.size() ? songs.get(index) : null;
    }

    private void setPlaying(boolean on) {
        playing = on;
        push(on ? 20002 : 20006, null, null);
    }

    private void select(int position) {
        index = position;
        progress = 0;
        push(20007, current() == null ? null : current().toJSONString(), null);
        setPlaying(true);
    }

    private void setList(String id, String name, int type, List<JSONObject> eglSongs) {
        songs.clear();
        songs.addAll(eglSongs);
        index = -1;
        playlist = new JSONObject();
        playlist.put("song_list_id", id);
        playlist.put("song_list_name", name);
        playlist.put("song_list_type", type);
        listChanged();
    }

    /** Rebuilds the JdPlayList form (JdSong entries and md5) and tells the clients. */
    private void listChanged() {
        JSONArray jdSongs = new JSONArray();
        for (JSONObject song : songs) {
            JSONObject jd = new JSONObject();
            jd.put("song_id", song.getString("songId"));
            jd.put("song_name", song.getString("name"));
            jd.put("singers", song.getString("singer"));
            jd.put("uri", song.getString("path"));
            jd.put("pic_url", song.getString("imgPath"));
            jd.put("source", song.getIntValue("sourceType"));
            jd.put("islocal", song.getIntValue("isLocal"));
            jdSongs.add(jd);
        }
        playlist.put("songs", jdSongs);
        playlist.put("md5", md5(jdSongs.toJSONString() + playlist.getString("song_list_id")));
        push(20010, null, null);
    }

    private void editList(String pos, IAidlCallback callback) {
        if (playlist == null) {
            reply(callback, -1, "no playlist", null);
        } else if ("all".equals(pos)) {
            playlist = null;
            songs.clear();
            index = -1;
            playing = false;
            push(20008, null, null);
            reply(callback, 0, "", null);
        } else {
            int position = Integer.parseInt(pos);
            if (position < 0 || position >= songs.size()) {
                reply(callback, -1, "no such position", null);
                return;
            }
            songs.remove(position);
            if (position < index) {
                index--;
            }
            listChanged();
            reply(callback, 0, playlist.getString("md5"), null);
        }
    }

    private void setListMode(String mode, IAidlCallback callback) {
        listMode = mode;
        reply(callback, 0, mode, null);
        push(20009, mode, null);
    }

    private void playLocalScene(JSONObject request, IAidlCallback callback) {
        String prefix = request.getString("keyWord");
        List<JSONObject> folders = new ArrayList<>();
        for (Object folder : localScenes) {
            String name = ((JSONObject) folder).getString("folderName");
            if (prefix == null || (name != null && name.startsWith(prefix))) {
                folders.add((JSONObject) folder);
            }
        }
        for (int f = 0; f < folders.size(); f++) {
            JSONObject folder = folders.get(f);
            List<JSONObject> folderSongs = folder.getJSONArray("songs").toJavaList(JSONObject.class);
            for (int s = 0; s < folderSongs.size(); s++) {
                boolean byIndex = request.containsKey("folderIndex");
                boolean hit = byIndex
                        ? f == request.getIntValue("folderIndex") && s == request.getIntValue("songIndex")
                        : folder.getString("folderId").equals(request.getString("folderId"))
                        && folderSongs.get(s).getString("songId").equals(request.getString("songId"));
                if (hit) {
                    setList(folder.getString("folderId"), folder.getString("folderName"), -1, folderSongs);
                    select(s);
                    reply(callback, 0, "", null);
                    return;
                }
            }
        }
        reply(callback, -1, "no such scene song", null);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
