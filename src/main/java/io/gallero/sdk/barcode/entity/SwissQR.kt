/*
 * Typed wrapper that reports "SwissQR" as requiredDocumentType, overriding the base wrapper's
 * null; the wrapped document is not checked.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

/**
 * Wraps a GenericDocument of type "SwissQR".
 */
class SwissQR(
    document: GenericDocument,
) : GenericDocumentWrapper(document) {
    companion object {
        const val DOCUMENT_TYPE = "SwissQR"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE
}
