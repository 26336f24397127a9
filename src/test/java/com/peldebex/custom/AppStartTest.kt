/*
 * Robolectric tests of app start-up and of the main activity's channels. The launcher intent must
 * resolve to the splash activity, which starts the main activity once a 2000 ms delay has passed,
 * and starts nothing if it is destroyed first. The main activity's Flutter engine must hold both
 * plugins and answer the "permission" channel. requestLocation answers at once when coarse
 * location is already granted; otherwise it asks the system, replies when the dialog result
 * arrives, and refuses a second request while one is pending. Each channel call is recorded by a
 * Reply, which keeps whichever answer arrives, even a late one.
 */
package com.peldebex.custom

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import com.peldebex.asr_open_sdk.AsrOpenSdkPlugin
import com.peldebex.fplugin.bt_broadcast.BtBroadcastPlugin
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** Records the one reply a channel call gets. */
    class Reply : MethodChannel.Result {
        /**
         * Starts as "none" rather than null, so a test can tell an unanswered call from
         * success(null), which toSetting returns.
         */
        var value: Any? = "none"
        /**
         * Holds the error code, or "notImplemented" when the handler declines the method. It stays
         * null after a success.
         */
        var code: String? = null
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { code = errorCode }
        override fun notImplemented() { code = "notImplemented" }
    }

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The !! makes the test fail at once if the package declares no launcher activity.
     */
    private fun launch(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    @Test
    fun launcherOpensMainActivityAfterTwoSecondsWithItsResources() {
        assertEquals(SplashActivity::class.java.name, launch().component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch()).setup().get()
        assertEquals(R.style.LaunchTheme, splash.themeResId)
        // 1800 ms is just short of the delay, so nothing may have started yet. The next 200 ms
        // reach exactly 2000 ms, when the start must have happened, which pins the delay within
        // that window.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // nextStartedActivity consumes the recorded intent, while peekNextStartedActivity above
        // only looks at it.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        assertEquals("PB Master", app.getString(R.string.app_name))
        assertTrue(app.getDrawable(R.drawable.launch_background) is LayerDrawable)
        assertTrue(app.getDrawable(R.drawable.launch_background_night) is LayerDrawable)
        assertNotNull(app.getDrawable(R.drawable.start_launch))
        assertNotNull(app.getDrawable(R.mipmap.ic_launcher))
        // The literal is a Long in Kotlin. toInt keeps its low 32 bits, which gives the negative
        // ARGB int that getColor returns.
        assertEquals(0xFF1E3A5F.toInt(), app.getColor(R.color.background))
        // The main activity's declared theme differs from the splash's launch theme checked above.
        assertEquals(R.style.NormalTheme, app.packageManager.getActivityInfo(
            android.content.ComponentName(app, MainActivity::class.java), 0).theme)
    }

    @Test
    fun splashDestroyedBeforeTwoSecondsOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launch()).setup()
        // Here the activity is destroyed before the delay runs out. Idling the full 2000 ms
        // afterwards must then record no start on the application.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun mainActivityRegistersBothPluginsAndThePermissionChannel() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val plugins = main.flutterEngine.plugins
        assertTrue(plugins.has(AsrOpenSdkPlugin::class.java))
        assertTrue(plugins.has(BtBroadcastPlugin::class.java))
        // The plugin keeps the attached activity in a static field. The Bluetooth tests rely on
        // this being cleared when the activity is destroyed.
        assertEquals(main, BtBroadcastPlugin.activity)
        val reply = Reply()
        // A method name the handler does not know must end in notImplemented, not in an error or a
        // silent call.
        main.flutterEngine.dartExecutor.callFromDart("permission", "other", null, reply)
        assertEquals("notImplemented", reply.code)
    }

    /**
     * Sends one argument-less call on the "permission" channel and returns its Reply. An answer
     * that arrives later, after a dialog, still lands in the same Reply.
     */
    private fun permission(main: MainActivity, method: String) = Reply().also {
        main.flutterEngine.dartExecutor.callFromDart("permission", method, null, it)
    }

    @Test
    fun requestLocationAnswersGrantedAtOnceWhenAlreadyGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(MainActivity.Granted, permission(main, "requestLocation").value)
        // An already granted permission must not open a dialog at all.
        assertNull(shadowOf(main).lastRequestedPermission)
    }

    /** Answers the pending permission dialog the way the system does. */
    private fun answerDialog(main: MainActivity, permissions: Array<String>, grants: IntArray) {
        // Permission names and grant results travel as parallel arrays, as in the intent the
        // platform delivers.
        val data = Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants)
        // Reaches Activity's non-public dispatch method through reflection, so the result takes
        // the activity's normal path to onRequestPermissionsResult. It uses LocationCode so the
        // result matches the pending request.
        android.app.Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(main, MainActivity.LocationCode, data)
    }

    @Test
    fun requestLocationAnswersFromTheDialogAndRejectsAConcurrentRequest() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric grants nothing by default, so this call opens a dialog and leaves first
        // unanswered.
        val first = permission(main, "requestLocation")
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(MainActivity.LocationCode, request.requestCode)
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0])
        // A request made while another is pending fails with code "Exception" and must leave the
        // pending Reply untouched.
        assertEquals("Exception", permission(main, "requestLocation").code)
        assertEquals("none", first.value)

        answerDialog(main, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MainActivity.Granted, first.value)

        val denied = permission(main, "requestLocation")
        answerDialog(main, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(MainActivity.Denied, denied.value)

        // A result with empty arrays still answers, with an error, rather than leaving the Reply
        // pending.
        val empty = permission(main, "requestLocation")
        answerDialog(main, arrayOf(), intArrayOf())
        assertEquals("Exception", empty.code)
        // The empty answer still freed the slot for a new request.
        assertEquals("none", permission(main, "requestLocation").value)
    }

    @Test
    fun toSettingOpensTheAppDetailsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // toSetting answers success(null) at once, which the "none" sentinel tells apart from no
        // answer.
        assertEquals(null, permission(main, "toSetting").value)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        // The settings page is opened for the app's own package through a package: data URI.
        assertEquals("package:com.peldebex.custom.pbmaster", intent.dataString)
    }
}
