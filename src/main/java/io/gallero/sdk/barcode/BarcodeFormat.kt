/*
 * Barcode formats written to JSON by their constant names; fromJson needs the exact name, so an
 * unknown or lower-case string throws IllegalArgumentException.
 */
package io.gallero.sdk.barcode

/**
 * Barcode formats/symbologies.
 */
public enum class BarcodeFormat {
    NONE,
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    DATABAR,
    DATABAR_EXPANDED,
    DATABAR_LIMITED,
    EAN_13,
    EAN_8,
    GS1_COMPOSITE,
    ITF,
    MICRO_PDF_417,
    MICRO_QR_CODE,
    PDF_417,
    QR_CODE,
    UPC_A,
    UPC_E;

    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): BarcodeFormat = valueOf(json)
    }
}
