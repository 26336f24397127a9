/*
 * Models an effect volume configuration: a bass mode plus a list of named volume entries, each
 * with a type, a maximum level and a current level.
 */
package com.alrevan.hopesdk.control.bean

import java.util.ArrayList

/**
 * @Des：原始音效音量属性配置
 */
class HopeEffectVolume {
    var bassMode: String?=null
    var voiceArr: ArrayList<EffectVolume>?=null
    inner class EffectVolume{
        var name: String? = null
        var volumeType: String? = null
        var maxVoice: Int? = null
        var curVoice: Int? = null
    }
}
