/*
 * Describes KTV volume state: main volume entries, a microphone voice-change configuration with
 * its adjustable items, and integer mode and switch values that default to zero.
 */
package com.alrevan.hopesdk.control.bean

import java.util.ArrayList

/**
 *  @Des： 语音控制KTV音量调节 Bean类
 */
class HopeKTVSetting {
    //主音量控制信息
    var volumeConfigArr: ArrayList<VolumeConfig> ?=null
    //直播音量(麦克风)控制信息
    var voiceChangeConfig: VoiceChangeConfig ?= null
    var ktvMode: Int =0
    var ktvSwitch:Int = 0

    //各音量控制的属性
    inner class VoiceChange {
        var name = ""
        var changeValue =0
    }

    //音量调节性
    inner class VolumeConfig {
        var volumeName = ""
        var volumeType = ""
        var volumeValue =0
        var maxVolume = 0
    }

    //麦克风音量控制信息
    inner class VoiceChangeConfig {
        var volumeType = ""
        var volumeValue = 0
        var changeArr: ArrayList<VoiceChange> ?= null
    }

}
