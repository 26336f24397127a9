/*
 * Carries advertisement fields across the platform channel as a positional list: fromList reads
 * indices 0 to 3 in the same order that toList writes them, so both must change together if a
 * field is added or reordered.
 */
package dev.zallezo.bluetooth_low_energy_android

data class AdvertisementArgs (
  val nameArgs: String? = null,
  val serviceUUIDsArgs: List<String>,
  val serviceDataArgs: Map<String, ByteArray>,
  val manufacturerSpecificDataArgs: List<ManufacturerSpecificDataArgs>
)
 {
  companion object {
    @Suppress("LocalVariableName")
    fun fromList(pigeonVar_list: List<Any?>): AdvertisementArgs {
      // Only index 0 may be null; the casts on indices 1 to 3 are unchecked for element types, so
      // a mismatched element fails later, where it is used.
      val nameArgs = pigeonVar_list[0] as String?
      val serviceUUIDsArgs = pigeonVar_list[1] as List<String>
      val serviceDataArgs = pigeonVar_list[2] as Map<String, ByteArray>
      val manufacturerSpecificDataArgs = pigeonVar_list[3] as List<ManufacturerSpecificDataArgs>
      return AdvertisementArgs(nameArgs, serviceUUIDsArgs, serviceDataArgs, manufacturerSpecificDataArgs)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      nameArgs,
      serviceUUIDsArgs,
      serviceDataArgs,
      manufacturerSpecificDataArgs,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other !is AdvertisementArgs) {
      return false
    }
    if (this === other) {
      return true
    }
    // Equality goes through the list form rather than the generated data class equals.
    return BluetoothLowEnergyApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
