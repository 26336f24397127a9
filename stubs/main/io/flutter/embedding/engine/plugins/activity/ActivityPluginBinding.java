// Stand-in for Flutter's ActivityPluginBinding (the Flutter engine is not served by any registry).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
