/*
 * Customer-info formats serialized by constant name; fromJson throws IllegalArgumentException for
 * unknown or differently cased names.
 */
package io.gallero.sdk.barcode

enum class AustraliaPostCustomerFormat {
    NUMERIC, ALPHA_NUMERIC;

    fun toJson(): String {
        return name
    }

    companion object {

        @JvmStatic
        fun fromJson(json: String): AustraliaPostCustomerFormat {
            return AustraliaPostCustomerFormat.valueOf(json)
        }
    }
}
