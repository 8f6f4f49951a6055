/*
 * Wraps a GenericDocument and reports "GS1" as requiredDocumentType, overriding the base wrapper's
 * null; nothing here checks the document's own type.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

/**
 * Wraps a GenericDocument of type "GS1".
 */
class GS1(
    document: GenericDocument,
) : GenericDocumentWrapper(document) {
    companion object {
        const val DOCUMENT_TYPE = "GS1"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE
}
