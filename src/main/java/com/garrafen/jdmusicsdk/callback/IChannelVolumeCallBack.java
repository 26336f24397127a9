/*
 * Callback interface that receives a package name paired with a volume-source string.
 */
package com.garrafen.jdmusicsdk.callback;

public interface IChannelVolumeCallBack {

    void onChannelVolume(String packageName, String volumeSource);

}
