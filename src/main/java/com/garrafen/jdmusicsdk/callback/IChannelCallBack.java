package com.garrafen.jdmusicsdk.callback;

public interface IChannelCallBack {

    /**
     * channel状态回调
     * @param channelName
     */
    void onChannel(String channelName);

    /**
     * channel同步回调
     * @param channelName
     */
    void onChannelSync(String channelName);
}
