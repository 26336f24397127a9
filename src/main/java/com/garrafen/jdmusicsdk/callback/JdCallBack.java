/*
 * Result callback with no payload on success and a message on failure.
 */
package com.garrafen.jdmusicsdk.callback;

/**
 * 操作结果回调
 */
public interface JdCallBack {

    void onSuccess();

    void onFail(String msg);
}
