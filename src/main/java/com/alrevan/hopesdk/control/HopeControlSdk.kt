/*
 * Keeps an app bound to three remote AIDL services (music, voice and a background link service)
 * and routes their callback messages into the SpeechControl, MusicControl, SettingControl and
 * HomeControl objects. init stores the context, code and service list, registers a receiver for
 * the services' started and stopped broadcasts, and posts bind requests to a MainHandler on the
 * main looper. The handler calls the matching bind method, which wraps the binder, registers a
 * callback, hands the interface to its controls, sets a bound flag and tells the observer. On
 * disconnect the flag is cleared, the controls get null and a rebind is posted after 2000 ms; a
 * started broadcast also triggers a bind while the flag is false. Nothing binds or retries before
 * init, because every post goes through the handler, which is null until then.
 */
package com.alrevan.hopesdk.control

import aidl.link.LinkAidlInterface
import aidl.link.LinkCallback
import aidl.music.MusicCallback as MusicAidlCallback
import aidl.music.MusicAidlInterface
import aidl.voice.VoiceCallback as VoiceAidlCallback
import aidl.voice.VoiceAidlInterface
import aidl.voice.VoiceMsgInterceptor
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Message
import android.widget.Toast
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import timber.log.Timber

/**
 * Process-wide entry point, reached through the companion's instance property because the
 * constructor is private. It owns one connection, one bound flag and one callback object per
 * service, so all state is per service and shared by the bind, retry and notify paths.
 */
open class HopeControlSdk private constructor() {

    /**
     * 类似单例模式的方式使用
     */

    private val TAG = "HopeControlSdk"
    /**
     * Null until onServiceConnected; reset to null on disconnect or a failed bindService.
     */
    private var musicService: MusicAidlInterface? = null
    private var voiceService: VoiceAidlInterface? = null
    private var backgroundService: LinkAidlInterface? = null
    private val musicCallback = MusicCallback()
    private val voiceCallback = VoiceCallback()
    private val backgroundCallback = BackgroundCallback()
    private val voiceInterceptor = VoiceInterceptor()
    /**
     * Set only after a connect finishes without an exception; while true, repeated connects and
     * started broadcasts do not set the service up again.
     */
    private var mMusicBindRs: Boolean = false
    private var mVoiceBindRs: Boolean = false
    private var mBackgroundBindRs: Boolean = false
    /**
     * The connection of the last bind per service; it is unbound before the next bind, so each
     * service holds a single binding.
     */
    private var mMusicConnection: ServiceConnection? = null
    private var mVoiceConnection: ServiceConnection? = null
    private var mBackgroundConnection: ServiceConnection? = null
    /**
     * Created once with the SDK and reused across reconnects; only their handler is swapped, to
     * the live interface on connect and to null on disconnect.
     */
    private var mSpeechCtr = SpeechControl()
    private var mSettingCtr = SettingControl()
    private var mMusicCtr = MusicControl()
    private var mHomeCtr = HomeControl()
    /**
     * Replaced by each init call.
     */
    private var services: ArrayList<SERVER> = ArrayList()
    private var mBackgroundLinkObserver: BackgroundLinkObserver? = null
    private var mMusicLinkObserver: MusicLinkObserver? = null
    private var mVoiceLinkObserver: VoiceLinkObserver? = null
    private var mPluginInfoListener: PluginInfoListener? = null
    /**
     * Sent to the link service as "newCode" on every background connect; an empty value skips that
     * message.
     */
    private var code: String = ""

    /**
     * Created on the first init only, on the application's main looper, so every bind runs on the
     * main thread.
     */
    private var mMainHand: MainHandler? = null
    /**
     * Kept so started broadcasts can post a rebind; null before init, so those broadcasts then
     * bind nothing.
     */
    private var context: Context? = null
    private val receiver = HopeLivingReceiver()

    /**
     * Each service uses one what code for both immediate and delayed binds, so
     * removeMessages(what) drops any pending bind of that service before a new one is queued.
     */
    val CONNECT_MUSIC_MSG = 1003
    val CONNECT_VOICE_MSG = 1004
    val CONNECT_BACKGROUND_MSG = 1005


    /**
     * 绑定MusicAidlService
     */
    private fun bindMusicService(app: Context) {
        // Explicit component plus action; the service must exist in that package for bindService
        // to return true.
        val intent = Intent()
        intent.component =
            ComponentName("com.alrevan.music", "com.alrevan.music.service.MusicServiceImpl")
        intent.action = "com.alrevan.music.MusicService"
        // The unbind comes before the new bind, so a retry never leaves two connections to the
        // same service.
        mMusicConnection?.let { app.unbindService(it) }
        val isBound = app.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                try {
                    if (openLog) {
                        Timber.d("onMusicServiceConnected")
                    }
                    // Guards against onServiceConnected arriving while a previous connection is
                    // still set up.
                    if (!mMusicBindRs) {
                        // In-process binders are used directly, remote ones through a proxy
                        val localInterface: IInterface? = service.queryLocalInterface("com.alrevan.music.MusicAidlInterface")
                        musicService = if (localInterface is MusicAidlInterface) localInterface
                            else MusicAidlInterface.MusicAidlStub.MusicAidlProxy(service)
                        musicService?.registerCallback(musicCallback)
                        // The flag and observer are reached only if registerCallback and
                        // initMusicControl do not throw; on an exception the flag stays false, so
                        // a later started broadcast can bind again.
                        initMusicControl(musicService!!)
                        mMusicBindRs = true
                        mMusicLinkObserver?.musicServiceSuccess()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // Called when the service process goes away; the controls lose their interface through
            // retryLinkMusicService and a rebind is queued.
            override fun onServiceDisconnected(name: ComponentName) {
                if (openLog) {
                    Timber.d("onMusicServiceDisconnected")
                }
                musicService = null
                mMusicBindRs = false
                retryLinkMusicService(app)
            }
        }.also { mMusicConnection = it }, Context.BIND_AUTO_CREATE)
        // bindService returns false when the service cannot be found or bound; no retry is queued
        // here, so binding waits for a started broadcast.
        if (!isBound) {
            if (openLog) {
                Timber.d("isBound false")
            }
            musicService = null
        }
    }


    /**
     * 绑定VoiceAidlService
     */
    private fun bindVoiceService(app: Context) {
        val intent = Intent()
        intent.component = ComponentName("com.alrevan.voice", "com.alrevan.voice.service.VoiceService")
        intent.action = "com.alrevan.voice.VoiceService"
        mVoiceConnection?.let { app.unbindService(it) }
        val isBound = app.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                try {
                    if (openLog) {
                        Timber.d("onVoiceServiceConnected")
                    }
                    if (!mVoiceBindRs) {
                        // In-process binders are used directly, remote ones through a proxy
                        val localInterface: IInterface? = service.queryLocalInterface("com.alrevan.voice.VoiceAidlInterface")
                        voiceService = if (localInterface is VoiceAidlInterface) localInterface
                            else VoiceAidlInterface.VoiceAidlStub.VoiceAidlProxy(service)
                        voiceService?.registerCallback(voiceCallback)
                        // The interceptor is registered only here, at connect time, so a change to
                        // isIntercept() takes effect in this class only on the next connect.
                        if (voiceCtr.isIntercept()) {
                            voiceService?.registerInterceptor(voiceInterceptor)
                        }
                        initVoiceControl(voiceService!!)
                        mVoiceBindRs = true
                        mVoiceLinkObserver?.voiceServiceSuccess()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onServiceDisconnected(name: ComponentName) {
                if (openLog) {
                    Timber.d("onVoiceServiceDisconnected")
                }
                // The flag is cleared before retrying so a started broadcast during the 2000 ms
                // wait can also queue a bind.
                voiceService = null
                mVoiceBindRs = false
                voiceService?.registerInterceptor(null)
                retryLinkVoiceService(app)
            }
        }.also { mVoiceConnection = it }, Context.BIND_AUTO_CREATE)
        if (!isBound) {
            if (openLog) {
                Timber.d("isBound false")
            }
            voiceService = null
        }
    }

    /**
     * 绑定BackgroundAidlService
     */
    private fun bindBackgroundService(app: Context) {
        val intent = Intent()
        intent.component = ComponentName("com.alrevan.linkfram", "com.alrevan.linkfram.LinkService")
        intent.action = "com.alrevan.linkfram.service.bind"
        mBackgroundConnection?.let { app.unbindService(it) }
        val isBound = app.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                try {
                    if (openLog) {
                        Timber.d("onBackServiceConnected")
                    }
                    if (!mBackgroundBindRs) {
                        // In-process binders are used directly, remote ones through a proxy
                        val localInterface: IInterface? = service.queryLocalInterface("com.lib.aidl.LinkAidlInterface")
                        backgroundService = if (localInterface is LinkAidlInterface) localInterface
                            else LinkAidlInterface.LinkAidlStub.LinkAidlProxy(service)
                        if (openLog) {
                            Timber.d(app.packageName)
                        }
                        // The link service receives this app's package name along with the
                        // callback.
                        backgroundService?.registerCallback(backgroundCallback, app.packageName)
                        // The code from init is pushed as a LINK_CONFIG_SET message, e.g. code
                        // "A1" sends {"newCode":"A1"}, before the controls get the interface.
                        if (code.isNotEmpty()) {
                            val body = JsonObject()
                            body.addProperty("newCode", code)
                            backgroundService?.sendInfo("LINK_CONFIG_SET", body.toString())
                        }
                        initBackgroundControl(backgroundService!!)
                        mBackgroundBindRs = true
                        mBackgroundLinkObserver?.backgroundServiceSuccess()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                if (openLog) {
                    Timber.d("onBackServiceDisconnected")
                }
                backgroundService = null
                mBackgroundBindRs = false
                retryLinkBackgroundService(app)
            }
        }.also { mBackgroundConnection = it }, Context.BIND_AUTO_CREATE)
        if (!isBound) {
            if (openLog) {
                Timber.d("isBound false")
            }
            backgroundService = null
        }
    }

    /**
     * Setting and home controls share the one link interface; passing null leaves both without a
     * handler.
     */
    private fun initBackgroundControl(backgroundService: LinkAidlInterface?) {
        mSettingCtr.setHopeHandler(backgroundService)
        mHomeCtr.setHopeHandler(backgroundService)
    }

    private fun initMusicControl(musicService: MusicAidlInterface?) {
        mMusicCtr.setHopeHandler(musicService)
    }

    private fun initVoiceControl(voiceService: VoiceAidlInterface?) {
        mSpeechCtr.setHopeHandler(voiceService)
    }
    
    

    /**
     * Called only from onServiceDisconnected, after backgroundService was set to null, so
     * initBackgroundControl here hands null to the controls.
     */
    private fun retryLinkBackgroundService(app: Context) {
        if (openLog) {
            Timber.d("retryLinkBackgroundService")
        }
        mBackgroundLinkObserver?.backgroundServiceDestroy()
        initBackgroundControl(backgroundService)
        val msg = Message.obtain()
        msg.what = CONNECT_BACKGROUND_MSG
        msg.obj = app
        // Removing the pending message first means several disconnects within 2000 ms lead to one
        // bind, 2000 ms after the last of them.
        mMainHand?.removeMessages(msg.what)
        mMainHand?.sendMessageDelayed(msg, 2000)
    }

    /**
     * Same sequence as the background retry: observer destroy, controls get the now-null
     * interface, rebind after 2000 ms.
     */
    private fun retryLinkMusicService(app: Context) {
        if (openLog) {
            Timber.d("retryLinkMusicService")
        }
        mMusicLinkObserver?.musicServiceDestroy()
        initMusicControl(musicService)
        val msg = Message.obtain()
        msg.what = CONNECT_MUSIC_MSG
        msg.obj = app
        mMainHand?.removeMessages(msg.what)
        mMainHand?.sendMessageDelayed(msg, 2000)

    }

    /**
     * Same retry sequence for the voice service.
     */
    private fun retryLinkVoiceService(app: Context) {
        if (openLog) {
            Timber.d("retryLinkVoiceService")
        }
        mVoiceLinkObserver?.voiceServiceDestroy()
        initVoiceControl(voiceService)
        val msg = Message.obtain()
        msg.what = CONNECT_VOICE_MSG
        msg.obj = app
        mMainHand?.removeMessages(msg.what)
        mMainHand?.sendMessageDelayed(msg, 2000)
    }

    /**
     * Posts an immediate bind and drops any delayed retry for the link service, so only this bind
     * runs.
     */
    private fun sendBackgroundServiceMsg(app: Context) {
        if (openLog) {
            Timber.d("bindingLinkService")
        }
        val msg = Message.obtain()
        msg.obj = app
        msg.what = CONNECT_BACKGROUND_MSG
        mMainHand?.removeMessages(msg.what)
        mMainHand?.sendMessage(msg)
    }

    /**
     * Immediate music bind; a pending 2000 ms retry is cancelled in favour of it.
     */
    private fun sendMusicServiceMsg(app: Context) {
        if (openLog) {
            Timber.d("bindingMusicService")
        }
        val msg = Message.obtain()
        msg.obj = app
        msg.what = CONNECT_MUSIC_MSG
        mMainHand?.removeMessages(msg.what)
        mMainHand?.sendMessage(msg)
    }

    /**
     * Immediate voice bind; a pending 2000 ms retry is cancelled in favour of it.
     */
    private fun sendVoiceServiceMsg(app: Context) {
        if (openLog) {
            Timber.d("bindingVoiceService")
        }
        val msg = Message.obtain()
        msg.obj = app
        msg.what = CONNECT_VOICE_MSG
        mMainHand?.removeMessages(msg.what)
        mMainHand?.sendMessage(msg)
    }

    /**
     * Takes the package's launch intent for its flags and then replaces the component with the
     * given activity, so the target need not be the launcher activity.
     */
    private fun startExtraApp(context: Context, packageName: String, activityName: String, infos: HashMap<String, String>? = null) {
        val name = ComponentName(packageName, activityName)
        try {
            var intent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)
            // NEW_TASK lets a non-activity context start it; CLEAR_TASK drops the target app's
            // existing task so the activity starts fresh.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent?.component = name
            // Each entry becomes a string extra; null infos adds none.
            infos?.forEach { (key, value) ->
                intent?.putExtra(key, value)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "未找到相关模块！", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * 接收广播
     */
    inner class HopeLivingReceiver : BroadcastReceiver() {

        /**
         * Started broadcasts may queue a bind; stopped broadcasts are only logged, because
         * rebinding after a stop comes from onServiceDisconnected.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (openLog) {
                Timber.i("HopeLivingReceiver onReceive ${intent?.action}")
            }
            try {
                when (intent?.action) {
                    ACTION_MUSIC_SERVICE_STARTED -> {
                        notifyMusicLiving()
                    }
                    ACTION_MUSIC_SERVICE_STOPPED -> {
                        if (openLog) {
                            Timber.d("ACTION_MUSIC_SERVICE_STOPPED")
                        }
                    }
                    ACTION_VOICE_SERVICE_STARTED -> {
                        notifyVoiceLiving()
                    }
                    ACTION_VOICE_SERVICE_STOPPED -> {
                        if (openLog) {
                            Timber.d("ACTION_VOICE_SERVICE_STOPPED")
                        }
                    }
                    ACTION_BACKGROUND_SERVICE_STARTED -> {
                        notifyBackgroundLiving()
                    }
                    ACTION_BACKGROUND_SERVICE_STOPPED -> {
                        if (openLog) {
                            Timber.d("ACTION_BACKGROUND_SERVICE_STOPPED")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Each call replaces the requested service list and code. The background link is never bound
     * from inside com.alrevan.linkfram itself. Only MUSIC and VOICE in services affect binding
     * here.
     */
    fun init(app: Application, services: List<SERVER>, code: String) {
        // Binding is not done inline: the messages posted below run on the main looper after the
        // current main-thread work finishes.
        this.context = app
        this.code = code
        this.services.clear()
        this.services.addAll(services)

        if (mMainHand == null) {
            mMainHand = MainHandler(app.mainLooper)
        }

        val filter = IntentFilter()


        // The receiver hears only the broadcasts of requested services, plus the link service's
        // when outside the link package.
        if (services.contains(SERVER.MUSIC)) {
            filter.addAction(ACTION_MUSIC_SERVICE_STARTED)
            filter.addAction(ACTION_MUSIC_SERVICE_STOPPED)
        }
        if (services.contains(SERVER.VOICE)) {
            filter.addAction(ACTION_VOICE_SERVICE_STARTED)
            filter.addAction(ACTION_VOICE_SERVICE_STOPPED)
        }
        if (app.packageName != "com.alrevan.linkfram") {
            filter.addAction(ACTION_BACKGROUND_SERVICE_STARTED)
            filter.addAction(ACTION_BACKGROUND_SERVICE_STOPPED)
        }

        app.registerReceiver(receiver, filter)

        if (services.contains(SERVER.MUSIC)) {
            sendMusicServiceMsg(app)
        }
        if (services.contains(SERVER.VOICE)) {
            sendVoiceServiceMsg(app)
        }
        if (app.packageName != "com.alrevan.linkfram") {
            sendBackgroundServiceMsg(app)
        }
    }

    /**
     * Only one observer per service is kept; a later registration replaces the earlier one, and
     * one registered after a connect misses that connect's success call.
     */
    fun registerBackgroundLinkObserver(observer: BackgroundLinkObserver) {
        this.mBackgroundLinkObserver = observer
    }

    fun registerMusicLinkObserver(observer: MusicLinkObserver) {
        this.mMusicLinkObserver = observer
    }

    fun registerVoiceLinkObserver(observer: VoiceLinkObserver) {
        this.mVoiceLinkObserver = observer
    }

    /**
     * Receives the parsed HJQBINDSTATE replies from the link service.
     */
    fun setPluginInfoListener(listener: PluginInfoListener) {
        this.mPluginInfoListener = listener
    }

    /**
     * The observer hears every started broadcast; a bind is posted only if not yet bound and init
     * has stored a context.
     */
    private fun notifyBackgroundLiving() {
        mBackgroundLinkObserver?.backgroundServiceStart()
        if (!mBackgroundBindRs) {
            context?.let {
                sendBackgroundServiceMsg(it)
            }
        }
    }

    /**
     * Music counterpart: notify observer, then bind if unbound.
     */
    private fun notifyMusicLiving() {
        mMusicLinkObserver?.musicServiceStart()
        if (!mMusicBindRs) {
            context?.let {
                sendMusicServiceMsg(it)
            }
        }
    }

    /**
     * Voice counterpart: notify observer, then bind if unbound.
     */
    private fun notifyVoiceLiving() {
        mVoiceLinkObserver?.voiceServiceStart()
        if (!mVoiceBindRs) {
            context?.let {
                sendVoiceServiceMsg(it)
            }
        }
    }

    /**
     * Registered with the music service on each connect; forwards cmd and data unchanged to the
     * music control.
     */
    inner class MusicCallback : MusicAidlCallback.MusicCallbackStub() {

        override fun notifyMusicInfo(cmd: String?, data: String?) {
            if (openLog) {
                Timber.d("notifyMusicInfo $cmd $data")
            }
            mMusicCtr.handMusicCallBack(cmd, data)
        }
    }

    /**
     * Registered with the voice service on each connect; forwards cmd and data unchanged to the
     * speech control.
     */
    inner class VoiceCallback : VoiceAidlCallback.VoiceCallbackStub() {

        override fun notifyVoiceInfo(cmd: String?, data: String?) {
            if (openLog) {
                Timber.d("notifyVoiceInfo $cmd $data")
            }
            mSpeechCtr.handVoiceMessage(cmd, data)
        }

    }

    inner class VoiceInterceptor : VoiceMsgInterceptor.VoiceMsgInterceptorStub() {

        /**
         * Returns the speech control's reply to the voice service; a null reply or a thrown
         * exception both give an empty string.
         */
        override fun onMessageDeliver(cmd: String?, data: String?): String {
            if (openLog) {
                Timber.d("onMessageDeliver $cmd $data")
            }
            try {
                return mSpeechCtr.handVoiceIntercept(cmd, data) ?: ""
            } catch (e: Exception) {
                if (openLog) {
                    Timber.e(e)
                }
            }
            return ""
        }

    }

    /**
     * Registered with the link service; dispatches each cmd either to the setting control, to the
     * home control or to the plugin listener.
     */
    inner class BackgroundCallback : LinkCallback.LinkCallbackStub() {

        override fun notifyMusicInfo(cmd: String?, data: String?) {
            if (openLog) {
                Timber.d("BackgroundCallback $cmd $data")
            }
            // A null cmd skips the dispatch entirely and is only logged below.
            cmd?.let { m ->
                when (m) {
                    "BASS_EFFECT_MODE_OUT_SET_REPLY",
                    "BASS_EFFECT_MODE_OUT_QUERY",
                    "BASS_EFFECT_ALL_SWITCH_OUT_SET_REPLY",
                    "BASS_EFFECT_ALL_VOICE_OUT_SET_REPLY",
                    "BASS_EFFECT_MODE_OUT_SET",
                    "BASS_EFFECT_SETTING_PAGE",
                    "KTV_VOLUME_CONFIG_OUT_SET_REPLY",
                    "KTV_VOLUME_CONFIG_OUT_SET",
                    "KTV_VOLUME_CONFIG_INFO",
                    "SERIAL_PULL_OUT",
                    "TOTAL_VOLUME_REPLY",
                    "SOUND_SOURCE_HOME_VOLUME_REPLY",
                    "SERIAL_PULL_IN",
                    "TUNNEL_CONTROL_REPLY",
                    "TUNNEL_MERGE_STATE_SWITCH_REPLY" -> {
                        // Unlisted commands reach the same handler through the else branch, so
                        // this list only keeps these names away from the other branches.
                        mSettingCtr.handTunnelCallback(m, data)
                    }
                    "TCP_NORMAL_OUT_REPLY" -> {
                        try {
                            val parser = JsonParser()
                            // Gson throws on malformed data; the catch below prints it and nothing
                            // is forwarded.
                            val jsonObject = parser.parse(data).asJsonObject
                            if (openLog) {
                                Timber.d("TCP_NORMAL_OUT_REPLY$jsonObject")
                            }
                            // Without messageId nothing is forwarded; with another id, e.g.
                            // {"messageId":5}, the whole data goes to the home control as
                            // TCP_NORMAL_OUT_REPLY.
                            if (jsonObject.has("messageId")) {
                                // For messageId 0x00008110 only the inner tcpMessage object is
                                // forwarded, renamed UHOME_STATUS, and only if it has both content
                                // and eventId; otherwise the reply is dropped.
                                if (jsonObject.get("messageId").asInt == 0x00008110) {
                                    if (jsonObject.has("tcpMessage")) {
                                        val tcpMessage = jsonObject.get("tcpMessage").asJsonObject
                                        if (tcpMessage.has("content")
                                                && tcpMessage.has("eventId")) {
                                            if (openLog) {
                                                Timber.i("KTAG tcpMessage $tcpMessage")
                                            }
                                            mHomeCtr.handHomeCallBack("UHOME_STATUS", tcpMessage.toString())
                                        }
                                    }
                                    return
                                }else{
                                    mHomeCtr.handHomeCallBack("TCP_NORMAL_OUT_REPLY", data)
                                }

                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    "CONNECT_PARAMS", "HOPE_LAUNCHER_INFO", "UHOME_STATUS" -> {
                        // These commands pass through to the home control under their own names.
                        mHomeCtr.handHomeCallBack(m, data)
                    }
                    "HJQBINDSTATE" -> {
                        // Reads register as a boolean and userkey and deviceId as strings from the
                        // reply and hands them to the plugin listener; with no listener set it is
                        // parsed and discarded.
                        val parser = JsonParser()
                        val jsonObject = parser.parse(data).asJsonObject
                        mPluginInfoListener?.let {
                            it.bindingState(jsonObject["register"].asBoolean,
                                    jsonObject["userkey"].asString,
                                    jsonObject["deviceId"].asString)
                        }
                    }
                    else -> {
                        mSettingCtr.handTunnelCallback(m, data)
                    }
                }
            }
            if (null == cmd) {
                if (openLog) {
                    Timber.d("aidl message is null")
                }
            }
        }
    }

    inner class MainHandler(looper: Looper) : Handler(looper) {

        /**
         * Every sender passes the Application from init, which is why obj can be cast to
         * Application here.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CONNECT_MUSIC_MSG -> {
                    if (openLog) {
                        Timber.d("bindMusic MainHandler")
                    }
                    bindMusicService(msg.obj as Application)
                }
                CONNECT_VOICE_MSG -> {
                    if (openLog) {
                        Timber.d("bindVoice MainHandler")
                    }
                    bindVoiceService(msg.obj as Application)
                }
                CONNECT_BACKGROUND_MSG -> {
                    if (openLog) {
                        Timber.d("bindBackground MainHandler")
                    }
                    bindBackgroundService(msg.obj as Application)
                }
            }
        }

    }

    /**
     * Same object as voiceCtr.
     */
    val speechCtr: SpeechControl
        @Deprecated(message = "use getVoiceCtr")
        get() {
            return mSpeechCtr
        }

    val voiceCtr: SpeechControl
        get() {
            return mSpeechCtr
        }

    /**
     * Gets the link interface on each background connect.
     */
    val settingCtr: SettingControl
        get() {
            return mSettingCtr
        }

    /**
     * Gets the music interface on each music connect.
     */
    val musicCtr: MusicControl
        get() {
            return mMusicCtr
        }

    /**
     * Shares the link interface with settingCtr.
     */
    val homeCtr: HomeControl
        get() {
            return mHomeCtr
        }


    /**
     * Entries passed to init; this class checks only for MUSIC and VOICE.
     */
    enum class SERVER {
        MUSIC, VOICE, INDEX, UHOME
    }

    /**
     * start follows a started broadcast, success a completed connect, destroy a disconnect just
     * before the rebind is queued.
     */
    interface BackgroundLinkObserver {
        fun backgroundServiceStart()
        fun backgroundServiceSuccess()
        fun backgroundServiceDestroy()
    }

    interface MusicLinkObserver {
        fun musicServiceStart()
        fun musicServiceSuccess()
        fun musicServiceDestroy()
    }

    interface VoiceLinkObserver {
        fun voiceServiceStart()
        fun voiceServiceSuccess()
        fun voiceServiceDestroy()
    }

    /**
     * Fields come from an HJQBINDSTATE reply: register, userkey and deviceId.
     */
    interface PluginInfoListener {
        fun bindingState(register: Boolean, userKey: String, deviceId: String)
    }

    /**
     * The flag is global across the companion and gates every log call in this class; each call
     * with true plants another DebugTree, and false leaves planted trees in place.
     */
    fun openLog(openLog: Boolean) {
        Companion.openLog = openLog
        if (openLog) {
            Timber.plant(Timber.DebugTree())
        }

    }

    /**
     * All the music-package launchers below go through startExtraApp, so a missing package or
     * activity ends in the toast instead of a crash.
     */
    fun openMusicActivity(context: Context){
        if(openLog){
            Timber.i("openMusicActivity")
        }
        val params = HashMap<String, String>()
        // The music activity reads jumpType to choose its section; each launcher here sends a
        // different value.
        params["jumpType"] = "听歌"
        startExtraApp(context,"com.alrevan.music","com.alrevan.music.activity.HomeActivity",params)
    }

    fun openSceneActivity(context: Context){
        if(openLog){
            Timber.i("openSceneActivity")
        }
        val params = HashMap<String, String>()
        params["jumpType"] = "场景音乐"
        startExtraApp(context,"com.alrevan.music","com.alrevan.music.activity.HomeActivity",params)
    }

    /**
     * Same activity as the two above, with an extra jumpTitle alongside jumpType.
     */
    fun openChildActivity(context: Context){
        val params = HashMap<String, String>()
        params["jumpType"] = "儿童区"
        params["jumpTitle"] = "儿童故事"
        startExtraApp(context,"com.alrevan.music","com.alrevan.music.activity.HomeActivity",params)
    }

    /**
     * Opens the player activity directly, with playType set to "main".
     */
    fun openPlayActivity(context: Context){
        val params = HashMap<String, String>()
        params["playType"] = "main"
        startExtraApp(context,"com.alrevan.music","com.alrevan.music.play.PlayActivity",params)
    }

    fun openLocalMusicActivity(context: Context){
        // Opens the local music list with no extras.
        startExtraApp(context,"com.alrevan.music","com.alrevan.music.playlist.local.LocalListActivity")
    }

    companion object {

        /**
         * These broadcast actions are what HopeLivingReceiver listens for; the services send them
         * when they start or stop.
         */
        const val ACTION_BACKGROUND_SERVICE_STARTED = "com.alrevan.linkfram.action.SERVICE_LIVING_STARTED"
        const val ACTION_BACKGROUND_SERVICE_STOPPED = "com.alrevan.linkfram.action.SERVICE_LIVING_STOPPED"
        const val ACTION_VOICE_SERVICE_STARTED = "com.alrevan.voice.action.VOICE_SERVICE_STARTED"
        const val ACTION_VOICE_SERVICE_STOPPED = "com.alrevan.voice.action.VOICE_SERVICE_STOPPED"
        const val ACTION_MUSIC_SERVICE_STARTED = "com.alrevan.music.action.MUSIC_SERVICE_STARTED"
        const val ACTION_MUSIC_SERVICE_STOPPED = "com.alrevan.music.action.MUSIC_SERVICE_STOPPED"
        const val START_UP = "android.intent.action.BOOT_COMPLETED"
        const val APKADD = "android.intent.action.PACKAGE_ADDED"

        fun isOpenLog(): Boolean = openLog
        /**
         * Read by instances through isOpenLog and directly inside the class; false until
         * openLog(true) is called.
         */
        private var openLog = false

        /**
         * Volatile so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var mHopeSdk: HopeControlSdk? = null

        @JvmStatic
        val instance: HopeControlSdk
            get() {
                // Double-checked locking: the lock is taken only while no instance exists, and the
                // second check stops two threads from both creating one.
                if (null == mHopeSdk) {
                    synchronized(HopeControlSdk::class.java) {
                        if (null == mHopeSdk) {
                            mHopeSdk =
                                    HopeControlSdk()
                        }
                    }
                }
                return mHopeSdk!!
            }
    }

}
