/*
 * Fixture shared by the control tests. Recorder implements every observer interface the SDK
 * exposes and turns each callback into a space-joined string. HopeRig installs the voice, music
 * and link services, resets the SDK singleton, registers the recorder everywhere and optionally
 * runs init. Tests drive the services, call settle() to wait for deliveries from the binder
 * threads, and then call take() to read and clear the events. Each assertion therefore sees only
 * what happened since the previous take().
 */
package com.alrevan.hopesdk.control

import android.app.Application
import com.alrevan.host.HopeLinkService
import com.alrevan.host.HopeMusicService
import com.alrevan.host.HopeVoiceService
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.CopyOnWriteArrayList

/** Records every observer call the SDK makes, as "method arg arg". */
class Recorder : SpeechControl.VoiceOutObserver, MusicControl.MusicObserver, SettingControl.SettingObserver,
    HomeControl.HomeObserver, HopeControlSdk.BackgroundLinkObserver, HopeControlSdk.MusicLinkObserver,
    HopeControlSdk.VoiceLinkObserver, HopeControlSdk.PluginInfoListener {
    /**
     * Copy-on-write, because callbacks append from the services' binder threads while the test
     * thread reads and clears the list.
     */
    val events = CopyOnWriteArrayList<String>()
    /**
     * The answer handVoiceIntercept returns. Tests swap this to return a reply or to throw, and
     * the default answers null.
     */
    var intercept: (String?) -> String? = { null }
    /**
     * Arguments are joined by their string form, so a null shows as "null" and the int 12 as "12".
     */
    private fun log(vararg parts: Any?) { events.add(parts.joinToString(" ")) }

    override fun notifyOutputTxt(output: String) = log("notifyOutputTxt", output)
    override fun notifyInputText(input: String, lastInput: Boolean) = log("notifyInputText", input, lastInput)
    override fun notifyDialogState(state: Boolean) = log("notifyDialogState", state)
    /**
     * Still overridden so that the deprecated speech-update callback is recorded as well.
     */
    @Deprecated("")
    override fun onSpeechUpdate(type: Int, result: String) = log("onSpeechUpdate", type, result)
    override fun onSpeechInit(isfull: Boolean, msg: String) = log("onSpeechInit", isfull, msg)
    override fun onDcaLogin(isLogin: Boolean) = log("onDcaLogin", isLogin)
    override fun notifyVoiceValue(value: Int) = log("notifyVoiceValue", value)
    /**
     * The event is logged before intercept runs, so it is recorded even when the answer throws.
     */
    override fun handVoiceIntercept(payload: String?): String? { log("handVoiceIntercept", payload); return intercept(payload) }
    override fun notifySongPosition(player: String, position: Int) = log("notifySongPosition", player, position)
    override fun notifySong(data: String) = log("notifySong", data)
    override fun notifyPause(data: String) = log("notifyPause", data)
    override fun notifyPlay(data: String) = log("notifyPlay", data)
    override fun notifyPlayMode(player: String, mode: Int) = log("notifyPlayMode", player, mode)
    override fun notifyRemoveSongFromList(data: String) = log("notifyRemoveSongFromList", data)
    override fun notifyAddSong2List(data: String) = log("notifyAddSong2List", data)
    override fun notifyFav(data: String) = log("notifyFav", data)
    override fun notifyMusicInfoChanged(action: String, data: String) = log("notifyMusicInfoChanged", action, data)
    override fun notifyHomeVolume(data: String) = log("notifyHomeVolume", data)
    override fun notifyTunnelMerge(data: String) = log("notifyTunnelMerge", data)
    override fun notifyTunnelControl(data: String) = log("notifyTunnelControl", data)
    override fun notifySerialChanged(action: String, data: String) = log("notifySerialChanged", action, data)
    override fun notifyBaseEffect(action: String, data: String) = log("notifyBaseEffect", action, data)
    override fun launcherInfo(data: String) = log("launcherInfo", data)
    override fun uhomeStatus(data: String) = log("uhomeStatus", data)
    override fun connectParams(data: String) = log("connectParams", data)
    override fun notifyTCPMessage(data: String) = log("notifyTCPMessage", data)
    override fun effectChanged(data: String) = log("effectChanged", data)
    override fun backgroundServiceStart() = log("backgroundServiceStart")
    override fun backgroundServiceSuccess() = log("backgroundServiceSuccess")
    override fun backgroundServiceDestroy() = log("backgroundServiceDestroy")
    override fun musicServiceStart() = log("musicServiceStart")
    override fun musicServiceSuccess() = log("musicServiceSuccess")
    override fun musicServiceDestroy() = log("musicServiceDestroy")
    override fun voiceServiceStart() = log("voiceServiceStart")
    override fun voiceServiceSuccess() = log("voiceServiceSuccess")
    override fun voiceServiceDestroy() = log("voiceServiceDestroy")
    override fun bindingState(register: Boolean, userKey: String, deviceId: String) = log("bindingState", register, userKey, deviceId)
}

/**
 * The app as a user of the SDK runs it: the three Hope service stand-ins installed, a fresh
 * HopeControlSdk with every observer registered, and init for the music and voice services.
 */
class HopeRig(intercept: Boolean = false, code: String = "C0DE", init: Boolean = true) {
    /**
     * The services are installed into the application before the SDK is created, so init can bind
     * to them.
     */
    val app: Application = RuntimeEnvironment.getApplication()
    val voice: HopeVoiceService = HopeVoiceService.install(app)
    val music: HopeMusicService = HopeMusicService.install(app)
    val link: HopeLinkService = HopeLinkService.install(app)
    val rec = Recorder()
    val sdk: HopeControlSdk

    init {
        // The SDK is a process-wide singleton; each test starts from a new one.
        ReflectionHelpers.setStaticField(HopeControlSdk::class.java, "mHopeSdk", null)
        // Because the static field was just cleared, instance builds a new SDK here.
        sdk = HopeControlSdk.instance
        // Observers are registered before init so the service success events raised by init are
        // recorded.
        sdk.registerBackgroundLinkObserver(rec)
        sdk.registerMusicLinkObserver(rec)
        sdk.registerVoiceLinkObserver(rec)
        sdk.setPluginInfoListener(rec)
        sdk.voiceCtr.registerVoiceOutObserver(rec)
        sdk.musicCtr.registerObserver(rec)
        sdk.settingCtr.registerObserver(rec)
        sdk.homeCtr.registerObserver(rec)
        // Set before init because the voice service receives an interceptor only when it connects
        // with interception on.
        sdk.voiceCtr.setVoiceInterceptor(intercept)
        if (init) {
            // Only music and voice are listed, yet the link service is bound as well, as the init
            // test's three success events show.
            sdk.init(app, listOf(HopeControlSdk.SERVER.MUSIC, HopeControlSdk.SERVER.VOICE), code)
            // Runs the posted connection callbacks, so the services are bound by the time the
            // constructor returns.
            ShadowLooper.idleMainLooper()
        }
    }

    /** Waits until the services' binder threads have delivered what they queued. */
    fun settle() {
        voice.awaitIdle(); music.awaitIdle(); link.awaitIdle()
    }

    /** The events recorded since the last call. */
    fun take(): List<String> = rec.events.toList().also { rec.events.clear() }
}
