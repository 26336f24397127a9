/*
 * Bridges the Flutter channel "asr_open_sdk" to one ASR client object at a time, chosen by engine
 * name. onAttachedToEngine must run first, since it creates the channel and stores the application
 * context that engine checks need. onMethodCall then dispatches each method name to create, drive
 * or release the held client. Replies that arrive later go back through post, which runs them on
 * the main looper and logs anything they throw, while top-level helpers turn Dart maps into TTS
 * objects and build IO config maps.
 */
package com.peldebex.asr_open_sdk

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.garrafen.jdmusicsdk.entity.TTS

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

const val io_message_client = "com.peldebex.open_device.io.client";
const val io_message_server = "com.peldebex.open_device.io.server";

class AsrOpenSdkPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  companion object {
    const val TAG = "AsrOpenSdkPlugin";
  }


  // / The MethodChannel that handles the communication between Flutter and native Android
  // /
  // / This reference serves to register the plugin with the Flutter Engine and unregister it
  // / when the Flutter Engine is detached
  lateinit var channel : MethodChannel;

  var context: Context? = null;
  private var activity: Activity? = null

  /**
   * Holds at most one engine client: null until initAsrEngine succeeds and again after
   * releaseAsrEngine; calls that need it then either answer NOT_SUPPORT or fail into the outer
   * catch.
   */
  private var client: AsrClient? = null;

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "asr_open_sdk")
    channel.setMethodCallHandler(this);

    context = flutterPluginBinding.applicationContext;
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    Log.d(TAG, "onMethodCall: ${call.arguments}");
    try {
      // Non-map arguments become null, so any branch that reads them with !! throws and is
      // answered as an error by the outer catch.
      val arguments = if (call.arguments is Map<*, *>) (call.arguments!! as Map<String, Any>) else null;
      when (call.method) {
        "getPlatformVersion" -> {
          result.success("Android ${android.os.Build.VERSION.RELEASE}");
        }
        "isEngineSupport" -> GlobalScope.launch(Dispatchers.Main) {
          try{
            val engine = arguments!!["engine"] as String;
            val support = isEngineSupport(engine);
            result.success(support);
          } catch (e: Throwable) {
            Log.d(TAG, "onMethodCall: ${call.arguments}, error: ", e);
            result.error("fail: ${e}", null, null);
          }
        }
        "isSupport" -> result.success(client?.support ?: false);
        "initAsrEngine" -> {
          // A failed release of the previous client is only logged; an unknown engine name then
          // throws from initClient and is reported through the outer catch.
          val engine = arguments!!["engine"] as String;
          // The old client's observer goes before its stop, so a stop that throws doesn't block the new engine.
          client?.runCatching { releaseAsr() }?.onFailure { Log.w(TAG, "releaseAsr error", it) };
          initClient(engine);
          client!!.setAsrStart();
          result.success(null);
        }
        "releaseAsrEngine" -> {
          // Succeeds even when no client exists, so repeated release calls each get a success
          // reply.
          if (client != null) {
            client!!.releaseAsr();
            client = null;
          }
          result.success(null);
        }
        "broadcast" -> {
          client!!.broadcast(arguments!!["key"] as String, arguments!!["value"] as Map<String, Any>);
          result.success(null);
        }
        "operate" -> {
          if (client == null) {
            result.error("NOT_SUPPORT", "client not supported", null);
          } else {
            // Both callbacks hand the reply to post, so the Flutter result is delivered on the
            // main looper whatever thread the outcome arrives on.
            client!!.operate(arguments!!).then({ res ->
              Log.d(TAG, "operate result: $res");
              post{
                result.success(res);
              }
            }, { err ->
              Log.w(TAG, "operate error: $err", err);
              post {
                result.error(err.javaClass.name, err.message, err.stackTraceToString());
              }
            });
          }
        }
        "postEvent" -> {
          // Only a CalvoMexClient accepts events here; any other client, or none, gets
          // NOT_SUPPORT.
          if (client is CalvoMexClient) {
            val event = arguments!!["event"] as String;
            val data = arguments!!["data"] as String;
            (client as CalvoMexClient).post(event, data);
            result.success(null);
          } else {
            result.error("NOT_SUPPORT", "client not support postEvent: $client", null);
          }
        }
        "playTTS" -> {
          client!!.playTts(genMapTTS(arguments!!));
          result.success(true);
        }
        else -> {
          result.notImplemented()
        }
      }
    } catch (e: Throwable) {
      Log.w(TAG, "onMethodCall error: ${call.arguments}", e)
      // The exception's message serves as the error code, falling back to its string form when the
      // message is null.
      result.error(e.message ?: "${e}", e.cause?.message, e.stackTraceToString())
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null);
  }

  override fun onDetachedFromActivity() {
      activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {
      activity = null;
  }


  private fun initClient(engine: String) {
    // Matching is case-insensitive, so "NewHope" and "newhope" both create a NewHopeClient; each
    // client is given this plugin.
    when (engine.lowercase()) {
      "calvomex"  -> client = CalvoMexClient(this);
      "hope" -> client = HopeClient(this);
      "aispeaker" -> client = AiSpeakerClient(this);
      "newhope" -> client = NewHopeClient(this);
      else -> throw IllegalArgumentException("not support engine: $engine");
    }

  }

  /**
   * Needs the context stored by onAttachedToEngine, else context!! throws; unknown names answer
   * false rather than throwing.
   */
  private suspend fun isEngineSupport(engine: String): Boolean {
    return when (engine.lowercase()) {
      "calvomex" -> CalvoMexClient.isSupport(context!!);
      "hope" -> HopeClient.isSupport(context!!);
      "aispeaker" -> AiSpeakerClient.isSupport(context!!);
      "newhope" -> NewHopeClient.isSupport(context!!);
      else -> false;
    }
  }

}


/**
 * One handler on the main looper, shared by post and postDelayed.
 */
val uiThreadHandler = Handler(Looper.getMainLooper());

fun post(r: Runnable) {
  postDelayed(r, null);
}

/**
 * Wraps r so a throw is logged instead of crashing the main thread; a null delay posts at once,
 * otherwise delay is in milliseconds, so 500 runs r about half a second later.
 */
fun postDelayed(r: Runnable, delay: Int? = null) {
  val jobR = Runnable {
    try {
      r.run();
    } catch (e: Throwable) {
      Log.e("AsrClient", "post error: ", e);
    }
  };
  if (delay == null) {
    uiThreadHandler.post(jobR);
  } else {
    uiThreadHandler.postDelayed(jobR, delay.toLong());
  }
}

/**
 * Each of tts, ttsType and canInterrupt must be present with exactly that type; a missing key or a
 * String ttsType makes the cast throw, which the playTTS branch reports as an error.
 */
fun genMapTTS(m: Map<String, Any>): TTS {
  var tts = TTS();
  tts.tts = m["tts"] as String;
  tts.ttsType = m["ttsType"] as Int;
  tts.canInterrupt = m["canInterrupt"] as Boolean;
  return tts;
}

fun noneTTS(): TTS {
  return TTS().apply {
    tts = "";
    ttsType = 0;
    canInterrupt = true;
  };
}

/**
 * The map keys match the parameter names, with raw nested unchanged as the fourth entry.
 */
fun ioConfig(id: String, name: String, type: String, raw: Map<String, Any>): Map<String, Any> {
  return mapOf(
    "id" to id,
    "name" to name,
    "type" to type,
    "raw" to raw,
  );
}
