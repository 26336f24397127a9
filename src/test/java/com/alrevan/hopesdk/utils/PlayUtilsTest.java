/*
 * Checks, under Robolectric, that PlayUtils starts the window service in the airplaywithdlna
 * package only when the activity manager does not already list that service as running, and that
 * the running check needs an exact class-name match. One helper builds running-service entries and
 * another installs them into the shadow ActivityManager, so each step controls what counts as
 * running before PlayUtils is called.
 */
package com.alrevan.hopesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayUtilsTest {
    private static final String WINDOW = "com.service.utils.window.WindowsService";

    /**
     * Only the component is filled in, since the class name in it is what the running check is
     * tested against.
     */
    private static ActivityManager.RunningServiceInfo running(String pkg, String cls) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(pkg, cls);
        return info;
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void runningServices(ActivityManager.RunningServiceInfo... services) {
        // Replaces the shadow's whole running list. Until this is first called, the list is empty,
        // which is why the first startService below does start the service.
        shadowOf(activity.getSystemService(ActivityManager.class)).setServices(List.of(services));
    }

    @Test
    public void startServiceStartsTheWindowServiceUnlessItRuns() {
        // With nothing running, a start intent must go out: its action is the service class plus
        // ".start", and it is addressed to that class in the airplaywithdlna package.
        PlayUtils.startService(activity);
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(WINDOW + ".start", intent.getAction());
        assertEquals(new ComponentName("com.alrevan.airplaywithdlna", WINDOW), intent.getComponent());

        // The unrelated entry comes first, so the check must go on past entries that do not match
        // instead of deciding on the first one.
        runningServices(running("com.other", "com.other.Service"), running("com.alrevan.airplaywithdlna", WINDOW));
        assertTrue(PlayUtils.isServiceRunning(activity, WINDOW));
        PlayUtils.startService(activity);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void onlyAnExactRunningClassNameCounts() {
        assertFalse(PlayUtils.isServiceRunning(activity, WINDOW));
        // "WindowsService2" has the target as a prefix and still must not count; the short name,
        // an empty string and null below must also give false without throwing.
        runningServices(running("com.alrevan.airplaywithdlna", WINDOW + "2"));
        assertFalse(PlayUtils.isServiceRunning(activity, WINDOW));
        assertFalse(PlayUtils.isServiceRunning(activity, "WindowsService"));
        assertFalse(PlayUtils.isServiceRunning(activity, ""));
        assertFalse(PlayUtils.isServiceRunning(activity, null));
    }
}
