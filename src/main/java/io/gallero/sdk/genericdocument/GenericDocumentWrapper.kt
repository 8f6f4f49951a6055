package io.gallero.sdk.genericdocument

/**
 * Base of the typed views onto a [GenericDocument].
 */
open class GenericDocumentWrapper(val document: GenericDocument) {
    /**
     * The document type a subclass wraps; null where the wrapper names none.
     */
    open val requiredDocumentType: String? get() = null
}
