/*
 * Connects one registered observer to a bound remote service. Incoming command and payload strings
 * are routed by handHomeCallBack to the matching observer method. applyHopeInfo,
 * getHopeLauncherInfo and notifyTCPMessage forward requests to the service. Both the observer and
 * the service are nullable fields, so until registerObserver and setHopeHandler are called,
 * callbacks are dropped and outgoing calls return null or do nothing.
 */
package com.alrevan.hopesdk.control

import aidl.link.LinkAidlInterface

import android.os.RemoteException

import com.google.gson.JsonObject

/**
 *
 * Comment： 语音调度控制
 */
class HomeControl {
    /**
     * Only one observer is held, so registering another replaces the previous one.
     */
    private var mObserver: HomeObserver? = null

    private var hopeService: LinkAidlInterface? = null
    /**
     * handHomeCallBack : 语音主控 调度 回调
     * @param cmd CONNECT_PARAMS
     *              HOPE_LAUNCHER_INFO
     *              UHOME_STATUS
     *              TCP_NORMAL_OUT_REPLY
     */
    fun handHomeCallBack(cmd: String?, data: String?) {
        // A null command, a null payload or a missing observer drops the callback silently. An
        // unknown command also falls through the when with no effect.
        if (mObserver != null && cmd != null && data != null) {
            when (cmd) {
                "CONNECT_PARAMS" -> {//整个应用网络状态监听
                    mObserver?.connectParams(data)
                }

                "HOPE_LAUNCHER_INFO" -> {//投屏投音信息变更
                    mObserver?.launcherInfo(data)
                }

                "UHOME_STATUS" -> {
                    mObserver?.uhomeStatus(data)
                }

                "TCP_NORMAL_OUT_REPLY" -> {//TCP消息监听
                    mObserver?.notifyTCPMessage(data)
                }

            }
        }
    }

    //获取投屏需要的信息
    @Throws(RemoteException::class)
    fun applyHopeInfo(): String? {
        var hopeBoxInfo = hopeService?.requestData("CONNECT_PARAMS", "")
        val deviceAuthInfo = hopeService?.requestData("QUERY_DEVICE_AUTH_INFO", "")
        // Both requests are made, and device auth info takes precedence: a non-null
        // QUERY_DEVICE_AUTH_INFO result replaces the CONNECT_PARAMS result, which is returned only
        // as a fallback.
        hopeBoxInfo = deviceAuthInfo ?: hopeBoxInfo
        return hopeBoxInfo
    }

    //获取投屏投音信息
    @Throws(RemoteException::class)
    fun getHopeLauncherInfo(): String? {
        return hopeService?.requestData("HOPE_LAUNCHER_INFO", "")
    }

    //观察者模式
    interface HomeObserver {
        fun launcherInfo(data: String)        //投屏投音状态变化

        fun uhomeStatus(data: String)         //uhome与大屏的连接状态

        fun connectParams(data: String)       //网络连接参数

        fun notifyTCPMessage(data: String)    //接收到TCP传递过来的消息

        fun effectChanged(data: String)       //音效变化通知
    }

    /**
     * 向中控の TCP长连接设备 发送消息
     */
    @Throws(RemoteException::class)
    fun notifyTCPMessage(messageId: Int, tcpMessage: String) {
        // Gson builds compact JSON, e.g. messageId 3 and text "hi" give
        // {"messageId":3,"tcpMessage":"hi"}, which is sent under the TCP_NORMAL_SEND key.
        val sendMessage = JsonObject().apply {
            addProperty("messageId", messageId)
            addProperty("tcpMessage", tcpMessage)
        }
        hopeService?.sendInfo("TCP_NORMAL_SEND", sendMessage.toString())
    }

    /**
     * 注册观察者
     */
    fun registerObserver(observer: HomeObserver) {
        mObserver = observer
    }

    /**
     * 设置服务接口
     */
    internal fun setHopeHandler(hopeService: LinkAidlInterface?) {
        this.hopeService = hopeService
    }
}
