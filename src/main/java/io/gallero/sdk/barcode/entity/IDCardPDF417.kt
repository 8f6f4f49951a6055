/*
 * Typed wrapper that reports "IDCardPDF417" as requiredDocumentType in place of the base wrapper's
 * null; the wrapped document is taken as given.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

/**
 * Wraps a GenericDocument of type "IDCardPDF417".
 */
class IDCardPDF417(
    document: GenericDocument,
) : GenericDocumentWrapper(document) {
    companion object {
        const val DOCUMENT_TYPE = "IDCardPDF417"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE
}
