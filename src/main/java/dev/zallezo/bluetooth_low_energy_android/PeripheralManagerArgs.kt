/*
 * Holds three byte-array values that travel as a three-slot list, where fromList reads indices 0,
 * 1 and 2 in the order toList writes them.
 */
package dev.zallezo.bluetooth_low_energy_android

/** Generated class from Pigeon that represents data sent in messages. */
data class PeripheralManagerArgs(
  val enableNotificationValue: ByteArray,
  val enableIndicationValue: ByteArray,
  val disableNotificationValue: ByteArray
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PeripheralManagerArgs {
      // Each slot must hold a ByteArray, and a null or any other type makes the cast throw.
      val enableNotificationValue = pigeonVar_list[0] as ByteArray
      val enableIndicationValue = pigeonVar_list[1] as ByteArray
      val disableNotificationValue = pigeonVar_list[2] as ByteArray
      return PeripheralManagerArgs(enableNotificationValue, enableIndicationValue, disableNotificationValue)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      enableNotificationValue,
      enableIndicationValue,
      disableNotificationValue,
    )
  }
  /**
   * Equality is handed to BluetoothLowEnergyApiPigeonUtils.deepEquals over both list forms, after
   * the type check and the identity shortcut, instead of relying on the data class's generated
   * equals.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is PeripheralManagerArgs) {
      return false
    }
    if (this === other) {
      return true
    }
    return BluetoothLowEnergyApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
