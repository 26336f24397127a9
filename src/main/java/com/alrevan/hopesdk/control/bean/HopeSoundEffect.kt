/*
 * Holds the current bass value and a list of named bass presets with their values.
 */
package com.alrevan.hopesdk.control.bean

import java.util.ArrayList

/**
 * @Des：播放音效
 */
class HopeSoundEffect {
    var curBass:Int?=null
    var bassArr: ArrayList<SoundEffect>?=null

    inner class SoundEffect {
        var name: String? = null
        var bassValue: Int? = null
    }
}
