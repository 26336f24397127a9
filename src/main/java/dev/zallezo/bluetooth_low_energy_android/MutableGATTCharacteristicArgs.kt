package dev.zallezo.bluetooth_low_energy_android

/** Generated class from Pigeon that represents data sent in messages. */
data class MutableGATTCharacteristicArgs(
  val hashCodeArgs: Long,
  val uuidArgs: String,
  val propertyNumbersArgs: List<Long>,
  val permissionNumbersArgs: List<Long>,
  val descriptorsArgs: List<MutableGATTDescriptorArgs>
) {
  companion object {
    /**
     * Positional decode that must match the toList() order; a short list or a mismatched type
     * throws at the cast.
     */
    fun fromList(pigeonVar_list: List<Any?>): MutableGATTCharacteristicArgs {
      val hashCodeArgs = pigeonVar_list[0] as Long
      val uuidArgs = pigeonVar_list[1] as String
      // These casts are unchecked, so elements are not verified until they are read; descriptors
      // must already be decoded objects, not raw lists.
      val propertyNumbersArgs = pigeonVar_list[2] as List<Long>
      val permissionNumbersArgs = pigeonVar_list[3] as List<Long>
      val descriptorsArgs = pigeonVar_list[4] as List<MutableGATTDescriptorArgs>
      return MutableGATTCharacteristicArgs(hashCodeArgs, uuidArgs, propertyNumbersArgs, permissionNumbersArgs, descriptorsArgs)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      hashCodeArgs,
      uuidArgs,
      propertyNumbersArgs,
      permissionNumbersArgs,
      descriptorsArgs,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is MutableGATTCharacteristicArgs) {
      return false
    }
    if (this === other) {
      return true
    }
    return BluetoothLowEnergyApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
