/*
 * Wraps a GenericDocument and reports "AAMVA" as its requiredDocumentType, which the base wrapper
 * leaves null; no type check happens here.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

/**
 * Wraps a GenericDocument of type "AAMVA".
 */
class AAMVA(
    document: GenericDocument,
) : GenericDocumentWrapper(document) {
    companion object {
        const val DOCUMENT_TYPE = "AAMVA"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE
}
