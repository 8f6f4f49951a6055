/*
 * Accumulation strategies serialized by constant name; fromJson uses valueOf, so unknown or
 * differently cased strings throw IllegalArgumentException.
 */
package io.gallero.sdk.barcode

enum class BarcodeAccumulationMethod {
    LAST_VISIBLE, INTERPOLATE_BY_CAMERA;

    fun toJson(): String {
        return name
    }

    companion object {

        @JvmStatic
        fun fromJson(json: String): BarcodeAccumulationMethod {
            return BarcodeAccumulationMethod.valueOf(json)
        }
    }
}
