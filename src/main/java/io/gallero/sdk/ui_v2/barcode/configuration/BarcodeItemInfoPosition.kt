package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Where the info box of an AR barcode sits.
 */
enum class BarcodeItemInfoPosition {
    STACKED,
    BELOW,
    ABOVE,
    DISABLED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): BarcodeItemInfoPosition = valueOf(json)
    }
}
