// The start's run under Robolectric (not a stand-in of any product): the launcher activity that
// the manifest names starts, 2 s pass on the main looper, MainActivity comes up and its engine
// attaches the plugins; it prints what started and one answer from each channel.
package com.peldebex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldebex.custom.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("the launcher started nothing after 2 s");
        }
        System.out.println("after 2 s: " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        DartExecutor dart = main.getFlutterEngine().getDartExecutor();
        for (String[] call : new String[][] {
                {"asr_open_sdk", "getPlatformVersion"},
                {"peldebex/bt_broadcast", "supportNewApi"},
                {"permission", "unknown"}}) {
            dart.callFromDart(call[0], call[1], null, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    System.out.println("channel " + call[0] + " " + call[1] + ": " + result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    System.out.println("channel " + call[0] + " " + call[1] + ": error " + errorCode);
                }

                @Override
                public void notImplemented() {
                    System.out.println("channel " + call[0] + " " + call[1] + ": notImplemented");
                }
            });
        }
        System.out.println("started: " + context.getPackageName());
    }
}
