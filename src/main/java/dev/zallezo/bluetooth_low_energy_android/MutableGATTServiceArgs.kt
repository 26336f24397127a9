/*
 * Carries a service's hash code, UUID, primary flag, included services and characteristics as a
 * five-slot positional list. fromList reads slots 0 to 4 in the order toList writes them, and
 * equals and hashCode both work on that list.
 */
package dev.zallezo.bluetooth_low_energy_android

/** Generated class from Pigeon that represents data sent in messages. */
data class MutableGATTServiceArgs(
  val hashCodeArgs: Long,
  val uuidArgs: String,
  val isPrimaryArgs: Boolean,
  val includedServicesArgs: List<MutableGATTServiceArgs>,
  val characteristicsArgs: List<MutableGATTCharacteristicArgs>
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): MutableGATTServiceArgs {
      val hashCodeArgs = pigeonVar_list[0] as Long
      val uuidArgs = pigeonVar_list[1] as String
      val isPrimaryArgs = pigeonVar_list[2] as Boolean
      // The cast is unchecked, so the list must already hold decoded MutableGATTServiceArgs
      // objects; nothing here converts or checks its elements.
      val includedServicesArgs = pigeonVar_list[3] as List<MutableGATTServiceArgs>
      val characteristicsArgs = pigeonVar_list[4] as List<MutableGATTCharacteristicArgs>
      return MutableGATTServiceArgs(hashCodeArgs, uuidArgs, isPrimaryArgs, includedServicesArgs, characteristicsArgs)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      hashCodeArgs,
      uuidArgs,
      isPrimaryArgs,
      includedServicesArgs,
      characteristicsArgs,
    )
  }
  /**
   * The type check runs before the identity shortcut, and any remaining case compares the two list
   * forms.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is MutableGATTServiceArgs) {
      return false
    }
    if (this === other) {
      return true
    }
    return BluetoothLowEnergyApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
