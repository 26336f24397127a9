/*
 * Sends JSON-encoded setting commands to a remote link service through an AIDL handle and reads
 * replies back from it. Commands that need an answer go through requestData and return the raw
 * string, or a bean parsed with Gson; commands that need no answer go through sendInfo. The handle
 * must be set with setHopeHandler first; until then most methods do nothing and return null, 0 or
 * true. Callbacks pushed back by the service come in through handTunnelCallback, which hands each
 * one to the raw handLinkInterface lambda and then routes known command names to the one
 * registered SettingObserver. Most methods catch exceptions and log them only when
 * HopeControlSdk.isOpenLog() is on; those marked @Throws let RemoteException reach the caller.
 */
package com.alrevan.hopesdk.control

import aidl.link.LinkAidlInterface
import android.os.RemoteException
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.alrevan.hopesdk.control.bean.HopeEffectVolume
import com.alrevan.hopesdk.control.bean.HopeKTVSetting
import com.alrevan.hopesdk.control.bean.HopeSoundEffect
import timber.log.Timber

/**
 * 操作逻辑
 * 1.需要返回结果的接口, 通过cmd请求数据并返回
 * 2.不需要返回的接口, 通过cmd直接发送
 * 服务通道回调的数据由handTunnelCallback分析后通知对应的监听
 */
class SettingControl {

    /**
     * The AIDL handle used by every command below; while it is null, each `hopeService?.` call is
     * skipped, so a send does nothing and a request yields null.
     */
    private var hopeService: LinkAidlInterface? = null
    /**
     * Raw listener that receives each service callback before any observer routing, including
     * commands the observer switch does not know.
     */
    private var handLinkInterface: ((cmd: String?, data: String?) -> Unit)? = null

    /**
     * Internal, so only code in this module wires the service; passing null detaches it, and later
     * commands become no-ops.
     */
    internal fun setHopeHandler(hopeService: LinkAidlInterface?) {
        this.hopeService = hopeService
    }

    /**
     * Only one lambda is held, so a later call replaces the earlier listener, and passing null
     * removes it.
     */
    fun setHandLinkInterface(inter: ((cmd: String?, data: String?) -> Unit)?) {
        handLinkInterface = inter
    }

    /**
     * Passes cmd and data to the service untouched, with no JSON building, and lets
     * RemoteException propagate, unlike the wrapped helpers below.
     */
    @Throws(RemoteException::class)
    fun runHandSettingInterfaceNoAnalysis(cmd: String?, messageData: String?) {
        Timber.i("runHandSettingInterfaceNoAnalysis $cmd $messageData")
        hopeService?.sendInfo(cmd, messageData)
    }

    @Throws(RemoteException::class)
    fun runHandSettingInterfaceNoAnalysisResult(cmd: String?, messageData: String?): String? {
        Timber.i("runHandSettingInterfaceNoAnalysis $cmd $messageData")
        return hopeService?.requestData(cmd, messageData)
    }


    /**
     * Callbacks for service replies; each is called only with non-null cmd and data, and the
     * `when` in handTunnelCallback decides which method a command reaches.
     */
    interface SettingObserver {
        fun notifyMusicInfoChanged(action: String, data: String)
        fun notifyHomeVolume(data: String)
        fun notifyTunnelMerge(data: String)
        fun notifyTunnelControl(data: String)
        fun notifySerialChanged(action: String, data: String)
        fun notifyBaseEffect(action: String, data: String)
    }

    /**
     * A single observer slot; registering a second observer replaces the first rather than adding
     * to it.
     */
    private var mObserver: SettingObserver? = null

    fun registerObserver(observer: SettingObserver) {
        this.mObserver = observer
    }

    /**
     * Clears the slot whichever observer was registered, after which replies reach only
     * handLinkInterface.
     */
    fun unRegisterObserver() {
        this.mObserver = null
    }

    /**
     * 根据服务通道返回的data，里面分析结果
     */
    @Suppress("unused")
    internal fun handTunnelCallback(cmd: String?, data: String?) {
        // The log includes whether an observer is missing, which explains callbacks that reach no
        // observer.
        if (HopeControlSdk.isOpenLog())
            Timber.d("handTunnelCallback  cmd:$cmd  data:$data  ${mObserver == null}")

        // Invoked before the null checks, so this lambda also sees null cmd or data and commands
        // that no observer method handles.
        handLinkInterface?.invoke(cmd, data)
        // Observer routing needs an observer and both strings non-null; otherwise only the lambda
        // above has seen the callback.
        if (mObserver != null && data != null && cmd != null) {
            // TOTAL_VOLUME_REPLY and TUNNEL_CONTROL_REPLY both go to notifyTunnelControl; the two
            // serial commands share notifySerialChanged, which gets cmd so pull-in and pull-out
            // can be told apart; MODIFY_TUNNEL_NICK_NAME_REPLY is matched but ignored, and any
            // other command gets no observer call.
            when (cmd) {
                "BASS_EFFECT_MODE_OUT_SET_REPLY" -> mObserver?.notifyMusicInfoChanged(cmd, data)
                "TUNNEL_MERGE_STATE_SWITCH_REPLY" -> mObserver?.notifyTunnelMerge(data)
                "SOUND_SOURCE_HOME_VOLUME_REPLY" -> mObserver?.notifyHomeVolume(data)
                "TOTAL_VOLUME_REPLY", "TUNNEL_CONTROL_REPLY" -> mObserver?.notifyTunnelControl(data)
                "SERIAL_PULL_OUT", "SERIAL_PULL_IN" -> mObserver?.notifySerialChanged(cmd, data)
                "BASS_EFFECT_ALL_VOICE_OUT_SET_REPLY" -> mObserver?.notifyBaseEffect(cmd, data)
                "MODIFY_TUNNEL_NICK_NAME_REPLY" -> {}
            }
        }
    }

    /**
     * 通道合并状态切换
     */
    fun tunnelMergeSwitch(state: Int) {
        // Sends {"state":n}; the service's TUNNEL_MERGE_STATE_SWITCH_REPLY, when it arrives
        // through handTunnelCallback, is routed to notifyTunnelMerge.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("state", state)
            hopeService?.sendInfo(
                "TUNNEL_MERGE_STATE_SWITCH",
                jsonObject.toString()
            )
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * 获取当前选中的音源名称
     */
    @Suppress("unused")
    fun getSourceName(): String? {
        try {
            // Requests with an empty payload string; returns null when no service is set or the
            // request throws.
            return hopeService?.requestData("PLAYER_INFO", "")
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
        return null
    }

    /**
     * 音源主音量增加
     */
    @Suppress("unused")
    fun soundSourceIncrease(player: String = "main") {
        // Builds {"player":"main"} by default; pass another player name to step a different
        // source.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("player", player)
            hopeService?.sendInfo(
                "SOUND_SOURCE_INCREASES",
                jsonObject.toString()
            )
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * 音源主音量减小
     */
    @Suppress("unused")
    fun soundSourceReduced(player: String = "main") {
        // Mirror of soundSourceIncrease with the SOUND_SOURCE_REDUCED command and the same default
        // player.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("player", player)
            hopeService?.sendInfo(
                "SOUND_SOURCE_REDUCED",
                jsonObject.toString()
            )
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }


    /**
     * Errors here are logged whether or not HopeControlSdk.isOpenLog() is on, unlike most helpers.
     */
    fun soundTunnelChange(type: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("soundTunnelType", type)
            hopeService?.sendInfo("SOUND_CHANNEL_CHANGE", jsonObject.toString())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * 切换语音音源
     */
    fun soundTunnelNameChange(source: String) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("source", source)
            hopeService?.sendInfo("VOICE_SOUND_SOURCE_CHANGE", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * 显示当前音源的音量条
     */
    @Suppress("unused")
    fun showVolume(player: String = "main"): Boolean {
        // Returns true even when hopeService is null, because the safe call skips without
        // throwing; false comes only from an exception during the send.
        return try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("player", player)
            hopeService?.sendInfo("VOLUME_TUNNEL_SHOW", jsonObject.toString())
            true
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
            false
        }
    }

    /**
     * 更新音源homeList源音量
     */
    fun updateHomeVolume(player: String = "main", volume: Int) {
        // Sends SOUND_SOURCE_UPDATE with volume and player; updateTunnelSourceVolume and setVolume
        // send the same command and keys.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("volume", volume)
            jsonObject.addProperty("player", player)
            hopeService?.sendInfo("SOUND_SOURCE_UPDATE", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * 更新音源音量
     */
    fun updateTunnelSourceVolume(volume: Int?, player: String?) {
        try {
            val jsonObject = JsonObject()
            // Gson's addProperty stores a null Number or String as JSON null, so a null volume or
            // player is sent as an explicit null key rather than left out.
            jsonObject.addProperty("volume", volume)
            jsonObject.addProperty("player", player)
            hopeService?.sendInfo("SOUND_SOURCE_UPDATE", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }


    /**
     * 设备静音控制
     */
    fun muteHopeDevice(player: String, mute: Boolean, controlAll: Boolean) {
        // Payload carries player, mute and controlAll as given; errors are logged unconditionally.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("player", player)
            jsonObject.addProperty("mute", mute)
            jsonObject.addProperty("controlAll", controlAll)
            hopeService?.sendInfo("VOLUME_MUTE", jsonObject.toString())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * 音源主音量更新
     */
    @Suppress("unused")
    @Throws(RemoteException::class)
    fun setHomeVolume(volume: Int, player: String? = null) {
        // No try/catch here, so RemoteException from sendInfo reaches the caller as declared.
        val jsonObject = JsonObject()
        jsonObject.addProperty("volume", volume)
        // The player key is added only for a non-null, non-empty name: setHomeVolume(30) sends
        // {"volume":30}, while setHomeVolume(30, "main") sends {"volume":30,"player":"main"}.
        if (player != null && player != "") {
            jsonObject.addProperty("player", player)
            hopeService?.sendInfo(
                "DEVICE_VOLUME_UPDATE",
                jsonObject.toString()
            )
        } else {
            hopeService?.sendInfo(
                "DEVICE_VOLUME_UPDATE",
                jsonObject.toString()
            )
        }
    }

    /**
     * 说明：获取音量大小
     * player：音源名称
     * percentVolume： 百分比音量
     */
    @Suppress("unused")
    fun getVolume(player: String): Int {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("player", player)
            // The reply is expected to be a JSON object with an integer percentVolume field.
            val volume = hopeService?.requestData("QUERY_TOTAL_VOLUME", jsonObject.toString())
            // A null reply (no service), a non-object reply or a missing percentVolume all throw
            // inside the try, so the method then returns 0; a reply of {"percentVolume":35}
            // returns 35.
            val parsed = JsonParser().parse(volume)
            return parsed.asJsonObject.get("percentVolume").asInt
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
        return 0
    }


    /**
     * 设置音量
     */
    @Suppress("unused")
    @Throws(RemoteException::class)
    fun setVolume(volume: Int, playerName:String = "main") {
        // Unlike updateHomeVolume, nothing is caught, so RemoteException from the send reaches the
        // caller.
        val jsonObject = JsonObject()
        jsonObject.addProperty("volume", volume)
        jsonObject.addProperty("player", playerName)
        hopeService?.sendInfo("SOUND_SOURCE_UPDATE", jsonObject.toString())
    }


    /**
     * 获取音效设置页面的应用包名和Activity
     */
    @Suppress("unused")
    @Throws(RemoteException::class)
    fun getSoundEffectAppInfo(): ArrayList<String> {

        // The result is either empty or exactly two entries, packageUrl first and packageActivity
        // second.
        val list = ArrayList<String>()

        val getSoundEffectAppInfo = hopeService?.requestData("BASS_EFFECT_SETTING_PAGE", "")

        // Parsing is outside any try, so a null reply or a reply that is not a JSON object makes
        // this method throw instead of returning an empty list.
        val data = JsonParser().parse(getSoundEffectAppInfo).asJsonObject

        if (HopeControlSdk.isOpenLog())
            Timber.i("KTAG getSoundEffectAppInfo $getSoundEffectAppInfo ${data.has("packageUrl")} ${data.has("packageActivity")}")

        // Both keys must be present; if either is missing, nothing is added and the list stays
        // empty.
        if (data.has("packageUrl") && data.has("packageActivity")) {
            list.add(data.get("packageUrl").asString)
            list.add(data.get("packageActivity").asString)
        }

        return list
    }


    /**
     * Sends the microphone number and its volume as mikeNum and mikeVolume.
     */
    fun ktvMikeVolumeControl(num: Int, volume: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mikeNum", num)
            jsonObject.addProperty("mikeVolume", volume)
            hopeService?.sendInfo("KTV_MIKE_VOLUME_CONTROL", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * @param open   开启KTV模式==true 关闭KTV模式==false
     */
    fun notifyKTVState(open: Boolean) {
        try {
            val jsonObject = JsonObject()
            // The Boolean goes into the JSON as true or false, not as 1 or 0 as
            // setKTVSettingSwitch sends.
            jsonObject.addProperty("state", open)
            hopeService?.sendInfo("KTV_STATE_OUT_CONTROL", jsonObject.toString())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Sends an empty JSON object "{}" as the payload, not the empty string the query methods use.
     */
    fun homeSourceIncrease() {
        try {
            val jsonObject = JsonObject()
            hopeService?.sendInfo("DEVICE_VOLUME_INCREASES", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    fun homeSourceReduced() {
        try {
            val jsonObject = JsonObject()
            hopeService?.sendInfo("DEVICE_VOLUME_REDUCED", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * The matching MODIFY_TUNNEL_NICK_NAME_REPLY is not forwarded to the observer, so only
     * handLinkInterface sees it.
     */
    fun modifyTunnelNick(nick: String, num: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("nick", nick)
            jsonObject.addProperty("num", num)
            hopeService?.sendInfo("MODIFY_TUNNEL_NICK_NAME", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Same nick key as modifyTunnelNick, but it names a player source instead of a tunnel number.
     */
    fun modifyPlayerSourceNick(nick: String, player: String) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("nick", nick)
            jsonObject.addProperty("player", player)
            hopeService?.sendInfo(
                "MODIFY_PLAYER_SOURCE_NICK_NAME",
                jsonObject.toString()
            )
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * 查询QR二维码
     */
    fun getQrCode(): String? {
        // The stack trace is printed every time, while the Timber line depends on the log switch;
        // the method returns null on failure or when no service is set.
        try {
            val jsonObject = JsonObject()
            return hopeService?.requestData("QUERY_QR_CODE", jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            if (HopeControlSdk.isOpenLog())
                Timber.e("KTAG getQrCode $e")
        }
        return null
    }

    /**
     * 查询ktv信息
     */
    fun queryKtvInfo(): String? {
        // Returns the raw KTV info string with no parsing, or null on failure or when no service
        // is set.
        try {
            val jsonObject = JsonObject()
            return hopeService?.requestData("QUERY_KTV_INFO", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
        return null
    }


    /**
     * Sends state as mikeSwitch and the reverb value under the key mikeReverBeration, spelled as
     * the service expects it here.
     */
    fun ktvMikeControl(state: Int, reverberation: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mikeSwitch", state)
            jsonObject.addProperty("mikeReverBeration", reverberation)
            hopeService?.sendInfo("KTV_MIKE_CONTROL", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Errors from the tunnel volume and state commands below are logged unconditionally.
     */
    fun tunnelVolume(tunnelNum: Int, volume: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("tunnelNum", tunnelNum)
            jsonObject.addProperty("tunnelVolume", volume)
            hopeService?.sendInfo("TUNNEL_VOLUME_CONTROL", jsonObject.toString())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun tunnelStateSwitch(tunnelNum: Int, state: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("tunnelNum", tunnelNum)
            jsonObject.addProperty("tunnelState", state)
            hopeService?.sendInfo("TUNNEL_STATE_SWITCH", jsonObject.toString())
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Sends the address under the serialAddress key; any resulting SERIAL_PULL_IN or
     * SERIAL_PULL_OUT callbacks reach notifySerialChanged.
     */
    fun changeSerAddress(address: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("serialAddress", address)
            hopeService?.sendInfo("SERIAL_ADDRESS_CHANGE", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /************************ CRC模式切换 *********************/

    fun changeCRCMode(position: Int) {
        // The position argument is sent under the key mode.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mode", position)
            hopeService?.sendInfo("SAVE_CRC_MODE", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Values are passed through unchecked as start, end and time; no ordering or range is enforced
     * here.
     */
    fun volumeGradient(volumeStart: Int, volumeEnd: Int, time: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("start", volumeStart)
            jsonObject.addProperty("end", volumeEnd)
            jsonObject.addProperty("time", time)
            hopeService?.sendInfo("VOLUME_GRADIENT", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Returns the raw reply string, or null when the call fails or no service is set.
     */
    fun extQueryTunnel(): String? {
        try {
            return hopeService?.requestData("QUERY_TUNNRL_INFO", "")
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
        return null
    }

    /**
     * Same pattern as extQueryTunnel with the serial query command.
     */
    fun extQuerySerial(): String? {
        try {
            return hopeService?.requestData("QUERY_SERIAL_INFO", "")
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
        return null
    }

    /**
     * 说明：获取音效信息
     */
    fun getSoundEffect(): HopeSoundEffect? {
        try {
            // With no service the reply is null, and Gson.fromJson returns null for null input, so
            // null is returned both then and after a parse failure.
            val getSoundEffect = hopeService?.requestData("BASS_EFFECT_MODE_OUT_QUERY", "")
            if (HopeControlSdk.isOpenLog())
                Timber.i("KTAG showCurSoundEffect $getSoundEffect")
            return Gson().fromJson(getSoundEffect, HopeSoundEffect::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            if (HopeControlSdk.isOpenLog())
                Timber.e("KTAG showCurSoundEffect $e")
        }
        return null
    }

    /**
     * 说明：设置音效信息
     */
    @Throws(RemoteException::class)
    fun setSoundEffect(position: Int) {
        // No try/catch here, so RemoteException reaches the caller; BASS_EFFECT_MODE_OUT_SET_REPLY
        // callbacks are routed to notifyMusicInfoChanged.
        val jsonObject = JsonObject()

        jsonObject.addProperty("position", position)

        hopeService?.sendInfo("BASS_EFFECT_MODE_OUT_SET", jsonObject.toString())
    }

    /**
     * 说明：获取音效音量信息
     */
    fun getEffectVolume(): HopeEffectVolume? {
        try {
            val effectVolume = hopeService?.requestData("BASS_EFFECT_VOLUME_OUT_QUERY", "")
            // This method logs even when HopeControlSdk.isOpenLog() is off.
            Timber.i("KTAG getEffectVolume $effectVolume")
            return Gson().fromJson(effectVolume, HopeEffectVolume::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("KTAG getEffectVolume $e")
        }
        return null
    }

    /**
     * 说明：设置音效音量信息
     */
    fun setEffectVolume(ev: HopeEffectVolume.EffectVolume) {
        // The bean's curVoice is sent as configValue, and volumeType names which effect volume to
        // change.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("volumeType", ev.volumeType)
            jsonObject.addProperty("configValue", ev.curVoice)

            Timber.i("KTAG setEffectVolume $jsonObject")

            hopeService?.sendInfo("BASS_EFFECT_VOLUME_TYPE_SET", jsonObject.toString())

        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    /**
     * 说明：获取KTV设置
     */
    fun getKTVSetting(): HopeKTVSetting? {
        try {
            // Parsed into HopeKTVSetting with Gson; a null reply gives null, and a malformed one
            // is caught and also gives null.
            val getKTVInfo = hopeService?.requestData("KTV_VOLUME_CONFIG_INFO", "")
            if (HopeControlSdk.isOpenLog())
                Timber.i("KTAG getKTVSetting $getKTVInfo")
            return Gson().fromJson(getKTVInfo, HopeKTVSetting::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            if (HopeControlSdk.isOpenLog())
                Timber.e("KTAG getKTVSetting $e")
        }
        return null
    }

    /**
     * 说明：设置KTV模式
     */
    @Throws(RemoteException::class)
    fun setKTVSettingMode(value: Int) {
        // Every KTV_VOLUME_CONFIG_OUT_SET call in this class uses the same shape: volumeType picks
        // the setting and configValue carries its value, here the mode number under ktvModeChange.
        val jsonObject = JsonObject()

        jsonObject.addProperty("configValue", value)

        jsonObject.addProperty("volumeType", "ktvModeChange")

        hopeService?.sendInfo("KTV_VOLUME_CONFIG_OUT_SET", jsonObject.toString())
    }

    /**
     * 说明：设置KTV人声重置
     * 0：voiceReset_woman 甜美    1：voiceReset_man 浑厚
     * 其他：voiceReset 通用型重置
     */
    fun setKTVSettingReset(value: Int) {
        try {
            // The value only chooses the volumeType: 0 gives voiceReset_woman, 1 gives
            // voiceReset_man, and any other number, such as 5 or -1, gives voiceReset.
            val enumWord: String = when (value) {
                0 -> "voiceReset_woman"//人声重置 女生
                1 -> "voiceReset_man"//人声重置 男生
                else -> "voiceReset"
            }

            val jsonObject = JsonObject()

            //值要为1
            jsonObject.addProperty("configValue", 1)

            jsonObject.addProperty("volumeType", enumWord)

            if (HopeControlSdk.isOpenLog())
                Timber.i("KTAG setKTVSettingReset $jsonObject")


            hopeService?.sendInfo("KTV_VOLUME_CONFIG_OUT_SET", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Passes -1 so the else branch is taken and the generic voiceReset is sent.
     */
    fun setKTVSettingReset() {
        setKTVSettingReset(-1)
    }

    /**
     * 说明：设置KTV变声
     */
    @Throws(RemoteException::class)
    fun setKTVSettingVoice(ks: HopeKTVSetting.VoiceChange?) {
        // A null argument sends nothing; otherwise changeValue goes out under the fixed
        // voiceChange type, and RemoteException is not caught.
        ks?.let {
            val jsonObject = JsonObject()

            jsonObject.addProperty("configValue", ks.changeValue)

            jsonObject.addProperty("volumeType", "voiceChange")

            hopeService?.sendInfo("KTV_VOLUME_CONFIG_OUT_SET", jsonObject.toString())
        }
    }

    /**
     * 说明：设置KTV开关
     * true 开；    false 关
     */
    fun setKTVSettingSwitch(enabled: Boolean) {
        try {
            val jsonObject = JsonObject()

            // Converts the flag to 1 for true and 0 for false.
            jsonObject.addProperty("configValue", if (enabled) 1 else 0)

            jsonObject.addProperty("volumeType", "ktvSwitch")

            if (HopeControlSdk.isOpenLog())
                Timber.i("KTAG setKTVSettingSwitch $jsonObject")

            hopeService?.sendInfo("KTV_VOLUME_CONFIG_OUT_SET", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * 说明：设置KTV音量配置
     */
    @Throws(RemoteException::class)
    fun setKTVSettingVolume(ks: HopeKTVSetting.VolumeConfig?) {
        // Unlike the other KTV setters, volumeType comes from the bean, so the caller's
        // VolumeConfig decides which KTV volume is set.
        ks?.let {
            val jsonObject = JsonObject()

            jsonObject.addProperty("configValue", ks.volumeValue)

            jsonObject.addProperty("volumeType", ks.volumeType)

            hopeService?.sendInfo("KTV_VOLUME_CONFIG_OUT_SET", jsonObject.toString())
        }
    }


    /**
     * 设置线下测试环境
     */
    fun setDebugEnv() {
        // Sends fixed HTTP and TCP host and port values under LINK_NETWORK_SETUP; setReleaseEnv
        // sends the same four keys with other values.
        try {
            val jsonObject = JsonObject()

            jsonObject.addProperty("httpUrl", "dev.sdk-host.example")

            jsonObject.addProperty("httpPort", 4443)

            jsonObject.addProperty("tcpUrl", "dev.sdk-host.example")

            jsonObject.addProperty("tcpPort", 8888)

            hopeService?.sendInfo("LINK_NETWORK_SETUP", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * 设置线上环境
     */
    fun setReleaseEnv() {
        // Same command and keys as setDebugEnv with the release values.
        try {
            val jsonObject = JsonObject()

            jsonObject.addProperty("httpUrl", "open.sdk-host.example")

            jsonObject.addProperty("httpPort", 443)

            jsonObject.addProperty("tcpUrl", "203.0.113.10")

            jsonObject.addProperty("tcpPort", 6666)

            hopeService?.sendInfo("LINK_NETWORK_SETUP", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Only sends the query; any result arrives as a service callback through handTunnelCallback,
     * not as a return value.
     */
    fun checkOtaVersion() {
        try {
            val jsonObject = JsonObject()
            hopeService?.sendInfo("FIRM_QUERY_NEWER_CMD", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Same pattern as checkOtaVersion with the BASIC_QUERY_NEWER_CMD command.
     */
    fun checkBaseVersion() {
        try {
            val jsonObject = JsonObject()
            hopeService?.sendInfo("BASIC_QUERY_NEWER_CMD", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Sends BASE_OTA_UPDATE_CMD with an empty object; nothing is returned or checked here.
     */
    fun upDataBaseVersion() {
        try {
            val jsonObject = JsonObject()
            hopeService?.sendInfo("BASE_OTA_UPDATE_CMD", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Sends the rate under the portRate key as given.
     */
    fun changePortRate(rate: Int) {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("portRate", rate)
            hopeService?.sendInfo("PORT_RATE_CHANGE", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog())
                Timber.e(e)
        }
    }

    /**
     * Generic request for any command; unlike runHandSettingInterfaceNoAnalysisResult, every
     * exception is swallowed without logging and null is returned.
     */
    fun getNormalAidl(cmd: String, data: String): String? {
        try {
            return hopeService?.requestData(cmd, data)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Generic send for any command; exceptions are swallowed without logging, so the caller cannot
     * tell whether the send failed.
     */
    fun setNormalAidl(cmd: String, data: String) {
        try {
            hopeService?.sendInfo(cmd, data)
        } catch (e: Exception) {
        }
    }
}
