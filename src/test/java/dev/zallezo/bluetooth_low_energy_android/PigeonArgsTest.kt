/*
 * Unit tests of the channel argument classes. Each class must come back equal after toList and
 * fromList. Equality compares byte arrays by content, also when they are nested inside lists and
 * maps.
 */
package dev.zallezo.bluetooth_low_energy_android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class PigeonArgsTest {
    /**
     * Builds an advertisement with one service-data entry and one manufacturer entry. data and id
     * can be varied one at a time.
     */
    private fun advertisement(data: ByteArray = byteArrayOf(1, 2), id: Long = 0x1234) = AdvertisementArgs(
        "pb", listOf("180F"), mapOf("180F" to byteArrayOf(0x64)),
        listOf(ManufacturerSpecificDataArgs(id, data)))

    /**
     * Builds a service with one characteristic holding one descriptor. Only that descriptor's
     * permission list varies.
     */
    private fun service(permission: Long = 1) = MutableGATTServiceArgs(7, "180F", true, listOf(),
        listOf(MutableGATTCharacteristicArgs(8, "2A19", listOf(2, 16), listOf(1),
            listOf(MutableGATTDescriptorArgs(9, "2902", listOf(permission))))))

    @Test
    fun argsSurviveTheListRoundTripAndCompareBytesByContent() {
        val ad = advertisement()
        assertEquals(ad, AdvertisementArgs.fromList(ad.toList()))
        val svc = service()
        assertEquals(svc, MutableGATTServiceArgs.fromList(svc.toList()))
        // Byte array fields must still compare equal after the round trip, even though the arrays
        // are new objects.
        val manager = PeripheralManagerArgs(byteArrayOf(1, 0), byteArrayOf(2, 0), byteArrayOf(0, 0))
        assertEquals(manager, PeripheralManagerArgs.fromList(manager.toList()))
        assertEquals(PeripheralArgs("AA:BB"), PeripheralArgs.fromList(PeripheralArgs("AA:BB").toList()))

        // Fresh arrays with the same bytes are equal, nested in lists and maps too.
        assertEquals(advertisement(byteArrayOf(1, 2)), advertisement(byteArrayOf(1, 2)))
        assertNotEquals(advertisement(byteArrayOf(1, 2)), advertisement(byteArrayOf(1, 3)))
        // A trailing zero byte counts, so arrays of different length are never equal.
        assertNotEquals(advertisement(byteArrayOf(1, 2)), advertisement(byteArrayOf(1, 2, 0)))
        assertNotEquals(advertisement(id = 1), advertisement(id = 2))
        // copy changes only the service-data key, and that difference alone must break equality.
        assertNotEquals(advertisement(), advertisement().copy(serviceDataArgs = mapOf("180A" to byteArrayOf(0x64))))
        assertNotEquals(service(1), service(2))
        // Objects of different classes are never equal.
        assertNotEquals(ManufacturerSpecificDataArgs(1, byteArrayOf(1)), PeripheralArgs("1"))
    }
}
