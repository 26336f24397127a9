/*
 * Exposes Bluetooth LE advertising to Dart over a method channel, plus helpers for enabling
 * Bluetooth, reading location state and checking permissions. startBroadcast builds a
 * manufacturer-data advertisement from byte arguments and starts it either as an advertising set
 * (API 26+) or through legacy startAdvertising. The channel result is answered from the advertise
 * callback, not when the call returns. The live callbacks are kept in adCallback and
 * adCallbackSet, so each new start and stopBroadcast first stops what was running. Counters shared
 * across calls decide when the set path is given up.
 */
package com.peldebex.fplugin.bt_broadcast

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.AdvertisingSet
import android.bluetooth.le.AdvertisingSetCallback
import android.bluetooth.le.AdvertisingSetParameters
import android.bluetooth.le.BluetoothLeAdvertiser
import android.bluetooth.le.PeriodicAdvertisingParameters
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcel
import android.provider.Settings
import android.util.Log
import androidx.core.content.PermissionChecker
import com.peldebex.jingzhe.firecracker.util.BLEUtil
import com.peldebex.jingzhe.firecracker.util.Hex
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class BtBroadcastPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
    companion object {
        val TAG = "BtBroadcast";

        /**
         * Kept in the companion, so every plugin instance shares it; it is cleared only by
         * onDetachedFromActivity, not during a configuration change.
         */
        var activity: Activity? = null;
    }

    /**
     * Set from the worker thread once its looper is ready; while it is null, startBroadcast runs
     * on the caller's thread.
     */
    private var handler: Handler? = null;
    private var thread: Thread = object: HandlerThread("BtBroadcast") {
        override fun onLooperPrepared() {
            super.onLooperPrepared()
            handler = Handler(looper)
        }
    }

    /**
     * Advertising sets exist only from API 26; this value is what Dart gets for supportNewApi.
     */
    private val supportNewApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    private var adCallback: AdvertiseCallback? = null;
    private var adCallbackSet: AdvertisingSetCallback? = null;
    /**
     * newApiFailTimes counts consecutive advertising-set start failures and is reset to 0 on
     * success; newApiSuccessTimes counts every success. Both feed the useNewApi decision.
     */
    var newApiSuccessTimes = 0;
    var newApiFailTimes = 0;

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        val channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "peldebex/bt_broadcast")
        channel.setMethodCallHandler(this)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method.equals("enableBT", ignoreCase = true)) {
            enableBT(result)
        }
        else if (call.method.equals("supportNewApi", ignoreCase = true)) {
            result.success(supportNewApi)
        }
        else if (call.method.equals("newApiFailTimes", ignoreCase = true)) {
            result.success(newApiFailTimes)
        }
        else if (call.method.equals("newApiSuccessTimes", ignoreCase = true)) {
            result.success(newApiSuccessTimes)
        }
        else if (call.method.equals("systemVersionCode", ignoreCase = true)) {
            result.success(Build.VERSION.RELEASE + "/" + Build.VERSION.INCREMENTAL)
        }
        else if (call.method.equals("startBroadcast", ignoreCase = true)) {
            startBroadcast(call, result)
        }
        else if (call.method.equals("stopBroadcast", ignoreCase = true)) {
            stopBroadcast(result)
        }
        else if (call.method.equals("isLocatingEnable", ignoreCase = true)) {
            // Without an attached activity there is no context to ask, so false is reported.
            val service = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (service == null) {
                result.success(false)
                return
            }
            // isLocationEnabled exists only from API 28; on older versions location counts as on
            // when any provider is enabled.
            result.success(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) service.isLocationEnabled else {
                var provivers = service.getProviders(true)
                provivers != null && !provivers.isEmpty()
            })
        }
        else if (call.method.equals("toLocationPage", ignoreCase = true)) {
            try {
                // Reports true only when an activity was attached to launch the screen; a launch
                // exception also reports false.
                activity?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                result.success(activity != null)
            } catch (e: Exception) {
                result.success(false);
            }
        }
        else if (call.method.equals("checkPermission", ignoreCase = true)) {
            val theActivity = activity;
            if (theActivity == null) {
                result.success(false);
                return;
            }

            // A missing or empty permission name, like a missing activity, reports false rather
            // than an error.
            val permission = call.argument<String>("permission");
            if (permission == null || permission.isEmpty()) {
                result.success(false);
                return;
            }

            result.success(
                PermissionChecker.checkCallingOrSelfPermission(theActivity, permission)
                    == PermissionChecker.PERMISSION_GRANTED
            )
        } else {
            result.notImplemented()
        }
    }

    private fun enableBT(result: Result) {
        val adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return result.success(false);
        }
        // The return value of enable() is not used; true here means an adapter exists, not that
        // Bluetooth is already on.
        adapter.enable();
        return result.success(true);
    }

    private fun startBroadcast(call: MethodCall, result: Result) {
        // Posts to the worker looper when one is ready, so the advertiser calls run off the caller
        // thread; otherwise the work runs inline.
        if (handler != null) {
            handler!!.post(object: Runnable {
                override fun run() {
                    doStartBroadcast(call, result)
                }
            })
        } else doStartBroadcast(call, result)
    }

    private fun doStartBroadcast(call: MethodCall, result: Result) {
        // payload and address are required and throw on !! when missing. Optional flags default to
        // no logging, the legacy API, no timeout, transfer on and connectable.
        val orgPayload = call.argument<ByteArray>("payload")!!
        val address: ByteArray = call.argument<ByteArray>("address")!!
        val debug: Boolean = call.argument<Boolean>("debug") ?: false
        val newApi: Boolean = call.argument<Boolean>("useNewApi") ?: false
        val timeout: Int = call.argument<Int>("timeout") ?: 0
        val transfer: Boolean = call.argument<Boolean>("transfer") ?: true
        val connectable: Boolean = call.argument<Boolean>("connectable") ?: true

        // These two apply only to the legacy path; the advertising-set path reads interval and
        // txPower instead.
        val intervalLevel: Int? = call.argument<Int>("intervalLevel")
        val txPowerLevel: Int? = call.argument<Int>("txPowerLevel")

        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            return result.success(false)
        }

        // bluetoothLeAdvertiser is null when Bluetooth is off or the device cannot advertise; both
        // cases reply false.
        val advertiser = adapter.bluetoothLeAdvertiser
        if (advertiser == null) {
            return result.success(false)
        }

        // Stops whatever an earlier call started, so the callbacks assigned below are the only
        // live ones.
        stopAllBroadcast(advertiser)

        var payload = orgPayload;

        // With transfer on, BLEUtil fills a buffer 5 bytes longer than address plus payload. For
        // example, a 5-byte address and a 16-byte payload give 26 bytes. With transfer off, the
        // payload is sent as given.
        if (transfer) {
            payload = ByteArray(orgPayload.size + address.size + 5)
            BLEUtil.get_rf_payload(address, address.size, orgPayload, orgPayload.size, payload, false)
            if (debug) {
                Log.d(TAG, "get_rf_payload, address: ${address.toHex()}, payload: ${orgPayload.toHex()}, data: ${payload.toHex()}.")
            }
        }

        // The first two bytes form the manufacturer ID in little-endian order: 0x34 then 0x12
        // gives 0x1234. The remaining bytes become the manufacturer data, 24 of them in the
        // example above. The payload therefore needs at least two bytes.
        val manufacturerId = (payload[1].toInt() and 0xFF shl 8) or (payload[0].toInt() and 0xFF)
        var sendData = ByteArray(payload.size - 2)
        for (i in sendData.indices) sendData[i] = payload[i + 2]
        if (debug) {
            Log.d(TAG, Hex.encodeHexStr(payload))
        }
        val data = AdvertiseData.Builder()
            .addManufacturerData(manufacturerId, sendData)
            .build()

        // The set API is tried only when requested, on API 26+, and while some success has ever
        // been recorded or fewer than 8 consecutive failures have occurred. Eight failures before
        // any success switch to legacy for the rest of this instance's life, since only the set
        // path changes the counters.
        val useNewApi = (newApiSuccessTimes > 0 || newApiFailTimes < 8)
                && newApi
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        if (useNewApi) {
            val scannable: Boolean = call.argument<Boolean>("scannable") ?: true
            val periodical: Boolean = call.argument<Boolean>("periodical") ?: false
            val legacyMode: Boolean = call.argument<Boolean>("legacyMode") ?: true

            val interval: Int? = call.argument<Int>("interval");
            val txPower: Int? = call.argument<Int>("txPower");

            adCallbackSet = object: AdvertisingSetCallback() {
                override fun onAdvertisingSetStarted(advertisingSet: AdvertisingSet?, txPower: Int, status: Int) {
                    // The channel gets exactly one reply per start, true if the set started; a
                    // success also clears the consecutive failure count.
                    val success = status == AdvertisingSetCallback.ADVERTISE_SUCCESS
                    if (debug) {
                        val info = "onAdvertisingSetStarted($status): ${Hex.encodeHexStr(payload)}, txPower: $txPower, set: $advertisingSet, " +
                                "release: ${Build.VERSION.RELEASE}, incremental: ${Build.VERSION.INCREMENTAL}, codeName: ${Build.VERSION.CODENAME}";
                        if (success) Log.d(TAG, info)
                        else Log.e(TAG, info)
                    }
                    if (!success) {
                        newApiFailTimes++;
                    } else {
                        newApiSuccessTimes++;
                        newApiFailTimes = 0;
                    }
                    result.success(success);
                }

                override fun onAdvertisingSetStopped(advertisingSet: AdvertisingSet?) {
                    if (debug) {
                        Log.d(TAG, "onAdvertisingSetStopped: ${Hex.encodeHexStr(payload)}, set: $advertisingSet.")
                    }
                }
            }

            val paramsBuilder = AdvertisingSetParameters.Builder()
            paramsBuilder.setLegacyMode(legacyMode)
            paramsBuilder.setConnectable(connectable)
            paramsBuilder.setScannable(scannable)
            paramsBuilder.setInterval(interval ?: AdvertisingSetParameters.INTERVAL_HIGH)
            paramsBuilder.setTxPowerLevel(txPower ?: AdvertisingSetParameters.TX_POWER_HIGH)
            var params = paramsBuilder.build();
            // A caller-given interval is also written straight into the parcelled parameters; if
            // it does not read back as the same value, the built params are kept.
            if (interval != null) {
                params = setPrivateInterval(debug, params, interval)
            }
            if (debug) {
                Log.d(TAG,"advertise parameters: $params.")
            }

            // The duration argument counts 10 ms units, so a 3000 ms timeout becomes 300. Anything
            // under 10 ms becomes 0, which means no limit. When periodic advertising is requested,
            // it carries the same data as the main advertisement.
            advertiser.startAdvertisingSet(
                params,
                data,
                null,
                if (!periodical) null else PeriodicAdvertisingParameters.Builder()
                    .setInterval(80).setIncludeTxPower(true).build(),
                if (!periodical) null else data,
                timeout / 10,
                0,
                adCallbackSet
            )
        }
        else {
            // Legacy path: the channel is answered from whichever of the two callbacks fires.
            adCallback = object : AdvertiseCallback() {
                override fun onStartFailure(errorCode: Int) {
                    Log.e(TAG, "Failed start advertise($errorCode): ${Hex.encodeHexStr(payload)}")
                    result.success(false);
                }

                override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                    result.success(true);
                }
            }


            // Unlike the set path, the timeout is passed in milliseconds unchanged.
            advertiser.startAdvertising(
                AdvertiseSettings.Builder()
                    .setAdvertiseMode(intervalLevel ?: AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setConnectable(connectable)
                    .setTimeout(timeout)
                    .setTxPowerLevel(txPowerLevel ?: AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .build(), data, adCallback
            )
        }
    }

    /**
     * Serialises params, steps back 8 bytes from the end of the written data, overwrites the int
     * found there with interval, then rebuilds the parameters from the parcel. The rebuilt copy is
     * returned only if its interval equals the requested one. Otherwise, or on any throwable, the
     * original params come back. The parcel is recycled in every case.
     */
    private fun setPrivateInterval(
        debug: Boolean,
        params: AdvertisingSetParameters,
        interval: Int
    ): AdvertisingSetParameters {
        // overwrite the interval directly in the parcelled parameters.
        val parcel = Parcel.obtain()
        return try {
            params.writeToParcel(parcel, 0)
            parcel.setDataPosition(parcel.dataPosition() - 8)
            parcel.writeInt(interval);
            parcel.setDataPosition(0)
            val tmpParams = AdvertisingSetParameters.CREATOR.createFromParcel(parcel)
            if (tmpParams.interval != interval) {
                Log.e(TAG, "setPrivateInterval failed, parcel may changed.")
                params
            } else tmpParams
        } catch (e: Throwable) {
            if (debug) Log.e(TAG, "setPrivateInterval error: ", e);
            params
        } finally {
            parcel.recycle()
        }
    }

    private fun stopBroadcast(result: Result) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            result.success(false)
            return
        }

        val advertiser = adapter.bluetoothLeAdvertiser
        if (advertiser == null) {
            result.success(false)
            return
        }

        stopAllBroadcast(advertiser)
        result.success(true);
    }

    private fun stopAllBroadcast(advertiser: BluetoothLeAdvertiser) {
        // Each callback is stopped only when set and then dropped, so a second call does nothing
        // and a later start begins from no live advertisement.
        if (adCallback != null) {
            advertiser.stopAdvertising(adCallback)
        }
        adCallback = null;

        // stopAdvertisingSet exists only from API 26, matching the only path that sets
        // adCallbackSet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (adCallbackSet != null) {
                advertiser.stopAdvertisingSet(adCallbackSet)
            }
            adCallbackSet = null;
        }
    }
}

/**
 * Writes each byte as two lowercase hex digits, negatives as their unsigned value: byteArrayOf(1,
 * -1) gives "01ff".
 */
fun ByteArray.toHex(): String {
    return joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }
}
