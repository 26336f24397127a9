/*
 * Holds a pending call's method name and timeout along with up to two completion targets, a
 * Flutter channel result and a Promise. It completes or fails whichever of them is non-null.
 */
package com.peldebex.asr_open_sdk

import io.flutter.plugin.common.MethodChannel

import org.chromium.base.Promise

class PendingResultInfo(method : String, result : MethodChannel.Result?, promise : Promise<Any>?, timeout: Int) {
    var method: String = ""
    var timeout: Int = 0
    var result: MethodChannel.Result?
    var promise: Promise<Any>?

    init {
        this.method  = method
        this.result = result
        this.promise = promise
        this.timeout = timeout
    }

    /**
     * The same value goes to both targets, and a null target is skipped.
     */
    fun complete(r: Any) {
        result?.success(r)
        promise?.fulfill(r)
    }

    /**
     * The channel receives the code, message and stack trace, while the promise receives the
     * exception itself.
     */
    fun onError(code: String, e: Exception) {
        result?.error(code, e.message, e.stackTraceToString())
        promise?.reject(e)
    }
}
