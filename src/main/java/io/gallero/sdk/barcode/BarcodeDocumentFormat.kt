/*
 * Lists the barcode document kinds; toJson writes a constant's exact name, which fromJson maps
 * back to the same constant.
 */
package io.gallero.sdk.barcode

enum class BarcodeDocumentFormat {
    AAMVA,
    BOARDING_PASS,
    DE_MEDICAL_PLAN,
    MEDICAL_CERTIFICATE,
    ID_CARD_PDF_417,
    SEPA,
    SWISS_QR,
    VCARD,
    GS1,
    HIBC,
    BRITISH_COLUMBIA_DRIVER_LICENSE;

    companion object {
        /**
         * valueOf throws IllegalArgumentException for any string that isn't an exact constant
         * name.
         */
        @JvmStatic
        fun fromJson(json: String): BarcodeDocumentFormat = valueOf(json)
    }

    fun toJson(): String = name
}
