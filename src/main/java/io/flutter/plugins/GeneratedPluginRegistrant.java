/*
 * Adds each of the app's plugins to the Flutter engine's plugin registry. Every plugin gets its
 * own try block, so one whose constructor or registration throws is logged with its name and class
 * and skipped, and the plugins after it are still added.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Generated file. Registers this app's plugins on the engine.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new com.peldebex.asr_open_sdk.AsrOpenSdkPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin asr_open_sdk, com.peldebex.asr_open_sdk.AsrOpenSdkPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.peldebex.fplugin.bt_broadcast.BtBroadcastPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bt_broadcast, com.peldebex.fplugin.bt_broadcast.BtBroadcastPlugin", e);
    }
  }
}
