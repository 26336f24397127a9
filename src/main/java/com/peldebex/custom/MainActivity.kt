/*
 * Bridges a Flutter channel named "permission" to Android runtime permissions: "requestLocation"
 * asks for coarse location and replies Granted or Denied, and "toSetting" opens the system
 * app-details screen. A request that needs the system dialog parks its channel result in rMap
 * under LocationCode. onRequestPermissionsResult later removes that entry and replies, so each
 * waiting result is answered once. Only one location request may wait at a time.
 */
package com.peldebex.custom

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity: FlutterActivity() {
    companion object {
        /**
         * Request code given to requestPermissions and used as the rMap key, so the system
         * callback can find the waiting result.
         */
        val LocationCode = 1001;

        val Granted = 0;
        val Denied = 1;
    }

    /**
     * Pending channel results keyed by request code; an entry lives from requestPermissions until
     * the matching onRequestPermissionsResult.
     */
    private val rMap: SparseArray<MethodChannel.Result> = SparseArray()

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        MethodChannel(flutterEngine.dartExecutor, "permission").setMethodCallHandler { methodCall: MethodCall, result: MethodChannel.Result ->
            if (methodCall.method.equals("requestLocation", ignoreCase = true)) {
                requestLocationPermission(result)
            } else if (methodCall.method.equals("toSetting", ignoreCase = true)) {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val uri = Uri.parse("package:com.peldebex.custom.pbmaster");
                intent.data = uri
                startActivity(intent)
                result.success(null)
            }
            else {
                result.notImplemented()
            }
        }
    }

    fun requestLocationPermission(result: MethodChannel.Result) {
        var r = synchronized(rMap) {
            rMap.get(LocationCode);
        }
        // A second call while the dialog is still open is rejected, so the first caller's result
        // is not overwritten.
        if (r != null) {
            return result.error("Exception", "should wait for existed request.", null)
        }

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Already granted: reply at once without showing the dialog or touching rMap.
            result.success(Granted);
            return;
        }
        rMap.put(LocationCode, result);
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION),
            LocationCode
        );
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        synchronized(rMap) {
            var r = rMap.get(requestCode);
            if (r != null) {
                rMap.remove(requestCode);
                // An empty grant array yields a channel error instead of Granted or Denied; the
                // entry was removed just above, so the result is never answered twice.
                if (grantResults.isEmpty()) {
                    return r.error("Exception", "grantResults  array is empty", null);
                }

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    r.success(Granted);
                }
                else {
                    r.success(Denied);
                }
            }
        }
    }
}
