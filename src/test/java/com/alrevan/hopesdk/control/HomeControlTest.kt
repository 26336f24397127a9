/*
 * Robolectric tests for the home control. Link-service callbacks are routed to HomeObserver
 * methods, notifyTCPMessage goes out as a TCP_NORMAL_SEND command, and queries return what the
 * link service was set to answer. Each test builds a HopeRig and clears its startup events with
 * take(). It then feeds messages through notifyClients, waits with settle() and compares the
 * recorded event strings in order.
 */
package com.alrevan.hopesdk.control

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeControlTest {
    /**
     * The expected uhomeStatus event carries this object verbatim, so the reply's nested
     * tcpMessage object is passed on as its JSON text.
     */
    private val uhome = """{"content":"on","eventId":7}"""

    @Test
    fun homeMessagesAndTheBindStateComeThroughTheLinkCallback() {
        val rig = HopeRig()
        val home = rig.sdk.homeCtr
        // Clears the init events so the assertion below sees only the three callbacks fed here.
        rig.take()
        rig.link.notifyClients("CONNECT_PARAMS", """{"ip":"10.0.0.2"}""")
        // The id 33040 is the decimal form of 0x8110, the id used with notifyTCPMessage below.
        // Only the tcpMessage object of this reply reaches uhomeStatus.
        rig.link.notifyClients("TCP_NORMAL_OUT_REPLY", """{"messageId":33040,"tcpMessage":$uhome}""")
        rig.link.notifyClients("HJQBINDSTATE", """{"register":true,"userkey":"k1","deviceId":"d1"}""")
        // Callbacks arrive on the services' binder threads, so the events are read only after
        // settle().
        rig.settle()
        assertEquals(listOf("""connectParams {"ip":"10.0.0.2"}""", "uhomeStatus $uhome", "bindingState true k1 d1"),
            rig.take())

        // The id is written as the decimal 33040, and the message is written as a JSON string.
        home.notifyTCPMessage(0x8110, "hello")
        assertEquals(listOf("""{"messageId":33040,"tcpMessage":"hello"}"""), rig.link.sent("TCP_NORMAL_SEND"))
        rig.link.set("CONNECT_PARAMS", "params")
        assertEquals("params", home.applyHopeInfo())
        rig.link.set("QUERY_DEVICE_AUTH_INFO", "auth")
        // Once QUERY_DEVICE_AUTH_INFO is set, the same call returns that value instead of the
        // CONNECT_PARAMS one.
        assertEquals("auth", home.applyHopeInfo())
        rig.link.set("HOPE_LAUNCHER_INFO", "launcher")
        assertEquals("launcher", home.getHopeLauncherInfo())
    }

    @Test
    fun linkCallbackRoutingUnwrapsOnlyCompleteUhomeRepliesAndDropsBadOnes() {
        val rig = HopeRig()
        rig.take()
        val other = """{"messageId":5,"tcpMessage":"x"}"""
        // The eleven cases are fed in order, and only four of them produce an event. Among the
        // 33040 replies, the one whose tcpMessage has content but no eventId is dropped, as are
        // the ones missing messageId or tcpMessage.
        for ((cmd, data) in listOf(
            "TCP_NORMAL_OUT_REPLY" to other,
            "TCP_NORMAL_OUT_REPLY" to """{"messageId":33040,"tcpMessage":{"content":"on"}}""",
            "TCP_NORMAL_OUT_REPLY" to """{"messageId":33040}""",
            "TCP_NORMAL_OUT_REPLY" to """{"tcpMessage":$uhome}""",
            "TCP_NORMAL_OUT_REPLY" to "not json",
            "HOPE_LAUNCHER_INFO" to "L",
            "UHOME_STATUS" to "U",
            "HJQBINDSTATE" to """{"register":false}""",
            "HJQBINDSTATE" to "not json",
            null to "{}",
            "HJQBINDSTATE" to """{"register":false,"userkey":"k2","deviceId":"d2"}""")) {
            rig.link.notifyClients(cmd, data)
        }
        rig.settle()
        // A reply with another messageId is passed on whole to notifyTCPMessage. A bind state
        // without userkey or deviceId, text that is not JSON and a null command add nothing.
        assertEquals(listOf("notifyTCPMessage $other", "launcherInfo L", "uhomeStatus U", "bindingState false k2 d2"),
            rig.take())
    }
}
