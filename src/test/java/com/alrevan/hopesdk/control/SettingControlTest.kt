/*
 * Robolectric tests for SettingControl, which talks only to the link service. Commands become JSON
 * sends, and link callbacks are routed to SettingObserver methods by command name. Query replies
 * are parsed with fallbacks for malformed JSON. The handler set with setHandLinkInterface sees
 * every callback, whether or not it is mapped.
 */
package com.alrevan.hopesdk.control

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingControlTest {

    @Test
    fun commandsAndQueriesReachTheLinkServiceAndItsRepliesTheObserver() {
        val rig = HopeRig()
        val setting = rig.sdk.settingCtr
        rig.take()
        setting.tunnelMergeSwitch(1)
        setting.setKTVSettingSwitch(true)
        rig.settle()
        assertEquals(listOf("""{"state":1}"""), rig.link.sent("TUNNEL_MERGE_STATE_SWITCH"))
        // setKTVSettingSwitch(true) is sent as configValue 1 with volumeType ktvSwitch.
        assertEquals(listOf("""{"configValue":1,"volumeType":"ktvSwitch"}"""), rig.link.sent("KTV_VOLUME_CONFIG_OUT_SET"))
        // Only the tunnel-merge switch produces an observer event, and the KTV setting produces
        // none.
        assertEquals(listOf("""notifyTunnelMerge {"state":1}"""), rig.take())

        rig.link.set("QUERY_TOTAL_VOLUME", """{"percentVolume":35}""")
        assertEquals(35, setting.getVolume("minor"))
        // getVolume sends the player in the request and returns percentVolume from the reply.
        assertEquals(listOf("""{"player":"minor"}"""), rig.link.requested("QUERY_TOTAL_VOLUME"))
        rig.link.set("BASS_EFFECT_MODE_OUT_QUERY", """{"curBass":2,"bassArr":[{"name":"rock","bassValue":5}]}""")
        // The bass reply is parsed into an object holding curBass and a list of named entries.
        val effect = setting.getSoundEffect()!!
        assertEquals(2, effect.curBass)
        assertEquals("rock", effect.bassArr!![0].name)
        rig.link.set("BASS_EFFECT_SETTING_PAGE", """{"packageUrl":"com.eq","packageActivity":"com.eq.Main"}""")
        // The package and the activity come back as a two-element list, package first.
        assertEquals(listOf("com.eq", "com.eq.Main"), setting.getSoundEffectAppInfo())
    }

    @Test
    fun tunnelCallbacksReachTheirObserverMethodsAndBadRepliesFallBack() {
        val rig = HopeRig()
        val setting = rig.sdk.settingCtr
        val raw = mutableListOf<String?>()
        setting.setHandLinkInterface { cmd, _ -> raw.add(cmd) }
        rig.take()
        val cmds = listOf("BASS_EFFECT_MODE_OUT_SET_REPLY", "SOUND_SOURCE_HOME_VOLUME_REPLY", "TOTAL_VOLUME_REPLY",
            "TUNNEL_CONTROL_REPLY", "SERIAL_PULL_IN", "BASS_EFFECT_ALL_VOICE_OUT_SET_REPLY",
            "MODIFY_TUNNEL_NICK_NAME_REPLY", "PORT_RATE_CHANGE_REPLY")
        cmds.forEach { rig.link.notifyClients(it, "{}") }
        // SERIAL_PULL_OUT is sent with a null payload, unlike the eight commands before it.
        rig.link.notifyClients("SERIAL_PULL_OUT", null)
        rig.settle()
        // TOTAL_VOLUME_REPLY and TUNNEL_CONTROL_REPLY both go to notifyTunnelControl. The nickname
        // and port-rate replies and SERIAL_PULL_OUT reach no observer.
        assertEquals(listOf("notifyMusicInfoChanged BASS_EFFECT_MODE_OUT_SET_REPLY {}", "notifyHomeVolume {}",
            "notifyTunnelControl {}", "notifyTunnelControl {}", "notifySerialChanged SERIAL_PULL_IN {}",
            "notifyBaseEffect BASS_EFFECT_ALL_VOICE_OUT_SET_REPLY {}"), rig.take())
        // The raw handler still received all nine commands, in the order they were sent.
        assertEquals(cmds + "SERIAL_PULL_OUT", raw)

        rig.link.set("QUERY_TOTAL_VOLUME", "oops")
        // A volume reply that is not JSON gives 0.
        assertEquals(0, setting.getVolume("main"))
        rig.link.set("BASS_EFFECT_MODE_OUT_QUERY", "[1]")
        // A JSON array where an object is expected gives null.
        assertEquals(null, setting.getSoundEffect())
        rig.link.set("BASS_EFFECT_SETTING_PAGE", """{"packageUrl":"com.eq"}""")
        // Without packageActivity the result is an empty list.
        assertEquals(emptyList<String>(), setting.getSoundEffectAppInfo())
        rig.link.set("BASS_EFFECT_SETTING_PAGE", "oops")
        // A reply that is not JSON makes this query throw IllegalStateException instead of falling
        // back.
        assertThrows(IllegalStateException::class.java) { setting.getSoundEffectAppInfo() }
    }
}
