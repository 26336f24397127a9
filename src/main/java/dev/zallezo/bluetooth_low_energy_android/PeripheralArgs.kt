/*
 * Wraps a single address string as a one-element list for message passing, with fromList reading
 * index 0 and with equality and hashing based on that list.
 */
package dev.zallezo.bluetooth_low_energy_android

/** Generated class from Pigeon that represents data sent in messages. */
data class PeripheralArgs(
  val addressArgs: String
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PeripheralArgs {
      // An empty list or a non-String value makes the index or the cast throw.
      val addressArgs = pigeonVar_list[0] as String
      return PeripheralArgs(addressArgs)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      addressArgs,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is PeripheralArgs) {
      return false
    }
    if (this === other) {
      return true
    }
    return BluetoothLowEnergyApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
