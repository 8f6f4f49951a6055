package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

/**
 * Utility that wraps a [GenericDocument] into the appropriate typed
 * [GenericDocumentWrapper] for each barcode document type (GS1, SEPA, SwissQR,
 * HIBC, VCard, AAMVA, BoardingPass, DE Medical Plan, Medical Certificate,
 * ID Card PDF417).
 */
object BarcodeDocumentLibrary {

    /** Extension so you can call `document.wrap()`. */
    fun GenericDocument.wrap(): GenericDocumentWrapper = wrapperFromGenericDocument(this)

    /**
     * Picks the correct typed wrapper based on the `GenericDocument.type.name` field.
     */
    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper {
        // Matching is on the exact, case-sensitive type name. Any other name throws
        // AssertionError, which is an Error rather than an Exception, so a catch of Exception will
        // not stop it. Each new document type needs its own branch here.
        return when (genericDocument.type.name) {
            "MedicalCertificate" -> MedicalCertificate(genericDocument)
            "SwissQR" -> SwissQR(genericDocument)
            "GS1" -> GS1(genericDocument)
            "HIBC" -> HIBC(genericDocument)
            "SEPA" -> SEPA(genericDocument)
            "AAMVA" -> AAMVA(genericDocument)
            "VCard" -> VCard(genericDocument)
            "BoardingPass" -> BoardingPass(genericDocument)
            "DEMedicalPlan" -> DEMedicalPlan(genericDocument)
            "IDCardPDF417" -> IDCardPDF417(genericDocument)
            else -> throw AssertionError("Unsupported root document type")
        }
    }
}
