/*
 * Carries a descriptor's hash code, UUID string and permission numbers as a positional list for
 * message passing. fromList reads the same indices that toList writes, so a round trip gives an
 * equal object, and both equality and hashing go through that list form.
 */
package dev.zallezo.bluetooth_low_energy_android

/** Generated class from Pigeon that represents data sent in messages. */
data class MutableGATTDescriptorArgs(
  val hashCodeArgs: Long,
  val uuidArgs: String,
  val permissionNumbersArgs: List<Long>
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): MutableGATTDescriptorArgs {
      val hashCodeArgs = pigeonVar_list[0] as Long
      val uuidArgs = pigeonVar_list[1] as String
      // The generic cast is unchecked, so the elements are not verified as Long here.
      val permissionNumbersArgs = pigeonVar_list[2] as List<Long>
      return MutableGATTDescriptorArgs(hashCodeArgs, uuidArgs, permissionNumbersArgs)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      hashCodeArgs,
      uuidArgs,
      permissionNumbersArgs,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is MutableGATTDescriptorArgs) {
      return false
    }
    if (this === other) {
      return true
    }
    return BluetoothLowEnergyApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
