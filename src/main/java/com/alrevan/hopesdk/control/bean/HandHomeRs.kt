/*
 * Holds a voice dispatch result: a success flag, spoken text and a session-end flag.
 */
package com.alrevan.hopesdk.control.bean

/**
 * <p>
 * Des：语音调度回调
 */
open class HandHomeRs {
    var result = false
    var speak: String? = null
    internal var shouldEndSession = false
}
