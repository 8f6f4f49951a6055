/*
 * Names the scanner engine modes, serialized as the exact constant name; fromJson throws
 * IllegalArgumentException on any other string.
 */
package io.gallero.sdk.barcode

public enum class BarcodeScannerEngineMode {
    LEGACY,
    NEXT_GEN_LOW_POWER,
    NEXT_GEN,
    NEXT_GEN_LOW_POWER_FAR_DISTANCE,
    NEXT_GEN_FAR_DISTANCE,
    NEXT_GEN_MAX_DISTANCE;

    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): BarcodeScannerEngineMode = valueOf(json)
    }
}
