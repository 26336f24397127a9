/*
 * Bridges a Flutter method channel and a remote service by passing JSON strings over two event
 * buses. checkBusInit sets things up lazily: it starts the service, looks up the client and server
 * buses, and registers one observer. That observer either completes waiting requests or forwards
 * raw messages to Flutter. rpcMessage sends a method and param pair on the server bus and returns
 * a Promise. The Promise resolves when a message with the same method name arrives, or is rejected
 * when its timeout fires. Subclasses supply ASR start, stop and TTS playback.
 */
package com.peldebex.asr_open_sdk

import android.content.ComponentName
import android.content.Intent
import android.util.Log

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.garrafen.jdmusicsdk.entity.TTS

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import org.chromium.base.Function
import org.chromium.base.Promise

abstract class AsrClient(protected var plugin: AsrOpenSdkPlugin) {
    companion object {
        const val TAG = "AsrClient"
    }

    /**
     * When true, simpleOnAsr plays a returned TTS itself, but only if its text is non-empty and
     * its ttsType is 1.
     */
    var onAsrPlayTts = false
    var support = false

    /**
     * Set only after the observer is registered, so service start, bus lookup and registration run
     * once per instance.
     */
    var busInit = false
    lateinit var clientBus: Observable<String>
    lateinit var serverBus: Observable<String>

    /**
     * Initializes the buses first, then posts the map as a JSON string on the bus named by key.
     */
    open fun broadcast(key: String, m: Map<String, Any>) {
        checkBusInit()
        LiveEventBus.get<String>(key).post(JSON.toJSONString(m))
    }

    open fun operate(m: Map<String, Any>): Promise<Map<String, Any>> {
        return commonOperate(m) ?: TODO("Not yet implemented")
    }

    /**
     * Reads "method" and "param" from m and sends them through rpcMessage. For example,
     * {"method":"ping","param":{}} resolves with the param map of the next incoming "ping"
     * message, cast to a map.
     */
    fun commonOperate(m: Map<String, Any>): Promise<Map<String, Any>>? {
        val method = m["method"] as String? ?: TODO("Not yet implemented")
        return rpcMessage(method, m["param"] as Map<String, Any>).then(Function<Any, Map<String, Any>> {
            it as Map<String, Any>
        })
    }

    fun checkBusInit() {
        if (busInit) {
            return
        }
        bindRemoteService()

        clientBus = LiveEventBus.get(io_message_client, String::class.java)
        serverBus = LiveEventBus.get(io_message_server, String::class.java)

        // Drops the first eight hex digits of the current time and appends the class name, so log
        // lines from separate instances can be told apart.
        val tag = System.currentTimeMillis().toString(16).substring(8) + "/" + javaClass.simpleName
        clientObs = Observer {
            try {
                Log.d(TAG, "[$tag] clientBus onData: $it")
                // Parse numbers as double instead of BigDecimal
                val json = JSON.parse(it, JSON.DEFAULT_PARSER_FEATURE and Feature.UseBigDecimal.mask.inv()) as Map<String, Any>
                // A message with a string method counts as a reply and completes every waiter of
                // that name. onIoState also forwards its io and status maps to Flutter. Any other
                // message goes to Flutter unchanged as onMessage.
                if (json["method"] is String) {
                    val method = json["method"] as String
                    // A missing param becomes an empty map, so waiters still complete.
                    val result = (json["param"] as Map<String, Any>?) ?: mapOf()
                    onResult(method, result)
                    if (method == "onIoState") {
                        val io = result["io"] as Map<String, Any>
                        val status = result["status"] as Map<String, Any>
                        onIoState(io, status)
                    }
                    return@Observer
                }
                post {
                    plugin.channel.invokeMethod("onMessage", it)
                }
            } catch (e: Throwable) {
                Log.e(TAG, "[$tag] clientBus event error: ", e)
            }
        }

        // observeForever has no lifecycle owner to detach it, so releaseAsr has to remove the
        // observer explicitly.
        clientBus.observeForever(clientObs!!)
        busInit = true
    }

    fun releaseAsr() {
        if (clientObs != null) {
            clientBus.removeObserver(clientObs!!)
        }
        setAsrStop()
    }

    protected open fun bindRemoteService() {
        val intent = Intent().apply {
            component = ComponentName(
                "com.peldebex.custom.open_device",
                "com.peldebex.custom.open_device.RemoteService"
            )
        }
        plugin.context!!.startService(intent)
        Log.d(TAG, "bindRemoteService: $intent")
    }

    var clientObs: Observer<String>? = null
    var pendingResults = mutableListOf<PendingResultInfo>()

    /**
     * Filters and removes all entries for the method inside one posted task. Two concurrent
     * requests for the same method therefore both receive the first reply.
     */
    protected fun onResult(method: String, result: Any) {
        post {
            val infos = pendingResults.filter { it.method == method }
            pendingResults.removeAll { it.method == method }
            Log.d(TAG, "clientBus onResult, method: $method, result: $result")
            infos.forEach {
                it.complete(result)
            }
        }
    }

    /**
     * The Promise is settled only through the PendingResultInfo: by onResult on a matching reply
     * or by addPending's timeout.
     */
    fun waitResult(method: String, timeout: Int = 2000): Promise<Any> {
        return Promise<Any>().also {
            addPending(PendingResultInfo(method, null, it, timeout))
        }
    }

    /**
     * The reply is matched by method name alone, so it must come back under the same method string
     * that was sent.
     */
    fun rpcMessage(method: String, args: Map<String, Any>): Promise<Any> {
        checkBusInit()
        Log.d(TAG, "clientBus rpcMessage, method: $method, param: $args")

        val rpcMap = mapOf(
            "method" to method,
            "param" to args
        )
        serverBus.broadcast(JSON.toJSONString(rpcMap), false, false)

        return waitResult(method)
    }

    /**
     * Lets a Flutter call wait for a bus reply the same way a Promise does, by going through the
     * shared pending list.
     */
    fun addPendingResult(method: String, result: MethodChannel.Result, timeout: Int = 2000) {
        addPending(PendingResultInfo(method, result, null, timeout))
    }

    /**
     * The timeout rejects only if the entry is still listed. Once onResult has removed it, remove
     * returns false, so an answered request is never also timed out.
     */
    fun addPending(i: PendingResultInfo) {
        pendingResults.add(i)
        postDelayed({
            if (pendingResults.remove(i)) {
                i.onError("TIMEOUT", TimeoutException("timeout for: ${i.timeout}"))
            }
        }, i.timeout)
    }

    /**
     * Forwards a state name and code to Flutter as an onState call inside a posted task.
     */
    fun onState(state: String, code: Int) {
        post {
            plugin.channel.invokeMethod(
                "onState",
                mapOf(
                    "state" to state,
                    "code" to code,
                )
            )
        }
    }

    fun onEvent(str: String) {
        post {
            plugin.channel.invokeMethod(
                "onEvent",
                str,
            )
        }
    }

    fun onIoState(io: Map<String, Any>, status: Map<String, Any>) {
        post {
            plugin.channel.invokeMethod(
                "onIoState",
                mapOf(
                    "io" to io,
                    "status" to status,
                )
            )
        }
    }

    /**
     * Sends text to Flutter as onAsr and builds a TTS from a map reply. With sync false it returns
     * null at once, because tts is only set later in the callback. With sync true it blocks until
     * a reply arrives or 5 seconds pass.
     */
    fun simpleOnAsr(text: String, sync: Boolean = false, onPlayTts: ((tts: TTS) -> Unit)? = null): TTS? {
        val lock: ReentrantLock? = if (sync) ReentrantLock() else null
        val condition: Condition? = lock?.newCondition()
        var tts: TTS? = null
        var answered = false

        // Sets answered under the lock, so a reply that lands before the caller starts waiting is
        // seen and the await is skipped.
        fun signalAll() {
            if (lock != null && condition != null) {
                lock.lock()
                try {
                    answered = true
                    condition.signalAll()
                } finally {
                    lock.unlock()
                }
            }
        }

        post {
            plugin.channel.invokeMethod(
                "onAsr",
                mapOf(
                    "asr" to text,
                ),
                object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        if (result is Map<*, *>) {
                            tts = genMapTTS(result as Map<String, Any>)
                            if (onAsrPlayTts) {
                                if (tts!!.tts.isNotEmpty() && tts!!.ttsType == 1) {
                                    onPlayTts?.invoke(tts!!)
                                    playTts(tts!!)
                                }
                            }
                        }
                        // Every outcome signals, including non-map replies, errors and
                        // notImplemented, so a sync caller does not sit out the whole wait.
                        signalAll()
                    }

                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                        signalAll()
                    }

                    override fun notImplemented() {
                        signalAll()
                    }
                }
            )
        }

        // In sync mode wait up to 5 seconds for the Flutter side to answer
        if (lock != null && condition != null) {
            lock.withLock {
                if (!answered) condition.await(5, TimeUnit.SECONDS)
            }
        }
        return tts
    }

    /**
     * Subclass hooks. releaseAsr calls setAsrStop, and simpleOnAsr calls playTts when onAsrPlayTts
     * is set.
     */
    abstract fun setAsrStart()
    abstract fun setAsrStop()
    abstract fun playTts(tts: TTS)
}
