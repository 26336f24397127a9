/*
 * Single-method callback that hands received serial data to the implementer as a String.
 */
package com.garrafen.jdmusicsdk.callback;

/**
 * 485串口数据回调
 */
public interface I485DataCallBack {

    void onReceiverData(String data);

}
