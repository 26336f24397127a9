/*
 * Receives each String payload that NRMessage delivers for an observed topic.
 */
package com.calvomex.nrmessage;

public interface NRCallBack {
    void onChanged(String data);
}
