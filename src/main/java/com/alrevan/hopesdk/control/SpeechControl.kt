/*
 * Wraps a voice service reached through an AIDL interface, turning each SDK call into a command
 * name plus a JSON string. One-way calls go through sendInfo; queries go through requestData and
 * read the "data" field of the JSON reply via getJsonData. A query returns false, "", 2 or null
 * when the service is unset, replies null, or throws where the call catches it. setHopeHandler
 * must run first: until then voiceService is null and every service call is skipped. Messages from
 * the service enter through handVoiceMessage and handVoiceIntercept and go to the one registered
 * VoiceOutObserver, gated by the intercept flag.
 */
package com.alrevan.hopesdk.control

import aidl.voice.VoiceAidlInterface
import android.os.RemoteException
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.alrevan.hopesdk.control.bean.OnlineSpeechEntity
import com.alrevan.hopesdk.control.bean.VocabsData
import com.alrevan.hopesdk.control.bean.WakeUpWord
import timber.log.Timber

/**
 * 语音相关操作标识类
 */
class SpeechControl {

    /**
     * 语音输出回传接口
     */
    interface VoiceOutObserver {
        fun notifyOutputTxt(output: String)
        fun notifyInputText(input: String, lastInput: Boolean)
        fun notifyDialogState(state: Boolean)
        @Deprecated("升级相关")
        fun onSpeechUpdate(type: Int, result: String)
        fun onSpeechInit(isfull: Boolean, msg: String)
        fun onDcaLogin(isLogin: Boolean)
        fun notifyVoiceValue(value: Int)
        /**
         * Its return value reaches the service through handVoiceIntercept, and only while
         * setVoiceInterceptor(true) is in effect.
         */
        fun handVoiceIntercept(payload: String?): String?
    }

    /**
     * Holds a single observer; registering again replaces the previous one, and null means
     * incoming messages are dropped.
     */
    private var mObserver: VoiceOutObserver? = null
    /**
     * Cached result of the last isFullDupLex query or the last setFullDuplex change the service
     * confirmed.
     */
    private var isFullDuplex: Boolean = false
    /**
     * Starts false, so by default handVoiceIntercept returns "" without asking the observer.
     */
    private var needIntercept = false
    private var voiceService: VoiceAidlInterface? = null

    /**
     * Passing null detaches the service, after which every call becomes a no-op or returns its
     * fallback value.
     */
    internal fun setHopeHandler(voiceService: VoiceAidlInterface?) {
        this.voiceService = voiceService
    }

    /**
     * 设置优先级 ，默认为 [DEFAULT]
     */
    companion object {
        /**
         * Sent as the "level" field by speakTxt; the one-argument speakTxt uses DEFAULT.
         */
        const val DEFAULT = 1
        const val UNHANDLE = 2
    }

    /**
     * 设置自己的唤醒词
     * @param word 唤醒词
     * @param pinyin 拼音
     * @param threshold 灵敏度
     * @param greeting  1  需要， 0 不需要
     */
    @Deprecated(
        message = "弃用",
        replaceWith = ReplaceWith("可能存在唤醒词超出限制报错，使用setWakeUpWords 替换"),
        level = DeprecationLevel.HIDDEN
    )
    @Throws(RemoteException::class)
    fun setWakeUpWord(word: String, pinyin: String, greeting: String? = "0.15", threshold: String, addOrUpdate: Boolean) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("word", word)
        jsonObject.addProperty("pinyin", pinyin)
        jsonObject.addProperty("greeting", greeting)
        jsonObject.addProperty("threshold", threshold)
        jsonObject.addProperty("addOrUpdate", addOrUpdate)
        // This send is outside the try, so a RemoteException from it reaches the caller and the
        // second send is skipped.
        voiceService?.sendInfo("VOICE_WARKUP_CUSTOM", jsonObject.toString())
        try {
            voiceService?.sendInfo("VOICE_DIALOG_CUSTOM", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 取出返回结果中的 data 字段
     */
    private fun getJsonData(data: String?): JsonElement? {
        // A null reply, for example when voiceService is null, yields null instead of a parse
        // error.
        if (data == null) {
            return null
        }
        // asJsonObject throws if the reply is not a JSON object, and the result is null when the
        // object has no "data" key.
        return JsonParser().parse(data).asJsonObject["data"]
    }

    /**
     * 设置唤醒词
     * @param words 唤醒词
     * @param isMain 是否是主唤醒词
     */
    @Throws(Exception::class)
    private fun setWakeUpWords(words: List<WakeUpWord>, addOrUpdate: Boolean, isMain: Boolean): Boolean {
        // Checked before any JSON is built, so a list of three words throws even when no service
        // is attached.
        if (words.size > 2) {
            throw Exception("唤醒词超出限制，请精简，最多允许使用两个唤醒词")
        }
        val jsonObject = JsonObject()
        // Gson turns each WakeUpWord into a JSON object built from its fields, giving an array
        // under "words".
        val jsonArray = Gson().toJsonTree(words).asJsonArray
        jsonObject.add("words", jsonArray)
        jsonObject.addProperty("addOrUpdate", addOrUpdate)
        jsonObject.addProperty("isMain", isMain)
        try {
            // Any failure, including a non-JSON reply or a "data" that is not a boolean, is caught
            // and logged, and the method returns false.
            val requestData = getJsonData(voiceService?.requestData("VOICE_WARKUP_CUSTOM", jsonObject.toString()))
            if (requestData != null) {
                return requestData.asBoolean
            }
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }

    @Throws(Exception::class)
    fun setWakeUpWord(word: String, pinyin: String): Boolean {
        // Wraps one word in a list and goes through the public overload, so it is added or updated
        // as a main wake word.
        return setWakeUpWords(arrayListOf(WakeUpWord(word, pinyin)), true)
    }

    /**
     * 设置唤醒词
     * @param words 唤醒词
     */
    @Throws(Exception::class)
    fun setWakeUpWords(words: List<WakeUpWord>, addOrUpdate: Boolean): Boolean {
        // Always passes isMain = true.
        return setWakeUpWords(words, addOrUpdate, true)
    }


    /**
     * 本地UI对话信息,主动调TTS，播报指定内容
     */
    fun agentText(txt: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("voice", txt)
        try {
            voiceService?.sendInfo("VOICE_OPER", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 设置部分地区说话人风格
     */
    fun setTTsSpeaker(speaker: String): Boolean {
        val jsonObject = JsonObject()
        jsonObject.addProperty("speaker", speaker)
        try {
            // Any failure to get a boolean "data" value yields false, and so does a missing
            // service.
            return getJsonData(voiceService?.requestData("VOICE_TTS_SPEAKER", jsonObject.toString()))?.asBoolean
                    ?: false
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }

    /**
     * 拦截一指禅指令
     */
    fun interceptOneTouchCommandDeal(intercept: Boolean) {
        // Exceptions here are printed whatever the log setting is, unlike most other methods.
        try {
            val s = JsonObject().apply {
                addProperty("intercept", intercept)
            }.toString()
            voiceService?.sendInfo("INTERCEPT_ONE_TOUCH_COMMAND_DEAL", s)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 接收语音输出广播
     * @param observer 语音输出观察者
     */
    fun registerVoiceOutObserver(observer: VoiceOutObserver) {
        // The observer is kept by strong reference until unRegisterObserver is called.
        mObserver = observer
        if (HopeControlSdk.isOpenLog()) {
            Timber.i("registerVoiceOutObserver:$observer")
        }
    }

    /**
     * 解除观察者
     */
    fun unRegisterObserver() {
        mObserver = null
    }


    /**
     * 处理语音拦截
     */
    fun handVoiceIntercept(cmd: String?, data: String?): String? {
        // Logs every call, even when SDK logging is off.
        Timber.i("handVoiceIntercept ${isIntercept()} $mObserver")
        // When interception is off the reply is "", and when it is on but no observer is
        // registered the reply is null.
        return if (isIntercept()) {
            mObserver?.handVoiceIntercept(data)
        } else ""
    }

    /**
     * 处理语音指令
     */
    fun handVoiceMessage(cmd: String?, data: String?) {
        if (HopeControlSdk.isOpenLog()) {
            Timber.d("handHome  cmd:$cmd  data:$data")
        }
        // Returns early before parsing, so messages that arrive while no observer is registered
        // are discarded.
        if (cmd == null || mObserver == null) {
            return
        }
        // Parsing comes before the command switch, so every command, even the login ones, needs a
        // JSON object body; null or invalid data throws to the caller.
        val jsonObject = JsonParser().parse(data).asJsonObject
        when (cmd) {
            "VOICE_INPUT_TXT" -> {
                // For {"txt":"hi","lastInput":true} the observer gets ("hi", true); a missing
                // field makes the lookup null and throws.
                mObserver?.notifyInputText(
                    jsonObject["txt"].asString,
                    jsonObject["lastInput"].asBoolean
                )
            }
            "VOICE_OUTPUT_TXT" -> mObserver?.notifyOutputTxt(jsonObject["txt"].asString)
            "VOICE_DIALOG_STATE" -> mObserver?.notifyDialogState(
                jsonObject["dialog_state"].asBoolean
            )
            "VOICE_DIALOG_VOICE" -> mObserver?.notifyVoiceValue(
                jsonObject["voice"].asNumber.toInt()
            )
            "VOICE_DCA_LOGIN" -> {
                // Login success and need-login are both reported through onDcaLogin, as true and
                // false.
                mObserver?.onDcaLogin(true)
            }
            "VOICE_DCA_NEED_LOGIN" -> {
                mObserver?.onDcaLogin(false)
            }
            "VOICE_SPEECH_INIT" -> {
                mObserver?.onSpeechInit(
                    jsonObject["iSfull"].asBoolean,
                    jsonObject["msg"].asString
                )
                // Re-queries the service after init to refresh the cached full-duplex flag; the
                // returned value is ignored here.
                isFullDupLex()
            }
            "VOICE_SPEECH_UPDATE" -> {
                // Still dispatched, even though the observer method is deprecated.
                mObserver?.onSpeechUpdate(
                    jsonObject["type"].asInt,
                    jsonObject["result"].asString
                )
            }
            "VOICE_NATIVATEAPPI_HAND" -> {
            }
            else -> return
        }
    }

    /** //通用接口
     * 注册本地接口
     * @param nativeApis 本地接口集合
     * @param coexist 是否和系统本地接口共存
     */
    fun registerNativeApi(nativeApis: List<String>, coexist: Boolean? = true) {
        // A null coexist is written as a JSON null under "coexist".
        val jsonObject = JsonObject()
        if (HopeControlSdk.isOpenLog()) {
            Timber.tag("nativeApis").d("nativeApis size:%s", nativeApis.size)
        }
        jsonObject.add("nativeApis", JsonArray().apply {
            nativeApis.forEach {
                add(it)
            }
        })
        jsonObject.addProperty("coexist", coexist)
        try {
            voiceService?.sendInfo("VOICE_RSG_NATIVATEAPI", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /** //通用接口
     * 处理本地接口
     * @param nativeApi 接口命令
     * @param widgetMap 回传的控件数据
     */
    fun feedbacknativateApi(nativeApi: String, widgetMap: Map<String, String>) {
        val gson = Gson()
        // The map is serialised by Gson and parsed back into a tree, so {"btn":"ok"} becomes the
        // object {"btn":"ok"} under "widget" rather than a quoted string.
        val parse = JsonParser().parse(gson.toJson(widgetMap))
        val jsonObject = JsonObject().apply {
            add("widget", parse)
            addProperty("nativeApi", nativeApi)
        }
        try {
            voiceService?.sendInfo("VOICE_NATIVATEAPI_FEEDBACK", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 设置进入休眠时间
     */
    fun setWakeUpTime(time: String): String {
        // Only RemoteException is caught; a reply that is not a JSON object, or a "data" that is
        // not a string, reaches the caller.
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("time", time)
            val voiceData = getJsonData(voiceService?.requestData("VOICE_WAKE_TIME", jsonObject.toString()))
                ?: return ""
            return voiceData.asString
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return ""
    }


    /**
     * 检测语音唤醒是否是打开状态
     */
    fun checkSpeechAwaken(): Boolean {
        // The query carries an empty JSON object; a missing "data" field gives false.
        try {
            val jsonObject = JsonObject()
            val voiceData = getJsonData(voiceService?.requestData("QUERY_SPEECH_AWAKE", jsonObject.toString()))
            if (voiceData != null) return voiceData.asBoolean
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }

    /**
     * 设置语音唤醒开或者关闭 最好设置之前是一个开启状态
     */
    fun setSpeechAwaken(isOpen: Boolean, type: Int = -1): Boolean {
        // type defaults to -1 and is always sent alongside "open".
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("open", isOpen)
            jsonObject.addProperty("type", type)
            val voiceData = getJsonData(voiceService?.requestData("SET_SPEECH_AWAKE", jsonObject.toString()))
            if (voiceData != null) return voiceData.asBoolean
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }

    /**
     * 近场唤醒
     */
    fun setNearWakeup(near: Boolean): Boolean {
        try {
            val json = JsonObject()
            json.addProperty("near", near)
            // A missing service or missing "data" returns false through the Elvis return.
            val data = getJsonData(voiceService?.requestData("VOICE_SET_NEAR", json.toString())) ?: return false
            return data.asBoolean
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }

    /**
     * 设置灵敏度
     */
    fun setSensitive(sensitive: Int): Boolean {
        try {
            val json = JsonObject()
            json.addProperty("sensitive", sensitive)
            // Same pattern as setNearWakeup: false unless the service replies with a boolean
            // "data".
            val data = getJsonData(voiceService?.requestData("VOICE_SET_SENSITIVE", json.toString())) ?: return false
            return data.asBoolean
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }

    /**
     * 查询灵敏度
     */
    fun getSensitive(): Int {
        try {
            val json = JsonObject()
            // No service, no reply or a reply without "data" gives 2. Only RemoteException is
            // caught, so a reply that is no JSON object propagates.
            val data = getJsonData(voiceService?.requestData("VOICE_SENSITIVE", json.toString())) ?: return 2
            return data.asInt
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return 2
    }


    /**
     * 查询语音是否需要全双工
     */
    fun isFullDupLex(): Boolean {
        val jsonObject = JsonObject()
        try {
            // A reply without "data" stores false in the cache; an exception leaves the cache
            // unchanged.
            val requestData = getJsonData(voiceService?.requestData("VOICE_QUR_FULLDUPLEX", jsonObject.toString()))
            val asBoolean = requestData?.asBoolean ?: false
            isFullDuplex = asBoolean
            return asBoolean
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }



    /**
     * 设置 语音口音
     */
    fun setProvincialism(provincialism: String) {
        val jsonObject = JsonObject()
        // The field sent is named "provincialisms".
        jsonObject.addProperty("provincialisms", provincialism)
        try {
            voiceService?.sendInfo("VOICE_PROVINCIALISM", jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            // The error is logged and also printed, whatever the log setting is.
            Timber.e(e)
        }
    }


    /**
     * 设置 语音播报
     * @param isCustom 是否自定义，true，不需要系统回复，false 系统会回复相关信息
     */
    fun setCustomDialog(isCustom: Boolean) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("custom", isCustom)
        try {
            // Uses the same command that setWakeUpWord sends, here with only the "custom" field.
            voiceService?.sendInfo("VOICE_DIALOG_CUSTOM", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 也可以播报，使用默认优先级 [DEFAULT]
     *
     * @ param type ：表示播放类型 0：对话类型  1：通知类型
     */
    fun speakTxt(txt: String) {
        // Equivalent to speakTxt(txt, 1).
        speakTxt(txt, DEFAULT)
    }

    fun speakTxt(txt: String, level: Int) {
        val jsonObject = JsonObject()
        // Type 1 marks a notification broadcast, and only this variant sends a level.
        jsonObject.addProperty("type", 1)
        jsonObject.addProperty("level", level)
        jsonObject.addProperty("voice", txt)
        try {
            voiceService?.sendInfo("VOICE_TTS", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 也可以播报
     *
     * @ param type ：表示播放类型 0：对话类型  1：通知类型
     */
    fun speakTxtByDialog(txt: String) {
        val jsonObject = JsonObject()
        // Type 0 marks a dialog broadcast, sent without a level.
        jsonObject.addProperty("type", 0)
        jsonObject.addProperty("voice", txt)
        try {
            voiceService?.sendInfo("VOICE_TTS", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /*
    * 上传群组
    *
    * */
    fun setVoiceGroup(group: String): Boolean {
        // Any exception, including a non-boolean reply, yields false.
        val json = JsonObject().apply {
            addProperty("group", group)
        }
        return try {
            val requestData = getJsonData(voiceService?.requestData("VOICE_SAVE_GROUP", json.toString()))
            requestData?.asBoolean ?: false
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
            false
        }
    }
    /*
    * 上传位置
    * */
    fun setVoiceZone(zone: String): Boolean {
        // Same reply handling as setVoiceGroup, under the VOICE_SAVE_ZONE command.
        val json = JsonObject().apply {
            addProperty("zone", zone)
        }
        return try {
            val requestData = getJsonData(voiceService?.requestData("VOICE_SAVE_ZONE", json.toString()))
            requestData?.asBoolean ?: false
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
            false
        }
    }

    /*
    * 获取语音全双工状态
    *
    * @return true 在全双工  false 关闭全双工状态
    * */
    fun getDDStatus(): Boolean {
        return try {
            // Sends an empty string rather than a JSON object, and every failure falls back to
            // false without logging.
            val jsonData = getJsonData(voiceService?.requestData("VOICE_DDS_STATUS", ""))
            jsonData?.asBoolean ?: false
        } catch (e: Exception) {
            return false
        }
    }

    /*
   设置全双工状态
   *
   * @param fullDuplex:true 开启全双工  false 关闭全双工
   * */
    fun setFullDuplex(fullDuplex: Boolean): Boolean {
        val jsonObject = JsonObject()
        jsonObject.addProperty("isFullDuplex", fullDuplex)
        try {
            // The cached flag changes only when the service confirms with true; otherwise it keeps
            // its old value.
            val requestData = getJsonData(voiceService?.requestData("VOICE_SET_FULLDUPLEX", jsonObject.toString()))
            if (requestData?.asBoolean ?: false) {
                isFullDuplex = fullDuplex
                return true
            }
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return false
    }

    /**
     * 查询语音初始化状态
     */
    fun querySpeechStatus(): String? {
        try {
            val jsonObject = JsonObject()
            // Returns the raw reply string without taking its "data" field, or null without a
            // service or after a RemoteException.
            return voiceService?.requestData("VOICE_QUERY_SPEECH", jsonObject.toString())
        } catch (e: RemoteException) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
        return null
    }

    /**
     * Passes any command and payload straight through and returns the raw reply; all exceptions
     * are swallowed silently and give null.
     */
    fun getNormalAidl(cmd: String, data: String): String? {
        var result: String? = null
        try {
            result = voiceService?.requestData(cmd, data)
        } catch (e: Exception) {

        }
        return result
    }

    /**
     * One-way counterpart of getNormalAidl, which also swallows every exception without logging.
     */
    fun setNormalAidl(cmd: String, data: String) {
        try {

            voiceService?.sendInfo(cmd, data)
        } catch (e: Exception) {

        }
    }

    /**
     * 更新词汇
     */
    fun updateVocabs(vocabs: List<VocabsData>) {
        // Each entry becomes a key named after it holding an array of its body values, so name
        // "city" with body [a, b] gives {"city":[a,b]}; a later entry with the same name replaces
        // the earlier one.
        val jsonObject = JsonObject()
        vocabs.forEach {
            jsonObject.add(it.name, JsonArray().apply {
                for (v in it.body) {
                    add(v)
                }
            })
        }
        try {
            voiceService?.sendInfo("VOICE_UPLOAD_VOCABS", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 上传设备给语音云端
     */
    fun uploadUhomeDevice(list: List<OnlineSpeechEntity>) {

        try {
            // The whole list is serialised by Gson as a JSON array and sent as is.
            val jsonStr = Gson().toJson(list)
            voiceService?.sendInfo("VOICE_UPLOAD_UHOME", jsonStr)
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }


    /**
     * 设置UHome设备本地DCA的dds，全双工能力
     */
    fun setUHomeLocalDDS(status: Boolean): Boolean? {
        // Shares its command with getUHomeLocalDDS; the presence of "status" in the payload is the
        // only difference in what is sent.
        try {
            val jsonStr = JsonObject().apply {
                addProperty("status", status)
            }.toString()
            return getJsonData(voiceService?.requestData("VOICE_UHOME_LOCAL_DCA_DDS_STATUS", jsonStr))?.asBoolean
                    ?: false
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 获取UHome设备本地DCA的dds，全双工能力
     */
    fun getUHomeLocalDDS(): Boolean? {
        try {
            // Sends an empty object to the same command that setUHomeLocalDDS uses; every failure
            // yields false, never null.
            return getJsonData(voiceService?.requestData("VOICE_UHOME_LOCAL_DCA_DDS_STATUS", JsonObject().toString()))
                    ?.asBoolean ?: false
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 更新登录令牌，注意无论语音登录，还是本地登录，都有成功或者失败的消息回调。
     */
    fun dcaLogin(uid: String, token: String) {
        // A blank uid or token returns without contacting the service, so no login callback
        // follows.
        if (uid.isBlank() || token.isBlank()) return
        val json = JsonObject().apply {
            addProperty("uid", uid)
            addProperty("token", token)
        }
        try {
            voiceService?.sendInfo("VOICE_DCA_LOGIN", json.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 本地退出登陆
     */
    fun dcaLogout() {
        try {
            // Logout goes through sendInfo with an empty payload on the same command that
            // getDcaStatus queries with requestData.
            voiceService?.sendInfo("VOICE_DCA_STATUS", "")
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 查看语音是否登陆
     */
    fun getDcaStatus(): Boolean {
        return try {
            // Any failure, including an unparseable reply, reports not logged in.
            getJsonData(voiceService?.requestData("VOICE_DCA_STATUS", ""))?.asBoolean ?: false
        } catch (e: Exception) {
            false
        }
    }


    /**
     * 是否启动语音识别断句
     */
    fun setNeedDialogState(need: Boolean) {
        try {
            val json = JsonObject().apply {
                addProperty("need", need)
            }
            // Sends the "need" flag as a one-way command with no reply.
            voiceService?.sendInfo("VOICE_NEED_DIALOG_STATE", json.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 获取当前是否为拦截当前指令
     * 也可以用于判断语音是否可用
     */
    fun isIntercept(): Boolean = needIntercept

    /**
     * 设置是否拦截语音指令，语音可以继续识别
     * @param needIntercept
     */
    fun setVoiceInterceptor(needIntercept: Boolean) {
        // Takes effect on the next handVoiceIntercept call; incoming commands are not queued.
        this.needIntercept = needIntercept
    }

    /**
     * 开始对话
     */
    fun startDialog(value: String? = "") {
        try {
            val jsonObject = JsonObject()
            // A null or empty value sends {} with no "speakText" field.
            if (!value.isNullOrEmpty()) {
                jsonObject.addProperty("speakText", value)
            }
            voiceService?.sendInfo("VOICE_START_DIALOG", jsonObject.toString())
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }

    /**
     * 结束对话
     */
    fun stopDialog() {
        try {

            // Sends an empty string payload, not a JSON object.
            voiceService?.sendInfo("VOICE_STOP_DIALOG", "")
        } catch (e: Exception) {
            if (HopeControlSdk.isOpenLog()) {
                Timber.e(e)
            }
        }
    }
}
