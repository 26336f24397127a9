/*
 * Collects the string command keys for serial, tunnel, KTV, OTA and playback messages. Each key's
 * value repeats its own constant name, so the keys read as plain text wherever they are compared
 * or logged.
 */
package com.alrevan.hopesdk.control.bean

/**
 * Kotlin inlines const val values at their call sites, so changing a value here takes effect only
 * in code compiled against the new value.
 */
object SerialMessage {

    /**
     * A constant's value text, not its Kotlin name, is what gets compared, so changing a value
     * breaks any code that matches on the old text.
     */
    const val TOTAL_VOLUME_REPLY = "TOTAL_VOLUME_REPLY"
    const val SERIAL_VOLUME_MUTE_CONTROL = "SERIAL_VOLUME_MUTE_CONTROL"
    const val SERIAL_SOURCE_SWITCH = "SERIAL_SOURCE_SWITCH"
    const val MIKE_STATE_CHECK = "MIKE_STATE_CHECK"
    const val SERIAL_STATE_QUERY = "SERIAL_STATE_QUERY"
    const val SERIAL_VOLUME_UP = "SERIAL_VOLUME_UP"
    const val SERIAL_VOLUME_DOWN = "SERIAL_VOLUME_DOWN"
    const val SERIAL_MUSIC_PREV = "SERIAL_MUSIC_PREV"
    const val SERIAL_MUSIC_NEXT = "SERIAL_MUSIC_NEXT"
    const val SERIAL_MUSIC_PLAY = "SERIAL_MUSIC_PLAY"
    const val SERIAL_MUSIC_PAUSE = "SERIAL_MUSIC_PAUSE"
    const val SERIAL_SENDER = "SERIAL_SENDER"
    const val SAVE_CRC_MODE = "SAVE_CRC_MODE"
    const val SERIAL_ZX_A2_PLAY_ID = "SERIAL_ZX_A2_PLAY_ID"
    const val SERIAL_ZX_A2_QUERY = "SERIAL_ZX_A2_QUERY"
    const val KTV_CONTROL = "KTV_CONTROL"  //KTV音量控制
    const val SERIAL_SCREEN_CONTROL = "SERIAL_SCREEN_CONTROL"//大屏开关机

    const val SERIAL_START = "SERIAL_START" //开始调节音量
    const val TUNNEL_CONTROL_SOURCE_REPLY = "TUNNEL_CONTROL_SOURCE_REPLY"
    const val TUNNEL_CONTROL_REPLY = "TUNNEL_CONTROL_REPLY"
    const val TUNNEL_COUNT = "TUNNEL_COUNT"

    const val SERIAL_STATE_QUERY_ZXA1 = "SERIAL_STATE_QUERY_ZXA1"
    const val SERIAL_TUNNEL_SWITCH = "SERIAL_TUNNEL_SWITCH"

    const val CHANNEL_START = "CHANNEL_START"

    const val SERIAL_TUNNEL_VOLUME_PERCENTAGE = "SERIAL_TUNNEL_VOLUME_PERCENTAGE"


    /**
     * The request and reply forms of one message are separate keys, e.g. PORT_RATE_CHANGE and
     * PORT_RATE_CHANGE_REPLY, so each side must use the form meant for its direction.
     */
    const val PORT_RATE_CHANGE_REPLY = "PORT_RATE_CHANGE_REPLY" //串口速率改变

    const val PORT_RATE_CHANGE = "PORT_RATE_CHANGE" //串口速率改变


    const val SERIAL_ADDRESS_CHANGE_REPLY = "SERIAL_ADDRESS_CHANGE_REPLY" //串口速率地址变更

    const val KTV_CONTROL_REPLY = "KTV_CONTROL_REPLY"

    const val SERIAL_ADDRESS_CHANGE = "SERIAL_ADDRESS_CHANGE" //串口速率地址变更

    const val OTA_PACK_INFO = "OTA_PACK_INFO" //OTA 升级信息

    /**
     * The OTA keys keep their spellings exactly as written here, since any code matching them
     * compares the full string.
     */
    const val OTA_DATE_SEND = "OTA_DATE_SEND" //OTA升级包切片数据

    const val OTA_DATE_SEND_REPLY = "OTA_DATE_SEND_REPLY" //OTA升级包切片数据回复

    const val OTA_DATE_SEND_FAIL_REPLY = "OTA_DATE_SEND_FAIL_REPLY" //OTA升级包切片数据出错

    const val OTA_BASIC_RESTAET_REPLY = "OTA_BASIC_RESTAET_REPLY" //OTA升级基板重启

    const val SERIAL_MUSIC_MODEL = "SERIAL_MUSIC_MODEL" //播放模式切换
}
