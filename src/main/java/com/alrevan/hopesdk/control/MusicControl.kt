/*
 * Wraps a bound AIDL music service so callers can control playback, query lists and edit
 * playlists, and routes events pushed by that service to listeners. Outgoing calls build a small
 * Gson JsonObject and pass its text to either sendInfo, which returns nothing, or requestData,
 * which returns the service's reply string. Every call goes through the nullable musicService, so
 * before setHopeHandler supplies a binding each call does nothing or returns null. Incoming events
 * enter through handMusicCallBack, which hands the raw pair to the optional callback first and
 * then parses it for the registered MusicObserver. getTfName lists top-level folder names on a
 * removable storage volume found through reflection.
 */
package com.alrevan.hopesdk.control

import aidl.music.MusicAidlInterface
import android.content.Context
import android.os.Environment
import android.os.RemoteException
import android.os.storage.StorageManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import timber.log.Timber
import util.storage.StorageEntry
import util.storage.StorageHolder
import util.storage.StorageRecord
import util.storage.StorageStats
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Holds three mutable slots: the service binding, one raw event callback and one observer. Field
 * access is unsynchronized, so callers order setup and teardown against calls made on other
 * threads.
 */
class MusicControl {

    /**
     * Raw listener for every incoming event. It receives cmd and payload unparsed, including null
     * values and commands the observer switch ignores. It is cleared by passing null to
     * setHandMusicInterface.
     */
    private var handMusicInterface: ((String?, String?) -> Unit)? = null
    /**
     * aidl
     */
    private var musicService: MusicAidlInterface? = null

    /**
     * Single observer slot. Registering a second observer replaces the first, and while the slot
     * is null handMusicCallBack stops after the raw callback.
     */
    private var mObserver: MusicObserver? = null

    /**
     * Internal, so only code in this module installs or swaps the binding. Passing null detaches
     * it, and every later call falls back to its no-service result.
     */
    internal fun setHopeHandler(musicService: MusicAidlInterface?) {
        this.musicService = musicService
    }

    /**
     * Checks only that a binding reference is present. A linked but dead remote can still make the
     * calls throw RemoteException.
     */
    fun serviceLinked(): Boolean {
        return musicService != null
    }


    /**
     * Runs in a fixed order: log, raw callback, then parsing for the observer. Parsing needs an
     * observer and non-null cmd and data. Nothing here catches parse errors, so a malformed
     * payload throws back to whoever delivered the event.
     */
    fun handMusicCallBack(cmd: String?, messageData: String?) {
        if (HopeControlSdk.isOpenLog()) Timber.d("handHome  cmd:$cmd  data:$messageData  ${mObserver == null}")
        handMusicInterface?.invoke(cmd, messageData)
        if (mObserver == null || cmd == null || messageData == null) {
            return
        } else {
            // Parsing happens before the command is matched, so once an observer is set, any
            // command, even one not listed below, must carry a JSON object or this line throws.
            val asJsonObject = JsonParser().parse(messageData).asJsonObject

            // Unlisted commands fall through without effect; only the raw callback has seen them.
            when (cmd) {
                "POSITION" -> {
                    // POSITION, SEEK and NOTIFY_POSITION all end here. The number is truncated to
                    // Int, so a position of 12.9 reports 12. A missing "player" or "position" key
                    // throws.
                    mObserver?.notifySongPosition(asJsonObject["player"].asString, asJsonObject["position"].asNumber.toInt())
                }
                "SEEK" -> {
                    mObserver?.notifySongPosition(asJsonObject["player"].asString, asJsonObject["position"].asNumber.toInt())
                }
                "NOTIFY_POSITION" -> {
                    mObserver?.notifySongPosition(asJsonObject["player"].asString, asJsonObject["position"].asNumber.toInt())
                }

                "PLAY" -> mObserver?.notifyPlay(messageData)
                "PAUSE" -> mObserver?.notifyPause(messageData)
                "PLAY_MODE" -> mObserver?.notifyPlayMode(asJsonObject["player"].asString, asJsonObject["mode"].asInt)
                "STATUS" -> mObserver?.notifySong(messageData)
                "PLAYLIST_SONG_DELETE" -> {
                    // The delete, add and favourite events forward the original text, so the
                    // observer parses it itself.
                    mObserver?.notifyRemoveSongFromList(messageData)
                }
                "PLAYLIST_SONG_ADD" -> {
                    mObserver?.notifyAddSong2List(messageData)
                }
                "TG_QUERY_SONG_FAV" -> {
                    mObserver?.notifyFav(messageData)
                }
            }
        }
    }

    /**
     * Synchronous status query for one player, "main" by default. Unlike the send methods,
     * RemoteException reaches the caller, and a missing binding yields null.
     */
    @Throws(RemoteException::class)
    fun getPlayInfo(player: String = "main"): String? {
        val params = JsonObject()
        params.addProperty("player", player)
        return musicService?.requestData("STATUS", params.toString())
    }

    /**
     * The transport commands share one shape: payload {"player": player}. A RemoteException is
     * logged only when SDK logging is on and is otherwise swallowed, and no reply is read. For
     * example, play("minor") sends PLAY with {"player":"minor"}.
     */
    fun playOrPause(player: String) {
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            musicService?.sendInfo("PLAY_O_PAUSE", params.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    fun play(player: String) {
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            musicService?.sendInfo("PLAY", params.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    fun pause(player: String) {
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            musicService?.sendInfo("PAUSE", params.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    fun prev(player: String) {
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            musicService?.sendInfo("PREV", params.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    fun next(player: String) {
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            musicService?.sendInfo("NEXT", params.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 播放本地播放列表，
     */
    fun playlist(player: String, pId: Int) {
        // The sheet id is nested under "params", e.g. {"player":"main","params":{"sheet":3}},
        // whereas playCloudList puts "sheet" at top level. Any exception is swallowed without
        // logging.
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            val o = JsonObject()
            o.addProperty("sheet", pId)
            params.add("params", o)
            musicService?.sendInfo("LOCAL_PLAY", params.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Only the exact reply "true" gives true. "TRUE", "1", a null reply or a missing binding all
     * give false. RemoteException propagates to the caller.
     */
    @Throws(RemoteException::class)
    fun getLoginStatus(): Boolean {
        val params = JsonObject()
        musicService?.let {
            val result = it.requestData("LOGIN_STATUS", params.toString())
            // This return exits getLoginStatus itself, not only the lambda. A null reply skips it
            // and reaches the final false.
            result?.let {
                return it.toBooleanStrictOrNull() ?: false
            }
        }
        return false
    }

    /**
     * 播放云播放列表
     */
    fun playCloudList(player: String, pId: String) {
        // The cloud sheet id stays a String at top level, and any exception is swallowed silently.
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            params.addProperty("sheet", pId)
            musicService?.sendInfo("CLOUD_PLAY", params.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * The comma-separated ids become a JSON array: "a,b" gives ["a","b"] and an empty string gives
     * [""]. Whitespace around ids is kept.
     */
    fun playCloudSong(player: String, ids: String) {
        try {
            val json = JsonObject().apply {
                addProperty("player", player)
                add("ids", Gson().toJsonTree(ids.split(",")))
            }
            musicService?.sendInfo("PLAY_LIST", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * Forwards the caller's text unchanged; no JSON is built or checked here.
     */
    fun playCloudSongNeedUpload(data: String) {
        try {
            musicService?.sendInfo("PLAY_CLOUD_LIST", data)
        } catch (e: Exception) {

        }
    }

    /**
     * Unlike playCloudSong, ids is not split; the whole string goes under "musId".
     */
    fun playLocalSong(player: String, ids: String) {
        try {
            val json = JsonObject().apply {
                addProperty("player", player)
                addProperty("musId", ids)
            }
            musicService?.sendInfo("LOCAL_LIST", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }

    }

    /**
     * The path comes before the player here, the reverse of most methods, and "control" is always
     * sent as 1.
     */
    fun playLocalPath(path: String, player: String) {
        try {
            val json = JsonObject().apply {
                addProperty("player", player)
                addProperty("pathName", path)
                addProperty("control", 1)
            }
            musicService?.sendInfo("LOCAL_PATH_MUSIC",json.toString())

        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }

    }


    /**
     *  * 切换播放器播放模式
     */
    fun playMode(playMode: Int, player: String) {
        // The mode is forwarded without a range check. The same PLAY_MODE name comes back through
        // handMusicCallBack as an event carrying player and mode.
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            params.addProperty("mode", playMode)
            musicService?.sendInfo("PLAY_MODE", params.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * Sends POSITION with the position as an integer. The incoming POSITION, SEEK and
     * NOTIFY_POSITION events all reach notifySongPosition.
     */
    fun position(player: String, position: Int) {
        try {
            val params = JsonObject()
            params.addProperty("player", player)
            params.addProperty("position", position)
            musicService?.sendInfo("POSITION", params.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * Generic passthrough for requestData. Any exception maps to null, the same result as having
     * no binding, so callers cannot tell failure from absence.
     */
    fun getNormalAidl(cmd: String, data: String): String? {
        return try {
            musicService?.requestData(cmd, data)
        } catch (e: Exception) {
            null
        }

    }

    /**
     * Generic passthrough for sendInfo; every exception is swallowed without logging.
     */
    fun setNormalAidl(cmd: String, data: String) {
        try {
            musicService?.sendInfo(cmd, data)
        } catch (e: Exception) {
        }
    }

    /**
     * Paging values are nullable; Gson stores a null as a JSON null under its key. A
     * RemoteException returns an empty string, while a missing binding returns null.
     */
    fun getLocalList(pageIndex: Int? = 1, pageSize: Int? = 10): String? {
        return try {
            val json = JsonObject().apply {
                addProperty("pageIndex", pageIndex)
                addProperty("pageSize", pageSize)
            }
            musicService?.requestData("GET_LOCAL_LIST", json.toString())
        } catch (e: RemoteException) {
            ""
        }

    }

    /**
     * 获取云端排行榜
     * @param rankId
     * @param pageIndex
     * @param pageSize
     * @return json
     */
    fun rankList(rankId: String, pageIndex: Int? = 1, pageSize: Int? = 10): String? {
        // Same keys and outcomes as getLocalList, with rankId added. The explicit return inside
        // the catch still gives the expression's value.
        return try {
            val json = JsonObject().apply {
                addProperty("rankId", rankId)
                addProperty("pageIndex", pageIndex)
                addProperty("pageSize", pageSize)
            }
            musicService?.requestData("PLAYLIST_RANK", json.toString())
        } catch (e: RemoteException) {
            return ""
        }

    }

    /**
     * 获取列表歌曲
     */
    fun getSongList(id: Int, pageIndex: Int? = 1, pageSize: Int? = 30): String? {
        // Uses keys pid, pageIndex and pageSize with a default page size of 30, and returns null
        // on RemoteException.
        return try {
            val json = JsonObject().apply {
                addProperty("pid", id)
                addProperty("pageIndex", pageIndex)
                addProperty("pageSize", pageSize)
            }
            musicService?.requestData("GET_PLAYLIST", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
            null
        }
    }

    /**
     * 获取列表歌曲
     */
    fun getLocalPlaylistById(id: Int, pageIndex: Int? = 1, pageSize: Int? = 10): String? {
        // Sends the same GET_PLAYLIST command as getSongList but with lowercase "pagesize" and
        // "page" keys, so the two are not interchangeable. Any exception gives null.
        return try {
            val json = JsonObject().apply {
                addProperty("pid", id)
                addProperty("pagesize", pageSize)
                addProperty("page", pageIndex)
            }
            musicService?.requestData("GET_PLAYLIST", json.toString())
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 搜索歌曲
     *
     */
    fun searchCloudSong(keyword: String, pageIndex: Int? = 1, pageSize: Int? = 10): String? {
        // The keyword is sent as given, so an empty keyword reaches the service unfiltered.
        return try {
            val json = JsonObject().apply {
                addProperty("keyword", keyword)
                addProperty("pagesize", pageSize)
                addProperty("page", pageIndex)
            }
            musicService?.requestData("SEARCH_CLOUD_SONG", json.toString())
        } catch (e: Exception) {
            null
        }
    }


    /**
     * 获取本地播放列表
     */
    fun getPlayList(): String {
        // Returns JSON array text, never null. A null reply, a non-array reply or an entry without
        // a numeric "id" throws inside the try, and the result is "[]".
        return try {
            val json = JsonObject()
            val data = musicService?.requestData("PLAYLIST_GET_LIST", json.toString())
            val jsonArray = JsonParser().parse(data).asJsonArray

            val returnArr = JsonArray()
            for (jsonElement in jsonArray) {
                val id = jsonElement.asJsonObject["id"].asInt
                // The cutoff is strict: entries with ids [1,4,5,9] leave only 5 and 9.
                if (id > 4) {
                    returnArr.add(jsonElement)
                }
            }
            returnArr.toString()
        } catch (e: Exception) {
            "[]"
        }
    }

    /**
     * 创建本地列表
     *
     * @param name 列表名称
     * @param musicIds 音乐id
     */
    fun createLocalPlaylist(name: String, musicIds: List<String>) {
        // The ids are comma-joined by list2String, so ["7","8"] sends "7,8" and an empty list
        // sends an empty string.
        try {
            val json = JsonObject().apply {
                addProperty("shtNm", name)
                addProperty("ids", list2String(musicIds))
                addProperty("receiver", "")
            }
            musicService?.sendInfo("PLAYLIST_CREATE", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 创建云端列表
     *
     * @param name 列表名称
     */
    fun createCloudPlaylist(name: String) {
        // Fire-and-forget: no new playlist id comes back from this call.
        try {
            val json = JsonObject().apply {
                addProperty("shtNm", name)
            }
            musicService?.sendInfo("PLAYLIST_CLOUD_CREATE", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 编辑云端列表
     *
     * @param name 列表名称
     * @param id 列表id
     */
    fun editCloudPlaylist(name: String, id: String) {
        // Uses the cloud edit command; editLocalPlaylist sends the same two keys under a different
        // command plus "receiver".
        try {
            val json = JsonObject().apply {
                addProperty("shtId", id)
                addProperty("shtNm", name)
            }
            musicService?.sendInfo("PLAYLIST_CLOUD_EDIT", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 编辑本地列表
     *
     * @param name 列表名称
     * @param id 列表id
     */
    fun editLocalPlaylist(name: String, id: String) {
        try {
            val json = JsonObject().apply {
                addProperty("shtNm", name)
                addProperty("shtId", id)
                addProperty("receiver", "")
            }
            musicService?.sendInfo("PLAYLIST_EDIT", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }


    /**
     * 删除本地列表
     *
     * @param id 列表id
     */
    fun deleteLocalPlaylist(id: String) {
        // Sends only the id, with no confirmation; a RemoteException is logged when enabled.
        try {
            val json = JsonObject().apply {
                addProperty("shtId", id)
            }
            musicService?.sendInfo("PLAYLIST_DELETE", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 获取云端播放列表
     */
    fun getCloudPlaylist(): String? {
        // Any exception gives "[]", while a missing binding gives null, so callers see two
        // different empty outcomes.
        try {
            val json = JsonObject()
            return musicService?.requestData("GET_CLOUD_PLAYLIST", json.toString())
        } catch (e: Exception) {
            return "[]"
        }
    }

    /**
     * The id goes under "playlistId", not "pid" or "shtId" as in other calls. A RemoteException
     * gives an empty string.
     */
    fun cloudPlaylist(playlistId: String, pageIndex: Int? = 1, pageSize: Int? = 10): String? {
        return try {
            val json = JsonObject().apply {
                addProperty("playlistId", playlistId)
                addProperty("pageIndex", pageIndex)
                addProperty("pageSize", pageSize)
            }
            musicService?.requestData("PLAYLIST_GET_SONG", json.toString())
        } catch (e: RemoteException) {
            ""
        }
    }

    /**
     * Uses a default page size of 50 and returns null after an optional log on RemoteException.
     */
    fun getFavoriteSongList(pageIndex: Int? = 1, pageSize: Int? = 50): String? {
        return try {
            val json = JsonObject().apply {
                addProperty("pageIndex", pageIndex)
                addProperty("pageSize", pageSize)
            }
            musicService?.requestData("PLAYLIST_FAV", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
            null
        }
    }

    /**
     * Unpaged request; a RemoteException gives an empty string.
     */
    fun getHistoryList(): String? {
        return try {
            val json = JsonObject()
            musicService?.requestData("PLAYLIST_HISTORY", json.toString())
        } catch (e: RemoteException) {
            ""
        }
    }

    /**
     * Only the exact "minor" is kept; anything else, including null or "Minor", is sent as "main".
     */
    fun getCurrentSongList(player: String? = "main", pageIndex: Int? = 1, pageSize: Int? = 10): String? {
        return try {
            val json = JsonObject().apply {
                addProperty("player", if (player == "minor") "minor" else "main")
                addProperty("page", pageIndex)
                addProperty("pageSize", pageSize)
            }
            musicService?.requestData("GET_CURRENT", json.toString())
        } catch (e: RemoteException) {
            ""
        }
    }

    /**
     * musicId may already be a comma-joined list from the List overload. Here the playlist id is
     * an Int, whereas the edit and delete methods take it as a String.
     */
    fun addSong2CloudPlayList(musicId: String, shtId: Int) {
        try {
            val json = JsonObject().apply {
                addProperty("musId", musicId)
                addProperty("shtId", shtId)
            }
            musicService?.sendInfo("PLAYLIST_CLOUD_SONG_ADD", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 添加音乐到云端列表
     *
     * @param musicIds 音乐id
     * @param shtId 列表id
     */
    fun addSong2CloudPlayList(musicIds: List<String>, shtId: Int) {
        // Joins the ids before delegating: ["a","b"] becomes "a,b" sent under "musId".
        addSong2CloudPlayList(list2String(musicIds), shtId)
    }

    /**
     * The same PLAYLIST_SONG_ADD name is handled in handMusicCallBack as an incoming event sent to
     * notifyAddSong2List.
     */
    fun addSong2PlayList(musicId: String, shtId: Int) {
        try {
            val json = JsonObject().apply {
                addProperty("musId", musicId)
                addProperty("shtId", shtId)
            }
            musicService?.sendInfo("PLAYLIST_SONG_ADD", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 添加音乐到本地列表
     *
     * @param musicIds 音乐id
     * @param shtId 列表id
     */
    fun addSong2PlayList(musicIds: List<String>, shtId: Int) {
        addSong2PlayList(list2String(musicIds), shtId)
    }

    /**
     * The same PLAYLIST_SONG_DELETE name arrives back as an event routed to
     * notifyRemoveSongFromList.
     */
    fun rmSongFromPlayList(musicId: String, shtId: Int) {
        try {
            val json = JsonObject().apply {
                addProperty("shtId", shtId)
                addProperty("musId", musicId)
            }
            musicService?.sendInfo("PLAYLIST_SONG_DELETE", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 从列表中删除音乐
     * @param musicIds 音乐id
     * @param shtId 列表id
     */
    fun rmSongFromPlayList(musicIds: List<String>, shtId: Int) {
        rmSongFromPlayList(list2String(musicIds), shtId)
    }

    /**
     * Sends the music ids and extra ids as two separate strings in the same payload.
     */
    fun rmSongFromCloudPlayList(musicId: String, songExtraId: String, shtId: Int) {
        try {
            val json = JsonObject().apply {
                addProperty("musId", musicId)
                addProperty("shtId", shtId)
                addProperty("songExtraId", songExtraId)
            }
            musicService?.sendInfo("PLAYLIST_CLOUD_SONG_DELETE", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * 从云端列表中删除歌曲
     */
    fun rmSongFromCloudPlayList(musicIds: List<String>, songExtraIds: List<String>, shtId: Int) {
        // The two lists are joined independently, so their lengths and order are not checked
        // against each other here.
        rmSongFromCloudPlayList(list2String(musicIds), list2String(songExtraIds), shtId)
    }

    /**
     * 设置音乐品质
     */
    @Throws(RemoteException::class)
    fun setQuality(player: String, quality: Int) {
        // Unlike the transport methods, this call lets RemoteException reach the caller. The
        // quality value is not range-checked.
        val json = JsonObject()
        json.addProperty("player", player)
        json.addProperty("quality", quality)
        musicService?.sendInfo("TG_CONTROL_SONG_QUALITY", json.toString())
    }

    /**
     * 标记音乐喜欢
     */
    @Throws(RemoteException::class)
    fun songFav(songId: String, isFav: Boolean) {
        // isFav is written as a JSON boolean, not as text. RemoteException propagates.
        val json = JsonObject()
        json.addProperty("songId", songId)
        json.addProperty("isFav", isFav)
        musicService?.sendInfo("SONG_FAV", json.toString())
    }

    /***
     * 播放指定的音乐
     * @param currId
     */
    fun play(player: String, currId: String) {
        // Overload of play that targets one song through PLAY_ID instead of resuming the player.
        try {
            val json = JsonObject().apply {
                addProperty("player", player)
                addProperty("songId", currId)
            }
            musicService?.sendInfo("PLAY_ID", json.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) Timber.e(e)
        }
    }

    /**
     * The code goes out as raw text, not JSON. A null reply or a missing binding both give an
     * empty string.
     */
    @Throws(RemoteException::class)
    fun getKGSourcePage(code: String = ""): String {
        return musicService?.requestData("KG_SOURCE_PAGE_GET", code) ?: ""
    }

    /**
     * The flag is sent as the text "true" or "false", and errors are swallowed.
     */
    fun setShowTipDialog(show: Boolean) {
        try {
            musicService?.sendInfo("CONFIG_SHOW_TIP_DIALOG", show.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the value as raw text. A null reply or a missing binding gives an empty string, and
     * RemoteException propagates.
     */
    @Throws(RemoteException::class)
    fun voiceSearch(value: String): String {
        return musicService?.requestData("VOICE_MUSIC_SEARCH", value) ?: ""
    }

    /**
     * 获取外置存储根目录下的文件夹名称
     */
    fun getTfName(context: Context): List<String> {
        // Lists volumes through reflection, records every volume path other than the built-in one,
        // takes the first recorded path and returns the names of its top-level folders. A
        // reflection failure, no other volume, an unreadable root or a path that is not a
        // directory each give an empty list.
        val storageManager = context
                .getSystemService(Context.STORAGE_SERVICE) as StorageManager
        // This stays null if any reflective step throws, and the method then returns an empty
        // list.
        var records: ArrayList<StorageEntry>? = null
        try {
            // 通过反射调用获取内置存储和外置sd卡的路径
            val getVolumeList = storageManager.javaClass.getMethod("getVolumeList")
            val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
            val getPath = storageVolumeClazz.getMethod("getPath")
            val isRemovable = storageVolumeClazz.getMethod("isRemovable")
            var getState: Method? = null
            try {
                // getState is optional; without it the state comes from
                // Environment.getStorageState for the same path.
                getState = storageVolumeClazz.getMethod("getState")
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }
            val returnedObj = getVolumeList.invoke(storageManager)
            val length = java.lang.reflect.Array.getLength(returnedObj)
            val entries = ArrayList<StorageEntry>()

            for (i in 0 until length) {
                val volumeObj = java.lang.reflect.Array.get(returnedObj, i)
                val path = getPath.invoke(volumeObj) as String
                val removable = isRemovable.invoke(volumeObj) as Boolean
                var state: String? = null
                if (getState != null) {
                    state = getState.invoke(volumeObj) as String?
                } else {
                    state = Environment.getStorageState(File(path))
                }

                var total: Long = 0
                var free: Long = 0

                if (Environment.MEDIA_MOUNTED == state) {
                    total = StorageStats.getTotalBytes(path)
                    free = StorageStats.getAvailableBytes(path)
                }
                // A volume is recorded whether or not it is mounted, and its label holds the path
                // itself.
                if ("/storage/emulated/0" != path) {
                    val entry = StorageEntry()
                    entry.label = path
                    entries.add(entry)
                }
            }
            records = entries

        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        // Only the first recorded volume is used. For volumes [/storage/emulated/0,
        // /storage/sdcard1], the root becomes /storage/sdcard1.
        val tfPath: String? = if (records != null && records.size > 0) records[0].label else null
        if (tfPath == null) {
            return emptyList()
        }

        // 共享的 StorageHolder 在首次使用时创建
        synchronized(StorageHolder::class.java) {
            // The check and the creation both run inside the class lock, so concurrent callers
            // create at most one instance.
            if (StorageHolder.instance == null) {
                StorageHolder.instance = StorageHolder()
            }
        }

        var externalStorageRecords: List<StorageRecord>? = null
        val root = File(tfPath)
        if (root.isDirectory) {
            // listFiles returns null when the directory cannot be read, and that case ends in an
            // empty list.
            val files = root.listFiles()
            if (files != null) {
                val folders = ArrayList<StorageRecord>()
                for (child in files) {
                    val record = StorageRecord()
                    record.name = child.name
                    if (child.isDirectory) {
                        child.listFiles()?.forEach { it.isDirectory }
                    } else {
                        val fileName = child.name
                        if (fileName != "" && fileName.length > 3) {
                            val dotIndex = fileName.lastIndexOf(".")
                            if (dotIndex > 0) {
                                fileName.substring(dotIndex + 1)
                            }
                        }
                    }
                    child.absoluteFile.path
                    // Only directories are kept, and the three excluded names match exactly and
                    // case-sensitively, so a folder named "android" is kept.
                    if (child.isDirectory && record.name != "System Volume Information"
                            && record.name != "LOST.DIR" && record.name != "Android") {
                        folders.add(record)
                    }
                }
                externalStorageRecords = folders
            } else {
                Timber.d("listFiles null")
            }
        } else {
            Timber.d("isDirectory null")
        }

        // Names come back in listFiles order, which is not sorted.
        return (externalStorageRecords ?: emptyList()).map {
            it.name
        }
    }

    /**
     * songId is added only when non-null, and ids become a JSON array. Unlike the other methods,
     * this one logs errors whether or not SDK logging is on.
     */
    fun insertPlayIDs(player: String, ids: List<String>, songId: String? = null) {
        try {
            val json = JsonObject().apply {
                addProperty("player", player)
                if (null != songId) addProperty("songId", songId)
                add("ids", Gson().toJsonTree(ids))
            }
            musicService?.sendInfo("INSERT_PLAY_IDS", json.toString())
        } catch (e: RemoteException) {
            Timber.e(e)
            e.printStackTrace()
        }
    }

    /**
     * Replaces any earlier observer; only one receives events at a time.
     */
    fun registerObserver(observer: MusicObserver) {
        this.mObserver = observer
    }

    /**
     * Clears only the observer; the raw callback from setHandMusicInterface keeps firing.
     */
    fun unRegisterObserver() {
        this.mObserver = null
    }

    /**
     * Raw sendInfo with nullable arguments passed through unchanged. It always logs, and
     * RemoteException reaches the caller.
     */
    @Throws(RemoteException::class)
    fun runHandMusicInterfaceNoAnalysis(cmd: String?, messageData: String?) {
        Timber.i("runHandMusicInterfaceNoAnalysis $cmd $messageData")
        musicService?.sendInfo(cmd, messageData)
    }

    /**
     * requestData counterpart of the method above: it returns the service reply, or null with no
     * binding.
     */
    @Throws(RemoteException::class)
    fun runHandMusicInterfaceNoAnalysisResult(cmd: String?, messageData: String?): String? {
        Timber.i("runHandMusicInterfaceNoAnalysis $cmd $messageData")
        return musicService?.requestData(cmd, messageData)
    }

    fun runHandMusicInterface(cmd: String?, messageData: String?) {
        if (cmd == null || messageData == null) {
            return
        }
        Timber.i("runHandMusicInterface $cmd $messageData")
        when (cmd) {
            "PAUSE", "PLAY" -> {

            }
            else -> {

            }
        }
    }

    /**
     * Installs or clears the raw listener that handMusicCallBack invokes before any parsing.
     */
    fun setHandMusicInterface(inter: ((String?, String?) -> Unit)?) {
        this.handMusicInterface = inter
    }

    /**
     * Joins with bare commas and no spaces: ["1","2","3"] gives "1,2,3", one element gives itself
     * and an empty list gives an empty string. Commas inside ids are not escaped.
     */
    private fun list2String(musicIds: List<String>): String {
        val sb = StringBuffer()
        for (i in musicIds.indices) {
            if (i != musicIds.size - 1) sb.append(musicIds[i]).append(",")
            else sb.append(musicIds[i])
        }
        return sb.toString()
    }

    /**
     * Receives parsed events on the thread that calls handMusicCallBack. STATUS maps to
     * notifySong, PLAY and PAUSE pass raw text, PLAY_MODE gives player and mode, and the three
     * position commands share notifySongPosition.
     */
    interface MusicObserver {
        fun notifySongPosition(player: String, position: Int)
        fun notifySong(data: String)
        fun notifyPause(data: String)
        fun notifyPlay(data: String)
        fun notifyPlayMode(player: String, mode: Int)
        fun notifyRemoveSongFromList(data: String)
        fun notifyAddSong2List(data: String)
        fun notifyFav(data: String)
    }
}
