package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Counting repeats of a barcode, or listing each barcode once.
 */
enum class MultipleBarcodesScanningMode {
    COUNTING,
    UNIQUE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): MultipleBarcodesScanningMode = valueOf(json)
    }
}
