/*
 * Robolectric tests of the Bluetooth broadcast plugin, driven over the "peldebex/bt_broadcast"
 * channel of a fresh MainActivity's Flutter engine. Every call idles the main looper, so
 * advertiser callbacks have replied before the Reply is read. A shadow of BluetoothAdapter can
 * hide the GATT service, which makes every advertising start fail. This lets the tests drive the
 * plugin's success and failure counters and its switch from the advertising-set API to the legacy
 * one. Frames are built with BLEUtil.get_rf_payload and compared with the manufacturer-specific
 * data actually advertised.
 */
package com.peldebex.fplugin.bt_broadcast

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.IBluetoothGatt
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import com.peldebex.custom.AppStartTest.Reply
import com.peldebex.custom.MainActivity
import com.peldebex.jingzhe.firecracker.util.BLEUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BtBroadcastPluginTest.GattSwitch::class])
class BtBroadcastPluginTest {
    /**
     * Robolectric's adapter, whose GATT service can go missing: the real BluetoothLeAdvertiser then
     * fails every start (legacy and set API) through its callbacks with ADVERTISE_FAILED_INTERNAL_ERROR.
     */
    @Implements(BluetoothAdapter::class)
    class GattSwitch : ShadowBluetoothAdapter() {
        /**
         * A static flag shared by all shadow instances. launch resets it, so a value set in one
         * test cannot leak into the next.
         */
        companion object { var missing = false }

        @Implementation
        override fun getBluetoothGatt(): IBluetoothGatt? = if (missing) null else super.getBluetoothGatt()
    }

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * main, adapter and advertiser are getters, so replacing controller, as the failure test does,
     * switches every later call to the new activity.
     */
    private val main get() = controller.get()
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()
    private val advertiser: ShadowBluetoothLeAdvertiser get() = shadowOf(adapter.bluetoothLeAdvertiser)

    @Before
    fun launch() {
        GattSwitch.missing = false
        // setup runs create, start and resume, so the plugins are attached before the first call.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Calls the channel as the Dart app does and lets the Bluetooth callbacks run. */
    private fun call(method: String, args: Map<String, Any?>? = null) = Reply().also {
        main.flutterEngine.dartExecutor.callFromDart("peldebex/bt_broadcast", method, args, it)
        // Without this idle, a start could still be waiting for its callback, and the Reply would
        // hold "none".
        ShadowLooper.idleMainLooper()
    }

    /**
     * Returns only the success value, which is true or false for a start.
     */
    private fun start(vararg args: Pair<String, Any?>) = call("startBroadcast", mapOf(*args)).value

    @Test
    fun queriesAnswerFromTheAdapterLocationAndPermissions() {
        shadowOf(adapter).setEnabled(false)
        // enableBT must actually switch the disabled adapter on, not just answer true.
        assertEquals(true, call("enableBT").value)
        assertEquals(true, adapter.isEnabled)
        assertEquals(true, call("supportNewApi").value)
        // Both set-API counters start at zero for the plugin of a fresh activity.
        assertEquals(0, call("newApiFailTimes").value)
        assertEquals(0, call("newApiSuccessTimes").value)
        // The answer is the release and the incremental build joined by a slash.
        assertEquals("${Build.VERSION.RELEASE}/${Build.VERSION.INCREMENTAL}", call("systemVersionCode").value)

        val location = shadowOf(main.getSystemService(LocationManager::class.java))
        location.setLocationEnabled(false)
        assertEquals(false, call("isLocatingEnable").value)
        location.setLocationEnabled(true)
        assertEquals(true, call("isLocatingEnable").value)

        assertEquals(true, call("toLocationPage").value)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).nextStartedActivity.action)

        val coarse = mapOf("permission" to Manifest.permission.ACCESS_COARSE_LOCATION)
        // Robolectric grants nothing by default, so the first check is false.
        assertEquals(false, call("checkPermission", coarse).value)
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(true, call("checkPermission", coarse).value)
        // A method the plugin does not handle ends in notImplemented.
        assertEquals("notImplemented", call("startScan").code)
    }

    @Test
    fun withoutActivityPermissionOrAdapterTheAnswerIsFalse() {
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Even with the permission granted, an empty permission name and a missing "permission"
        // key both answer false.
        assertEquals(false, call("checkPermission", mapOf("permission" to "")).value)
        assertEquals(false, call("checkPermission", mapOf<String, Any?>()).value)

        // Dart calls the plugin after the activity has gone.
        controller.pause().stop().destroy()
        // Destroy clears the static activity. Every later call that needs an activity answers
        // false and starts nothing.
        assertNull(BtBroadcastPlugin.activity)
        assertEquals(false, call("checkPermission", mapOf("permission" to Manifest.permission.ACCESS_COARSE_LOCATION)).value)
        assertEquals(false, call("toLocationPage").value)
        assertEquals(false, call("isLocatingEnable").value)
        assertNull(shadowOf(main).nextStartedActivity)

        // A 3-byte payload and a 5-byte address, reused for every start below.
        val frame = mapOf("payload" to byteArrayOf(0x34, 0x12, 1), "address" to byteArrayOf(1, 2, 3, 4, 5))
        // Adapter off (and no BLE-only mode): there is no advertiser.
        shadowOf(adapter).setEnabled(false)
        shadowOf(adapter).setBleScanAlwaysAvailable(false)
        // With no advertiser, start and stop answer false instead of failing the call.
        assertEquals(false, call("startBroadcast", frame).value)
        assertEquals(false, call("stopBroadcast").value)

        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        // With Bluetooth unsupported, enableBT answers false as well.
        assertEquals(false, call("enableBT").value)
        assertEquals(false, call("startBroadcast", frame).value)
        assertEquals(false, call("stopBroadcast").value)
    }

    @Test
    fun startBroadcastAdvertisesTheTransferredFrameAndStopBroadcastEndsIt() {
        shadowOf(adapter).setEnabled(true)
        val address = byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55)
        val payload = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
        // Without "transfer", the plugin advertises the frame that get_rf_payload builds from
        // payload and address.
        assertEquals(true, start("payload" to payload, "address" to address))

        // The frame holds payload plus address plus 5 bytes: 10 + 5 + 5 = 20 here.
        val frame = ByteArray(payload.size + address.size + 5)
        BLEUtil.get_rf_payload(address, address.size, payload, payload.size, frame, false)
        val manufacturer = advertiser.lastAdvertisingData.manufacturerSpecificData
        // Frame bytes 0 and 1, low byte first, form the manufacturer id. The other 18 bytes are
        // its data.
        val id = (frame[1].toInt() and 0xFF shl 8) or (frame[0].toInt() and 0xFF)
        // Exactly one manufacturer entry is advertised, under that id.
        assertEquals(listOf(id), (0 until manufacturer.size()).map { manufacturer.keyAt(it) })
        assertArrayEquals(frame.copyOfRange(2, frame.size), manufacturer[id])
        assertEquals(1, advertiser.advertisementRequestCount)

        // A new start replaces the running one.
        assertEquals(true, start("payload" to byteArrayOf(0x34, 0x12, 1, 2, 3), "address" to address, "transfer" to false))
        // With transfer false, the payload is used as it is: bytes 0x34, 0x12 give id 0x1234 and
        // [1, 2, 3] is the data.
        assertArrayEquals(byteArrayOf(1, 2, 3), advertiser.lastAdvertisingData.manufacturerSpecificData[0x1234])
        // The count stays at 1, so the earlier advertisement was stopped, not joined.
        assertEquals(1, advertiser.advertisementRequestCount)

        assertEquals(true, call("stopBroadcast").value)
        assertEquals(0, advertiser.advertisementRequestCount)

        // useNewApi goes through the advertising-set API, and its success is counted.
        assertEquals(true, start("payload" to payload, "address" to address, "useNewApi" to true))
        assertEquals(1, advertiser.advertisingSetRequestCount)
        assertEquals(1, call("newApiSuccessTimes").value)
        assertEquals(true, call("stopBroadcast").value)
        assertEquals(0, advertiser.advertisingSetRequestCount)
    }

    @Test
    fun failuresAnswerFalseAndTheSetApiIsDroppedAfterEightFailuresInARow() {
        shadowOf(adapter).setEnabled(true)
        val address = byteArrayOf(1, 2, 3, 4, 5)
        // 17 payload bytes give a 27-byte frame, one byte more than a legacy advertisement holds.
        assertEquals(false, start("payload" to ByteArray(17), "address" to address))
        // 16 bytes give a 26-byte frame, which still fits.
        assertEquals(true, start("payload" to ByteArray(16), "address" to address))

        // A 4-byte payload gives a 14-byte frame, small enough for either API.
        val setStart = arrayOf("payload" to ByteArray(4), "address" to address, "useNewApi" to true)
        // Only legacy starts change the advertiser's last legacy data.
        val legacyData = advertiser.lastAdvertisingData
        GattSwitch.missing = true
        // Each of the eight failures goes through the set API, since none of them touches the
        // legacy data.
        repeat(8) { assertEquals(false, start(*setStart)) }
        assertEquals(8, call("newApiFailTimes").value)
        assertSame(legacyData, advertiser.lastAdvertisingData)
        // The ninth goes through the legacy API, which leaves the set counters alone.
        assertEquals(false, start(*setStart))
        // The failure count stays at 8 because the ninth attempt was a legacy start.
        assertEquals(8, call("newApiFailTimes").value)
        assertNotSame(legacyData, advertiser.lastAdvertisingData)
        GattSwitch.missing = false
        // With GATT back, this start succeeds through the legacy API, since neither set counter
        // moves. The set API stays dropped for this plugin.
        assertEquals(true, start(*setStart))
        assertEquals(0, call("newApiSuccessTimes").value)
        assertEquals(8, call("newApiFailTimes").value)

        // On a plugin whose set API has succeeded once, failures never drop it and a success
        // clears the failure count.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(true, start(*setStart))
        GattSwitch.missing = true
        // After one set success, nine failures in a row all go through the set API, so the count
        // reaches 9.
        repeat(9) { assertEquals(false, start(*setStart)) }
        assertEquals(9, call("newApiFailTimes").value)
        GattSwitch.missing = false
        assertEquals(true, start(*setStart))
        assertEquals(2, call("newApiSuccessTimes").value)
        // A set success resets the failure count to 0.
        assertEquals(0, call("newApiFailTimes").value)
    }
}
