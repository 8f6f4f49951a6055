/*
 * Lists licensable features, each serialized to JSON as its exact constant name; fromJson throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.licensing

enum class Feature {
    BARCODE_SCANNER,
    CHECK_SCANNER,
    CREDIT_CARD_SCANNER,
    IMAGE_PROCESSING,
    DOCUMENT_SCANNER,
    LICENSE_PLATE_SCANNER,
    MEDICAL_CERTIFICATE_SCANNER,
    MRZ_SCANNER,
    OCR,
    TEXT_PATTERN_SCANNER,
    PDF_CREATION,
    ID_CARD_SCANNER,
    DRIVER_LICENSE_SCANNER,
    EHIC_SCANNER,
    DOCUMENT_CLASSIFICATION;

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }

    fun toJson() = name
}
