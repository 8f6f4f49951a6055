/*
 * Wraps a GenericDocument and names "BoardingPass" as its requiredDocumentType; DOCUMENT_TYPE lets
 * callers compare the same string without building a wrapper.
 */
package io.gallero.sdk.barcode.entity

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentWrapper

/**
 * Wraps a GenericDocument of type "BoardingPass".
 */
class BoardingPass(
    document: GenericDocument,
) : GenericDocumentWrapper(document) {
    companion object {
        const val DOCUMENT_TYPE = "BoardingPass"
    }

    override val requiredDocumentType get() = DOCUMENT_TYPE
}
