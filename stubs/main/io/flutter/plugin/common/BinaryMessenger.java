// Stand-in for the Flutter engine's BinaryMessenger (the Flutter engine and the Dart app are not
// served by any registry). It routes method calls in-process, with no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or with null, clears) the platform side's handler for the calls Dart makes on channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the platform side to Dart; result, if given, gets Dart's reply. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);
}
