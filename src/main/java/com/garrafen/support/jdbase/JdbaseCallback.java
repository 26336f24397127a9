package com.garrafen.support.jdbase;

/**
 * Result of one action, or a broadcast from the service: code 0 is success, negative codes are
 * failures (-1000 means the service is not bound).
 */
public interface JdbaseCallback {
    void onResult(int code, String msg, String data);
}
