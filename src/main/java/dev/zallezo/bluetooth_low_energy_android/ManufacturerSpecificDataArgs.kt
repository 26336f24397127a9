package dev.zallezo.bluetooth_low_energy_android

/** Generated class from Pigeon that represents data sent in messages. */
data class ManufacturerSpecificDataArgs(
  val idArgs: Long,
  val dataArgs: ByteArray
) {
  companion object {
    /**
     * Fields are read by position in toList() order; a short list or a wrong element type throws.
     */
    fun fromList(pigeonVar_list: List<Any?>): ManufacturerSpecificDataArgs {
      val idArgs = pigeonVar_list[0] as Long
      val dataArgs = pigeonVar_list[1] as ByteArray
      return ManufacturerSpecificDataArgs(idArgs, dataArgs)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      idArgs,
      dataArgs,
    )
  }
  /**
   * This replaces the data-class default, which would compare dataArgs by reference.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is ManufacturerSpecificDataArgs) {
      return false
    }
    if (this === other) {
      return true
    }
    return BluetoothLowEnergyApiPigeonUtils.deepEquals(toList(), other.toList())  }

  override fun hashCode(): Int = toList().hashCode()
}
