package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * How the list of barcodes shows: a collapsed sheet or a button opening it.
 */
enum class SheetMode {
    COLLAPSED_SHEET,
    BUTTON;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): SheetMode = valueOf(json)
    }
}
