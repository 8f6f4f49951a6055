/*
 * Confirmation levels for 1D scanning, from NONE upward; JSON uses the constant name and fromJson
 * throws on unknown names.
 */
package io.gallero.sdk.barcode

public enum class OneDConfirmationMode {
    /**
     * Do not use confirmations.
     */
    NONE,

    MINIMAL,

    MODERATE,

    THOROUGH;

    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): OneDConfirmationMode = valueOf(json)
    }
}
