/*
 * Options for GS1 data handling, serialized by exact constant name; fromJson rejects any other
 * string with IllegalArgumentException.
 */
package io.gallero.sdk.barcode

public enum class Gs1Handling {
    PARSE,

    VALIDATE_STRUCTURE,

    DECODE_STRUCTURE,

    VALIDATE_FULL,

    DECODE_FULL;

    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): Gs1Handling = valueOf(json)
    }
}
