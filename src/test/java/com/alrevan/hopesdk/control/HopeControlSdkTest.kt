/*
 * Robolectric tests for HopeControlSdk itself. They cover init binding the music, voice and link
 * services and registering with each, and rebinding a lost service after two seconds or at once on
 * its started broadcast. They also cover opening the music app's pages by explicit component, and
 * the fixed answers given when no service is bound. Time is advanced with ShadowLooper so the
 * rebind delay is checked to the millisecond. Bound connections are counted through the
 * application's shadow.
 */
package com.alrevan.hopesdk.control

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HopeControlSdkTest {

    @Test
    fun initBindsTheServicesRegistersCallbacksAndPushesTheCode() {
        // With intercept = true the rig turns voice interception on before init, so the voice
        // service receives an interceptor when it connects.
        val rig = HopeRig(intercept = true)
        // One success event per service, in the order music, voice, background, although init
        // lists only music and voice.
        assertEquals(listOf("musicServiceSuccess", "voiceServiceSuccess", "backgroundServiceSuccess"), rig.take())
        assertEquals(1, rig.music.callbackCount())
        assertEquals(1, rig.voice.callbackCount())
        assertNotNull(rig.voice.interceptor())
        // The link service records the app's package name as its only registrant.
        assertEquals(listOf(rig.app.packageName), rig.link.registrants())
        // The code passed to init reaches the link service as newCode in a single LINK_CONFIG_SET
        // command.
        assertEquals(listOf("""{"newCode":"C0DE"}"""), rig.link.sent("LINK_CONFIG_SET"))
        // The controls hold the services.
        rig.sdk.musicCtr.next("main")
        rig.sdk.voiceCtr.stopDialog()
        rig.sdk.homeCtr.notifyTCPMessage(1, "x")
        // Each control sends exactly one command, and each command goes to its own service.
        assertEquals(1, rig.music.sent("NEXT").size)
        assertEquals(1, rig.voice.sent("VOICE_STOP_DIALOG").size)
        assertEquals(1, rig.link.sent("TCP_NORMAL_SEND").size)
    }

    @Test
    fun aLostServiceIsDetachedAndReboundAfterTwoSecondsOrAtOnceOnItsStartedBroadcast() {
        val rig = HopeRig(code = "")
        // An empty code sends no LINK_CONFIG_SET at all.
        assertEquals(emptyList<String>(), rig.link.sent("LINK_CONFIG_SET"))
        rig.take()
        // Baseline count of bound connections, compared again after three services have been lost
        // and rebound.
        val bindings = shadowOf(rig.app).boundServiceConnections.size

        // Idling the looper delivers the disconnect, which detaches the music service and reports
        // musicServiceDestroy.
        rig.music.kill()
        ShadowLooper.idleMainLooper()
        rig.sdk.musicCtr.play("main")
        // While the service is detached, play sends nothing.
        assertEquals(emptyList<String>(), rig.music.sent("PLAY"))
        // At 1999 ms after the loss the retry has not run yet, and one more millisecond reaches
        // the 2000 ms delay and rebinds.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS)
        assertFalse(rig.sdk.musicCtr.serviceLinked())
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertTrue(rig.sdk.musicCtr.serviceLinked())
        // After the rebind exactly one music callback is registered, not two.
        assertEquals(1, rig.music.callbackCount())
        assertEquals(listOf("musicServiceDestroy", "musicServiceSuccess"), rig.take())

        rig.link.kill()
        ShadowLooper.idleMainLooper()
        // The started broadcast rebinds the lost link service at once, without the two-second
        // wait.
        rig.app.sendBroadcast(Intent(HopeControlSdk.ACTION_BACKGROUND_SERVICE_STARTED))
        ShadowLooper.idleMainLooper()
        // The broadcast is reported as backgroundServiceStart before the rebind's success event.
        assertEquals(listOf("backgroundServiceDestroy", "backgroundServiceStart", "backgroundServiceSuccess"), rig.take())
        // Each rebind let go of the service's previous binding.
        rig.voice.kill()
        // The voice service is rebound by its two-second timer.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // All three services have now been lost and rebound, and the count still equals the one
        // taken before any loss.
        assertEquals(bindings, shadowOf(rig.app).boundServiceConnections.size)
        rig.take()
        // The setting control reaches the rebound link service.
        rig.sdk.settingCtr.checkOtaVersion()
        assertEquals(1, rig.link.sent("FIRM_QUERY_NEWER_CMD").size)

        // While bound, STARTED only tells the observer, and the replaced retry binds nothing.
        val bound = shadowOf(rig.app).boundServiceConnections.size
        rig.app.sendBroadcast(Intent(HopeControlSdk.ACTION_BACKGROUND_SERVICE_STARTED))
        rig.app.sendBroadcast(Intent(HopeControlSdk.ACTION_VOICE_SERVICE_STARTED))
        // Three seconds is past any two-second retry, yet neither broadcast changed the bound
        // count while both services were connected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(bound, shadowOf(rig.app).boundServiceConnections.size)
        assertEquals(listOf("backgroundServiceStart", "voiceServiceStart"), rig.take())
    }

    @Test
    fun openActivitiesStartTheMusicAppPages() {
        // With init = false no service is bound, and the music app is not yet known to the package
        // manager.
        val rig = HopeRig(init = false)
        val app = rig.app
        rig.sdk.openMusicActivity(app)
        // Nothing can be resolved, so no activity starts and a toast is shown instead; its text is
        // compared exactly as written.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("未找到相关模块！", ShadowToast.getTextOfLatestToast())

        val home = ComponentName("com.alrevan.music", "com.alrevan.music.activity.HomeActivity")
        // Registers the music app's home activity with a launcher filter so the package manager
        // can resolve it.
        shadowOf(app.packageManager).addActivityIfNotPresent(home)
        shadowOf(app.packageManager).addIntentFilterForActivity(home,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val opens = listOf<(android.content.Context) -> Unit>(rig.sdk::openMusicActivity, rig.sdk::openSceneActivity,
            rig.sdk::openChildActivity, rig.sdk::openPlayActivity, rig.sdk::openLocalMusicActivity)
        // Each open is called once and its started intent is taken right after it, so the results
        // line up with the opens in order.
        val started = opens.map { open -> open(app); shadowOf(app).nextStartedActivity }
        assertEquals(listOf("activity.HomeActivity", "activity.HomeActivity", "activity.HomeActivity",
            "play.PlayActivity", "playlist.local.LocalListActivity"),
            started.map { it.component!!.className.removePrefix("com.alrevan.music.") })
        // The first three opens share HomeActivity and differ only by the jumpType extra, while
        // the play and local-list pages carry no jumpType.
        assertEquals(listOf("听歌", "场景音乐", "儿童区", null, null), started.map { it.getStringExtra("jumpType") })
        assertEquals("儿童故事", started[2].getStringExtra("jumpTitle"))
        // Only the play page carries playType, and it is set to main.
        assertEquals("main", started[3].getStringExtra("playType"))
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Every intent has both NEW_TASK and CLEAR_TASK. NEW_TASK is needed because the activity
        // is started from an application context rather than an activity.
        assertTrue(started.all { it.flags and flags == flags && it.component!!.packageName == "com.alrevan.music" })
    }

    @Test
    fun withNoServiceBoundCommandsAreDroppedAndQueriesFallBack() {
        // With init = false all three services stay unbound.
        val sdk = HopeRig(init = false).sdk
        // Commands with no bound service are dropped without throwing.
        sdk.voiceCtr.speakTxt("x")
        sdk.musicCtr.play("main")
        sdk.settingCtr.tunnelMergeSwitch(1)
        assertFalse(sdk.voiceCtr.checkSpeechAwaken())
        // Each query falls back to a fixed value: an empty string, null, false, 2 for sensitivity,
        // "[]" for the play list and 0 for volume.
        assertEquals("", sdk.voiceCtr.setWakeUpTime("30"))
        assertNull(sdk.voiceCtr.querySpeechStatus())
        assertEquals(2, sdk.voiceCtr.getSensitive())
        assertFalse(sdk.musicCtr.serviceLinked())
        assertFalse(sdk.musicCtr.getLoginStatus())
        assertEquals("[]", sdk.musicCtr.getPlayList())
        assertEquals("", sdk.musicCtr.voiceSearch("x"))
        assertEquals(0, sdk.settingCtr.getVolume("main"))
        assertNull(sdk.settingCtr.getSoundEffect())
        assertNull(sdk.homeCtr.applyHopeInfo())
    }
}
