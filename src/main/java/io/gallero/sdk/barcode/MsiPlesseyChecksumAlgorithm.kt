/*
 * Checksum algorithms for MSI Plessey codes, serialized by exact constant name; fromJson throws
 * IllegalArgumentException on unknown names.
 */
package io.gallero.sdk.barcode

public enum class MsiPlesseyChecksumAlgorithm {
    MOD_10,
    MOD_11_IBM,
    MOD_11_NCR,
    MOD_10_10,
    MOD_11_10_IBM,
    MOD_11_10_NCR;

    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): MsiPlesseyChecksumAlgorithm = valueOf(json)
    }
}
