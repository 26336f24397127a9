package dev.zallezo.bluetooth_low_energy_android

/** Helpers shared by the generated Pigeon classes in this package. */
internal object BluetoothLowEnergyApiPigeonUtils {
  /**
   * Structural equality for decoded Pigeon values. Primitive arrays are compared by content,
   * object arrays, lists and maps element by element (recursively), and anything else with ==.
   * Maps are equal when they have the same keys and deep-equal values for each key.
   */
  fun deepEquals(a: Any?, b: Any?): Boolean {
    if (a is ByteArray && b is ByteArray) {
      return a.contentEquals(b)
    }
    if (a is IntArray && b is IntArray) {
      return a.contentEquals(b)
    }
    if (a is LongArray && b is LongArray) {
      return a.contentEquals(b)
    }
    if (a is DoubleArray && b is DoubleArray) {
      return a.contentEquals(b)
    }
    if (a is Array<*> && b is Array<*>) {
      return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is List<*> && b is List<*>) {
      return a.size == b.size && a.indices.all { deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
      return a.size == b.size && a.all { (key, value) ->
        b.containsKey(key) && deepEquals(value, b[key])
      }
    }
    return a == b
  }
}
